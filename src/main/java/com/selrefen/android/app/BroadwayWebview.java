/*
 * Hosts a WebView that opens the URL passed in the launch intent and sends login-derived headers
 * and cookies, so the page sees the signed-in member. The nested WebViewClient intercepts each
 * navigation. Custom schemes run in-app commands such as history moves, progress-bar toggling,
 * closing and opening other screens, and non-web schemes become intents for other apps. When a
 * payment app is not installed, the client records the card key in the static cardCompany and
 * calls showDialog, whose onCreateDialog builds the install prompt. Lifecycle callbacks are
 * forwarded to the WebView by reflection, and back presses walk the WebView history before leaving
 * the activity.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class BroadwayWebview extends Activity implements View.OnClickListener {

    private ProgressBar progressBar;

    private WebView webView;

    private String targetUrl;

    private GlobalClass app = null;

    private int state = 0;

    /**
     * Key into the card maps of onCreateDialog, set by the client just before showDialog(3); it is
     * empty until a card scheme fails to launch.
     */
    private static String cardCompany = "";

    SharedPreferences prefs;

    boolean pendingFlag = false;

    /**
     * Sent only with the first load in onCreate; later page loads started from
     * shouldOverrideUrlLoading carry no extra headers.
     */
    Map<String, String> extraHeaders = new HashMap<String, String>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.broadway_webview);

        app = (GlobalClass) getApplication();

        Bundle b = this.getIntent().getExtras();

        if (b != null){
        	// TARGET_URL is the only extra read; it is both the first page to load and the URL the
        	// cookies in syncCookies are scoped to.
        	targetUrl = b.getString("TARGET_URL");
        }

        // 데이터 클리어
        extraHeaders.clear();

        // Member, type and credential IDs go out as URL-safe Base64 from CommonUtility, while
        // authKey and deviceId are sent as they are.
        extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
        extraHeaders.put("os", "android");
        extraHeaders.put("osVersion", android.os.Build.VERSION.RELEASE);
        extraHeaders.put("appVersion", GlobalClass.appVersion);
        extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
        extraHeaders.put("deviceId", GlobalClass.deviceId);
        extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
        extraHeaders.put("authKey", app.loginInfo.authKey);

        // Cookies are set before the first loadUrl so the opening request can carry them; when
        // logged in this call holds the UI thread for about half a second.
        syncCookies(targetUrl);

        backButton = (ImageView) findViewById(R.id.webview_back);
        backButton.setOnClickListener(this);

        this.webView = (WebView) this.findViewById(R.id.webview);
        this.progressBar = (ProgressBar)this.findViewById(R.id.web_progress);

        this.webView.getSettings().setJavaScriptEnabled(true);
        // The target URL passes through escapeHtml before loading, and the headers apply to this
        // request only.
        this.webView.loadUrl(CommonUtility.escapeHtml(targetUrl), extraHeaders);

        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.setWebChromeClient(new BroadwayWebviewChromeClient(this));
    }

    /**
     * Routes every navigation the page attempts; only http, https and javascript URLs are meant to
     * stay inside this WebView.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);

				return true;
			}

			if (url.startsWith("forward:")) {
                // The steps value is a signed count, so -2 moves two entries back and 1 moves one
                // forward; a missing or empty value does nothing.
                String steps = app.getQueryParam(url, "steps");

                if (steps != null && !steps.equals("")) {
                    webView.goBackOrForward(Integer.parseInt(steps));
                }

                return true;
            }

			if (url.startsWith("clearhistory://")) {
                if(webView != null) {
                    webView.clearHistory();
                }

                return true;
            }

            if (url.startsWith("hook://?")) {

                if(webView == null) {
                    return true;
                }


                String cmd = app.getQueryParam(url, "command");
                if (cmd.startsWith("movie")) {
                    String movieUrl = cmd.split("movie=")[1];
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(movieUrl), "video/mp4");
                    startActivity(intent);
                    return true;
                }
                else if(cmd.contains("move_mybox")){
                    String linkUrl = cmd.split("move_mybox=")[1];
                    Intent i = new Intent(BroadwayWebview.this, InnerWebView.class);
                    i.putExtra("TARGET_URL", linkUrl);

                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                    return true;
                }


				// After creating the login dialog, logout still runs the checks below and ends at
				// the final return true.
				if (cmd.equalsIgnoreCase("logout")) {
                    loginPrompt = new LoginRequiredDialog(BroadwayWebview.this);
				}
                if (cmd.equalsIgnoreCase("close")) {
                    finish();
                    overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
                } else if (cmd.equalsIgnoreCase("move_my")) {
                    // Login status 1 is the same value syncCookies treats as logged in; any other
                    // status shows the login dialog instead of opening the member screen.
                    if (app.getLoginStatus() == 1) {
                        Intent intent = new Intent(BroadwayWebview.this, LnbCubbyhole.class);
                        startActivity(intent);

                        finish();
                        overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                    }else {
                        loginPrompt = new LoginRequiredDialog(BroadwayWebview.this);
                    }
                }else if(cmd.equalsIgnoreCase("showProgress")){
                    // This bar is the one that onPageStarted and onPageFinished toggle, so the
                    // next page finish hides a bar shown here.
                    progressBar.setVisibility(View.VISIBLE);

                    return true;
                }else if(cmd.equalsIgnoreCase("closeProgress")){
                    progressBar.setVisibility(View.GONE);

                    return true;
                }

                // Unrecognised hook commands are consumed silently.
                return true;
            }

            // Unlike move_mybox, this opens InnerWebView on top of the current screen and keeps
            // this screen alive.
            if(url.contains("#detail")) {
                Intent i = new Intent(BroadwayWebview.this, InnerWebView.class);
                i.putExtra("TARGET_URL", url);

                startActivity(i);
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

                return true;
            }

            if (url.startsWith("media")) {
                // The value is appended to a fixed base with no separator added, so "/v/1.mp4"
                // yields the base followed directly by "/v/1.mp4".
                String media_url = app.getQueryParam(url, "media_url");
                String fullurl = "https://app.example/membership" + media_url;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(fullurl), "video/*");
                startActivity(intent);
                return true;
            } else if (url.startsWith("ollehook://")) {

                if(webView == null) {
                    return true;
                }

                String type = "";
                String param = "";

                String[] url_data = url.split("=");


                type = url_data[1].split("&")[0];
                param = url_data[2];

                try {
                    param = URLDecoder.decode(param, "utf-8");
                    // LinkRouter gets this activity and performs the screen change for the type
                    // and the decoded parameter.
                    LinkRouter ollehookHandler = new LinkRouter(BroadwayWebview.this);
                    ollehookHandler.route(type, param);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            } else if ((!url.startsWith("http://") && !url.startsWith("https://")
                    && !url.startsWith("javascript:")) || url.contains("http://m.ahnlab.com/kr/site/download")) {
                Intent intent = null;
                try {
                    // The URL is read as an intent: URI, and one that cannot be parsed is
                    // swallowed.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return true;
                }

                if (url.startsWith("intent")) {
                    // For one specific target package, the URL is re-parsed with flags 0 and
                    // launched only as a browsable intent; a failure is printed and the navigation
                    // is still consumed.
                    if (url.contains("com.ahnlab.v3mobileplus")) {
                        try {
                            Intent in = toBrowsableIntent(Intent.parseUri(url, 0));
                            view.getContext().startActivity(in);

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    // If no activity resolves and the intent names a package, the user is sent to
                    // a store search for that package. Without a package, control falls through to
                    // the launch below.
                    PackageManager pm = getPackageManager();
                    ResolveInfo info = pm.resolveActivity(intent, 0);
                    if (info == null) {
                        String name = intent.getPackage();
                        if (name != null) {
                            Uri marketLaunch = Uri
                                    .parse("market://search?q=pname:" + name);
                            Intent intent2 = new Intent(
                                    Intent.ACTION_VIEW, marketLaunch);
                            try {
                                startActivity(intent2);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                }

                // With no data URI, the parsed intent itself is launched, made browsable.
                if (intent.getDataString() == null) {
                    try {
                        startActivity(toBrowsableIntent(intent));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                try {
                    Uri uri = Uri.parse(intent.getDataString());
                    // Only the data URI survives here. It is reopened as a plain ACTION_VIEW, so
                    // the parsed intent's action, package and extras are discarded.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                    // For the ISP scheme this screen closes only after the app launched without
                    // error.
                    if(url.startsWith("ispmobile://")) {
                        finish();
                    }
                    return true;

                    /* 위까지의 경우는 앱이 설치되지 않았을 경우 외에 정상동작 된 경우*/

                    /* 아래의 경우는 앱이 설치되지 않았을 경우*/
                } catch (ActivityNotFoundException e) {

                    // Reached when no app handles the data URI. For the ISP scheme and the six
                    // card schemes below, the page is blanked and an install dialog is shown: id 2
                    // for ISP, id 3 for the card apps.
                    if(url.startsWith("ispmobile://")) {

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(2);
                        return false;
                    }

                    if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {

                        // cardCompany must be set before showDialog(3), because onCreateDialog
                        // reads it, and each value must match a key in cardNames and cardApps.
                        cardCompany = "HYUNDAE";

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    }

                    if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) {
                        cardCompany = "SHINHAN";

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    }

                    if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {
                        cardCompany = "SAMSUNG";

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    }

                    if (intent.getDataString().startsWith("lottesmartpay://")) {
                        cardCompany = "LOTTE";

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    }

                    if (intent.getDataString().startsWith("kb-acp://")) {
                        cardCompany = "KB";

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    }

                    if (intent.getDataString().startsWith("hanaansim://")) {
                        cardCompany = "HANASK";

                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        showDialog(3);
                        return false;
                    }

                    // This scheme prefix leads to a store search for a fixed package instead of an
                    // install dialog.
                    if (intent.getDataString().startsWith("droidxantivirusweb")) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    } else if (url.startsWith("intent://")) {
                        AppLog.logError("<INIPAYMOBILE>", "Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
                        try {
                            String packageName = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getPackage();

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://search?q=" + packageName));
                            startActivity(i);
                        } catch (URISyntaxException e1) {

                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // The package's launcher intent is started if it is installed, otherwise its
                    // store details page; any exception is printed and control falls through to
                    // return true.
                    final Intent existPackage = getApplicationContext().getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(existPackage);
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id="
                                + intent.getPackage()));

                        startActivity(i);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("market://")) {
                try {
                    // A market URL is re-launched as a browsable intent so the store app, not a
                    // hard-coded component, handles it.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(toBrowsableIntent(intent));
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http://") ||
                       url.startsWith("https://")) {
                // The WebView loads the http(s) URL explicitly, without the extra headers sent on
                // the first load.
                view.loadUrl(url);
            }

            return true;
        }

        /**
         * Mutates and returns the same intent. BROWSABLE plus a cleared component and selector
         * mean only activities accepting browsable launches and matching by action and data can
         * receive it.
         */
        private Intent toBrowsableIntent(Intent intent) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error replaces the page with the bundled error asset, and
            // onBackPressed treats that URL as a signal to finish.
            webView.loadUrl("file:///android_asset/cqt_error.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    }


    // 결제 앱이 설치되어 있지 않을 때 설치 안내 (2: 모바일 ISP, 3: cardCompany 의 카드사 앱)
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both maps are rebuilt on each call and keyed by the values the client stores in
        // cardCompany.
        final Hashtable<String, String> cardNames = new Hashtable<String, String>();
        cardNames.put("HYUNDAE", "현대 앱카드");
        cardNames.put("SAMSUNG", "삼성 앱카드");
        cardNames.put("LOTTE", "롯데 앱카드");
        cardNames.put("SHINHAN", "신한 앱카드");
        cardNames.put("KB", "국민 앱카드");
        cardNames.put("HANASK", "하나SK 통합안심클릭");

        final Hashtable<String, String> cardApps = new Hashtable<String, String>();
        cardApps.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
        cardApps.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
        cardApps.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
        cardApps.put("SHINHAN", "market://details?id=com.shcard.smartpay");
        cardApps.put("KB", "market://details?id=com.kbcard.cxh.appcard");
        cardApps.put("HANASK", "market://details?id=com.ilk.visa3d");

        // 취소: 결제 취소
        DialogInterface.OnClickListener cancelListener = new CancelPaymentListener(this);

        switch (id) {
            case 2:
                // Here the install button loads the ISP download page inside this WebView instead
                // of opening a store.
                return new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("알림")
                        .setMessage("모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
                        .setPositiveButton("설치", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                            }
                        })
                        .setNegativeButton("취소", cancelListener)
                        .create();
            case 3:
                // A copy of cardCompany is captured when the dialog is built, and the install
                // button uses it.
                final String company = cardCompany;
                return new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("알림")
                        .setMessage(cardNames.get(company) + " 어플리케이션이 설치되어 있지 않습니다. "
                                + "\n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
                        .setPositiveButton("설치", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Opens the store page for the card app; the dialog is
                                    // dismissed even when no store can handle the link.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cardApps.get(company))));
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("취소", cancelListener)
                        .create();
            default:
                // Other ids go to the Activity default, which returns null.
                return super.onCreateDialog(id);
        }
    }


    /**
     * Holds the most recent login dialog created by the logout or move_my hook commands.
     */
    LoginRequiredDialog loginPrompt;

    /**
     * Session cookies are removed on every call. Only a logged-in member then gets cookies scoped
     * to getURL; a logged-out member leaves with no session cookies.
     */
    public void syncCookies(String getURL) {
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeSessionCookie();
        if (app != null && app.loginInfo != null) {
            if (app.getLoginStatus() == 1) {
                try {
                    // Pauses the calling thread, the UI thread when called from onCreate, for 500
                    // ms before any cookie is written.
                    Thread.sleep(500);
                } catch (Exception e) {
                }

                cookieManager.setCookie(getURL, "user_code=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
                cookieManager.setCookie(getURL, "id=" + app.loginInfo.getSavedId(true));
                cookieManager.setCookie(getURL, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
                cookieManager.setCookie(getURL, "name=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberName));
                cookieManager.setCookie(getURL, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType + app.loginInfo.memberId));
                cookieManager.setCookie(getURL, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.authKey));
                cookieManager.setCookie(getURL, "phone=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.phoneNumber));

                // Dots are stripped from the version, so "3.1.2" becomes "312".
                cookieManager.setCookie(getURL, "app_ver=" + GlobalClass.appVersion.replace(".", ""));

                cookieManager.setCookie(getURL, "platform_code=" + Integer.toString(app.platformCode));
                cookieManager.setCookie(getURL, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
                cookieManager.setCookie(getURL, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));

                // The type cookie is written again from the display mode: the QOOK code when
                // displayMode equals the QOOK value, otherwise the SHOW code.
                if (app.loginInfo.displayMode == DisplayMode.QOOK.getValue()) {
                    cookieManager.setCookie(getURL, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
                } else {
                    cookieManager.setCookie(getURL, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
                }

            }

        }
    }

    @Override
    public void onResume() {
        // Permissions are checked on each resume from API 23 up, and the returned grant flag is
        // ignored here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions();
        }

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        //Checking Lock
        if(Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("BroadwayWebview")){
            //LockWakeup Activity call
            Intent intent = new Intent(BroadwayWebview.this, LockWakeup.class);
            startActivity(intent);
        }
        super.onResume();
        // The WebView is resumed only after super.onResume, while onPause and onStop forward after
        // their super calls as well.
        callWebViewMethod("onResume");
    }

    @Override
    protected void onPause() {
        GlobalClass.firstActivityName = "BroadwayWebview";
        super.onPause();
        callWebViewMethod("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        callWebViewMethod("onStop");
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it. A name WebView does not
     * declare ends in NoSuchMethodException, which is printed and ignored like the other
     * reflection failures.
     */
    private void callWebViewMethod(String methodName) {
        if(webView != null) {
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

    private Handler handler = new BroadwayFinishHandler(BroadwayWebview.this);

    // 안드로이드 표준사항 중 권한 체크를 하기 위한 작업
    private int storagePermission = 0; //파일 쓰기
    private int retryCount = 0;
    private int pendingRequest = 0;
    private int callPermission = 0; //전화

    /**
     * Reads the storage and phone-call permission states into fields. If either is missing, it
     * builds a notice dialog whose confirm button uses ExitDialogListener.
     */
    private boolean requestPermissions() {
        boolean grant = false;
        storagePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        callPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);


        if ((storagePermission != PackageManager.PERMISSION_GRANTED) || (callPermission != PackageManager.PERMISSION_GRANTED)) {
            TitleIconDialogBuilder builder = new TitleIconDialogBuilder(this);
            builder.setTitle("앱 권한 설정 필요")
                    .setMessage("폰 설정 > 일반 > 앱 > 예시 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
                    .setCancelable(false)
                    .setPositiveButton(getApplicationContext().getString(R.string.confirm), new ExitDialogListener(this)).create();

        }

        // only the storage permission decides the result
        if (storagePermission == PackageManager.PERMISSION_GRANTED) {
            grant = true;
        }
        return grant;
    }

    /**
     * The only view wired to this listener is the back image, and it behaves like the hardware
     * back key.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_back:
                onBackPressed();
                break;
        }
    }

    ImageView backButton;

    @Override
    public void onBackPressed() {
        WebBackForwardList webHistoryList = null;
        String currentHistoryUrl = "";
        // The copied history decides whether the current page is the error asset; an empty list
        // gives "", which never matches.
        webHistoryList = webView.copyBackForwardList();

        if (webHistoryList.getSize() == 0) {
            currentHistoryUrl = "";
        } else {
            currentHistoryUrl = webHistoryList.getItemAtIndex(webHistoryList.getCurrentIndex()).getUrl();
        }

        if (currentHistoryUrl.equals("file:///android_asset/cqt_error.html")) {
            // finish() does not return, so the history check below still runs and may also step
            // the WebView back.
            finish();
        }

        // Pages in history are walked back one at a time; only with no history left does the
        // activity close with its slide animation.
        if(webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
        }
    }
}
