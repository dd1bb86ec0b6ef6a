/*
 * Shows a fixed guide page in a WebView inside a fragment tab. When the view is created it writes
 * login and device cookies for the page URL, enables JavaScript with mixed-content compatibility
 * on Lollipop and later, loads the page, and installs a client that routes links by scheme.
 * Booking hook links open a separate date activity, intent and market links go to an installed app
 * or the store, web links load in place, and tel and other links do nothing. A progress bar is
 * shown from each page start to its finish.
 */
package com.selrefen.android.oc2.LNB;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.net.URISyntaxException;

public class LnbTab2 extends Fragment {

    /**
     * Page loaded by this tab; assigned in onCreateView, so it is null before the view exists.
     */
    private String url;
    private ProgressBar progressBar;
    /**
     * Application object holding the login data that setCookies reads, so it must be assigned
     * before setCookies runs.
     */
    private GlobalClass globalData = null;
    public LnbTab2() {
        isPlaceholder=false;
    }
    /**
     * When true, onCreateView returns the inflated layout without any WebView setup.
     */
    boolean isPlaceholder=false;
	    /**
	     * Context used for the package lookup and the SSL dialog; if still null at view creation
	     * it falls back to the host activity.
	     */
	    public LnbTab2(Context context) {
	        this.context = context;
	    }
	    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lnb_tab2, null);
        if(isPlaceholder) return view;
        if(context == null) context = getActivity();
        url = "https://app.membership.example/membership/html/webview/lnb_more_guide02.html";
        // Must be assigned before the setCookies call below, which dereferences globalData.
        globalData = (GlobalClass)getActivity().getApplication();

        // The client's hook branch checks this field, so it must be set before links can be
        // clicked.
        webView = (WebView)view.findViewById(R.id.webview);
        progressBar = (ProgressBar)view.findViewById(R.id.web_progress);

        // Cookies are written before loadUrl so the first request for the page already carries
        // them.
        setCookies(url); // default cookies set
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from Lollipop; compatibility mode lets the https page
        // load some http subresources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.loadUrl(url);
        webView.setWebViewClient(new TabWebViewClient());
        webView.setWebChromeClient(new Tab2WebChromeClient(this));

        return view;
    }

    /**
     * Routes link clicks from the tab's page by scheme and drives the progress bar.
     */
    class TabWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never follows a link by itself; only http and https
         * links are loaded again by hand, and tel or unknown schemes are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String scheme = Uri.parse(url).getScheme();

            if (url.startsWith("tel:")) {

            } else if(url.startsWith("hook://?")){
                if(webView != null) {
                    String param= url.replace("hook://?command="+"booking=", "");
                    // Both branches start the same activity with request code 28 and the same
                    // extras; below Honeycomb the current load is stopped first.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        view.stopLoading();
                        Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", "공연예매");
                        bundle.putString("TARGET_URL", param);
                        bundle.putString("FORWHAT","CULTURE_DATE");
                        intent.putExtras(bundle);
                        startActivityForResult(intent,28);
                    }
                    else {
                        Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", "공연예매");
                        bundle.putString("TARGET_URL", param);
                        bundle.putString("FORWHAT","CULTURE_DATE");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 28);
                    }
                }
            }
            else if(url.startsWith("intent://")){
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Launches the app named by the intent URI when it has a launch intent,
                    // otherwise opens that package's store page; any failure is printed and
                    // ignored.
                    Intent existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(existPackage);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                        startActivity(marketIntent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if (url.startsWith("market://")) {
                try {
                    // Market links are parsed as intent URIs and started directly; a parse error
                    // or a missing store app is printed and ignored.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                // 일반적인 http link
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Loading into the same view keeps web navigation inside the tab.
                    view.loadUrl(url);
                }
            }

            return true;
        }

        /**
         * Load errors produce no message here; the WebView keeps whatever it shows.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // 웹뷰 로드 에러 시
        }

        /**
         * When a handler is supplied the failing load is cancelled at once, without asking the
         * user.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // 웹뷰 SSL 에러처리
            if (handler != null) {
                handler.cancel();
            }
            else {
                error.getPrimaryError();

                new AlertDialog.Builder(context)
                        .setTitle("알림")
                        .setMessage(
                                "SSL 인증서 오류가 발생하였습니다."
                                        + " 계속 진행 하시겠습니까?")
                        .setCancelable(false)
                        .setPositiveButton("계속하기",
                                new Tab2SslErrorProceedListener(this, handler))
                        .setNegativeButton("앱 종료하기",
                                new Tab2SslErrorCancelListener(this, handler))
                        .create().show();
            }
        }

        /**
         * Runs at each page start, including links reloaded by shouldOverrideUrlLoading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onCreateView; null until the view has been created.
     */
    public WebView webView;


    /**
     * 웹뷰 전용 쿠키셋 함수
     * @param url
     */
    public void setCookies(String url) {
        // Writes each cookie for the given URL; most identity values pass through
        // encryptToUrlSafeBase64, while id, app_ver, platform_code and platform_os are stored as
        // plain text.
        CookieManager cookieManager = CookieManager.getInstance();
        try {
            // Blocks the calling thread for half a second before writing; an interrupt is ignored
            // and writing continues.
            Thread.sleep(500);
        } catch (Exception e) {

        }
        // Needs globalData and its loginInfo to be set, or this line throws.
        cookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalData.loginInfo.memberId));
        cookieManager.setCookie(url, "id=" + globalData.loginInfo.getSavedId(true));
        cookieManager.setCookie(url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
        cookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(globalData.loginInfo.memberName));
        cookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalData.loginInfo.memberType + globalData.loginInfo.memberId));
        cookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalData.loginInfo.authKey));
        cookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalData.loginInfo.phoneNumber));

        // Dots are removed from the version, so "3.2.1" becomes "321".
        cookieManager.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
        cookieManager.setCookie(url, "platform_code=" + Integer.toString(globalData.platformCode));
        cookieManager.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(globalData.loginInfo.credentialId));
        // This type value is replaced by the login-type write below, because a later cookie with
        // the same name for the same URL overrides it.
        cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
        cookieManager.setCookie(url, "platform_os=" + "A");

        // A QOOK login sends the QOOK code; any other login type sends the SHOW code.
        if(globalData.loginInfo.loginType == DisplayMode.QOOK.getValue()){
            cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
        }else{
            cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
        }
    }
}
