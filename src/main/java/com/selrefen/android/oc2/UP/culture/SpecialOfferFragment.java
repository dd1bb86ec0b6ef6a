/*
 * Hosts a WebView that shows three culture offer pages, chosen by a segmented control, plus a
 * floating share menu. When built with a context, onCreateView wires the tabs and share buttons,
 * creates the ShareBridge that page script reaches through a JavaScript interface, stores login
 * cookies and then loads the first page. SpecialOfferWebViewClient routes every navigation itself,
 * and onResume shows the share menu once the bridge holds share content. The share button
 * listeners read actionMenu, context and shareJsBridge from this fragment, so those fields must be
 * set before any listener runs.
 */
package com.selrefen.android.oc2.UP.culture;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.UP.SegmentedGroup;

import java.net.URISyntaxException;

public class SpecialOfferFragment extends android.support.v4.app.Fragment implements RadioGroup.OnCheckedChangeListener
{
	private SegmentedGroup segmentedGroup;
	public WebView webView;
	private ProgressBar progressBar;
	private GlobalClass globalApp = null;
	Context context;
	/**
	 * True only for a fragment made with the no-argument constructor. onCreateView then returns
	 * the bare inflated layout and sets up nothing.
	 */
	boolean detached = false;
	
	/**
	 * Created in onCreateView and shared by the WebView and the share listeners. It stays null
	 * when detached, which makes onResume return early.
	 */
	ShareBridge shareJsBridge = null;
	
	private ShareParams shareInfo = null;
    FloatingActionsMenu actionMenu = null;
	private FloatingActionButton kakaoButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendToButton = null;
	private ImageView menuDimBg = null;
	
	/**
	 * The no-argument form, which the system uses when it recreates a fragment, leaves context
	 * unset, so it marks the fragment as detached.
	 */
	public SpecialOfferFragment() {
		detached = true;
	}
	
	public SpecialOfferFragment(Context context) {
		this.context = context;
	}
	
    @SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.up_specialoffer_tab_view, null);
		
		if(!detached) {
		
			// globalApp must be assigned here, before setCookies below, because every cookie value
			// is read from it.
			globalApp = (GlobalClass)getActivity().getApplication();
			
			segmentedGroup = (SegmentedGroup) v.findViewById(R.id.segmentedControl);
			segmentedGroup.setOnCheckedChangeListener(this);
	
			segmentedGroup.setColors(Color.parseColor("#FF000000"), Color.parseColor("#FFFFFFFF"));
			
			// The share menu starts hidden. onResume shows it once share content exists, and every
			// intercepted navigation hides it again.
			actionMenu = (FloatingActionsMenu) v.findViewById(R.id.multiple_actions);
			actionMenu.setVisibility(View.GONE);
			// 공유하기 메뉴 딤처리 배경 설정
			menuDimBg = (ImageView) v.findViewById(R.id.share_menu_dim_bg);
			actionMenu.setMenuDimBg(menuDimBg);

			kakaoButton = (FloatingActionButton) v.findViewById(R.id.action_kakaotalk);
			kakaoButton.setOnClickListener(new KakaoTalkShareClickListener(this));
			
			twitterButton = (FloatingActionButton) v.findViewById(R.id.action_twitter);
			twitterButton.setOnClickListener(new TwitterShareClickListener(this));
			
			facebookButton = (FloatingActionButton) v.findViewById(R.id.action_facebook);
			facebookButton.setOnClickListener(new FacebookShareClickListener(this));
			
			sendToButton = (FloatingActionButton) v.findViewById(R.id.action_sendto);
			sendToButton.setOnClickListener(new SendToShareClickListener(this));
			
			// Built before the WebView is configured, because the same instance is registered as
			// the page's JavaScript interface below and is read by the share listeners.
			this.shareJsBridge = new ShareBridge(this.context, this.actionMenu);
			
			webView = (WebView)v.findViewById(R.id.webview);
			progressBar = (ProgressBar)v.findViewById(R.id.web_progress);
			
			// 쿠키정보 저장
			setCookies("https://service.example/webview/club/culture/csManwonList");
			
			webView.getSettings().setJavaScriptEnabled(true);
			
			// Registered before loadUrl so the first page already sees the bridge as a global
			// JavaScript object under this name.
			webView.addJavascriptInterface(this.shareJsBridge, "ktmembershipJs");
			
			// Mixed content mode exists only from Lollipop on. Compatibility mode lets the secure
			// pages load some insecure subresources, as a browser would.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			
			webView.loadUrl("https://service.example/webview/club/culture/csManwonList");
			webView.setWebViewClient(new SpecialOfferWebViewClient());
			webView.setWebChromeClient(new SpecialOfferChromeClient(this));
		}
		return v;
	}
	

	/**
	 * After the super call, returns early for a detached fragment whose bridge was never made.
	 * Otherwise, non-null share content reveals the menu, and null content leaves the menu as it
	 * is.
	 */
	@Override
	public void onResume()
    {
		super.onResume();
		
		if(this.shareJsBridge == null) {
			return;
		}
		
		ShareParams shareParams = this.shareJsBridge.getShareContent();
		if(shareParams != null) {
			this.actionMenu.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each segment loads its own list page into the same WebView. Ids other than these three leave
	 * the current page in place.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch(checkedId)
		{
		case R.id.button1:
			webView.loadUrl("https://service.example/webview/club/culture/csManwonList");
			break;
		case R.id.button2:
			webView.loadUrl("https://service.example/webview/club/culture/csGoodMorning");
			break;
		case R.id.button3:
			webView.loadUrl("https://service.example/webview/club/culture/csHotSaleList");
			break;
		}
	}
	
	
	/**
	 * Writes the login and device values as cookies for baseUrl, most of them encoded with
	 * encryptToUrlSafeBase64. It reads globalApp, so it works only after onCreateView has assigned
	 * that field.
	 */
	public void setCookies(String baseUrl)
   	{
   		// 쿠키에 로그인 정보를 담음
   		CookieManager cookieManager = CookieManager.getInstance();
   		// 쿠키 설정 전 0.5초 대기
   		try
   		{
   			// Called from onCreateView, so this pause runs on the UI thread. An interruption is
   			// swallowed and the cookies are still written.
   			Thread.sleep(500);
   		}
   		catch(Exception e)
   		{

   		}
   		cookieManager.setCookie(baseUrl, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
   		cookieManager.setCookie(baseUrl, "id=" + globalApp.loginInfo.getSavedId(true));
   		cookieManager.setCookie(baseUrl, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
   		cookieManager.setCookie(baseUrl, "name=" + CommonUtility.encryptToUrlSafeBase64((this.globalApp.loginInfo.memberName)));
		cookieManager.setCookie(baseUrl, "mbrid=" + CommonUtility.encryptToUrlSafeBase64((this.globalApp.loginInfo.memberType + this.globalApp.loginInfo.memberId)));
		cookieManager.setCookie(baseUrl, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64((this.globalApp.loginInfo.authKey)));
		cookieManager.setCookie(baseUrl, "phone=" + CommonUtility.encryptToUrlSafeBase64((this.globalApp.loginInfo.phoneNumber)));
		// Dots are removed from the version string, so 3.2.1 is sent as 321.
		cookieManager.setCookie(baseUrl, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
		cookieManager.setCookie(baseUrl, "platform_code=" + Integer.toString(globalApp.platformCode));
		cookieManager.setCookie(baseUrl, "sdp_cr_id=" + CommonUtility.encryptToUrlSafeBase64((this.globalApp.getSimNumber())));
		cookieManager.setCookie(baseUrl, "crid=" + CommonUtility.encryptToUrlSafeBase64((this.globalApp.loginInfo.credentialId)));
		
		// 웹뷰 쿠키 정보에 display_type 정보 세팅
		cookieManager.setCookie(baseUrl, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
		// The type cookie written just above is set again here with the same name and URL, so the
		// value chosen by this branch is the one the cookie store keeps. A matching display mode
		// picks its own code, and any other mode picks the alternative enum code.
		if(globalApp.loginInfo.displayMode == DisplayMode.QOOK.getValue()) {
			cookieManager.setCookie(baseUrl, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		} else {
			cookieManager.setCookie(baseUrl, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
		}
   	}
	
	/**
	 * Handles navigation and page progress for this fragment's WebView. As an inner class it reads
	 * the fragment's actionMenu, webView, context and progressBar directly.
	 */
	class SpecialOfferWebViewClient extends WebViewClient
	{
		private SpecialOfferWebViewClient()
		{
		}
		
		/**
		 * Always returns true, so the WebView never follows a link on its own: each scheme below
		 * is routed by hand, and only service pages are loaded back into the view. The share menu
		 * is hidden on every navigation, before any branch runs.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Uri uri = Uri.parse(url);
			String uiScheme = null;
			uiScheme = uri.getScheme();
			
			actionMenu.setVisibility(View.GONE);
			
			if(url.startsWith("tel:")) {
				
			} else {
			
				if(url.startsWith("clearhistory://"))
				{
					if(webView != null)
						webView.clearHistory();
				}
				else if(url.startsWith("hook://?"))
				{
					if(webView != null)
					{
						String clubUrl = null;
						clubUrl = url.replace("hook://?command=booking=", "");
						
						// Before Honeycomb the current load is stopped first. Both paths then open
						// the date page activity with request code 28 and the stripped URL as its
						// target.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							view.stopLoading();
							
							Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);
							Bundle data = new Bundle();
							data.putString("TITLE", "공연예매");
							data.putString("TARGET_URL", clubUrl);
							data.putString("FORWHAT", "CULTURE_DATE");
							data.putString("LINK_TYPE", "2");
							data.putString("MENU_TYPE", "today");
							intent.putExtras(data);
							startActivityForResult(intent, 28);
						} else {
							Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);
							Bundle data = new Bundle();
							data.putString("TITLE", "공연예매");
							data.putString("TARGET_URL", clubUrl);
							data.putString("FORWHAT", "CULTURE_DATE");
							data.putString("LINK_TYPE", "2");
							data.putString("MENU_TYPE", "today");
							intent.putExtras(data);
							startActivityForResult(intent, 28);
						}
					}
				}
				else if(url.startsWith("intent://"))
				{
					//입력받은 intent 주소를 파싱한다.
					Intent intent;
					try {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				
						PackageManager pManager = context.getPackageManager();  
						Intent openInThirdpartyIntent = pManager.getLaunchIntentForPackage(intent.getPackage());
						if(openInThirdpartyIntent != null){
							startActivity(openInThirdpartyIntent);
						}else{
							Intent openPlayStoreIntent = new Intent(Intent.ACTION_VIEW); 
							openPlayStoreIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
							startActivity(openPlayStoreIntent);
						}
					}
					
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(url.startsWith("market://"))
				{
					try
					{
						// A bad URI or a missing store app is caught and printed, and the current
						// page stays as it is.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME );
						
						if( intent != null ) 
						{ 
							startActivity(intent);
						}
					}
					
					catch(URISyntaxException e)
					{
						e.printStackTrace();
					}
					catch(ActivityNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				else if(url.startsWith("http://") || url.startsWith("https://"))
				{
					if(isServicePage(uri))
					{
						view.loadUrl(url);
					}
					else
					{
						try
						{
							// If no app can open the link, startActivity throws
							// ActivityNotFoundException, which this catch absorbs.
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			return true;
		}
		
		/**
		 * Scheme and host are compared ignoring case. Port and path are not checked.
		 */
		private boolean isServicePage(Uri uri)
		{
			return "https".equalsIgnoreCase(uri.getScheme())
					&& "service.example".equalsIgnoreCase(uri.getHost());
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
		}
		
		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError sslError)
		{
			if(handler != null)
				handler.cancel();
			else
			{
				sslError.getPrimaryError();
				new AlertDialog.Builder(context).setTitle("알림")
				.setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton("계속하기", new SslProceedListener(this, handler))
				.setNegativeButton("앱 종료하기", new SslCancelListener(this, handler))
				.create().show();
			}
		}
		
		/**
		 * onPageStarted and onPageFinished work as a pair: the progress bar is shown when each
		 * load starts and hidden when that load ends.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			progressBar.setVisibility(View.GONE);
		}	
	}
}
