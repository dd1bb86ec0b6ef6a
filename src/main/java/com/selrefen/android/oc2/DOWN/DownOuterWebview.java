/*
 * Shows an external web page in an in-app WebView. It loads the URL from the launching intent with
 * identity headers and a session cookie built from the app's login state. onCreate reads the
 * extras, wires the navigation buttons and the floating share menu, exposes a ShareBridge to page
 * scripts, sets the cookie and loads the page. The nested WebClient then takes every navigation:
 * app and store links go to other activities, and web links are reloaded here with the headers
 * only where isHeaderTarget allows. onResume and onPause share GlobalClass.firstActivityName with
 * other screens to decide when the lock screen appears.
 */
package com.selrefen.android.oc2.DOWN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Class : DownOuterWebview
 * </p>
 * <p/>
 * <p>
 * 외부 사이트로 연결해 주는 웹뷰 액티비티
 * </p>
 */
public class DownOuterWebview extends Activity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView goBackButton;
    private ImageView forwardButton;
    private ImageView closeButton;

    /**
     * Start URL from the TARGET_URL extra. It is also the link placed in the share payload and the
     * origin that isHeaderTarget compares against, so a null value turns header forwarding off.
     */
    private String targetUrl;
    private String menuType;


    private String snsDisable;
    /**
     * Copied into shareData below for the share menu.
     */
    private String shareName;
    private String imgUrl;
    private String login;

    private GlobalClass globalClass = null;
    /**
     * Extra HTTP headers sent with the first load and with later loads that isHeaderTarget
     * accepts; onCreate clears and refills the map once.
     */
    Map<String,String> headers = new HashMap<String,String>();
    final Context context = this;

    //SNS
    ShareBridge shareBridge = null;
    private ShareParams shareData = null;
    FloatingActionsMenu actionMenu = null;

    private FloatingActionButton kakaoButton = null;
    private FloatingActionButton twitterButton = null;
    private FloatingActionButton facebookButton = null;
    private FloatingActionButton sendToButton = null;
    private ImageView menuDimBg = null;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_outer_webview);
        // Extras may be absent, in which case all of the string fields below stay null and
        // shareData receives null values.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            targetUrl = bundle.getString("TARGET_URL");
            menuType = bundle.getString("MENU_TYPE");

            snsDisable = bundle.getString("SNS_DISABLE");
            shareName = bundle.getString("SHARE_NAME");
            imgUrl = bundle.getString("IMG_URL");
            login = bundle.getString("LOGIN");
        }

        goBackButton = (ImageView) findViewById(R.id.btn_goback);
        goBackButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.btn_foward);
        forwardButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // 글로벌
        globalClass = (GlobalClass)getApplication();

        // SNS
        shareData = new ShareParams();
        // Share payload for the floating menu; the shared link is the initial URL, not whatever
        // page the user has navigated to since.
        shareData.setDispType("2");
        shareData.setMenuType("free");
        shareData.setName(shareName);
        shareData.setLinkUrl(targetUrl);
        shareData.setImageUrl(imgUrl);
        shareData.setLogin(login);

        actionMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        menuDimBg = (ImageView) findViewById(R.id.share_menu_dim_bg);
        actionMenu.setMenuDimBg(menuDimBg);

        kakaoButton = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
        kakaoButton.setOnClickListener(new DownShareFirstListener(this));

        twitterButton = (FloatingActionButton) findViewById(R.id.action_twitter);
        twitterButton.setOnClickListener(new DownShareSecondListener(this));

        facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
        facebookButton.setOnClickListener(new DownShareThirdListener(this));

        sendToButton = (FloatingActionButton) findViewById(R.id.action_sendto);
        sendToButton.setOnClickListener(new DownShareFourthListener(this));

        // The bridge is built with the action menu and then exposed to page scripts, so one object
        // links the page to the share menu; onResume reads its share content to decide whether the
        // menu is shown.
        shareBridge = new ShareBridge(context, actionMenu);

        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        webView = (WebView)findViewById(R.id.webView);

        // 웹뷰 설정
        webView.getSettings().setJavaScriptEnabled(true);

        // 자바스크립트를 연결해주는 브릿지
        webView.addJavascriptInterface(shareBridge, "ktmembershipJs");

        // Mixed content mode exists only from Lollipop; compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 헤더 정보 설정
        headers.clear();
        // Member id, member type and credential id are encrypted to URL-safe Base64 before
        // sending; the device id hash and authKey are sent as stored.
        headers.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
        headers.put("os", "android");
        headers.put("osVersion", Build.VERSION.RELEASE);
        headers.put("appVersion", GlobalClass.appVersion);
        headers.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
        headers.put("deviceId", GlobalClass.deviceIdHash);
        headers.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
        headers.put("authKey",	globalClass.loginInfo.authKey);
        // The cookie is set for targetUrl before loadUrl so that the first request can carry it.
        setSessionCookie(targetUrl);
        // 헤더 정보를 포함하여 웹뷰 호출
        webView.loadUrl(CommonUtility.escapeHtml(targetUrl), headers);

        // Routes later navigations through WebClient, so links are handled in this activity
        // instead of the default browser handling.
        webView.setWebViewClient(new WebClient());

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);
        // Initial scale 1 together with the wide viewport starts the page zoomed out to fit the
        // screen width; the zoom settings let the user zoom back in.
        webView.setInitialScale(1);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * back key method.
     */
    @Override
    public void onBackPressed() {
        // Reached when onKeyDown did not consume Back; it closes the screen, and
        // overridePendingTransition must follow finish for the slide-down exit to apply.
        this.finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
    }

    /**
     * back key method 
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; only with no history left does it reach super,
        // which ends in onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onClick method.
     */
    @Override
    public void onClick(View v) {
        // goBack and goForward are guarded, so taps at either end of the history do nothing;
        // onPageFinished keeps the buttons' enabled states in step.
        switch (v.getId()) {
            case R.id.btn_goback:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.btn_foward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.btn_close:
                this.finish();
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
                break;
        }
    }

    class WebClient extends WebViewClient {
        final DownOuterWebview outer = DownOuterWebview.this;

        private WebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation hides the share menu; onResume shows it again when the bridge holds
            // share content.
            actionMenu.setVisibility(View.GONE);
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(existPackage);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        startActivity(marketIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("market://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {

                // 헤더 정보를 포함하여 웹뷰 호출
                if (isHeaderTarget(url)) {
                    webView.loadUrl(CommonUtility.escapeHtml(url), headers);
                } else {
                    webView.loadUrl(CommonUtility.escapeHtml(url));
                }
            }
            // Returning true for every URL means the WebView never performs a navigation on its
            // own.
            return true;
        }

        private boolean isHeaderTarget(String url) {
            if (targetUrl == null) {
                return false;
            }
            Uri dest = Uri.parse(url);
            Uri origin = Uri.parse(targetUrl);
            String scheme = dest.getScheme();
            return dest.getHost() != null && dest.getHost().equalsIgnoreCase(origin.getHost())
                    && scheme != null && ("https".equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(origin.getScheme()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Hides the progress bar and matches each arrow's enabled state to the history; any
            // exception is caught and ignored.
            try  {
                progressBar.setVisibility(View.GONE);
                if (webView.canGoBack()) {
                    goBackButton.setEnabled(true);
                } else {
                    goBackButton.setEnabled(false);
                }
                if (webView.canGoForward()) {
                    forwardButton.setEnabled(true);
                } else {
                    forwardButton.setEnabled(false);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at every page start and hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error shows the shared network alert, whatever the error code.
            NetworkAlert.getInstance(DownOuterWebview.this).showNetworkError();
        }

        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, android.net.http.SslError sslCallback) {
            // A non-null handler cancels the load, so a page with a certificate error does not
            // open; the dialog branch runs only when no handler is given.
            if (handler != null) {
                // 인증서 오류가 있는 연결은 진행하지 않는다
                handler.cancel();
            } else {

                sslCallback.getPrimaryError();

                AlertDialog.Builder builder = new AlertDialog.Builder(DownOuterWebview.this);
                builder.setTitle("알림").setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?").setCancelable(false).setPositiveButton("계속하기", new SslProceedListener(this, handler))
                        .setNegativeButton("앱 종료하기", new SslCancelListener(this, handler)).create().show();
            }
        }
    }

    public void setSessionCookie(String url) {
        // Sets a single "enc" cookie for the URL. Its value is URL-safe Base64 of a query string
        // holding the login id, password, platform A, screen width, package name and a separately
        // encrypted SIM number.
        CookieManager cookieManager = CookieManager.getInstance();
        try {
            // Blocks the calling thread for 500 ms before the cookie is written; an interruption
            // is ignored.
            Thread.sleep(500);
        } catch (Exception e) { }

        cookieManager.setCookie(url, "enc=" + CommonUtility.encryptToUrlSafeBase64("user_id=" + globalClass.getLoginId() + "&user_pass=" + globalClass.getLoginPwd() + "&platform_os=A"
                + "&device_width=" + getWindowManager().getDefaultDisplay().getWidth() + "&package_name=" + getBaseContext().getPackageName() + "&sdp_cr_id=" + CommonUtility.encryptToUrlSafeBase64(globalClass.getSimNumber())));
    }

    /**
     * <p>
     * Info. : onResume 콜백 메소드
     * </p>
     */
    @Override
    public void onResume() {
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        Boolean isScreenLock = prefs.getBoolean("checked", false);
        // onPause writes this class name into GlobalClass.firstActivityName. If the "checked"
        // preference is on and this screen was the last one paused, resuming brings LockWakeup to
        // the front.
        if (isScreenLock && GlobalClass.firstActivityName.equals("DownOuterWebview")) {
            Intent locker3 = new Intent(this, LockWakeup.class);
            locker3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(locker3);
        }

        super.onResume();

        // The menu is restored only when the bridge already holds share content; otherwise it
        // keeps the visibility set by shouldOverrideUrlLoading.
        if (shareBridge != null && shareBridge.getShareContent() != null) {
            actionMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * activity onPause Method.
     */
    @Override
    protected void onPause() {
        // Recorded before super so that the onResume check can recognize a return to this same
        // screen.
        GlobalClass.firstActivityName = "DownOuterWebview";
        super.onPause();
    }
}
