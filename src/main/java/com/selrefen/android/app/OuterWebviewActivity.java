/*
 * Shows a WebView screen for a URL that arrives in intent extras or in a custom-scheme VIEW link,
 * and adds request headers and cookies built from the current login. onCreate reads the extras,
 * closes the screen when an outside link points to a foreign page, builds the share data, the
 * header map and the cookies, and configures the WebView. onStart then makes the one page load,
 * once the network check passes. A WebViewClient subclass sends special URL schemes to the dialer,
 * other activities, app-market pages or payment-app prompts, and the chrome client shows
 * JavaScript alerts and confirms as native dialogs. The static cardCompany value carries the
 * missing payment app's key from the URL handler into onCreateDialog.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.net.http.SslError;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.old_login.OldLoginActivity;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class OuterWebviewActivity extends OldLoginActivity implements
        View.OnClickListener {
    /**
     * Tag passed to AppLog in this activity's own log calls.
     */
    private final String logTag = "OuterWebViewActivity";
    private ImageView goBackButton;
    private ImageView forwardButton;
    private ImageView closeButton;
    /**
     * URL this screen loads. It comes from the TARGET_URL extra or from the VIEW-link fallback,
     * and it is also used as the share link and as the cookie URL.
     */
    private String targetUrl;
    /**
     * Mode from the FORWHAT extra. It selects which cookies are set, the WebView clients, cache
     * clearing and whether closing asks for confirmation.
     */
    private String forWhat;
    private String menuType;
    WebView webView;
    /**
     * Set the first time onStart loads the page, so that later restarts of the same instance do
     * not reload it.
     */
    private boolean pageLoaded = false;
    /**
     * Static, so the value set in the URL handler is still there when onCreateDialog builds the
     * card-app dialog for id 3.
     */
    private static String cardCompany = "";
    ProgressBar progressBar;
    LoginRequiredDialog loginHandler;
    GlobalClass app;
    /**
     * Extra HTTP headers passed to loadUrl in onStart. They are filled in onCreate and cleared and
     * nulled in onDestroy.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Single tracked alert. showAlert dismisses it before building a new one, and onDestroy
     * cancels it.
     */
    private AlertDialog alertDialog2 = null;
    private AlertDialog ispDialog;
    /**
     * Aliases of this, kept for use inside the inner client classes.
     */
    final Context context = this;
    final Activity activity = this;
    SharedPreferences prefs;

    /**
     * onActivityResult runs the page's post_submit() script only when this equals 1.
     */
    int postSubmitFlag;

    /**
     * The permission fields start as granted. checkPermissions overwrites two of them with live
     * results on each resume from Android M onward.
     */
    private int writeStoragePermission = PackageManager.PERMISSION_GRANTED;
    private int spareCodeC = PackageManager.PERMISSION_GRANTED;
    private int spareCodeD = PackageManager.PERMISSION_GRANTED;
    private int callPhonePermission = PackageManager.PERMISSION_GRANTED;

    //SNS Share
    private String imgUrl;
    private String shareName;
    private String loginState;
    private String snsDisable;
    /**
     * JavaScript bridge that holds the share content. onResume shows the share menu whenever it
     * reports content.
     */
    ShareBridge snsJsBridge = null;
    private ShareParams snsShareData = null;

    FloatingActionsMenu shareMenu = null;
    private FloatingActionButton kakaoButton = null;
    private FloatingActionButton twitterButton = null;
    private FloatingActionButton facebookButton = null;
    private FloatingActionButton sendToButton = null;
    private ImageView shareDimBg = null;

    /**
     * In PRESENTCOUPON and MOVIE modes the screen asks before closing. In every other mode it
     * finishes at once with the slide-down exit animation.
     */
    @Override
    public void onBackPressed() {
        // A null mode takes the same direct-close path as an unmatched mode. The null check comes
        // first so that equalsIgnoreCase is never called on null.
        if (forWhat != null) {
            if (forWhat.equalsIgnoreCase("PRESENTCOUPON")
                    || forWhat.equalsIgnoreCase("MOVIE")) {
                // 닫기 확인
                alertDialog2 = new AlertDialog.Builder(this)
                        .setTitle("알림")
                        .setMessage("창을 닫으시겠습니까?")
                        .setPositiveButton(getString(R.string.no),
                                new DialogDismissListener(this))
                        .setNegativeButton(getString(R.string.yes),
                                new OuterWebviewCloseListener(this)).create();
                alertDialog2.show();
            } else {
                finish();
                overridePendingTransition(R.anim.no_change,
                        R.anim.slide_down_info);
            }
        } else {
            finish();
            overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application object is fetched before super.onCreate, so app is already set when the
        // rest of this method reads login data from it.
        app = (GlobalClass) getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_webview_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            forWhat = extras.getString("FORWHAT");
            targetUrl = extras.getString("TARGET_URL");
            AppLog.logError(logTag, "TARGET_URL : " + targetUrl);
            menuType = extras.getString("MENU_TYPE");
            snsDisable = extras.getString("SNS_DISABLE");
            shareName = extras.getString("SHARE_NAME");
            imgUrl = extras.getString("IMG_URL");
            loginState = extras.getString("LOGIN");
        }

        // Fallback when no usable TARGET_URL extra exists: a VIEW intent whose data uses the
        // custom scheme gives the target instead.
        if (targetUrl == null || targetUrl.length() < 1) {
            Intent intent = new Intent();
            intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // The 13 characters removed are the 12-character scheme name plus its colon, when
                // the intent's URI string starts directly with that scheme.
                String data = intent.toURI();
                if (data.startsWith("KTolleh00087")) {
                    data = data.substring(13);
                    targetUrl = data;
                }
                Uri uri = intent.getData();
                if (uri.getScheme().equalsIgnoreCase("KTolleh00087")) {
                    String location = uri.getSchemeSpecificPart();
                    location = location.substring(2);
                    targetUrl = location;
                }
            }
        }
        // a link from outside the app, with or without a target extra, opens only the app's own pages
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && !isOwnPage(targetUrl)) {
            finish();
            return;
        }

        //SNS Activity
        snsShareData = new ShareParams();
        snsShareData.setDispType("2");
        snsShareData.setMenuType(menuType);
        snsShareData.setName(shareName);
        snsShareData.setLinkUrl(targetUrl);
        snsShareData.setImageUrl(imgUrl);
        snsShareData.setLogin(loginState);
        shareMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        // The match is case-sensitive, so only the exact string TRUE hides the menu here. onResume
        // shows it again if the bridge has share content.
        if (snsDisable != null && snsDisable.equals("TRUE")) {
            shareMenu.setVisibility(View.GONE);
        }
        shareDimBg = (ImageView) findViewById(R.id.share_menu_dim_bg);
        // The dim background ImageView is handed to the menu.
        shareMenu.setMenuDimBg(shareDimBg);

        // Each of the four share buttons gets its own listener, and each listener is constructed
        // with this activity.
        kakaoButton = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
        kakaoButton.setOnClickListener(new OuterWebviewSnsFirstListener(this));

        twitterButton = (FloatingActionButton) findViewById(R.id.action_twitter);
        twitterButton.setOnClickListener(new OuterWebviewSnsSecondListener(this));

        facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
        facebookButton.setOnClickListener(new OuterWebviewSnsThirdListener(this));

        sendToButton = (FloatingActionButton) findViewById(R.id.action_sendto);
        sendToButton.setOnClickListener(new OuterWebviewSnsFourthListener(this));

        // Built with the menu so that page scripts can reach the menu through the bridge. The
        // default content set here is what the bridge holds before any page script changes it.
        snsJsBridge = new ShareBridge(context, shareMenu);
        snsJsBridge.setDefaultContent(snsShareData);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        goBackButton = (ImageView) findViewById(R.id.btn_goback);
        goBackButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.btn_foward);
        forwardButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // These entries go out as request headers on the first load. The member id, member type
        // and credential id are encrypted to URL-safe Base64, while authKey and the device hash
        // are sent as they are.
        params.clear();
        params.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("appVersion", GlobalClass.appVersion);
        params.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
        params.put("deviceId", GlobalClass.deviceIdHash);
        params.put("encCrId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
        params.put("authKey", app.loginInfo.authKey);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the share bridge under the global name ktmembershipJs. This works
        // because JavaScript was enabled on the line before.
        webView.addJavascriptInterface(snsJsBridge, "ktmembershipJs");

        // PRESENTCOUPON, MOVIE and SHARE get the single encrypted enc cookie, and a null mode gets
        // the set of user cookies. Any other non-null mode, for example EVENT, gets no cookies.
        if (forWhat != null) {
            if (forWhat.equalsIgnoreCase("PRESENTCOUPON")
                    || forWhat.equalsIgnoreCase("MOVIE")
                    || forWhat.equalsIgnoreCase("SHARE")) {
                setAuthCookies(targetUrl);
            }
        } else {
            setUserCookies(targetUrl);
        }
        // Both clients set here are replaced further down when the mode is MOVIE, because a later
        // set call overrides an earlier one.
        webView.setWebChromeClient(new OuterWebChromeClient());

        webView.setWebViewClient(new OuterWebviewErrorClient(this));

        webView.getSettings().setSupportMultipleWindows(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);
        // A wide viewport with an initial scale of 1 percent lets the WebView clamp the zoom, so
        // the page first shows zoomed out to its full width.
        webView.setInitialScale(1);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the compatibility mode lets the WebView load some insecure
            // subresources on secure pages instead of blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (forWhat != null) {
            if (forWhat.equalsIgnoreCase("PRESENTCOUPON")) {
                // Password saving is turned off for the PRESENTCOUPON and MOVIE modes only.
                webView.getSettings().setSavePassword(false);
            } else if (forWhat.equalsIgnoreCase("MOVIE")) {
                webView.getSettings().setSavePassword(false);
            }
        }
        // flip the hardware accelerated flag
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        if (forWhat != null && forWhat.equalsIgnoreCase("MOVIE")) {
            webView.setWebViewClient(new OuterWebviewClient(this));
            // The fully qualified name is required because the inner class OuterWebChromeClient
            // shadows the top-level class of the same name. Only the top-level one is built with
            // the activity as argument.
            webView.setWebChromeClient(new com.selrefen.android.app.OuterWebChromeClient(this));
        }
        if (forWhat != null) {
            // The match is case-sensitive, unlike the earlier mode checks, so the history and
            // cache are cleared only for the exact PRESENTCOUPON string. This runs before the load
            // in onStart.
            if (forWhat.equals("PRESENTCOUPON")) {
                if (webView != null) {
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.clearView();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new one. onCreate does
        // not run again, and pageLoaded stays true, so the shown page is not reloaded.
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The WebView method is called by name through reflection.
        invokeWebViewMethod("onStop");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    // WebView 의 생명주기 메서드를 이름으로 찾아 호출
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // The permission check runs only on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // onPause records this activity's name, so coming back to it directly while the saved
        // "checked" flag is true opens LockWakeup. If another activity paused in between and
        // changed the name, the lock screen is not opened.
        if (prefs.getBoolean("checked", false)
                && GlobalClass.firstActivityName.equals("OuterWebviewActivity")) {
            startActivity(new Intent(this, LockWakeup.class));
        }
        super.onResume();
        // Resuming the WebView and starting cookie sync pair with the pause and stop-sync in
        // onPause.
        invokeWebViewMethod("onResume");
        // This works because onStart always runs before onResume and has already called
        // createInstance. getInstance throws if no instance has been created yet.
        CookieSyncManager.getInstance().startSync();
        // The menu is shown whenever the bridge holds share content, even if SNS_DISABLE hid it in
        // onCreate.
        if (snsJsBridge != null && snsJsBridge.getShareContent() != null) {
            shareMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Read by onResume to decide whether to show the lock screen when this activity returns.
        GlobalClass.firstActivityName = "OuterWebviewActivity";
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Creates the sync manager that onResume and onPause use through getInstance.
        CookieSyncManager.createInstance(this);
        // The page loads only when the network check returns 1. Any other result shows the 503
        // alert with flag 11, the only flag that showAlert acts on.
        if (ServerConnector.checkNetworkWith(this) == 1) {
            if (!pageLoaded) {
                pageLoaded = true;
                try {
                    // The URL is passed through escapeHtml and loaded together with the header
                    // map. Any exception is swallowed, and pageLoaded stays true, so the load is
                    // not retried on a later start.
                    webView.loadUrl(CommonUtility.escapeHtml(targetUrl), params);
                } catch (Exception ignored) {
                }
            }
        } else {
            showAlert(getString(R.string.alert_title), app.getErrorMessage(503), 11);
        }
    }

    @Override
    public void onDestroy() {
        AppLog.logError(logTag, "onDestroy()");
        // Each resource is released and nulled inside one try, so super.onDestroy still runs if
        // any step throws.
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            }
            if (params != null) {
                params.clear();
                params = null;
            }
            if (alertDialog2 != null) {
                alertDialog2.cancel();
                alertDialog2 = null;
            }
            app = null;
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Decides how each navigated URL is handled. Checks run in order: tel, forward, clearhistory,
     * hook, #detail, media and ollehook, then non-web schemes treated as intents. Returning true
     * means the WebView does not load the URL itself.
     */
    class OuterWebViewClient extends WebViewClient {
        final OuterWebviewActivity outer = OuterWebviewActivity.this;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent;
            if (url.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);

                return true;
            } else if (url.startsWith("forward:")) {
                // steps is passed to goBackOrForward, so "-2" goes two entries back and "1" one
                // forward. A value that is not an integer makes parseInt throw.
                String steps = app.getQueryParam(url, "steps");

                if (steps != null && !steps.equals("")) {
                    webView.goBackOrForward(Integer.parseInt(steps));
                }

                return true;
            } else if (url.startsWith("clearhistory://")) {
                if (webView != null) {
                    webView.clearHistory();
                }

                return true;
            } else if (url.startsWith("hook://?")) {
                if (webView == null) {
                    return true;
                }

                // The command query value picks the action. The checks below are not one exclusive
                // chain: commands that do not return go on to later checks, and then to the scheme
                // handling after the hook branch.
                String command = app.getQueryParam(url, "command");

                if (command.startsWith("movie")) {
                    String[] movies = command.split("movie=");
                    String movie_url = movies[1];

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(movie_url), "video/mp4");
                    startActivity(intent);
                    return true;
                } else if (command.contains("move_mybox")) {
                    String[] movies = command.split("move_mybox=");
                    String movie_url = movies[1];

                    // Opens the URL in InnerWebView and closes this screen. No return follows, so
                    // the URL continues into the checks below.
                    intent = new Intent(OuterWebviewActivity.this, InnerWebView.class);
                    intent.putExtra("TARGET_URL", movie_url);
                    startActivity(intent);
                    OuterWebviewActivity.this.finish();
                    overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                }

                if (command.equalsIgnoreCase("logout")) {
                    // The logout command only builds a LoginRequiredDialog with this activity.
                    loginHandler = new LoginRequiredDialog(OuterWebviewActivity.this);
                }

                if (command.equalsIgnoreCase("close")) {
                    finish();
                    overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
                } else if (command.equalsIgnoreCase("move_my")) {
                    // A login status of 1 opens the cubbyhole screen and finishes this one. Any
                    // other status builds a LoginRequiredDialog instead.
                    if (app.getLoginStatus() == 1) {
                        intent = new Intent(OuterWebviewActivity.this, LnbCubbyhole.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_right_info,
                                R.anim.no_change_x);
                    } else {
                        loginHandler = new LoginRequiredDialog(OuterWebviewActivity.this);
                    }
                } else if (command.equalsIgnoreCase("showProgress")) {
                    progressBar.setVisibility(View.VISIBLE);
                    return true;
                } else if (command.equalsIgnoreCase("closeProgress")) {
                    progressBar.setVisibility(View.GONE);
                    return true;
                }

                if (command.equalsIgnoreCase("appClose")) {
                    showMessageDialog(OuterWebviewActivity.this, getString(R.string.alert_title), "철회되었습니다 로그아웃합니다.");
                    return true;
                } else if (command.equalsIgnoreCase("main")) {
                    showMessageDialog(OuterWebviewActivity.this, getString(R.string.alert_title), "단말 테스트");
                    return true;
                }
                else if (command.equalsIgnoreCase("move_my-1")) {

                    if (app.getLoginStatus() == 1) {
                        String arr[] = url.split("=");
                        String target_type = arr[1].split("&")[0];
                        String movieUrl = arr[2];

                        String newMovieUrl= null;
                        try {
                            // If decoding fails, newMovieUrl stays null and is still passed as
                            // TARGET_URL.
                            newMovieUrl = URLDecoder.decode(movieUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        intent = new Intent(OuterWebviewActivity.this, LnbCubbyhole.class);
                        intent.putExtra("TARGET_URL", newMovieUrl);
                        // The three move_my variants differ only in the TARGET_TYPE value they
                        // pass: "1", "2" or "3".
                        intent.putExtra("TARGET_TYPE", "1");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_right_info,
                                R.anim.no_change_x);
                    } else {
                        loginHandler = new LoginRequiredDialog(OuterWebviewActivity.this);
                    }
                }
                else if (command.equalsIgnoreCase("move_my-2")) {

                    if (app.getLoginStatus() == 1) {
                        String arr[] = url.split("=");
                        String target_type = arr[1].split("&")[0];
                        String movieUrl = arr[2];

                        String newMovieUrl= null;
                        try {
                            newMovieUrl = URLDecoder.decode(movieUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        intent = new Intent(OuterWebviewActivity.this, LnbCubbyhole.class);
                        intent.putExtra("TARGET_URL", newMovieUrl);
                        intent.putExtra("TARGET_TYPE", "2");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_right_info,
                                R.anim.no_change_x);
                    } else {
                        loginHandler = new LoginRequiredDialog(OuterWebviewActivity.this);
                    }
                }
                else if (command.equalsIgnoreCase("move_my-3")) {

                    if (app.getLoginStatus() == 1) {
                        String arr[] = url.split("=");
                        String target_type = arr[1].split("&")[0];
                        String movieUrl = arr[2];

                        String newMovieUrl= null;
                        try {
                            newMovieUrl = URLDecoder.decode(movieUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        intent = new Intent(OuterWebviewActivity.this, LnbCubbyhole.class);
                        intent.putExtra("TARGET_URL", newMovieUrl);
                        intent.putExtra("TARGET_TYPE", "3");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_right_info,
                                R.anim.no_change_x);
                    } else {
                        loginHandler = new LoginRequiredDialog(OuterWebviewActivity.this);
                    }
                }
                else if (command.contains("move_vip")) {
                    // Whatever follows the move_vip_url= prefix becomes the download URL. It is
                    // returned to the calling activity with DownResult 3 under RESULT_OK, and then
                    // this screen finishes.
                    String vipUrl = command.replace("move_vip_url=", "");

                    intent = new Intent();
                    Bundle sendBundle = new Bundle();
                    sendBundle.putInt("DownResult", 3);
                    sendBundle.putString("DownURL", vipUrl);
                    intent.putExtras(sendBundle);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            } else if(url.contains("#detail")) {
                // Detail pages open in InnerWebView on top of this screen, which stays in the back
                // stack.
                intent = new Intent(OuterWebviewActivity.this, InnerWebView.class);
                intent.putExtra("TARGET_URL", url);
                startActivity(intent);
                OuterWebviewActivity.this
                        .overridePendingTransition(R.anim.slide_right_info,
                                R.anim.no_change_x);
                return true;
            } else if (url.startsWith("media")) {
                String vipUrl = app.getQueryParam(url,
                        "media_url");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://app.example/membership"
                        + vipUrl), "video/*");
                startActivity(intent);

                return true;
            } else if (url.startsWith("ollehook://")) {
                if (webView == null) {
                    return true;
                }
                String arr[] = url.split("=");
                String command;
                if (url.contains("&&")) {

                    command = arr[1].split("&&")[0];
                } else {
                    command = arr[1].split("&")[0];
                }

                String target = arr[2];
                for (int i = 3; i < arr.length; i++) {
                    target += "=" + arr[i];
                }

                try {
                    String newTarget = URLDecoder.decode(target,
                            "utf-8");

                    // The decoded target and the command are handed to LinkRouter, which is built
                    // with this activity.
                    new LinkRouter(OuterWebviewActivity.this).route(command, newTarget);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Every URL that is not http, https or javascript, plus one specific download page, is
            // handled as an Android intent URI. If parsing fails, intent stays null.
            if (!(url.startsWith("http://") || url.startsWith("https://") || url
                    .startsWith("javascript:"))
                    || url.contains("http://m.ahnlab.com/kr/site/download")) {
                intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ex) {
                }
                if (url.startsWith("intent")) { // chrome 의 "intent" 스킴 처리
                    // This package is started straight from the intent URI string with flags 0,
                    // not through the market fallback below.
                    if (url.contains("com.ahnlab.v3mobileplus")) {
                        try {
                            view.getContext().startActivity(Intent.parseUri(url, 0));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // 처리할 앱이 없으면 마켓 검색으로 이동
                    if (getPackageManager().resolveActivity(intent, 0) == null) {
                        String packagename = intent.getPackage();
                        if (packagename != null) {
                            Uri uri = Uri
                                    .parse("market://search?q=pname:" + packagename);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                }
                try {
                    // Only the intent's data URI is kept, relaunched as a plain VIEW. An ispmobile
                    // link finishes this screen once its app has started.
                    Uri uri = Uri.parse(intent.getDataString());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                    if (url.startsWith("ispmobile://")) {
                        finish();
                    }
                } catch (ActivityNotFoundException e) {
                    // The ISP app is missing: the view is blanked and dialog 2 offers to install
                    // it. Returning false leaves the original URL to the WebView.
                    if (url.startsWith("ispmobile://")) {
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(2);
                        return false;

                    } else if (intent.getDataString()
                            .startsWith("hdcardappcardansimclick://")) {
                        // 현대카드
                        cardCompany = "HYUNDAE";
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    } else if (intent.getDataString().startsWith(
                            "shinhan-sr-ansimclick://")) {
                        // 신한카드
                        cardCompany = "SHINHAN";
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    } else if (intent.getDataString().startsWith(
                            "mpocket.online.ansimclick://")) {
                        // 삼성카드
                        cardCompany = "SAMSUNG";
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    } else if (intent.getDataString()
                            .startsWith("lottesmartpay://")) {
                        // 롯데카드
                        cardCompany = "LOTTE";
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    } else if (intent.getDataString().startsWith("kb-acp://")) {
                        // KB국민카드
                        cardCompany = "KB";
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    } else if (intent.getDataString().startsWith(
                            "hanaansim://")) {
                        // 하나SK카드
                        cardCompany = "HANASK";
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    } else if (intent.getDataString().startsWith("droidxantivirusweb")) {
                        Intent intent_app = new Intent(Intent.ACTION_VIEW);
                        // A missing antivirus helper app leads to a market search for its package.
                        intent_app.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
                        try {
                            startActivity(intent_app);
                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    } else if (url.startsWith("intent://")) { // 앱이 없으면 마켓 검색으로 이동
                        AppLog.logError(
                                "<INIPAYMOBILE>",
                                "Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: "
                        );
                        try {
                            Intent excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            String packagename = excepIntent.getPackage();
                            Intent market = new Intent(Intent.ACTION_VIEW);
                            market.setData(Uri.parse("market://search?q=" + packagename));
                            startActivity(market);
                        } catch (URISyntaxException ie) {
                        } catch (ActivityNotFoundException ie) {
                            ie.printStackTrace();
                        }
                    } else if (url.startsWith("market://")) {
                        try {
                            Intent intent_market = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            if (intent_market != null) {
                                startActivity(intent_market);
                            }
                            return true;
                        } catch (URISyntaxException e1) {
                            e1.printStackTrace();
                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else if (url.startsWith("intent://")) { // chrome 버전 인 경우
                try {

                    Intent intent_chrome = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);

                    Intent existPackage = getApplicationContext()
                            .getPackageManager().getLaunchIntentForPackage(
                                    intent_chrome.getPackage());

                    if (existPackage != null) {
                        startActivity(existPackage);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri
                                .parse("market://details?id="
                                        + intent_chrome
                                        .getPackage()));
                        startActivity(marketIntent);
                    }

                    return true;
                } catch (Exception e1) {

                    e1.printStackTrace();
                }

            } else if (url.startsWith("market://")) {
                try {
                    Intent intent_market = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);

                    if (intent_market != null) {
                        startActivity(intent_market);
                    }
                    return true;
                } catch (URISyntaxException e) {

                    e.printStackTrace();
                }
            } else if (url.startsWith("http://")
                    || url.startsWith("https://")) {
                // Plain web links hide the share menu and load in this same WebView, so the page
                // stays inside the screen.
                shareMenu.setVisibility(View.GONE);
                view.loadUrl(url);
            }
            // Any URL that no branch above returned for ends here and is marked handled. A
            // javascript: URL therefore arrives here without being loaded.
            return true;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onPageFinished(WebView view, String url) {
            try {
                // Cookies are written out after each page so that they persist. The back and
                // forward buttons are enabled only when the WebView has history in that direction.
                CookieSyncManager.getInstance().sync();

                progressBar.setVisibility(View.GONE);
                if (webView.canGoBack() == true) {
                    goBackButton.setEnabled(true);
                } else {
                    goBackButton.setEnabled(false);
                }
                if (webView.canGoForward() == true) {
                    forwardButton.setEnabled(true);
                } else {
                    forwardButton.setEnabled(false);
                }

            } catch (Exception ignored) {
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // The progress bar is shown at page start, and onPageFinished, onReceivedError or
                // a closeProgress hook hides it again.
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
            super.onPageStarted(view, url, favicon);
        }

        public void showNetworkError() {
            // No dialog is built once the activity is finishing, because a window cannot be
            // attached to a dying activity.
            if (!isFinishing()) {
                new TitleIconDialogBuilder(OuterWebviewActivity.this)
                        .setTitle("알림")
                        .setMessage("네트워크 연결상태를 확인해주세요.")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.confirm),
                                new ExitOnClickListener(this))
                        .create();
            }
        }

        @Override
        public void	onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError cb) {
            // A non-null handler is cancelled at once, so the page with the certificate error does
            // not load. The prompt below runs only when no handler is passed.
            if (handler != null) {
                handler.cancel();
            } else {
                cb.getPrimaryError();

                AlertDialog.Builder builder = new AlertDialog.Builder(OuterWebviewActivity.this)
                        .setTitle("알림")
                        .setMessage("SSL 인증서 오류가 발생하였습니다."+ " 계속 진행 하시겠습니까?")
                        .setCancelable(false)
                        .setPositiveButton("계속하기",
                                new SslErrorProceedListener(this,handler))
                        .setNegativeButton("앱 종료하기", new SslErrorCancelListener(this,handler));
                alertDialog2 = builder.create();
                alertDialog2.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Every load error swaps in the bundled error page. The back button checks for this
            // page and does nothing while it is the current entry.
            view.loadUrl("file:///android_asset/cqt_error.html");
            try {
                progressBar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    class OuterWebChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView that the alert is handled here, so it shows no dialog
         * of its own. The JsResult goes to the OK listener.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            new TitleIconDialogBuilder(OuterWebviewActivity.this)
                    .setTitle("알림")
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm,
                            new OuterJsAlertOkListener(this,result))
                    .setCancelable(false)
                    .create();

            return true;
        }

        @SuppressWarnings("hiding")
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            AppLog.logError("OuterWebViewActivity", "========>confirm message[" + message
                    + "]");

            // The positive button carries the cancel label and the cancel listener, and the
            // negative button carries confirm. Each listener receives the pending JsResult.
            new TitleIconDialogBuilder(view.getContext())
                    .setTitle("메세지")
                    .setMessage(message)
                    .setPositiveButton(R.string.cancel,
                            new OuterJsConfirmCancelListener(this,result))
                    .setNegativeButton(R.string.confirm,
                            new OuterJsConfirmOkListener(this,result)).create();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // WebView progress runs from 0 to 100, while the window progress scale ends at 10000,
            // so 45 becomes 4500.
            activity.setProgress(progress * 100);
        }
    }

    @Override
    public void onClick(View v) {
        AppLog.logError(logTag, "onClick()");
        switch (v.getId()) {
            case R.id.btn_goback: {
                // An empty history leaves url as "", so the error-page check below cannot meet a
                // null.
                WebBackForwardList webBackForwardList = webView
                        .copyBackForwardList();
                String url = "";
                if (webBackForwardList.getSize() != 0) {
                    url = webBackForwardList.getItemAtIndex(
                            webBackForwardList.getCurrentIndex()).getUrl();
                }
                // On the bundled error page the back button does nothing.
                if (url.equals("file:///android_asset/cqt_error.html")) {

                } else {
                    if (webView.canGoBack() == true) {
                        webView.goBack();
                    }
                }
                break;
            }
            case R.id.btn_foward:
                if (webView.canGoForward() == true) {
                    webView.goForward();
                }
                break;
            case R.id.btn_close:
                // The close button shares the back-press logic, including the confirm dialog in
                // PRESENTCOUPON and MOVIE modes.
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves through web history first. Only when no earlier page exists does it
        // fall through to the default handling and so reach onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the install prompt for the payment app keyed by temp. The same key selects the title
     * here and the market URL in the install listener. A key missing from the map gives a null
     * title, which string joining turns into the text "null".
     */
    private AlertDialog buildCardAppDialog(String temp) {
        String title = null;
        Hashtable<String, String> listTitle = new Hashtable<String, String>();
        listTitle.put("HYUNDAE", "현대 앱카드");
        listTitle.put("SAMSUNG", "삼성 앱카드");
        listTitle.put("LOTTE", "롯데 앱카드");
        listTitle.put("SHINHAN", "신한 앱카드");
        listTitle.put("KB", "국민 앱카드");
        listTitle.put("HANASK", "하나SK 통합안심클릭");

        Hashtable<String, String> listDownUrl = new Hashtable<String, String>();
        listDownUrl.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
        listDownUrl.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
        listDownUrl.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
        listDownUrl.put("SHINHAN", "market://details?id=com.shcard.smartpay");
        listDownUrl.put("KB", "market://details?id=com.kbcard.cxh.appcard");
        listDownUrl.put("HANASK", "market://details?id=com.ilk.visa3d");
        title = listTitle.get(temp);

        return new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("알림")
                .setMessage(
                        title
                                + " 어플리케이션이 설치되어 있지 않습니다. " + "\n설치를 눌러 진행 해 주십시요."
                                + "\n취소를 누르면 결제가 취소 됩니다.")
                .setPositiveButton("설치",
                        new OuterWebviewInstallListener(this,listDownUrl, temp, listTitle))
                .setNegativeButton("취소", new OuterWebviewPaymentCancelListener(this)).create();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Id 2 builds the mobile ISP install prompt and id 3 the card-app prompt for cardCompany.
        // Any other id falls back to the superclass.
        switch (id) {
            case 2: // ISP Dialog
                ispDialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("알림")
                        .setMessage(
                                "모바일 ISP 어플리케이션이 설치되어 있지 않습니다. "
                                        + "\n설치를 눌러 진행 해 주십시요."
                                        + "\n취소를 누르면 결제가 취소 됩니다.")
                        .setPositiveButton("설치", new OuterWebviewDownloadListener(this))
                        .setNegativeButton("취소", new OuterWebviewCancelDialogListener(this))
                        .create();

                dialog = ispDialog;
                break;
            case 3: // 특정 카드사 Dialog
                dialog = buildCardAppDialog(cardCompany);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    // 쿠키설정
    @SuppressLint("NewApi")
    public void setAuthCookies(String url) {
        // 쿠키값 set
        if (app != null) {
            // Nothing is set unless a login exists with status 1.
            if (app.loginInfo != null
                    && app.getLoginStatus() == 1) {
                String sc = "";

                CookieSyncManager cookieSyncMngr = null;
                CookieManager cookieManager = CookieManager.getInstance();

                // Only PRESENTCOUPON first turns on cookies, allows third-party cookies on
                // Lollipop and later, drops session cookies and syncs, before the new cookie is
                // written.
                if (forWhat != null
                        && forWhat.equals("PRESENTCOUPON")) {
                    cookieSyncMngr = CookieSyncManager.createInstance(this);

                    cookieManager.setAcceptCookie(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webView != null) {
                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                    }
                    cookieManager.removeSessionCookie();
                    cookieSyncMngr.sync();
                }

                try {
                    // The calling thread pauses for half a second. When this runs from onCreate,
                    // that is the UI thread.
                    Thread.sleep(500);
                } catch (Exception ex) {
                }

                String pw = app.getLoginPwd();

                // enc is an "&"-joined list of key=value pairs, so these characters in the
                // password are escaped, and sc=Y marks that escaping took place. For example
                // "a=b&c" becomes "a^e^b^n^c" with sc=Y.
                if (pw != null && (pw.contains("=") || pw.contains("&"))) {
                    pw = pw.replace("=", "^e^");
                    pw = pw.replace("&", "^n^");
                    sc = "Y";
                } else
                    sc = "N";

                // enc
                String enc = "user_id="
                        + app.getLoginId() + "&user_pass="
                        + pw + "&" + "sc=" + sc;

                enc += "&app_ver="
                        + GlobalClass.appVersion.replace(".", "");
                enc += "&platform_os=A";
                enc += "&device_width="
                        + getWindowManager().getDefaultDisplay().getWidth();
                enc += "&package_name="
                        + getBaseContext().getPackageName();
                enc += "&mbrid="
                        + CommonUtility.encryptToUrlSafeBase64(app
                        .loginInfo.memberType
                        + app.loginInfo.memberId);
                enc += "&sdp_cr_id="
                        + CommonUtility.encryptToUrlSafeBase64(app.getSimNumber());

                // The whole list is encrypted again and stored as a single enc cookie for the
                // target URL.
                cookieManager.setCookie(url, "enc="
                        + CommonUtility.encryptToUrlSafeBase64(enc));

            }
        }
    }

    private boolean isOwnPage(String url) {
        // A null URL is parsed as "", which has no scheme, so the result is false. Only https URLs
        // whose host equals the base URL's host or the fixed service host pass, ignoring case.
        Uri page = Uri.parse(url == null ? "" : url);
        return "https".equalsIgnoreCase(page.getScheme()) && page.getHost() != null
                && (page.getHost().equalsIgnoreCase(Uri.parse(app.baseUrl).getHost())
                || page.getHost().equalsIgnoreCase("app.service.example"));
    }

    public void setUserCookies(String url) {
        if (app != null) {
            if (app.loginInfo != null
                    && app.getLoginStatus() == 1) {
                // An empty URL returns before any cookie is written.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                CookieManager cookies = CookieManager.getInstance();

                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                }
                // Each cookie is written to the same URL one name at a time. The encrypted values
                // use the same URL-safe Base64 helper as the request headers.
                cookies.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
                cookies.setCookie(url, "id=" + app.loginInfo.getSavedId(true));
                cookies.setCookie(url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
                cookies.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberName));
                cookies.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType
								+ app.loginInfo.memberId));
                cookies.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.authKey));
                cookies.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.phoneNumber));
                cookies.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
                cookies.setCookie(url, "platform_code=" + Integer.toString(app.platformCode));
                cookies.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
				// type is first set to "1" and then overwritten below by the login-type code,
				// because a later cookie with the same name replaces the earlier one for that URL.
				cookies.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));

                if (app.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
                    cookies.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
                } else {
                    cookies.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
                }
            }
        }
    }

    private void showAlert(String title, String message, int dialogFlag) {
        try {
            // A visible tracked dialog is dismissed first, so at most one alert is tracked at a
            // time.
            if (!isFinishing()) {
                if (alertDialog2 != null) {
                    if (alertDialog2.isShowing()) {
                        alertDialog2.dismiss();
                        alertDialog2 = null;
                    }
                }
            }
        } catch (Exception ignored) {
        }


        // Only flag 11 builds a new dialog, and its confirm button gets
        // OuterWebviewDismissFinishListener.
        if (dialogFlag == 11) {
            try {
                alertDialog2 = new AlertDialog.Builder(this).setTitle(title)
                        .setMessage(message).setPositiveButton(getString(R.string.confirm),
                                new OuterWebviewDismissFinishListener(this)).create();
                alertDialog2.show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (postSubmitFlag == 1) {
            // When the flag is 1, any returning activity result makes the page run post_submit().
            webView.loadUrl("javascript:post_submit()");
        }
    }

    private boolean checkPermissions() {
        boolean bReturn = false;

        // Storage writing and calling are checked against this process. If either is denied, a
        // non-cancelable dialog points the user to the app's permission settings.
        writeStoragePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        callPhonePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

        if(writeStoragePermission !=  PackageManager.PERMISSION_GRANTED
                || callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            new TitleIconDialogBuilder(OuterWebviewActivity.this)
                    .setTitle("앱 권한 설정 필요")
                    .setMessage("폰 설정 > 일반 > 앱 > 예제앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
                    .setCancelable(false)
                    .setPositiveButton(getApplicationContext().getString(R.string.confirm), new OuterWebviewExitListener(this))
                    .create();
        }

        // The result depends only on the storage permission. bReturn stays false, so a denied call
        // permission does not change it, and onResume ignores the returned value.
        return writeStoragePermission == PackageManager.PERMISSION_GRANTED ? true : bReturn;
    }
}
