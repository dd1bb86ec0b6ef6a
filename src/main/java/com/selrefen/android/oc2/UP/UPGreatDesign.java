/*
 * Hosts a WebView screen with three tab buttons that each load a fixed page, a hidden drop-down
 * option list, and a floating share menu. onCreate builds the views. It fills urlParams and the
 * session cookies from the application's login info, then loads TARGET_URL with urlParams sent as
 * extra HTTP headers. The lifecycle callbacks forward onResume, onPause and onStop to the WebView
 * by reflection. onPause records this activity in GlobalClass.firstActivityName, which onResume
 * and onWindowFocusChanged read later. The inner WebViewClient subclass takes over every
 * navigation and dispatches on the URL scheme, re-issuing http(s) loads with the same headers.
 */
package com.selrefen.android.oc2.UP;

import android.Manifest;
import android.net.http.SslError;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself, so the back button and the three tab buttons all share one
 * onClick switch keyed on view id.
 */
public class UPGreatDesign extends Activity implements OnClickListener{
	Context context;
	private Button tab1Button, tab2Button, tab3Button;
	ImageView backButton;
	LoginRequiredDialog loginPopup;
	/**
	 * Index of the menu entry shown as checked, read from the "Posion" extra; Bundle.getInt yields
	 * 0 when the key is absent.
	 */
	int position;
	private String targetUrl;
	RelativeLayout listLayout;
	ListView optionList;
	View listShadow;
	private DownListAdapter menuAdapter;
	private ArrayList<CheckableItem> menuItems;
	Intent resultIntent;
	ProgressBar progressBar;
	/**
	 * The order of these titles fixes the menu item order, so the value of position refers to an
	 * index in this array.
	 */
	String[] tabTitles = { "Great Culture", "Great Festival", "Great Design"};
	/**
	 * Measured in onWindowFocusChanged from the laid-out list; until then it stays 0.
	 */
	int listHeight = 0;
	/**
	 * Reset to true by SlideAnimationListener when a slide animation ends.
	 */
	boolean canAnimate = true;
	/**
	 * Used as the list's top padding so its entries are not hidden under the action bar.
	 */
	int actionBarHeight = 0;
	boolean unusedFlag = false;
	HorizontalScrollView tabScroll;
	/** 메뉴 토글 스크롤 좌표값 **/
	int scrollDirection = 0;
	/**
	 * Passed as the additional-headers map of WebView.loadUrl, so every load that passes it sends
	 * these values as HTTP request headers. It is cleared and refilled in onCreate before the
	 * first load.
	 */
	Map<String, String> urlParams = new HashMap<String, String>();
	
	LinearLayout actionBarLayout, webviewLayout;
	private GlobalClass globalClass = null;	
	SharedPreferences prefs;
	ImageView comboImage;
	Animation rotateAnimation, rotateDownAnimation, listAnimation;
	/**
	 * Hold checkCallingOrSelfPermission results, where 0 is PackageManager.PERMISSION_GRANTED and
	 * anything else means denied.
	 */
	private int storagePermission = 0, unusedState = 0;
	WebView webView;
	private int unusedCode = 0;
	private int callPermission = 0;

	/**
	 * Exposed to page scripts under the name "ktmembershipJs"; once it holds share content,
	 * onResume makes the share menu visible.
	 */
	ShareBridge jsBridge=null;
	private ShareParams snsHelper=null;
	FloatingActionsMenu actionsMenu=null;
	private FloatingActionButton kakaoButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendToButton = null;
	private ImageView dimBackground=null;
    Handler handler = new DesignFinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.up_great_design);
		this.context = this;
		tab1Button = (Button) findViewById(R.id.btn_tab1);
		tab2Button = (Button) findViewById(R.id.btn_tab2);
		tab3Button = (Button) findViewById(R.id.btn_tab3);
		tab1Button.setOnClickListener(this);
		tab2Button.setOnClickListener(this);
		tab3Button.setOnClickListener(this);

        // The launching intent must carry extras, because bd is used without a null check;
        // TARGET_URL is the first page loaded.
        Bundle bd = getIntent().getExtras();
        targetUrl = bd.getString("TARGET_URL");

		// 클릭 포지션 값에 따라 해당 메뉴 활성화
		position = bd.getInt("Posion");

		// The cast requires the application object to be a GlobalClass, whose loginInfo supplies
		// the header and cookie values below.
		globalClass = (GlobalClass) getApplication();

		listLayout = (RelativeLayout) findViewById(R.id.webview_listLayout);
		comboImage = (ImageView) findViewById(R.id.webview_combo);
		optionList = (ListView) findViewById(R.id.webview_listop);
		listShadow = findViewById(R.id.webview_listshadow);
		tabScroll = (HorizontalScrollView) findViewById(R.id.down_horizontalscrollview);

		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		rotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);

		webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
		webviewLayout.setOnClickListener(new DesignToggleListener(this));

		// Builds one item per title and checks only the one whose index equals position. For
		// example, position 1 checks "Great Festival"; a position outside 0..2 leaves every item
		// unchecked.
		menuItems = new ArrayList<CheckableItem>();
		for (int i = 0; i < tabTitles.length; i++) {
			if (position == i) {
				menuItems.add(new CheckableItem(tabTitles[i], true));
			} else {
				menuItems.add(new CheckableItem(tabTitles[i], false));
			}
		}

		menuAdapter = new DownListAdapter(this, menuItems);
		optionList.setAdapter(menuAdapter);
		optionList.setOnItemClickListener(new MenuItemClickListener(this));

		// Member id, member type and credential id go through
		// CommonUtility.encryptToUrlSafeBase64, while the other values are sent as they are. The
		// map must be filled before the loadUrl call below, which reads it.
		urlParams.clear();
		urlParams.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
		urlParams.put("os", "android");
		urlParams.put("osVersion", android.os.Build.VERSION.RELEASE);
		urlParams.put("appVersion", globalClass.appVersion);
		urlParams.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
		urlParams.put("deviceId", globalClass.deviceIdHash);
		urlParams.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
		urlParams.put("authKey", globalClass.loginInfo.authKey);

		/** 웹뷰 세션관리 **/
		setCookies(targetUrl);

		backButton = (ImageView) findViewById(R.id.webview_back);
		backButton.setOnClickListener(this);

		// The share menu starts hidden. onResume shows it when the bridge has content, and the
		// client hides it again on each http(s) navigation.
		actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		actionsMenu.setVisibility(View.GONE);
		dimBackground=(ImageView) findViewById(R.id.share_menu_dim_bg);
		// Hands the dim overlay to the menu, so the menu can control the background while it is
		// expanded.
		actionsMenu.setMenuDimBg(dimBackground);
		kakaoButton=(FloatingActionButton) findViewById(R.id.action_kakaotalk);
		kakaoButton.setOnClickListener(new SnsShareFirstListener(this));
		twitterButton=(FloatingActionButton) findViewById(R.id.action_twitter);
		twitterButton.setOnClickListener(new SnsShareSecondListener(this));
		facebookButton=(FloatingActionButton) findViewById(R.id.action_facebook);
		facebookButton.setOnClickListener(new SnsShareThirdListener(this));
		sendToButton=(FloatingActionButton) findViewById(R.id.action_sendto);
		sendToButton.setOnClickListener(new SnsShareFourthListener(this));

		/** 메인 웹뷰 **/
		jsBridge=new ShareBridge(context, actionsMenu);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before the first loadUrl, so the initial page already sees the bridge object.
		webView.addJavascriptInterface(jsBridge, "ktmembershipJs");
		// The target URL passes through CommonUtility.escapeHtml first, and urlParams travels as
		// extra request headers rather than query parameters.
		webView.loadUrl(CommonUtility.escapeHtml(targetUrl), urlParams);

		/** 웹뷰에 client 클래스 설정 **/
		webView.setWebViewClient(new WebViewErrorClient(this));
		
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setUseWideViewPort(true);
		// Scale 1 is the smallest possible value, so together with the wide viewport the page
		// opens zoomed out to fit the screen width.
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Mixed content mode only exists from API 21, so older devices keep their default
		// handling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The window hardware-acceleration flag is applied only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        /** 웹뷰에 chrome client 클래스 설정 **/
	    webView.setWebChromeClient(new DesignChromeClient(this));
	    // The first tab is marked selected whatever the position extra was.
	    tab1Button.setSelected(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain and loss. The list is only measured and tucked away while
		// firstActivityName names some other screen. After this activity's own onPause sets the
		// name, later focus changes skip the block.
		actionBarLayout = (LinearLayout) findViewById(R.id.webview_layout_actionbar);

		if (!GlobalClass.firstActivityName.equals("UPGreatDesign"))
		{
			// The heights are read here rather than in onCreate because views only have a size
			// once they are laid out.
			actionBarHeight = actionBarLayout.getHeight();
			listHeight = optionList.getHeight();
			// Below API 14 the list only gets its top padding. From API 14 it is also moved up by
			// its own height: a 400 px list gets Y = -400, placing it fully above its normal spot
			// before it is hidden.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				optionList.setPadding(0, actionBarHeight, 0, 0);
			} else {
				optionList.setY(-(listHeight));
				optionList.setPadding(0, actionBarHeight, 0, 0);
			}
			optionList.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty message is replaced by globalClass.getErrorMessage(0) for display. The retry
	 * listener still receives the original message. Any exception while building the dialog is
	 * swallowed.
	 */
	public void showAlertDialog(Context context, String title, String message) {
		try {
			String dialogMessage = message;
			if (GlobalClass.isEmptyString(message))
				dialogMessage = globalClass.getErrorMessage(0);

			TitleIconDialogBuilder dialog = new TitleIconDialogBuilder(this);
				dialog.setTitle(title)
					.setMessage(dialogMessage)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.confirm),new DesignRetryListener(this, message))
					.create();
				
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Called after super so the closing slide animation applies to the finishing activity.
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);

	}

	@Override
	public void onClick(View v) {
		// Each tab case selects exactly one button, scrolls the tab strip and loads a fixed page
		// through plain loadUrl, without the urlParams headers.
		switch (v.getId()) {


			case R.id.webview_back:
				// Both branches call onBackPressed, which already sets the same transition; the
				// call after the branch sets it again.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					onBackPressed();
				} else {
					onBackPressed();
				}
				overridePendingTransition(R.anim.no_change_x,
						R.anim.slide_left_info);
				break;


			case R.id.btn_tab1:
				tab1Button.setSelected(true);
				tab2Button.setSelected(false);
				tab3Button.setSelected(false);
				this.tabScroll.smoothScrollTo(0, 0);
				this.webView.loadUrl("https://app.service.example/membership/webview/authLink?storeCode=1003");
				break;
				
            case R.id.btn_tab2:
				tab1Button.setSelected(false);
				tab2Button.setSelected(true);
				tab3Button.setSelected(false);
				// Scrolls the strip by a third of its width: a 900 px wide strip scrolls to x =
				// 300.
				int width = (int) (this.tabScroll.getWidth() / 3);
				this.tabScroll.smoothScrollTo(width, 0);
				this.webView.loadUrl("https://app.service.example/membership/html/webview/up_cd.html");
				break;

            case R.id.btn_tab3:
				tab1Button.setSelected(false);
				tab2Button.setSelected(false);
				tab3Button.setSelected(true);
				// Scrolling to the full width overshoots the content, and HorizontalScrollView
				// clamps it to its maximum scroll position, which brings the last tab into view.
				int width1 = (int) (this.tabScroll.getWidth());
				this.tabScroll.smoothScrollTo(width1, 0);
				this.webView.loadUrl("https://app.service.example/membership/html/webview/up_gd_02.html");
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		/** Android 6.0 권한체크 **/
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) checkPermissions();

		// The lock screen is started when the "checked" preference is true and firstActivityName
		// still names this activity. onPause sets that name, so this happens when the app comes
		// back to this screen after pausing here.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		Boolean pass = prefs.getBoolean("checked", false);
		if (pass && GlobalClass.firstActivityName.equals("UPGreatDesign")) {
			startActivity(new Intent(this, LockWakeup.class));
		}
		
		super.onResume();
		// The WebView is resumed only after super.onResume.
		invokeWebViewMethod("onResume");
		
		// Share content set by page script through the bridge survives a pause, so the share menu
		// is shown again on return.
		if(jsBridge!=null&&jsBridge.getShareContent()!=null)
		{
			actionsMenu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 웹뷰 세션에 대한 관리
	 */
	@SuppressLint("NewApi")
	public void setCookies(String targetUrl) {
		// Every cookie is bound to targetUrl. The 500 ms sleep blocks the calling thread, which is
		// the UI thread when onCreate calls it, and an interrupt is ignored.
		CookieManager cookieManager = CookieManager.getInstance();
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		cookieManager
				.setCookie(targetUrl, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
		cookieManager.setCookie(targetUrl, "id=" + globalClass.loginInfo.getSavedId(true));
		cookieManager
				.setCookie(targetUrl, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		cookieManager
				.setCookie(targetUrl, "name=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberName));
		cookieManager.setCookie(targetUrl, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType
				+ globalClass.loginInfo.memberId));
		cookieManager.setCookie(targetUrl,
				"ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.authKey));
		
		cookieManager
				.setCookie(targetUrl, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.phoneNumber));
		// Dots are stripped from the version, so "2.1.3" is sent as "213".
		cookieManager.setCookie(targetUrl, "app_ver=" + globalClass.appVersion.replace(".", ""));

		AppLog.logError("쿠키버전", globalClass.appVersion.replace(".", ""));
		cookieManager.setCookie(targetUrl, "platform_code=" + Integer.toString(globalClass.platformCode));
		cookieManager.setCookie(targetUrl, "crid=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
		// This "type" value is immediately replaced by one of the two calls below, because setting
		// a cookie with the same name on the same URL overwrites the earlier one.
		cookieManager.setCookie(targetUrl, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));

		// 큐북회원여부
		if (globalClass.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
			cookieManager
					.setCookie(targetUrl, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		} else {
			cookieManager
					.setCookie(targetUrl, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
		}

	}

	/** 웹뷰 생명주기에 맞춰 웹뷰 메소드 수행 **/
	private void invokeWebViewMethod(String name) {
		// Does nothing before onCreate has assigned webView.
		if (webView == null) {
			return;
		}
		try {
			// Looks up a public no-argument WebView method by name, so "onPause" calls
			// webView.onPause(). Reflection failures are only printed and never rethrown to the
			// lifecycle callback.
			Method method = WebView.class.getMethod(name);
			method.invoke(webView);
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

	@Override
	protected void onPause() {
		// Set before super.onPause so the next onResume and onWindowFocusChanged see this activity
		// as the last one paused.
		GlobalClass.firstActivityName = "UPGreatDesign";
		super.onPause();
		invokeWebViewMethod("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		invokeWebViewMethod("onStop");
	}
	
	/** Android 6.0 권한체크 **/
    @SuppressWarnings({ "deprecation" })
    private boolean checkPermissions() {
		// Both permissions are checked, and the settings dialog, whose confirm button goes to
		// ExitDialogListener, is built if either is denied. The return value depends only on the
		// storage permission.
		storagePermission = this.getApplicationContext().checkCallingOrSelfPermission(
                 Manifest.permission.WRITE_EXTERNAL_STORAGE);
		callPermission = this.getApplicationContext().checkCallingOrSelfPermission(
				Manifest.permission.CALL_PHONE);
		if (storagePermission != 0 || callPermission != 0) {
			new TitleIconDialogBuilder(this)
			.setTitle("앱 권한 설정 필요")
			.setMessage("폰 설정 > 일반 > 앱 > 예시 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
			.setCancelable(false)
			.setPositiveButton(getApplicationContext().getString(R.string.confirm),new ExitDialogListener(this)).create();
		}

		 return storagePermission == 0 ? true : false;
    }

	/** 하이브리드 스키마 제어 **/
	class UrlWebViewClient extends WebViewClient {
		final UPGreatDesign design = UPGreatDesign.this;
		/**
		 * Always returns true, so the WebView never navigates on its own: http(s) links are
		 * reloaded with the headers, and schemes not listed below are dropped. The "#detail" test
		 * runs first, so any URL containing it opens InnerWebView, even an https one.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			/** 실제 이어지지 않는 페이지 처리를 위함 **/
			if (url.contains("#detail")) {
				Intent mInterdet = new Intent(UPGreatDesign.this, InnerWebView.class);
				mInterdet.putExtra("TARGET_URL", url);

				startActivity(mInterdet);
				overridePendingTransition(R.anim.slide_right_info,
						R.anim.no_change_x);
			}

			/**
			 * 전화 및 기타 스키마 처리
			 */
			else if (url.startsWith("tel:")) {
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL,
						Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("forward:")) {
				// steps is a signed history offset, so "steps=-2" goes back two entries. A
				// non-numeric value makes Integer.parseInt throw NumberFormatException, which this
				// method does not catch.
				String step = globalClass.getQueryParam(url, "steps");
				if (step != null && !(step.equals(""))) {
					webView.goBackOrForward(Integer.parseInt(step));
				}
			} else if (url.startsWith("clearhistory://")) {
				if (webView != null) {
					webView.clearHistory();
				}
			} else if (url.startsWith("media")) {
				String media_url = globalClass.getQueryParam(url, "media_url");
				Intent intentVod = new Intent(Intent.ACTION_VIEW);

				// media_url is appended to a fixed base: media_url=/v/a.mp4 plays base +
				// "/v/a.mp4" in any app that handles video.
				intentVod.setDataAndType(Uri.parse("https://app.service.example/membership" + media_url), "video/*");
				startActivity(intentVod);

			} else if (url.startsWith("ollehook://")) {
				if (webView != null) {

					String[] schemestr = url.split("=");
					String[] str = schemestr[1].split("&");
					String type = str[0];
					String forward_url_str = schemestr[2];
					String forward_url = null;

					try {
						forward_url = URLDecoder.decode(forward_url_str, "utf-8");
						LinkRouter mLinkRouter = new LinkRouter(UPGreatDesign.this);
						mLinkRouter.route(type, forward_url);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			/***
			 * hook 스키마 처리
			 */
			else if (url.startsWith("hook://?")) {
				if (webView != null) {
					// The command parameter must be present, because hook_url is dereferenced
					// without a null check.
					String hook_url = globalClass.getQueryParam(url, "command");
					
					if(hook_url.startsWith("movie")){
						String play_url = hook_url.split("movie=")[1];
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(play_url), "video/mp4");
						startActivity(intent);
						
					}else{
						// This is a separate if, not part of the else-if chain, so a "logout"
						// command builds the login dialog and then is still checked against the
						// commands below.
						if(hook_url.equalsIgnoreCase("logout")){
							loginPopup= new LoginRequiredDialog(UPGreatDesign.this);
						}
						
						if (hook_url.equalsIgnoreCase("appClose")) {
		
							showAlertDialog(UPGreatDesign.this,getString(R.string.alert_title), "철회되었습니다 로그아웃합니다.");
		
						}  else if (hook_url.equalsIgnoreCase("main")) {
							showAlertDialog(UPGreatDesign.this,getString(R.string.alert_title), "단말 테스트");
							
						} else if (hook_url.equalsIgnoreCase("close")) {
							finish();
							overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
							
						} else if(hook_url.equalsIgnoreCase("login")){
							// Only acts when the login status is not 1. The activity finishes
							// first, then SimpleLoginCheckTask runs with this activity as its
							// context.
							if(globalClass.getLoginStatus() != 1){
								// 로그인 처리 -------------------------------------------------
								finish();
								new SimpleLoginCheckTask(UPGreatDesign.this).execute();
								
							}
							
						} else if (hook_url.equalsIgnoreCase("move_my")) {
							if (globalClass.getLoginStatus() == 1) {
								Intent mIntentLnbCubbyhole = new Intent(UPGreatDesign.this, LnbCubbyhole.class);
								startActivity(mIntentLnbCubbyhole);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

							} else {
								loginPopup= new LoginRequiredDialog(UPGreatDesign.this);
							}
							
						} else if (hook_url.equalsIgnoreCase("move_my-1")) {
							if (globalClass.getLoginStatus() == 1) {
								// The "move_my-1" to "move_my-3" branches parse the URL the same
								// way as the ollehook case, and type is unused here. They differ
								// only in TARGET_TYPE, "1" to "3". If decoding fails, forward_url
								// stays null and is passed on as it is.
								String[] schemestr = url.split("=");
								String[] str = schemestr[1].split("&");
								String type = str[0];
								String forward_url_str = schemestr[2];
								String forward_url = null;
		
								try {
									forward_url = URLDecoder.decode(forward_url_str, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								Intent mIntentLnbCubbyhole = new Intent(UPGreatDesign.this, LnbCubbyhole.class);
								mIntentLnbCubbyhole.putExtra("TARGET_URL", forward_url);
								mIntentLnbCubbyhole.putExtra("TARGET_TYPE", "1");
								startActivity(mIntentLnbCubbyhole);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	
							} else {
								loginPopup= new LoginRequiredDialog(UPGreatDesign.this);
							}
							
						} else if (hook_url.equalsIgnoreCase("move_my-2")) {
							if (globalClass.getLoginStatus() == 1) {
								String[] schemestr = url.split("=");
								String[] str = schemestr[1].split("&");
								String type = str[0];
								String forward_url_str = schemestr[2];
								String forward_url = null;
		
								try {
									forward_url = URLDecoder.decode(forward_url_str, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								Intent mIntentLnbCubbyhole = new Intent(UPGreatDesign.this, LnbCubbyhole.class);
								mIntentLnbCubbyhole.putExtra("TARGET_URL", forward_url);
								mIntentLnbCubbyhole.putExtra("TARGET_TYPE", "2");
								startActivity(mIntentLnbCubbyhole);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	
							} else {
								loginPopup= new LoginRequiredDialog(UPGreatDesign.this);
							}
							
						} else if (hook_url.equalsIgnoreCase("move_my-3")) {
							if (globalClass.getLoginStatus() == 1) {
								String[] schemestr = url.split("=");
								String[] str = schemestr[1].split("&");
								String type = str[0];
								String forward_url_str = schemestr[2];
								String forward_url = null;
		
								try {
									forward_url = URLDecoder.decode(forward_url_str, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								Intent mIntentLnbCubbyhole = new Intent(UPGreatDesign.this, LnbCubbyhole.class);
								mIntentLnbCubbyhole.putExtra("TARGET_URL", forward_url);
								mIntentLnbCubbyhole.putExtra("TARGET_TYPE", "3");
								startActivity(mIntentLnbCubbyhole);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	
							} else {
								loginPopup= new LoginRequiredDialog(UPGreatDesign.this);
							}
							
						}  else if (hook_url.contains("move_vip")) {
		
							hook_url = hook_url.replace("move_vip_url=", "");
							resultIntent = new Intent();
							Bundle b = new Bundle();
							b.putInt("DownResult", 3);
							b.putString("DownURL", hook_url);
							resultIntent.putExtras(b);
							setResult(RESULT_OK, resultIntent);
							finish();
						
						} else if(hook_url.equalsIgnoreCase("showProgress")){
							// Lets page script show and hide the native progress bar.
							progressBar.setVisibility(View.VISIBLE);
						}else if(hook_url.equalsIgnoreCase("closeProgress")){
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			} else if (url.startsWith("intent://")) {
				// Launches the package named in the intent URI if it is installed, otherwise opens
				// its market details page. Parse errors and launch failures are caught and
				// printed, and the WebView still does not navigate.
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
					if (existPackage != null) {
						startActivity(existPackage);
					} else {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id="
								+ intent.getPackage()));
						startActivity(marketIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("market://")) {
				try {
					// Launch failures are caught, so a device without a market app just logs the
					// exception.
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
				// The share menu is hidden on each page change until onResume sees bridge content
				// again.
				actionsMenu.setVisibility(View.GONE);
				view.loadUrl(CommonUtility.escapeHtml(url), urlParams);

			}
			return true;
		}
		
		/* 
	     * onReceivedError 
	     * 로딩 실패 시 로컬에 만들어둔 에러페이지로 출력 
	     */ 
	    @Override 
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
	        // Loads the bundled error page into the activity's webView field, not the view
	        // argument, replacing whatever page failed.
	        webView.loadUrl("file:///android_asset/cqt_error.html"); 
	    } 
	   
	    /* 
	     * onReceivedSslError 
	     * SSL 인증서 오류시 사용자가 처리하기 위함. 
	     */ 
	    @SuppressLint("NewApi")
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError cb) {
	    	// A non-null handler is cancelled, which blocks the page; the proceed-or-exit dialog
	    	// is built only in the branch where handler is null.
	    	if(handler != null){
	    		handler.cancel();
	    	}else{
	    		cb.getPrimaryError();
	    		AlertDialog.Builder builder = new AlertDialog.Builder(UPGreatDesign.this); 
	    		builder.setTitle("알림");
	            builder.setMessage("SSL 인증서 오류가 발생하였습니다. 계속 진행 하시겠습니까?" ); 
	            builder.setCancelable(false); 
	            builder.setPositiveButton("계속하기", new SslProceedClickListener(this, handler)); 
	            builder.setNegativeButton("앱 종료하기", new SslCancelClickListener(this, handler)); 
	            builder.create().show(); 
	    	}
	    } 


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Paired with onPageFinished, so the bar is visible for the length of each load.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}

		public void showNetworkError(){
			// Skips the dialog while the activity is finishing; its confirm button is wired to
			// FinishClickListener.
			if(!isFinishing()){
	    	   TitleIconDialogBuilder mAlert = new TitleIconDialogBuilder(UPGreatDesign.this);
			mAlert.setTitle("알림")
			.setMessage("네트워크 연결상태를 확인해주세요.")
			.setCancelable(false)
			.setPositiveButton(getString(R.string.confirm),new FinishClickListener(this))
			.create();
		}
	}
	}

	/**
	 * View animations move only the drawing, not the layout. On animation end this listener
	 * applies offsetY to the view's layout bounds, then either hides the option list or dims the
	 * page and blocks its touches, depending on scrollDirection.
	 */
	public class SlideAnimationListener implements AnimationListener {
		
		Context animContext;

		View animatedView;
		int offsetY;

		public SlideAnimationListener(View v, int y, Context animatedContext) {
			animatedView = v;
			offsetY = y;
			animContext = animatedContext;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			int left = animatedView.getLeft();
			int top = animatedView.getTop();
			int right = animatedView.getRight();
			int bottom = animatedView.getBottom();

			// Shifts both edges by the same amount: top 0 and bottom 400 with offsetY -400 become
			// -400 and 0.
			animatedView.layout(left, top + offsetY, right, bottom + offsetY);			
			
			// A negative scrollDirection means the list slid away, so it is hidden. Otherwise the
			// list is open, and the page behind is dimmed and made unclickable.
			if(scrollDirection<0)
			{
				optionList.setVisibility(View.GONE);
			}
			else
			{
				Paint alphaPaint=new Paint();
				alphaPaint.setColor(Color.BLACK);
				// Alpha 60 out of 255 gives about a 24% black tint over the page.
				alphaPaint.setAlpha(60);
				listShadow.setBackgroundColor(alphaPaint.getColor());
				webView.setClickable(false);
				webView.setLongClickable(false);
				webView.setFocusableInTouchMode(false);
				// Touches on the WebView are routed to ConsumeTouchListener2 while the list is
				// open.
				webView.setOnTouchListener(new ConsumeTouchListener2(this));
			}
			
			// Re-allows the next toggle animation only once this one has fully ended.
			canAnimate=true;
			
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {
			

		}
	}

}
