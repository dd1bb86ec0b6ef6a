/*
 * Hosts a WebView that loads a page passed in the intent extras, attaching login-derived headers
 * and cookies, and turns custom-scheme links into app actions. onCreate reads the extras into
 * fields such as targetUrl and forWhat, may replace targetUrl with a pending global redirect,
 * builds requestParams, writes cookies and wires the WebView, its JavaScript interfaces and the
 * share menu. onStart performs the first load once, and only when the network check passes.
 * ClubWebViewClient then sees every navigation: special prefixes open screens, dialogs or history
 * moves, and ordinary URLs are loaded by hand. onActivityResult reloads after a login result
 * (codes 13, 1001, 1004) or loads the URL returned by the date screen (code 28). onBackPressed
 * walks back through WebView history until a listed list-page URL or an empty history closes the
 * screen with RESULT_CANCELED.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.OldLoginActivity;
import com.selrefen.android.oc2.old_login.MainNavigateClickListener;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call in onCreate, which the pages'
 * hook links and bridges depend on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ClubSubWebViewActivity  extends OldLoginActivity 
								    implements View.OnClickListener {

	/**
	 * Set to this in onCreate and handed to ShareBridge as its context.
	 */
	Context hostContext;
	
	/**
	 * Also the default value of autoCloseTag, which every closing path puts in the AUTO_CLOSE
	 * extra of its result intent.
	 */
	private final String logTag = "ClubSubWebViewActivity";	
	private String titleType = null;
	private GlobalClass app = null;
	/**
	 * Taken from the FORWHAT extra; the values compared elsewhere are MY_NEWS, CULTURE, SHARE,
	 * TWITTER and VIP_LAUNGE, and each turns on its own branch in onCreate or the WebView client.
	 */
	private String forWhat = null;
	private String newsLastIndex = null;
	private String autoCloseTag = logTag;

	private String menuType = null;
	private String shareName = null;
	private String snsDisable = null;
	private String linkType = null;
	private String imgUrl = null;
	private String loginFlag = null;
	
	/**
	 * Guards onStart so the initial URL is loaded once per instance, even though onStart runs
	 * again each time the user returns from another screen.
	 */
	private boolean urlLoaded = false;

	private WebView webView = null;
	private ProgressBar progressBar = null;
	private Activity activity  = null;
	private GlobalClass appGlobal = null;
	/**
	 * Sent as extra HTTP headers through loadUrl(String, Map) on the first load, on the code-28
	 * result load and on navigations to targetUrl's host; cleared and set to null in onDestroy.
	 */
	Map<String, String> requestParams = new HashMap<String, String>();
	
	private String targetUrl = null;
	
	// URL waiting for the user's choice in the external browser dialog
	String pendingUrl;
	
	private AlertDialog alertDialog = null;
	private ArrayList<Object> itemList = new ArrayList<Object>();
	String resultText = "";
	
	// Share menu ~
	ShareParams shareInfo = null;
	/**
	 * Exposed to page JavaScript as ktmembershipJs; once it holds share content, onResume makes
	 * the floating share menu visible.
	 */
	ShareBridge shareMenuController = null;
	FloatingActionsMenu actionMenu = null;
	private FloatingActionButton kakaoButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendToButton = null;	
	private ImageView menuDimBg = null;
	enum LoadState {  INIT, TRYING, COMPLETE }
	private LoadState loadState = LoadState.INIT;
	private boolean loading = false;
	
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// appGlobal is taken before super.onCreate so the application state is available to the
		// rest of this method; app is obtained again from getApplication after the layout is set.
		appGlobal = (GlobalClass)getApplicationContext();
		
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.clubsubwebview);

		app = (GlobalClass)getApplication();
		
		// UI ~
				
		TextView textTitle = null;
		Bundle bundle = null;
		String titleText = null;
		
		Intent intent = getIntent();		 
        // The extras are a precondition: the null check only covers this block, and the FORWHAT,
        // TOPMYTICKET, NEWS_LAST_INDEX and TITLEGUBUN reads below use bundle directly.
        bundle = intent.getExtras();
		
        if(bundle != null) {
        	titleText = bundle.getString("TITLE");
        	targetUrl = bundle.getString("TARGET_URL");
        	linkType = bundle.getString("LINK_TYPE");
     		menuType = bundle.getString("MENU_TYPE");
     		snsDisable = bundle.getString("SNS_DISABLE");
     		shareName = bundle.getString("SHARE_NAME");
     		
    		// A missing or empty TITLE falls back to the fixed Korean title that the booking
    		// screens also use.
    		if(TextUtils.isEmpty(titleText)) {
    			titleText = "공연예매";
    		}
    		
    		imgUrl = bundle.getString("IMG_URL");
    		loginFlag = bundle.getString("LOGIN");
    		targetUrl = bundle.getString("TARGET_URL");
    		
        }
        
        if(textTitle == null) textTitle = (TextView) findViewById(R.id.down_alliance_detail_title);
        textTitle.setText(titleText);

        // A pending global redirect with code "7" through "14" overrides the TARGET_URL extra,
        // e.g. redirectCode "9" makes redirectMessage the URL to load; resetRedirectState clears
        // it so the redirect is applied only once.
        if(appGlobal.redirectCode.equalsIgnoreCase("7")
				|| appGlobal.redirectCode.equalsIgnoreCase("8")
				|| appGlobal.redirectCode.equalsIgnoreCase("9")
				|| appGlobal.redirectCode.equalsIgnoreCase("10")
				|| appGlobal.redirectCode.equalsIgnoreCase("11")
				|| appGlobal.redirectCode.equalsIgnoreCase("12")
				|| appGlobal.redirectCode.equalsIgnoreCase("13")
				|| appGlobal.redirectCode.equalsIgnoreCase("14")) {
			targetUrl = appGlobal.redirectMessage;
			appGlobal.resetRedirectState();
		}
		
		forWhat = bundle.getString("FORWHAT");
		
		@SuppressWarnings("unused")
		String topMyTicket = bundle.getString("TOPMYTICKET"); 
		
		newsLastIndex = bundle.getString("NEWS_LAST_INDEX");
		titleType = bundle.getString("TITLEGUBUN");

		// The member id, member type and credential id are encrypted to URL-safe Base64 before
		// they go into headers; OS, OS release, app version, hashed device id and auth key are
		// sent as they are.
		requestParams.clear();
		requestParams.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		requestParams.put("os", "android");
		requestParams.put("osVersion",  Build.VERSION.RELEASE);
		requestParams.put("appVersion",  GlobalClass.appVersion);
		requestParams.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType)); // 회원종류
		requestParams.put("deviceId",  GlobalClass.deviceIdHash);
		requestParams.put("encCrId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));	// 고객관리아이디
		requestParams.put("authKey", app.loginInfo.authKey);
		
		webView = (WebView)findViewById(R.id.webView);
		WebViewClient webViewClient = new ClubWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		// Two JavaScript names, android and ollehclubWebBridge, are registered here; both bridge
		// classes in this file declare no members.
		webView.addJavascriptInterface( new AndroidBridge() , "android" );
		webView.addJavascriptInterface(new ClubWebBridge(), "ollehclubWebBridge");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		// The wide viewport with an initial scale of 1 percent lets WebView fit the page's layout
		// width on screen, and zoom stays available to the user.
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(1);
 		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		// Block http scripts in https pages; passive http content such as images still loads
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); 
		}
		
		loadStartTime = System.currentTimeMillis();
		
		AppLog.logError(logTag, "urlString[" + targetUrl + "]");		
		// Cookies for the target URL are written before the first load in onStart; setWebCookies
		// pauses the calling thread, here the main thread, for 500 ms first.
		setWebCookies(targetUrl);
		webView.setWebChromeClient(new ClubSubChromeClient(this));
		
		// For the news list, the last index seen is stored both in the MY_PREF preferences and on
		// the global object.
		if(GlobalClass.isNotEmptyString(forWhat) && forWhat.equalsIgnoreCase("MY_NEWS")) {		
			SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);	
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("NEWS_LAST_INDEX", newsLastIndex);
			edit.commit();
			
			appGlobal.newsLastIndex = newsLastIndex;
		}	
		
		// CookieSyncManager.getInstance throws until createInstance has run, so this call must
		// come before onResume and onPause, which call getInstance.
		CookieSyncManager.createInstance(this);
		activity = this;
		hostContext = this;
		
		// Share menu ~
		
		shareInfo = new ShareParams();
		// The share parameters mirror the extras, and the link to share is the final targetUrl, so
		// a redirect from the check above is what gets shared.
		shareInfo.setDispType("2");
		shareInfo.setMenuType(menuType);
		shareInfo.setName(shareName);
		shareInfo.setImageUrl(imgUrl);
		shareInfo.setLinkUrl(targetUrl);
		shareInfo.setLogin(loginFlag);
		
		actionMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		// The share menu starts hidden; onResume shows it once the bridge has content, and every
		// navigation in shouldOverrideUrlLoading hides it again.
		actionMenu.setVisibility(View.GONE);
		
		menuDimBg = (ImageView)findViewById(R.id.share_menu_dim_bg);
		actionMenu.setMenuDimBg(menuDimBg);			
		
		// Buttons ~
		kakaoButton = (FloatingActionButton)findViewById(R.id.action_kakaotalk);
		// Each of the four floating buttons gets its own listener class that receives this
		// activity; the variable names do not decide what a button does, its listener class does.
		kakaoButton.setOnClickListener(new ClubSnsShareListener(this));
		
		twitterButton = (FloatingActionButton)findViewById(R.id.action_twitter);
		twitterButton.setOnClickListener(new ClubSnsBookmarkListener(this));
		
		facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
		facebookButton.setOnClickListener(new ShareClickListener(this));
		
		sendToButton = (FloatingActionButton) findViewById(R.id.action_sendto);
		sendToButton.setOnClickListener(new ShareAltClickListener(this));
		
		shareMenuController = new ShareBridge(hostContext, actionMenu);
		webView.addJavascriptInterface(shareMenuController, "ktmembershipJs");
		// ~ Share menu
		
		// Progress bar ~

		progressBar = (ProgressBar)findViewById(R.id.clubsubwebview_progress); 
	}
	
	private long loadStartTime = 0;
	private long timestamp = 0;
	private Handler handler = new Handler();

	/**
	 * The initial load happens here rather than in onCreate, and only when ServerConnector reports
	 * 1 for the network check.
	 */
	@Override
	public void onStart() {
		super.onStart();	
		
		if(ServerConnector.checkNetworkWith(ClubSubWebViewActivity.this) == 1) {
			if(urlLoaded == false) {
				urlLoaded = true;
				AppLog.logDebug("oc2_WebUrl", targetUrl);
				webView.loadUrl(CommonUtility.escapeHtml(targetUrl), requestParams);
			}
		} else {
			// Without a connection, dialog code 11 is built with the 503 message and
			// FinishDialogListener as its confirm action.
			showDialog(getString(R.string.alert_title), appGlobal.getErrorMessage(503), 11);
		}	
	}
	
	@Override
	public void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// When the lock option "checked" is set and the last activity to pause was this one,
		// resuming starts LockWakeup; onPause writes that name, so each return after this screen
		// paused brings up the lock screen.
		if(prefs.getBoolean("checked", false) == true){
			if(GlobalClass.firstActivityName.equals("ClubSubWebViewActivity")){
				Intent restart_intent = new Intent(ClubSubWebViewActivity.this, LockWakeup.class);
				startActivity(restart_intent);
			}
		}
		super.onResume();
		AppLog.logError(logTag, "onResume...............");
		// Cookie syncing runs only while the screen is in the foreground; onPause stops it.
		CookieSyncManager.getInstance().startSync();
		hideProgress();
		
		if (shareMenuController != null && shareMenuController.getShareContent() != null)
			actionMenu.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onPause() {
		GlobalClass.firstActivityName = "ClubSubWebViewActivity";
		super.onPause();
		AppLog.logError(logTag, "onPause...............");
		CookieSyncManager.getInstance().stopSync();
	}
	
	/**
	 * The WebView's cache is cleared and the WebView destroyed before the field is nulled, so
	 * onBackPressed and afterLogin2 take their null branches afterwards; any exception is printed
	 * and super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			if(webView != null) {
				webView.clearCache(true);
				webView.destroy();
				webView = null;
			}
			
			if(requestParams != null) {
				requestParams.clear();
				requestParams = null;
			}
			
			if(activeDialog != null) {
				activeDialog.cancel();
				activeDialog = null;
			}
			// With appGlobal null, setWebCookies returns right after its sleep without writing
			// cookies.
			appGlobal = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Back goes through WebView history before closing; each closing branch returns
	 * RESULT_CANCELED with the AUTO_CLOSE tag.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onBackPressed() {
		Intent intent = null;
		AppLog.logError(logTag, "==>webView[" + webView + "]");
	
		if(webView == null) {
			intent = new Intent();
			intent.putExtra("AUTO_CLOSE", autoCloseTag);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		} else {
			String nowUrl = webView.getUrl();
			
			AppLog.logError(logTag, "nowURL[" + nowUrl + "]");
			if(GlobalClass.isNotEmptyString(nowUrl)) {
				AppLog.logError(logTag, "isFinishURL[" + isFinishUrl(nowUrl.toLowerCase()) + "]");
				
				// On the bundled error page the WebView steps back two history entries when it
				// can, otherwise the screen closes.
				if(webView.getUrl().equalsIgnoreCase("file:///android_asset/cqt_error.html")) {
					if(webView.canGoBackOrForward(-2)) {
						webView.goBackOrForward(-2);
					} else {
						intent = new Intent();
						intent.putExtra("AUTO_CLOSE", autoCloseTag);
						setResult(Activity.RESULT_CANCELED, intent);
						finish();
					}
				} else if (!isFinishUrl(nowUrl.toLowerCase()) && webView.canGoBack()) {
					webView.goBack();
				} else {
					intent = new Intent();
					intent.putExtra("AUTO_CLOSE", autoCloseTag);
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				}
			} else {
				// When the WebView reports no URL, only its history decides; this is the only
				// closing path that sets the slide-out transition.
				AppLog.logError(logTag, "canGoBack[" + webView.canGoBack() + "]");
				
				if(webView.canGoBack())
					webView.goBack();
				else {
					intent = new Intent();
					intent.putExtra("AUTO_CLOSE", autoCloseTag);
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
					overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				}
			}
		}
	}
	
	/**
	 * Expects the current URL already lowercased; startsWith is case-sensitive, so a prefix
	 * holding upper-case letters can never match. Seventeen global prefixes are tested, and a
	 * single match closes the screen on back.
	 */
	public boolean isFinishUrl(String _nowURL) {
		return _nowURL.startsWith(appGlobal.recommendListUrl) || 
				_nowURL.startsWith(appGlobal.allianceListUrl) ||
				_nowURL.startsWith(appGlobal.cafeListUrl) ||
				_nowURL.startsWith(appGlobal.starStoreMainUrl) ||
				_nowURL.startsWith(appGlobal.homeGoodsMainUrl) || 
				_nowURL.startsWith(appGlobal.tourLeisureUrl1) ||
				_nowURL.startsWith(appGlobal.tourLeisureUrl2) ||
				_nowURL.startsWith(appGlobal.tourLeisureUrl3) ||
				_nowURL.startsWith(appGlobal.tourLeisureUrl4) ||
				_nowURL.startsWith(appGlobal.vipUrl01) ||
				_nowURL.startsWith(appGlobal.vipUrl10) || 
				_nowURL.startsWith(appGlobal.vipViewUrl10) || 
				_nowURL.startsWith(appGlobal.vipUrl05) || 
				_nowURL.startsWith(appGlobal.vipUrl06) || 
				_nowURL.startsWith(appGlobal.vipUrl07) || 
				_nowURL.startsWith(appGlobal.vipUrl08) || 
				_nowURL.startsWith(appGlobal.vipUrl09);
	}
	private class ClubWebBridge {}	
	
	private boolean isTargetHost(String url) {
		if(url == null || targetUrl == null) return false;
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(targetUrl).getHost());
	}
	
	/**
	 * Writes one cookie per setCookie call for the given URL; most values are URL-safe Base64
	 * encrypted, mbrid encrypts memberType followed by memberId, and app_ver drops the dots, so
	 * version 3.1.2 becomes 312.
	 */
	public void setWebCookies(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		
		try {
			Thread.sleep(500);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// The 500 ms sleep above always runs; a null URL, application or login info then skips
		// every cookie.
		if(url == null || appGlobal == null || appGlobal.loginInfo == null) return;
		cookieManager.setCookie(url, "user_code=" + (appGlobal.loginInfo.memberId != null ?
				CommonUtility.encryptToUrlSafeBase64(appGlobal.loginInfo.memberId) : ""));
		cookieManager.setCookie(url, "id="+appGlobal.loginInfo.getSavedId(true));
		cookieManager.setCookie(url, "user_device_id="+CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		cookieManager.setCookie(url, "name="+CommonUtility.encryptToUrlSafeBase64(appGlobal.loginInfo.memberName));
		cookieManager.setCookie(url, "mbrid="+CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType + appGlobal.loginInfo.memberId));
		cookieManager.setCookie(url, "ollehauth="+CommonUtility.encryptToUrlSafeBase64(appGlobal.loginInfo.authKey));
		cookieManager.setCookie(url, "phone="+CommonUtility.encryptToUrlSafeBase64(appGlobal.loginInfo.phoneNumber));
		cookieManager.setCookie(url, "app_ver="+GlobalClass.appVersion.replace(".", ""));
		cookieManager.setCookie(url, "platform_code="+Integer.toString(appGlobal.platformCode));
		cookieManager.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		
		// The type cookie carries the QOOK code only when the stored displayMode equals QOOK's
		// value, and the SHOW code in every other case.
		if(appGlobal.loginInfo.displayMode == DisplayMode.QOOK.getValue())
			cookieManager.setCookie(url, "type="+ CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		else
			cookieManager.setCookie(url, "type="+ CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The back icon closes the screen with a slide-out transition but sets no result intent,
		// unlike the other closing paths.
		case R.id.down_alliance_detail_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}
	
	/**
	 * Holds the last dialog built by showDialog so the next call can dismiss it first and
	 * onDestroy can cancel it.
	 */
	private AlertDialog activeDialog = null;	
	
	/**
	 * Builds one of seven non-cancelable dialogs by code: 1 navigate, 11 finish, 2 and 3
	 * two-button choices, 12 hide, 10 open pendingUrl or dismiss, 20 choices for a chcomp URL.
	 * Code 20's positive button has the cancel label and its negative button the confirm label. An
	 * unknown code builds nothing, so activeDialog stays null after a dismissal or keeps the old
	 * reference when that dialog was not showing.
	 */
	private void showDialog(String title, String msg, int code) {
		
		try {
			if(!isFinishing() && activeDialog != null && activeDialog.isShowing()){
				activeDialog.dismiss();
				activeDialog = null;
			}
		}catch(Exception e) {}
		
		try {
			if(code == 1) {	
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new MainNavigateClickListener(this)).create();
			} else if(code == 11) {	
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new FinishDialogListener(this)).create();
			} else if(code == 2) {	
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new ClubDialogDismissListener(this))
						.setNegativeButton(getString(R.string.cancel), new CloseDialogListener(this)).create();
			} else if(code == 3) {	
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
	 					.setMessage(msg)
	 					.setCancelable(false)
	 					.setPositiveButton(getString(R.string.confirm), new ClubDialogFinishListener(this))
	 					.setNegativeButton(getString(R.string.cancel), new ClubDialogCloseListener(this)).create();
			} else if(code == 12) {	
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new ClubDialogHideListener(this)).create();
			} else if(code == 10) {
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new OpenPendingUrlListener(this))
						.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this)).create();
			} else if(code == 20) {
				activeDialog = new TitleIconDialogBuilder(this).setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.cancel), new ClubDialogOkListener(this))
						.setNegativeButton(getString(R.string.confirm), new ClubRetryIntentListener(this)).create();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//로그인창 호출
	public void showAlertCode(int viewId) {
		startLoginCheck(this, viewId);
	}
	
	String[] tempArgs = { "", "" };
	
	/**
	 * Any exception, such as a RESULT_OK for code 28 with no extras, is printed and swallowed so
	 * super.onActivityResult still runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			if (requestCode == 13) {
				
				if(resultCode == Activity.RESULT_OK) {
				
					afterLogin2();
				}
			} else if(requestCode == 1001 || requestCode == 1004) {
				
				if(resultCode == Activity.RESULT_OK) {
				
					afterLogin2();
				}						
			} else if(requestCode == 28) {
			
				if(resultCode == Activity.RESULT_OK) {
					// The date screen started for code 28 returns the next URL to show in
					// LOAD_URL; an empty value leaves the page as it is.
					String loadUrl = intent.getExtras().getString("LOAD_URL");
							
					if(GlobalClass.isNotEmptyString(loadUrl)) {
						AppLog.logDebug("oc2_WebUrl", loadUrl);
						webView.loadUrl(CommonUtility.escapeHtml(loadUrl) , requestParams);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
    
    //로그인 완료 후 쿠키를 다시 설정하고 페이지를 새로 고침
    public void afterLogin2() {   	    	
    	try {
    		if(appGlobal.loginInfo.isLoggedIn()) {    		
    			if(webView != null) {
    				// Cookies are rewritten for the page now shown rather than for targetUrl, then
    				// that page is reloaded to pick them up.
    				String nowUrl = webView.getUrl();
    				
    				if(GlobalClass.isNotEmptyString(nowUrl)) {
    					setWebCookies(nowUrl);
    					webView.reload();
    				}
    			} else {
    				AppLog.logInfo(logTag, "afterLogin() webView is null.");
    			}
    			
    			// loginState is reset to 0 whenever the user is logged in, even when there is no
    			// WebView to refresh.
    			appGlobal.loginInfo.loginState = 0;
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Every link click in the page passes through this client; it hides progress on finish, shows
	 * it on start, and replaces failed loads with the bundled error page.
	 */
	class ClubWebViewClient extends WebViewClient {
		final ClubSubWebViewActivity activity = ClubSubWebViewActivity.this;
		
		private ClubWebViewClient() {}
		
		/**
		 * Formats the current moment as eight digits, year then month then day, in the device's
		 * default time zone; stored as the day the culture guide was last turned off.
		 */
		@SuppressLint("SimpleDateFormat")
		public String getTodayString() {		
			Date dt = new Date();		
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			return sdf.format(dt);
		}
		
		/**
		 * Prefixes are tested in the order written and the first match wins; the method always
		 * returns true, so the WebView never navigates on its own, and ordinary URLs are loaded by
		 * hand at the end.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {	
			Intent intent = null;
			
			AppLog.logError(logTag, "==>url1[" + url + "]");
		
			if(url.indexOf("shellexecute:") == 0) {
				pendingUrl = url.substring("shellexecute:".length());
				showDialog(getString(R.string.alert_title), getString(R.string.extra_browser), 10);
			} else if(url.startsWith("sms:")) {
				intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
				startActivity(intent);
				
			} else if(url.startsWith("tel:")) {
				// tel: links are ignored
			} else if(url.startsWith("mailto:")) {
				intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
				startActivity(intent);
			} else if(url.startsWith("chcomp://?")) {
	            String targetComp = appGlobal.getQueryParam(url, "targetComp");
	
	            // ext or out asks via dialog code 20 and keeps the whole chcomp URL pending; any
	            // other target is turned into an in-app intent by the helper, and a null intent
	            // does nothing.
	            if(targetComp.equalsIgnoreCase("ext") || targetComp.equalsIgnoreCase("out")) {
					pendingUrl = url;
					showDialog(getString(R.string.alert_title), getString(R.string.extra_browser), 20);
				} else {
					intent = ChcompIntentHelper.createChcompIntent(ClubSubWebViewActivity.this, url);
					if(intent != null) startActivity(intent);
				}
			} else if(url.startsWith("gotoprevious:")) {
				intent = new Intent();
				intent.putExtra("AUTO_CLOSE", autoCloseTag);
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			} else if(url.startsWith("forward://")) {
				// steps is a signed history offset, e.g. steps=-2 goes back two pages; an empty or
				// absent value does nothing.
				String steps = appGlobal.getQueryParam(url, "steps");
				
				AppLog.logError(logTag, "steps[" + steps + "]");
				
				if(steps != null && !steps.equals("")) {
					webView.goBackOrForward(Integer.parseInt(steps));
				}
			} else if(url.startsWith("clearhistory://")) {
				AppLog.logError(logTag, "Clear History......................");
				
				if(webView != null) {
					webView.clearHistory();
				}					
			} else if(url.contains("#detail")) {
				intent = new Intent(ClubSubWebViewActivity.this, InnerWebView.class);
				intent.putExtra("TARGET_URL", url);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			} else if(url.startsWith("media")) {
				String media_url = appGlobal.getQueryParam(url, "media_url");	
				
				intent = new Intent(Intent.ACTION_VIEW);
				
				intent.setDataAndType(
						Uri.parse("https://app.membership.example/membership"+media_url), 
						"video/*");
				
				startActivity(intent);
			} else if(url.startsWith("ollehook://")) {
				if(webView != null) {
					String[] urlSplit = url.split("=");
					String hookName = urlSplit[1].split("&")[0];
					String params = urlSplit[2];
					try {
						params = URLDecoder.decode(params, "utf-8");
						LinkRouter hook = new LinkRouter(ClubSubWebViewActivity.this);
						hook.route(hookName, params);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if(url.startsWith("hook://?")) {					
				if(webView != null) {
					// The command parameter picks the action; the GCCoupon test is a separate if,
					// so the else-if chain below still runs for the same command.
					String cmd = appGlobal.getQueryParam(url, "command");

					AppLog.logError(logTag, "cmd[" + cmd + "]");
					if(cmd.contains("GCCoupon")) {
						String[] arrCommand = cmd.split("GCCoupon=");									
						String couponUrl = arrCommand[1];
						intent = new Intent(ClubSubWebViewActivity.this, GCWebview.class);
						Bundle bundle = new Bundle();					
						bundle.putString("TITLE", "상세정보");
						bundle.putString("TARGET_URL", couponUrl);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					}
					
					if(cmd.equalsIgnoreCase("logout")) {
						showDialog(getString(R.string.alert_title), appGlobal.getErrorMessage(6), 1);					
					} else if(cmd.equalsIgnoreCase("scrolln")) {
						webView.setVerticalScrollBarEnabled(false);
						webView.setHorizontalScrollBarEnabled(false);
						if(!"VIP_LAUNGE".equalsIgnoreCase(forWhat))
							webView.setOnTouchListener(new MoveTouchListener(this));						
					} else if(cmd.equalsIgnoreCase("scrolly")) {
						webView.setVerticalScrollBarEnabled(true);
						webView.setHorizontalScrollBarEnabled(true);
						webView.setOnTouchListener(null);						
					} else if(cmd.equalsIgnoreCase("scrolly;")) {
						webView.setVerticalScrollBarEnabled(true);
						webView.setHorizontalScrollBarEnabled(true);
						webView.setOnTouchListener(null);
					} else if(cmd.equalsIgnoreCase("login")) {
						showAlertCode(R.id.webView);
					} else if(cmd.equalsIgnoreCase("form")) {
						// With culturecheck01=y, today's date is saved under
						// CULTURE_SHOW_NOMORE_GUIDE and the screen closes; any other value leaves
						// the page unchanged.
						String chkCulture = appGlobal.getQueryParam(url, "culturecheck01");
						
						if(chkCulture.equalsIgnoreCase("y")) {
							SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);	 
							pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);    
				            SharedPreferences.Editor edit = pref.edit();
				            edit.putString("CULTURE_SHOW_NOMORE_GUIDE", getTodayString());
				            edit.commit();
							intent = new Intent();
				        	intent.putExtra("AUTO_CLOSE", autoCloseTag);
				        	setResult(Activity.RESULT_CANCELED, intent);
				        	finish();
						}
					} else if(cmd.equalsIgnoreCase("main")) {
						AppLog.logError(logTag, "main..................");
						showMessageDialog(ClubSubWebViewActivity.this, getString(R.string.alert_title),
								"다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");
					} else if (("CULTURE".equalsIgnoreCase(forWhat) || "SHARE".equalsIgnoreCase(forWhat)) && cmd.contains("booking")) {
						String bookingUrl = url.replace("hook://?command=booking=", "");
						
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							view.stopLoading();
							
							intent = new Intent(ClubSubWebViewActivity.this, InterparkDateWebViewActivity.class);							
							Bundle bundle = new Bundle();
							
							bundle.putString("TITLE", "공연예매");
							bundle.putString("TARGET_URL", bookingUrl);
							bundle.putString("FORWHAT", "CULTURE_DATE");					
							intent.putExtras(bundle);	
							ClubSubWebViewActivity.this.startActivityForResult(intent, 28);
						} else {
							intent = new Intent(ClubSubWebViewActivity.this, InterparkDateWebViewActivity.class);
							Bundle bundle = new Bundle();
							
							bundle.putString("TITLE", "공연예매");
							bundle.putString("TARGET_URL", bookingUrl);
							bundle.putString("FORWHAT", "CULTURE_DATE");					
							intent.putExtras(bundle);	
							ClubSubWebViewActivity.this.startActivityForResult(intent, 28);
						}						        
					} else if("CULTURE".equalsIgnoreCase(forWhat) && cmd.equalsIgnoreCase("close")) {
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							intent = new Intent();
							intent.putExtra("AUTO_CLOSE", autoCloseTag);
							setResult(Activity.RESULT_CANCELED, intent);
							finish();
						}
					} else if("CULTURE".equalsIgnoreCase(forWhat) && cmd.equalsIgnoreCase("historyBack")) {
						// historyBack is ignored on the culture page
					}
					else if(cmd.equalsIgnoreCase("move_my")) {
						// A login status of 1 opens LnbCubbyhole and finishes this screen;
						// otherwise a login-required dialog is built.
						if(appGlobal.getLoginStatus() == 1){
							intent = new Intent(ClubSubWebViewActivity.this, LnbCubbyhole.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
						}
						else{
							new TitleIconDialogBuilder(ClubSubWebViewActivity.this,"알림","로그인 후 이용해주시기 바랍니다.").create();
						}
					}
					else if(cmd.equalsIgnoreCase("showProgress")) {
						showProgressDialog(false);
					} else if(cmd.equalsIgnoreCase("closeProgress")) {
						hideProgress();
					}
				}
            } // end of if url.startsWith('hook://?')
			else {
				if (url.startsWith("intent://")) {
					    try {
					        // Only the package named in the intent URI is used: its launcher
					        // intent starts the installed app, and if it is not installed the
					        // market details page for that package opens; a parse or start failure
					        // falls through to loading the URL in the WebView.
					        Intent urlIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					        Intent liPackageIntent = getPackageManager().getLaunchIntentForPackage(urlIntent.getPackage());
					        
					        if (liPackageIntent != null) {
					            startActivity(liPackageIntent);
					            return true;
					        }
					        
					        Intent maIntent = new Intent(Intent.ACTION_VIEW);
					        maIntent.setData(Uri.parse("market://details?id=" + urlIntent.getPackage()));
					        startActivity(maIntent);
					        return true;
					    } catch (Exception e) {
					        e.printStackTrace();
					    }
					} else if (url.startsWith("market://")) {
					    try {
					        // A market link is parsed and started as its own intent;
					        // URISyntaxException or ActivityNotFoundException falls through to
					        // loading it in the WebView.
					        Intent uIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					        
					        if (uIntent != null) {
					            startActivity(uIntent);
					        }
					        return true;
					    } catch (URISyntaxException e) {
					        e.printStackTrace();
					    } catch (ActivityNotFoundException e) {
					        e.printStackTrace();
					    }
				}
				
				AppLog.logError(logTag, "==================>forWhat[" + forWhat + "]");
				
				if(forWhat != null && forWhat.equalsIgnoreCase("CULTURE")) {
					Uri uri = Uri.parse(url);
					
					String scheme = uri.getScheme();
					
					// On CULTURE pages, any URL that contains the global reservation code opens in
					// the date screen with code 28 instead of this WebView.
					if(url.indexOf(appGlobal.reservationCode) >= 0) {
						intent = new Intent(ClubSubWebViewActivity.this, InterparkDateWebViewActivity.class);
						Bundle bundle = new Bundle();
						
						bundle.putString("TITLE", "공연예매");
						bundle.putString("TARGET_URL", url);
						bundle.putString("FORWHAT", "CULTURE_DATE");					
						intent.putExtras(bundle);	
						ClubSubWebViewActivity.this.startActivityForResult(intent, 28);
					
						return true;
					}
				}
			
	        	// Each ordinary navigation hides the share menu so the previous page's share
	        	// content is not offered on the new one.
	        	actionMenu.setVisibility(View.GONE);
				
				AppLog.logDebug("oc2_WebUrl", url);
				// The login headers in requestParams are sent only to targetUrl's host; other
				// hosts get a plain load.
				if(isTargetHost(url))
					view.loadUrl(CommonUtility.escapeHtml(url), requestParams);
				else
					view.loadUrl(CommonUtility.escapeHtml(url));
				AppLog.logError(logTag, view.getSettings().getUserAgentString());
			}
			
			return true;
		}	
		
		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				AppLog.logError(logTag, "webview onPageFinished...................");
				// Pushes cookies set during the page load to storage as soon as it finishes.
				CookieSyncManager.getInstance().sync();	
				
				hideProgress();
				
				// On the TWITTER page, JavaScript is run that passes the inner HTML of the first
				// code element to window.HTMLOUT.showHTML.
				if(GlobalClass.isNotEmptyString(forWhat) && forWhat.equalsIgnoreCase("TWITTER")) {
					AppLog.logDebug("oc2_WebUrl", "javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('code')[0].innerHTML);");
					view.loadUrl("javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('code')[0].innerHTML);");
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}		
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				AppLog.logError(logTag, "webview onPageStarted...................[" + url + "]");

				int sdkInt = Build.VERSION.SDK_INT;
				
				AppLog.logError(logTag, "sdkInt[" + sdkInt + "]");
				
				// Below Honeycomb the reservation page is opened in its own screen
				if(sdkInt < Build.VERSION_CODES.HONEYCOMB) {
					if(forWhat != null && forWhat.equalsIgnoreCase("CULTURE")) {
						if(url.indexOf(appGlobal.reservationCode) >= 0) {
							view.stopLoading();
							
							Intent intent = new Intent(ClubSubWebViewActivity.this, InterparkDateWebViewActivity.class);
							Bundle bundle = new Bundle();
		
							bundle.putString("TITLE", "공연예매");
							bundle.putString("TARGET_URL", url);
							bundle.putString("FORWHAT", "CULTURE_DATE");					
							intent.putExtras(bundle);	
							ClubSubWebViewActivity.this.startActivityForResult(intent, 28);
						}
					}
				}
				
				showProgress();
				// Activity.setTitle receives the page URL; the visible title comes from the
				// TextView set in onCreate.
				setTitle(url);
			} catch(Exception e) {
				e.printStackTrace();
			}		
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A fixed network-error dialog is built, then the bundled error page replaces the
			// failed one; onBackPressed recognizes that page by its address.
			new TitleIconDialogBuilder(ClubSubWebViewActivity.this, getString(R.string.alert_title), "네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.").create();
			
			AppLog.logDebug("oc2_WebUrl", "file:///android_asset/cqt_error.html");
			view.loadUrl("file:///android_asset/cqt_error.html");

			try {
				hideProgress();
			} catch(Exception e) {
				e.printStackTrace();
			}	
		}
		
		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
			// When a handler is supplied, the load with the certificate error is canceled; the
			// continue-or-exit dialog is built only when the handler is null.
			if(handler != null) {
				handler.cancel();
			} else {
				error.getPrimaryError();
				new AlertDialog.Builder(ClubSubWebViewActivity.this)
				.setTitle("알림")
				.setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton("계속하기", new SslProceedListener(this, handler))
				.setNegativeButton("앱 종료하기", new SslCancelListener(this, handler)).create().show();
			}	
		}
	}	
	
	/**
	 * Registered in onCreate under the JavaScript name android; it declares no methods, so the
	 * page can call nothing through it.
	 */
	public class AndroidBridge {}
}
