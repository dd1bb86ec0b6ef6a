/*
 * Shows a usage guide in a WebView, with two tab buttons switching between two guide pages and a
 * back image that closes the screen with a slide animation. The buttons' selected state marks
 * which page is showing, and the membership page is loaded and selected at creation. The WebView
 * client routes links by scheme: intent and market links go to an app or the store, web links load
 * in place, other schemes are dropped, and load errors raise the network error alert. A progress
 * bar follows each page load.
 */
package com.selrefen.android.oc2.LNB;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.net.URISyntaxException;

public class LnbUsedGuide extends Activity implements View.OnClickListener {

    ImageView guideBack;
    
    private Button membershipButton;
    private Button pointButton;
    
    private WebView guideWebView;
    
    private ProgressBar guideProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view looked up below, or the listener calls on a missing
        // view throw.
        setContentView(R.layout.lnb_olleh_guide);

        membershipButton = (Button)findViewById(R.id.btn_olleh);
        pointButton = (Button)findViewById(R.id.btn_point);
        membershipButton.setOnClickListener(this);
        pointButton.setOnClickListener(this);
        
        guideBack = (ImageView)findViewById(R.id.guide_back);
        guideBack.setOnClickListener(this);
        
        guideWebView = (WebView) findViewById(R.id.guide_webview);
        guideProgress = (ProgressBar) findViewById(R.id.guide_progress);
        
        WebSettings webSettings = guideWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from Lollipop; compatibility mode lets the https page
        // load some http subresources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        guideWebView.loadUrl("https://app.membership.example/membership/html/webview/lnb_more_guide01.html");
        guideWebView.setWebViewClient(new UsedGuideWebViewClient());
        
        // Matches the page loaded above; onClick then keeps exactly one tab button selected.
        membershipButton.setSelected(true);
    }


    /**
     * The exit animation is set after finishing, so both the back key and the back image leave
     * with the same slide.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }

    @Override
    public void onClick(View v) {
        // Each tab button swaps the selection and loads its page; tapping the button already
        // selected reloads that page.
        switch(v.getId()) {
        case R.id.guide_back:
            onBackPressed();
            break;
        case R.id.btn_olleh:
            membershipButton.setSelected(true);
            pointButton.setSelected(false);
            guideWebView.loadUrl("https://app.membership.example/membership/html/webview/lnb_more_guide01.html");
            break;
        case R.id.btn_point:
            membershipButton.setSelected(false);
            pointButton.setSelected(true);
            guideWebView.loadUrl("https://app.membership.example/membership/html/webview/lnb_more_guide02.html");
            break;
        }
    }
    /**
     * Routes link clicks for the guide WebView by scheme and shows or hides the progress bar.
     */
    class UsedGuideWebViewClient extends WebViewClient{
        final LnbUsedGuide usedGuide = LnbUsedGuide.this;
        /**
         * Always returns true, so the WebView never follows a link itself; only http and https are
         * loaded again by hand, and schemes other than intent and market are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("intent://")){
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Launches the named app when it has a launch intent, otherwise opens its
                    // store page; any failure is printed and ignored.
                    Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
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
                    // Market links are started as parsed intents; a parse error or a missing store
                    // app is printed and ignored.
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

                    view.loadUrl(url);
                }
            }
            return true;
        }
        /**
         * Each reported load error shows the network error alert bound to this activity.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // 웹뷰 로드 에러 시
            NetworkAlert.getInstance(LnbUsedGuide.this).showNetworkError();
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

                new AlertDialog.Builder(LnbUsedGuide.this)
                        .setTitle("알림")
                        .setMessage(
                                "SSL 인증서 오류가 발생하였습니다."
                                        + " 계속 진행 하시겠습니까?")
                        .setCancelable(false)
                        .setPositiveButton("계속하기",
                                new UsedGuideSslErrorProceedListener(this, handler))
                        .setNegativeButton("앱 종료하기",
                                new UsedGuideSslErrorCancelListener(this, handler))
                        .create().show();
            }
        }

        /**
         * Visible from each page start until onPageFinished hides it again.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            guideProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            guideProgress.setVisibility(View.GONE);
        }
    }
}
