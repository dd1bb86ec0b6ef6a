/*
 * Fragment that shows a guide web page in a WebView after writing the signed-in member's data into
 * cookies for that page's URL. The context constructor builds a live tab. The no-argument
 * constructor marks the fragment as a placeholder, and that flag is saved and restored, so an
 * instance recreated from saved state inflates the layout but loads nothing. TabWebViewClient
 * sends booking hooks, app intents and market links out of the page, loads other links in place
 * and shows the progress bar during each page load.
 */
package com.selrefen.android.oc2.LNB;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class LnbTab1 extends android.support.v4.app.Fragment{
	
	public WebView webView;
	private ProgressBar progressBar;
	private String url;
	private GlobalClass app = null;
	
	Context context;
	/**
	 * True when the fragment was built by the no-argument constructor; onCreateView then skips all
	 * web setup.
	 */
	boolean placeholder = false;
	
	public LnbTab1() {
		placeholder = true;
	}
	
	public LnbTab1( Context context) {
		this.context = context;
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = (View)inflater.inflate(R.layout.lnb_tab1, null);
		
		if(savedInstanceState != null){
			// A saved flag overrides the constructor's value, so a restored fragment keeps its
			// earlier state.
			placeholder = savedInstanceState.getBoolean("placeholder", placeholder);
		}
		if(context == null){
			// Falls back to the host activity when the no-argument constructor left context unset.
			context = getActivity();
		}
		
		if(!placeholder){
			url = "https://service.example/membership/html/webview/lnb_more_guide01.html";
			// app must be assigned before setCookies runs, because setCookies reads the login data
			// from it.
			app = (GlobalClass) getActivity().getApplication();
			
			webView = (WebView)v.findViewById(R.id.webview);
			progressBar = (ProgressBar)v.findViewById(R.id.web_progress);
			
			setCookies(url);
			
			webView.getSettings().setJavaScriptEnabled(true);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				// allow HTTP images and media inside HTTPS pages, but not scripts
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
			}
			webView.loadUrl(url);
			webView.setWebViewClient(new TabWebViewClient());
			webView.setWebChromeClient(new Tab1WebChromeClient(this));
		}
		
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("placeholder", placeholder);
	}

	
	/**
	 * Sleeps half a second on the calling thread, then writes each cookie for url through the
	 * shared CookieManager. Most values go through CommonUtility.encryptToUrlSafeBase64. app_ver
	 * has its dots removed, so "3.1.2" becomes "312", and mbrid joins memberType and memberId
	 * before encoding.
	 */
	public void setCookies(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		
		try {
			Thread.sleep(500);
		}
		catch (Exception e) {
		}
		
		
		cookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		cookieManager.setCookie(url, "id=" + app.loginInfo.getSavedId(true));
		cookieManager.setCookie(url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		cookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberName));
		cookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType + app.loginInfo.memberId));
		cookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.authKey));
		cookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.phoneNumber));
		cookieManager.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
		cookieManager.setCookie(url, "platform_code=" + Integer.toString(app.platformCode));
		cookieManager.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		// The type cookie is written here and again below. The later write, for the same name and
		// url, replaces this one with the QOOK code when loginType equals the QOOK value and with
		// the SHOW code otherwise.
		cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
		
		if(app.loginInfo.loginType == DisplayMode.QOOK.getValue()){
			cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		}
		else {
			cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
		}
	}
	
	class TabWebViewClient extends WebViewClient{
		
		private TabWebViewClient() {
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			
			// The method still returns true after this empty branch, so tapping a phone link
			// leaves the page where it is.
			if(url.startsWith("tel:")){
				// phone links are not handled here
			} else if(url.startsWith("hook://?")){
				// webView is null in a placeholder fragment, so hook links are ignored there.
				if(webView != null){
					url = url.replace("hook://?command=booking=", "");
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
						view.stopLoading();
						
						Intent intentInterpark = new Intent(getActivity(), InterparkDateWebViewActivity.class);
						Bundle bundstr = new Bundle();
						bundstr.putString("TITLE", "공연예매");
						bundstr.putString("TARGET_URL", url);
						bundstr.putString("FORWHAT", "CULTURE_DATE");
						intentInterpark.putExtras(bundstr);
						startActivityForResult(intentInterpark, 28);
					}
					else{
						Intent intentInterpark = new Intent(getActivity(), InterparkDateWebViewActivity.class);
						Bundle bundstr = new Bundle();
						bundstr.putString("TITLE", "공연예매");
						bundstr.putString("TARGET_URL", url);
						bundstr.putString("FORWHAT", "CULTURE_DATE");
						intentInterpark.putExtras(bundstr);
						startActivityForResult(intentInterpark, 28);
					}
				}
			}
			else if (url.startsWith("intent://")) {
				try{
	            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
	            // Uses the stored context's package manager. The package's launch intent is
	            // started when the package is installed; otherwise the market details page for
	            // that package opens. Any exception is only printed.
	            Intent existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
	            if (existPackage != null) {
			        startActivity(existPackage);
	            }
			    else{
			        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			        marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
			        startActivity(marketIntent);
			    }
				}catch (Exception e) {
				    	e.printStackTrace();
				}
			} else if(url.startsWith("market://")){
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if(intent != null){
						startActivity(intent);
					}
				} catch (URISyntaxException e) {	 
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Other links load in this same WebView without first passing through escapeHtml.
				view.loadUrl(url);
			}
			
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		/**
		 * A non-null handler is cancelled, so the page with the certificate error does not load.
		 * The alert offering to continue or to exit is built only when no handler is passed.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError sslCallback){
			if(handler != null){
				handler.cancel();
			}
			else{
				sslCallback.getPrimaryError(); 
				new AlertDialog.Builder(context).setTitle("알림").setMessage("SSL 인증서 오류가 발생하였습니다. 계속 진행 하시겠습니까?").setCancelable(false).setPositiveButton("계속하기", new SslErrorProceedListener(this, handler)).setNegativeButton("앱 종료하기", new SslErrorCancelListener(this, handler)).create().show();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
	
			// Shown at every page start and hidden at finish, including loads started by the
			// branches above.
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}
		
	}	
}
