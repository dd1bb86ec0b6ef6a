/*
 * Shows a web page in a WebView, passing the signed-in member's details as request headers and
 * cookies, and decides how the back key, custom URL schemes and child-activity results move
 * navigation. onCreate reads the launch extras, fills extraHeaders, configures the WebView and
 * writes cookies for the target URL through b(String). onStart then makes the first load, once and
 * only when the network check returns 1. The FORWHAT extra picks the back-key rule in
 * onBackPressed: each branch either closes the screen through b() or walks history through a().
 * CommonWebViewClient routes custom schemes to intents, dialogs or finish, and loads every other
 * link itself so that pages on its own hosts get the headers. onActivityResult reloads the page
 * after a login, or loads a URL handed back by the child started with request code 28.
 */
package com.selrefen.android.oc2.old_login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends OldLoginActivity, which supplies showProgress, hideProgress and startLoginCheck. It
 * implements OnClickListener, but onClick has no cases.
 */
public class CommonWebViewActivity extends OldLoginActivity implements View.OnClickListener {
    /**
     * Reassigned on every onResume from the "prefs" store, which holds the "checked" flag.
     */
    SharedPreferences prefs;

    private WebView webView = null;

    String shellUrl;
    private String targetUrl;
    /**
     * Comes from the FORWHAT extra. onCreate calls equalsIgnoreCase on it before any null check,
     * so the launching intent must supply it. It selects the back-key rule, the TWITTER
     * page-finish script and the CULTURE reservation hand-off.
     */
    private String forWhat;
    GlobalClass globalClass;

    /**
     * Written to MY_PREF and to globalClass only when forWhat is MY_NEWS.
     */
    private String newsLastIndex;
    private String titleGubun;

    private final String logTag = "CommonWebViewActivity";

    /**
     * Holds the same text as logTag, "CommonWebViewActivity". Every RESULT_CANCELED that this
     * activity returns carries it under AUTO_CLOSE.
     */
    private String autoCloseValue = this.logTag;

    /**
     * Makes onStart load targetUrl only once per instance. Without it, each return to the
     * foreground would reload the start page and drop the user's place.
     */
    private boolean urlLoaded = false;

    private Handler handler = new Handler();

    /**
     * Sent with the first load, with the back-key reloads of list pages and with links whose host
     * passes isOwnHost. onDestroy clears it and sets it to null.
     */
    Map<String, String> extraHeaders = new HashMap<String, String>();

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context is cast to GlobalClass. It holds loginInfo and the configured
        // URL prefixes that the rest of the class reads.
        this.globalClass = (GlobalClass) getApplicationContext();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.old_common_webview);

        // getExtras() returns null when the intent has no extras, and the getString calls that
        // follow would then throw. Callers must always pass extras.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("TITLE");
        this.targetUrl = extras.getString("TARGET_URL");
        this.forWhat = extras.getString("FORWHAT");
        this.newsLastIndex = extras.getString("NEWS_LAST_INDEX");
        this.titleGubun= extras.getString("TITLEGUBUN");

        if (forWhat.equalsIgnoreCase("AGREEMENT")) {
        }

        // Cleared first so that no stale entries remain before the eight headers are added.
        this.extraHeaders.clear();
        // The member id, member type and credential id are passed through
        // CommonUtility.encryptToUrlSafeBase64. authKey, deviceIdHash and the version strings are
        // sent as they are.
        this.extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
        this.extraHeaders.put("os", "android");
        this.extraHeaders.put("osVersion", android.os.Build.VERSION.RELEASE);
        this.extraHeaders.put("appVersion", GlobalClass.appVersion);
        this.extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
        this.extraHeaders.put("deviceId", GlobalClass.deviceIdHash);
        this.extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
        this.extraHeaders.put("authKey", globalClass.loginInfo.authKey);

        this.webView = (WebView) findViewById(R.id.webView);
        this.webView.setWebViewClient(new CommonWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new WebBridge(), "AndroidWebBridge");
		this.webView.addJavascriptInterface(new AndroidJsBridge(), "android");
        // Mixed-content mode can only be set from API 21 onward. Compatibility mode lets the HTTPS
        // pages load some HTTP sub-resources.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) { // 5.0
			this.webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
		}


        // The loginType value picks the default zoom: 320 and 160 give MEDIUM, 240 gives FAR and
        // 120 gives CLOSE. Any other value leaves the WebView default.
        if (globalClass.loginType == 320) {
            this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        else if (globalClass.loginType == 240) {
            this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if (globalClass.loginType == 160) {
            this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        else if (globalClass.loginType == 120) {
            this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Writes the login cookies for targetUrl during onCreate, so they are in place before
        // onStart makes the first request. b(String) pauses 500 ms before writing.
        this.b(targetUrl);
        this.webView.setWebChromeClient(new CommonWebChromeClient(this));

        // With forWhat MY_NEWS, the index received in the extras is saved both to MY_PREF and to
        // globalClass.newsLastIndex. STYLING_COUPON has an empty branch here.
        if (GlobalClass.isNotEmptyString(forWhat)) {
            if (forWhat.equalsIgnoreCase("MY_NEWS")) {
                SharedPreferences prefs = this.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("NEWS_LAST_INDEX", this.newsLastIndex);
                // commit() writes synchronously, so the saved value is on disk before onCreate
                // returns.
                editor.commit();

                this.globalClass.newsLastIndex = this.newsLastIndex;
            }
            else if (forWhat.equalsIgnoreCase("STYLING_COUPON")) {
            }
        }
    }

	public class AndroidJsBridge {
	}

	private class WebBridge {
	}

    @Override
    public void onStart() {
        super.onStart();

        // Only a return value of 1 from ServerConnector.checkNetworkWith leads to loading. Any
        // other value shows dialog type 11 with the message for code 503.
        if (ServerConnector.checkNetworkWith(this) == 1) {
            if (!this.urlLoaded) {
                this.urlLoaded = true;
                AppLog.logDebug("oc2_WebUrl", this.targetUrl);
                // targetUrl passes through CommonUtility.escapeHtml and is sent with extraHeaders.
                // urlLoaded is set before the call, so a load that fails is not retried on the
                // next onStart.
                this.webView.loadUrl(CommonUtility.escapeHtml(this.targetUrl), this.extraHeaders);
            }
        }
        else {
            showAlertDialog(getString(R.string.alert_title), globalClass.getErrorMessage(503), 11);
        }
    }

	// 복귀시 잠금확인
	@Override
	public void onResume() {
		// onPause stores logTag in GlobalClass.firstActivityName. If the "checked" preference is
		// true and no other screen has overwritten that name since, returning here starts
		// LockWakeup over this activity.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		if (prefs.getBoolean("checked", false) && GlobalClass.firstActivityName.equals(logTag)) {
			Intent autoLockIntent = new Intent(this, LockWakeup.class) ;
			startActivity(autoLockIntent);
		}
		super.onResume();
	}

    @Override
    protected void onPause() {
        // Records that this screen was the last one paused. onResume compares against this value
        // to decide whether to show the lock screen.
        GlobalClass.firstActivityName = logTag;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The cleanup runs inside try/catch, so a failure while tearing down the WebView or the
        // dialog still lets super.onDestroy run.
        try {
	        if (this.webView != null) {
                // The cache is cleared with true, which also removes disk files, before destroy().
                // The field is then set to null so that later back presses take the null path.
                this.webView.clearCache(true);
                this.webView.destroy();
                this.webView = null;
            }
            if (this.extraHeaders != null) {
                this.extraHeaders.clear();
                this.extraHeaders = null;
            }
            if (this.alertDialog != null) {
                this.alertDialog.cancel();
                this.alertDialog = null;
            }
            this.globalClass = null;
        }
        catch (Exception e) {
            // nothing to do
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no WebView, the screen is closed through b() with the cancelled result.
        if (this.webView == null) {
            AppLog.logError(logTag, "onBackPressed() webView is null");
            this.b();
            return;
        }

        // Each recognised forWhat value returns from its own branch. Only an empty or unrecognised
        // value reaches the generic ticket and culture check below.
        if (GlobalClass.isNotEmptyString(this.forWhat)) {
            if (this.forWhat.equalsIgnoreCase("SUGGEST")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    // The URL is lowercased before the prefix test, so a match needs
                    // globalClass.vocUrl1 to be lower case too. On the list page itself the back
                    // key closes the screen.
                    if (url.toLowerCase().startsWith(globalClass.vocUrl1)) {
                        this.b();
                    }
                    else if (webView.getUrl().equalsIgnoreCase("file:///android_asset/cqt_error.html")) {
                        // onReceivedError puts the error asset page on top of the failed entry.
                        // Stepping back two entries skips both, and when that is not possible the
                        // screen closes.
                        if (webView.canGoBackOrForward(-2)) {
                            webView.goBackOrForward(-2);
                        }
                        else {
                            b();
                        }
                    }
                    else {
                        // Any other page in this section returns to the list root, reloaded with
                        // the headers, instead of stepping back through history.
                        AppLog.logDebug("oc2_WebUrl", globalClass.vocUrl1);
                        this.webView.loadUrl(globalClass.vocUrl1, this.extraHeaders);
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("MY_AGREEMENT")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    // Uses the same three-way rule as SUGGEST, with agreeListUrl as the root. That
                    // prefix must be lower case to match the lowercased URL.
                    if (url.toLowerCase().startsWith(globalClass.agreeListUrl)) {
                        this.b();
                    }
                    else if (webView.getUrl().equalsIgnoreCase("file:///android_asset/cqt_error.html")) {
                        if (webView.canGoBackOrForward(-2)) {
                            webView.goBackOrForward(-2);
                        }
                        else {
                            b();
                        }
                    }
                    else {
                        AppLog.logDebug("oc2_WebUrl", globalClass.agreeListUrl);
                        this.webView.loadUrl(globalClass.agreeListUrl, this.extraHeaders);
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("FAQ")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    // Uses the same rule again, with faqListAltUrl as the root: close at the root,
                    // step back two from the error page, otherwise reload the root with headers.
                    if (url.toLowerCase().startsWith(globalClass.faqListAltUrl)) {
                        this.b();
                    }
                    else if (webView.getUrl().equalsIgnoreCase("file:///android_asset/cqt_error.html")) {
                        if (webView.canGoBackOrForward(-2)) {
                            webView.goBackOrForward(-2);
                        }
                        else {
                            b();
                        }
                    }
                    else {
                        AppLog.logDebug("oc2_WebUrl", globalClass.faqListAltUrl);
                        this.webView.loadUrl(globalClass.faqListAltUrl, this.extraHeaders);
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("APPLY_PROFIT") || forWhat.equalsIgnoreCase("MY_PROFIT")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    url = url.toLowerCase();
                    // On any of the four join_class pages under baseUrl, the back key closes the
                    // screen; on any other page it steps back in history. baseUrl must be lower
                    // case because url has been lowercased.
                    if (url.startsWith(globalClass.baseUrl + "/main3/join_class_00happy.asp") ||
                        url.startsWith(globalClass.baseUrl + "/main3/join_class_01black.asp")   ||
                        url.startsWith(globalClass.baseUrl + "/main3/join_class_02red.asp")     ||
                        url.startsWith(globalClass.baseUrl + "/main3/join_class_03white.asp")) {
                        this.b();
                    }
                    else {
                        this.a();
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("APPLY_MONTH")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    url = url.toLowerCase();
                    // Only the myStarUrl1 page closes the screen. Both remaining branches call
                    // a(), so every other URL steps back in history.
                    if (url.startsWith(globalClass.myStarUrl1)) {
                        this.b();
                    }
                    else if (url.startsWith(globalClass.starMonthInfoUrl) ||
                             url.startsWith(globalClass.numStarInfoUrl)    ||
                             url.startsWith(globalClass.joinMyStarUrl)) {
                        this.a();
                    }
                    else {
                        this.a();
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("COUPON")) {
                // For COUPON the back key always closes, whatever page is showing.
                this.b();
                return;
            }
            else if (forWhat.equalsIgnoreCase("EVENT_WINNER")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    // The screen closes while the current URL still starts with the targetUrl it
                    // was opened with; deeper pages step back in history.
                    if (url.toLowerCase().startsWith(this.targetUrl)) {
                        this.b();
                    }
                    else {
                        this.a();
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("TWITTER")) {
                this.b();
                return;
            }
            else if (forWhat.equalsIgnoreCase("COOPER_DETAIL")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    // partnershipListUrl acts as the root: the screen closes there and steps back
                    // everywhere else.
                    if (url.toLowerCase().startsWith(globalClass.partnershipListUrl)) {
                        this.b();
                    }
                    else {
                        this.a();
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("STYLING_COUPON")) {
                String url = this.webView.getUrl();
                if (GlobalClass.isNotEmptyString(url)) {
                    url = url.toLowerCase();
                    // The agreement and list pages under baseUrl close the screen; any other page
                    // steps back in history.
                    if (url.startsWith(globalClass.baseUrl + "/main3/style_coupon_agree.asp") ||
                        url.startsWith(globalClass.baseUrl + "/main3/style_coupon_list.asp")) {
                        this.b();
                    }
                    else {
                        this.a();
                    }
                }
                else {
                    this.b();
                }
                return;
            }
            else if (forWhat.equalsIgnoreCase("AGREEMENT")) {
                // AGREEMENT never closes directly. It asks for confirmation through c(), and the
                // exit only happens from the dialog's neutral button.
                this.c(this, getString(R.string.confirm), getString(R.string.agree_app));
                return;
            }
        }

        // This is the fallback for every other forWhat value. The ticket list or culture service
        // pages close the screen, and anything else steps back through a().
        String url = this.webView.getUrl();
        if (GlobalClass.isNotEmptyString(url)) {
            url = url.toLowerCase();
            if (url.startsWith(globalClass.ticketListUrl)) {
                this.b();
                return;
            }
            else if (url.startsWith(globalClass.cultureCsUrl)) {
                this.b();
                return;
            }
        }
        this.a();

    }

    /**
     * Hides the progress indicator first, so that it does not sit over the dialog. R.string.no
     * goes on the positive button with no listener and R.string.yes goes on the neutral button
     * with WebViewExitListener. Failures while building or showing the dialog are ignored.
     */
    public void c(Context context, String title, String msg) {
        this.hideProgress();

        try {
            (new TitleIconDialogBuilder(context)).setTitle(title)
                                                 .setMessage(msg)
                                                 .setPositiveButton(getString(R.string.no),  null)
                                                 .setNeutralButton(getString(R.string.yes), new WebViewExitListener(this)).show();
        }
        catch (Exception ignore) {
        }
    }


    /*
     * 히스토리백
     */
    public void a() {

        // When there is no WebView, or no history to return to, the screen closes through b(). On
        // the error asset page it steps back two entries, past the failed load.
        if (this.webView == null) {
            AppLog.logInfo(this.logTag, "doHistoryBack() webView is null.");
            b();
        }
        else {
            String currentUrl = webView.getUrl();
            if (currentUrl != null && currentUrl.equalsIgnoreCase("file:///android_asset/cqt_error.html")) {
                AppLog.logError(logTag, "doHistoryBack() ERROR_PAGE_URL url=" + currentUrl);

                if (webView.canGoBackOrForward(-2)) {
                    AppLog.logError(logTag, "doHistoryBack() canGoBackOrForward(-2) url=" + currentUrl);
                    webView.goBackOrForward(-2);
                    AppLog.logError(logTag, "doHistoryBack() canGoBackOrForward(-2:after) url=" + currentUrl);
                }
                else {
                    b();
                }
            }
            else if (webView.canGoBack()) {
                webView.goBack();
            }
            else {
                b();
            }
        }
    }


    /*
     * 이전 페이지로 돌아가기
     */
    public void b() {
        // Ends the activity with RESULT_CANCELED and an AUTO_CLOSE extra equal to autoCloseValue.
        // The gotoprevious:, hook close and hook form branches build the same result inline.
        Intent it = new Intent();
        it.putExtra("AUTO_CLOSE", this.autoCloseValue);
        this.setResult(RESULT_CANCELED, it);
        this.finish();
    }


    /**
     * Handles navigation, page start and finish, load errors and certificate errors for the
     * WebView. It reaches the activity's fields through CommonWebViewActivity.this.
     */
    class CommonWebViewClient extends WebViewClient {
        final CommonWebViewActivity activity = CommonWebViewActivity.this;

        private CommonWebViewClient() {
        }

        /**
         * Returns the current local date as eight digits, year then month then day. It is stored
         * under CULTURE_SHOW_NOMORE_GUIDE.
         */
        public String todayDateString() {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            return dateFormat.format(date);
        }

        /**
         * Always returns true, so the WebView never follows a link by itself. Ordinary links are
         * loaded in the final branch with explicit loadUrl calls so that headers can be attached.
         * Any exception is swallowed and that URL is then dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.logError(CommonWebViewActivity.this.logTag, "shouldOverrideUrlLoading....................url[" + url + "]");

            try {
				// indexOf(...) == 0 is the same test as startsWith. shellUrl keeps only the part
				// after "shellexecute:", and dialog type 10 then asks about an external browser.
				if (url.indexOf("shellexecute:") == 0) {
                    CommonWebViewActivity.this.shellUrl = url.substring("shellexecute:".length());
                    CommonWebViewActivity.this.showAlertDialog(getString(R.string.alert_title), getString(R.string.extra_browser), 10);
				}
				else if (url.startsWith("sms:")) {
					// SENDTO with the sms: URI hands the number to a messaging app, and the
					// WebView stays on its page.
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					startActivity(smsIntent);
				}
				else if (url.startsWith("tel:")) {
					Intent telIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
					startActivity(telIntent);
				}
				else if (url.startsWith("mailto:")) {
					Intent mailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse(url));
					startActivity(mailIntent);
				}
				else if (url.startsWith("gotoprevious:")) {
                    Intent it = new Intent();
                    it.putExtra("AUTO_CLOSE", CommonWebViewActivity.this.autoCloseValue);
                    CommonWebViewActivity.this.setResult(RESULT_CANCELED, it);
                    CommonWebViewActivity.this.finish();
				}
		        else if (url.startsWith("olleh://agreeUser")) {
                    // Clears hasMandatoryTerms and finishes with RESULT_OK. This is the only path
                    // in this class that returns RESULT_OK to the caller.
                    CommonWebViewActivity.this.globalClass.loginInfo.hasMandatoryTerms = false;
		            CommonWebViewActivity.this.setResult(RESULT_OK);
		            CommonWebViewActivity.this.finish();
		        }
				else if (url.startsWith("chcomp://")) {
                    CommonWebViewActivity.this.shellUrl = url;
                    CommonWebViewActivity.this.showAlertDialog(getString(R.string.alert_title), getString(R.string.extra_browser), 20);
				}
				else if (url.startsWith("forward://") ) {
		    		// The steps query value is passed to goBackOrForward; a value of -1, for
		    		// example, goes back one entry. An empty or missing value does nothing. A
		    		// non-numeric value makes parseInt throw, which the outer catch absorbs.
		    		String steps = CommonWebViewActivity.this.globalClass.getQueryParam(url, "steps");
		            if (steps == null || steps.equals("")) {
		            	return true;
		            }
		    		CommonWebViewActivity.this.webView.goBackOrForward(Integer.parseInt(steps));
		        }
		        else if (url.startsWith("clearhistory://") ) {
		            if (CommonWebViewActivity.this.webView != null) {
		            	CommonWebViewActivity.this.webView.clearHistory();
		            }
		        }
                else if (url.startsWith("hook://?")) {
                    // If the command parameter is missing, the equalsIgnoreCase call throws and
                    // the outer catch makes the URL a no-op. Unknown commands also do nothing.
                    String command = CommonWebViewActivity.this.globalClass.getQueryParam(url, "command");
                    if (command.equalsIgnoreCase("close")) {
                        Intent it = new Intent();
                        it.putExtra("AUTO_CLOSE", CommonWebViewActivity.this.autoCloseValue);
                        CommonWebViewActivity.this.setResult(RESULT_CANCELED, it);
                        CommonWebViewActivity.this.finish();
                    }
                    else if (command.equalsIgnoreCase("form")) {
                        // Only culturecheck01=y stores today's date and closes the screen. Any
                        // other value leaves the page as it is.
                        if (CommonWebViewActivity.this.globalClass.getQueryParam(url, "culturecheck01").equalsIgnoreCase("y")) {
                            SharedPreferences prefs = CommonWebViewActivity.this.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("CULTURE_SHOW_NOMORE_GUIDE", this.todayDateString());
                            editor.commit();

                            Intent it = new Intent();
                            it.putExtra("AUTO_CLOSE", CommonWebViewActivity.this.autoCloseValue);
                            CommonWebViewActivity.this.setResult(RESULT_CANCELED, it);
                            CommonWebViewActivity.this.finish();
                        }
                    }
                    else if (command.equalsIgnoreCase("login")) {
                        // Passes the WebView's view id to startLoginCheck. Separately, a RESULT_OK
                        // on request code 13, 1001 or 1004 makes onActivityResult call
                        // reloadAfterLogin.
                        startLogin(R.id.webView);
                    }
                    else if (command.equalsIgnoreCase("logout")) {
                        // Sets loginState to 0 and empties authKey before dialog type 12 is built
                        // with the message for code 6.
                        CommonWebViewActivity.this.globalClass.loginInfo.loginState = 0;
                        CommonWebViewActivity.this.globalClass.loginInfo.authKey = "";
                        CommonWebViewActivity.this.showAlertDialog(CommonWebViewActivity.this.getString(R.string.alert_title), CommonWebViewActivity.this.globalClass.getErrorMessage(6), 12);
                    }
                }
				else {
					if (url.startsWith("intent://")) {
						try {
							// Only the package of the parsed intent is used. When that app is
							// installed, its launch intent starts it; when it is not, the market
							// details page for that package opens instead.
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
							if (existPackage != null) {
								startActivity(existPackage);
							}
							else {
								Intent marketIntent = new Intent(Intent.ACTION_VIEW);
								marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
								startActivity(marketIntent);
							}
							return true;
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (url.startsWith("market://")) {
						try {
							// On success this always returns true, even when parseUri yields null.
							// A URISyntaxException falls through to the loading code below.
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							if (intent != null) {
								startActivity(intent);
							}
							return true;
						}
						catch (URISyntaxException e) {
							e.printStackTrace();
						}
					}
					else {
						Uri uri = Uri.parse(url);
						String scheme = uri.getScheme();
					}



                    // Only applies when forWhat is set and is not AGREEMENT. With CULTURE, a URL
                    // containing globalClass.reservationCode is handed to
                    // InterparkDateWebViewActivity with request code 28 instead of being loaded
                    // here.
                    if (CommonWebViewActivity.this.forWhat != null && !CommonWebViewActivity.this.forWhat.equalsIgnoreCase("AGREEMENT")) {
                        if (CommonWebViewActivity.this.forWhat.equalsIgnoreCase("CULTURE")) {
                            Uri uri = Uri.parse(url);
                            String scheme = uri.getScheme();
                            if (url.indexOf(CommonWebViewActivity.this.globalClass.reservationCode) >= 0) {
                                Intent interparkIntent = new Intent(CommonWebViewActivity.this, InterparkDateWebViewActivity.class);
                                Bundle extras = new Bundle();
                                extras.putString("TITLE", "공연 예매");
                                extras.putString("TARGET_URL", url);
                                extras.putString("FORWHAT", "CULTURE_DATE");
                                interparkIntent.putExtras(extras);
                                CommonWebViewActivity.this.startActivityForResult(interparkIntent, 28);

                                return true;
                            }
                        }
                    }

                    AppLog.logDebug("oc2_WebUrl", url);
                    // Headers are attached only when the host matches targetUrl's or baseUrl's
                    // host. Links to other hosts are loaded without them, so the member headers
                    // are not sent to those hosts.
                    if (CommonWebViewActivity.this.isOwnHost(url)) {
                        view.loadUrl(CommonUtility.escapeHtml(url), CommonWebViewActivity.this.extraHeaders);
                    }
                    else {
                        view.loadUrl(CommonUtility.escapeHtml(url));
                    }
                }
            }
            catch (Exception ignore) {
            }
            return true;
        }

        /**
         * Hides the progress indicator that onPageStarted showed. For TWITTER, it then runs a
         * script that passes the inner HTML of the page's first code element to
         * window.HTMLOUT.showHTML.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                CommonWebViewActivity.this.hideProgress();

                if (GlobalClass.isNotEmptyString(CommonWebViewActivity.this.forWhat) && CommonWebViewActivity.this.forWhat.equalsIgnoreCase("TWITTER")) {
                    String jsStr = "javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('code')[0].innerHTML);";
                    AppLog.logDebug("oc2_WebUrl", jsStr);
                    view.loadUrl(jsStr);
                }
            }
            catch (Exception ignore) {
            }

            // Called outside the try, so the superclass callback runs even when the steps above
            // fail.
            super.onPageFinished(view, url);
        }

        /**
         * Shows progress and updates the title from the new URL through a(String). The page for
         * numAddStarInfoUrl also gets focus moved downward.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.logError(CommonWebViewActivity.this.logTag, "onPageStarted....................url[" + url + "]");

            try {
                CommonWebViewActivity.this.showProgress();

                CommonWebViewActivity.this.a(url);

				if (url.startsWith(globalClass.numAddStarInfoUrl)) {
					CommonWebViewActivity.this.webView.requestFocus(View.FOCUS_DOWN);
				}
            }
            catch (Exception ignore) {
            }

            super.onPageStarted(view, url, favicon);
        }

        /**
         * Replaces the failed page with the bundled error asset. onBackPressed and a() check for
         * that URL and step back two entries to leave it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.logInfo(CommonWebViewActivity.this.logTag, "onReceivedError() errorCode: " + errorCode + "\n\tdescription: " + description + "\n\tfailingUrl: " + failingUrl);
            AppLog.logDebug("oc2_WebUrl", "file:///android_asset/cqt_error.html");
            view.loadUrl("file:///android_asset/cqt_error.html");

            try {
                CommonWebViewActivity.this.hideProgress();
            }
            catch (Exception ignore) {
            }
        }

        /**
         * When the platform supplies a handler, the load is cancelled, so the page with the
         * certificate error is not shown.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
			if ( handler != null ) {
				// 인증서 오류 시 로딩 중단
				handler.cancel();
			}
			else {
				error.getPrimaryError();
				String msg;

				msg = "SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?";

                AlertDialog.Builder builder = new AlertDialog.Builder(CommonWebViewActivity.this);
                builder.setTitle("알림")
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("계속하기", new CommonSslProceedListener(this, handler))
                        .setNegativeButton("앱 종료하기", new CommonSslCancelListener(this, handler))
                        .create().show();
			}
		}

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
        }
    }

    /**
     * customize Dialog
     */
    private AlertDialog alertDialog = null;

    /**
     * Any dialog already showing is dismissed first, unless the activity is finishing. Then the
     * type picks the buttons: 1, 11 and 12 have one button; 2, 3 and 10 have confirm and cancel;
     * 20 is not cancelable. Unknown types leave alertDialog as it was after that step.
     */
    private void showAlertDialog(String title, String message, int type) {
        try {
            if (!isFinishing()) {
                if (this.alertDialog != null && this.alertDialog.isShowing()) {
                    this.alertDialog.dismiss();
                    this.alertDialog = null;
                }
            }
        }
        catch(Exception ignore){}

        try {
            if (type == 1) {
                this.alertDialog = (new TitleIconDialogBuilder(this, title, message)).setPositiveButton("확인", new WebViewNoopListener(this)).create();
            }
            else if (type == 11) {
                // Type 11 is the one onStart uses when the network check fails.
                this.alertDialog = (new TitleIconDialogBuilder(this, title, message)).setPositiveButton("확인", new WebViewFinishListener(this)).create();
            }
            else if (type == 2) {
                this.alertDialog = (new TitleIconDialogBuilder(this, title, message)).setPositiveButton("확인", new WebViewOkListener(this))
                        .setNegativeButton("취소", new WebViewCancelListener(this))
                        .create();
            }
            else if (type == 3) {
                this.alertDialog = (new TitleIconDialogBuilder(this, title, message)).setPositiveButton("확인", new WebViewConfirmFinishListener(this))
                        .setNegativeButton("취소", new WebViewAckListener(this))
                        .create();
            }
            else if (type == 10) {
                // Type 10 follows a shellexecute: link, with shellUrl already set.
                this.alertDialog = (new TitleIconDialogBuilder(this, title, message)).setPositiveButton("확인", new OpenExternalClickListener(this))
                        .setNegativeButton("취소", new WebViewRetryListener(this))
                        .create();
            }
            else if (type == 12) {
                this.alertDialog = (new TitleIconDialogBuilder(this, title, message)).setPositiveButton("확인", new MainNavigateClickListener(this)).create();
            }
            else if (type == 20) {
                this.alertDialog = (new TitleIconDialogBuilder(this)).setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.confirm), new WebViewReserveListener(this))
                        .setNegativeButton(getString(R.string.cancel), new WebViewDismissListener(this))
                        .create();
            }
        }
        catch(Exception ignore){}
    }

    /**
     * Compares hosts case-insensitively against both targetUrl and baseUrl. A URL without a host,
     * such as a mailto: or relative string, returns false, so it loads without headers.
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(this.targetUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(globalClass.baseUrl).getHost()));
    }

	/**
	 * Passes this activity and the given view id on to the inherited startLoginCheck.
	 */
	public void startLogin(int receiveId) {
		startLoginCheck(this, receiveId);
	}

    /**
     * Acts only when loginInfo reports a logged-in member. It rewrites the login cookies for the
     * current URL before reload(), so that the reloaded request carries them. loginState is reset
     * to 0 afterwards, even when the WebView is already gone.
     */
    public void reloadAfterLogin() {
        try {
            if (this.globalClass.loginInfo.isLoggedIn()) {
                if (this.webView != null) {
                    String currentUrl = webView.getUrl();

                    if (GlobalClass.isNotEmptyString(currentUrl)) {
                        b(currentUrl);
                        this.webView.reload();
                    }
                }
                else {
                    AppLog.logInfo(this.logTag, "afterLogin() webView is null.");
                }

                globalClass.loginInfo.loginState = 0; // reset
            }
        }
        catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request codes 13, 1001 and 1004 all trigger reloadAfterLogin, but only on RESULT_OK.
            if (requestCode == 13) {
                if (resultCode == RESULT_OK) {
                    reloadAfterLogin();
                }
            }
            else if (requestCode == 1001 || requestCode == 1004) {
                if (resultCode == RESULT_OK) {
                    reloadAfterLogin();
                }
            }
            // 인터파크 예매 결과 처리
            else if (requestCode == 28) {
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String url = extras.getString("LOAD_URL");
                    if (GlobalClass.isNotEmptyString(url)) {
                        AppLog.logDebug("oc2_WebUrl", url);
                        if (isOwnHost(url)) {
                            CommonWebViewActivity.this.webView.loadUrl(CommonUtility.escapeHtml(url), this.extraHeaders);
                        }
                        else {
                            CommonWebViewActivity.this.webView.loadUrl(CommonUtility.escapeHtml(url));
                        }
                    }
                }
            }
        }
        catch (Exception ignore) {
        }

        // Called outside the try, so the superclass always sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The URL is lowercased and then tested against the prefixes in order, and the first match
     * sets the title. The prefixes must be lower case to match, and a URL with no match leaves the
     * current title unchanged.
     */
    public void a(String url) {
        url = url.toLowerCase();
        if (url.startsWith(CommonWebViewActivity.this.globalClass.myStarUrl1)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("나의 별 조회");
        }
        else if (url.startsWith(CommonWebViewActivity.this.globalClass.starMonthInfoUrl)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("월별 현황");
        }
        else if (url.startsWith(CommonWebViewActivity.this.globalClass.numStarInfoUrl)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("번호별 잔여 내역");
        }
        else if (url.startsWith(CommonWebViewActivity.this.globalClass.numAddStarInfoUrl)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("번호별 적립 내역");
        }
        else if (url.startsWith(CommonWebViewActivity.this.globalClass.joinMyStarUrl)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("소멸예정 내역");
        }
        else if (url.startsWith(CommonWebViewActivity.this.globalClass.goodMorningUrl)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("굿모닝스페셜");
        }
        else if (url.startsWith(CommonWebViewActivity.this.globalClass.hotSaleUrl)) {
            TextView textView = (TextView)findViewById(R.id.titleTextView);
            textView.setText("핫세일");
        }
    }

    /**
     * Writes nine cookies for the URL's domain. The 500 ms sleep runs on the calling thread, and
     * an interruption is ignored.
     */
    public void b(String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        try { Thread.sleep(500); } catch (Exception e) { }

        // The values go through encryptToUrlSafeBase64, except id (from getSavedId(true)) and
        // platform_code (a plain decimal integer).
        cookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
        cookieManager.setCookie(url, "id=" + globalClass.loginInfo.getSavedId(true));
        // Sends the code of the DisplayMode constant whose value matches loginInfo.loginType; any
        // other loginType sends the SHOW code.
        if (globalClass.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
            cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
        }
        else {
            cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
        }
        cookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberName));
        // mbrid joins memberType and memberId into one string before encoding, not two separate
        // encoded parts.
        cookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType + globalClass.loginInfo.memberId));
        cookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.authKey));
        cookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.phoneNumber));
        cookieManager.setCookie(url, "platform_code=" + Integer.toString(globalClass.platformCode));
    }
}
