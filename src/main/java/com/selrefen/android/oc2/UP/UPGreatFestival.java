/*
 * Shows a web page inside an activity. The URL and a list position arrive as intent extras,
 * session cookies are rewritten for the member, and the page is loaded with a set of
 * member-identifying request headers. A three-entry checkable drop-down list, a floating share
 * menu and a back button sit around the WebView, each wired to its own listener object in
 * onCreate. The resume, pause and stop callbacks are forwarded to the WebView by reflection, and
 * onPause records this screen's name in a global field that onResume and onWindowFocusChanged
 * read. An inner WebViewClient maps custom URL schemes and hook commands to dialer, video,
 * app-store, navigation and result actions. An animation listener finishes the drop-down slide by
 * moving the view and updating shared flags.
 */
package com.selrefen.android.oc2.UP;

import android.Manifest;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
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
 * Implements OnClickListener only for the back button; the other views get dedicated listener
 * classes.
 */
public class UPGreatFestival extends Activity implements View.OnClickListener {
	private WebView webView;

	/**
	 * Built only when a move_vip hook command closes the screen, carrying DownResult 3 and the
	 * target URL back to the caller.
	 */
	Intent resultIntent;

	Context activityContext;
	private String targetUrl;
	ImageView backButton;
	ProgressBar progressBar;
	LoginRequiredDialog sessionDialog;

	RelativeLayout listLayout;
	ImageView comboButton;

	ListView listView;
	View listShadow;
	Animation listAnimation;
	Animation rotateAnimation;
	Animation rotateDownAnimation;
	LinearLayout webviewLayout;
	LinearLayout actionBarLayout;
	private ArrayList<CheckableItem> menuItems;
	private DownListAdapter menuAdapter;
	/**
	 * onCreate builds exactly three list items from indices 0 to 2, so this array must hold at
	 * least three labels.
	 */
	String[] menuTitles = { "Great Culture", "Great Festival", "Great Design" };
	/**
	 * Measured in onWindowFocusChanged, because views have no height until they are laid out.
	 */
	int listHeight = 0;
	/**
	 * Set back to true by OffsetAnimationListener when a slide animation ends.
	 */
	boolean animationDone = true;
	int actionBarHeight = 0;
	boolean listShown = false;

	/**
	 * Its sign is read by OffsetAnimationListener: below zero the list is hidden after the slide,
	 * otherwise the shadow is darkened.
	 */
	int listDirection = 0;

	/**
	 * Filled in onCreate and sent with the first load and with later http loads whose host matches
	 * targetUrl's host.
	 */
	Map<String, String> requestHeaders = new HashMap<String, String>();

	/**
	 * Holds results of checkCallingOrSelfPermission, where zero is
	 * PackageManager.PERMISSION_GRANTED.
	 */
	private int writePermission = 0;
	private int unusedCodeD = 0;
	private int unusedCodeE = 0;
	private int callPermission = 0;

	private GlobalClass globalState = null;

	SharedPreferences prefs;

	ShareBridge shareBridge = null;
	private ShareParams shareHelper = null;

	FloatingActionsMenu shareMenu = null;
	private FloatingActionButton kakaotalkButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendtoButton = null;
	private ImageView shareMenuDimBg = null;

	/**
	 * Comes from the Posion extra. The list item at this index starts checked, and a value outside
	 * 0 to 2 leaves no item checked.
	 */
	int initialPosition;

	Handler handler = new FinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_great_festival);

		globalState = (GlobalClass) getApplication();

		activityContext = this;

		Bundle extra = getIntent().getExtras();
		// The caller must supply extras, because a null bundle throws here. A missing TARGET_URL
		// leaves targetUrl null, and a missing Posion reads as 0, so the first item is checked.
		targetUrl = extra.getString("TARGET_URL");
		initialPosition = extra.getInt("Posion");

		shareMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		// Hidden until onResume finds share content on the bridge.
		shareMenu.setVisibility(View.GONE);

		shareMenuDimBg = (ImageView) findViewById(R.id.share_menu_dim_bg);
		shareMenu.setMenuDimBg(shareMenuDimBg);

		kakaotalkButton = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
		kakaotalkButton.setOnClickListener(new SnsShareFirstClickListener(this));

		twitterButton = (FloatingActionButton) findViewById(R.id.action_twitter);
		twitterButton.setOnClickListener(new SnsShareSecondClickListener(this));

		facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
		facebookButton.setOnClickListener(new SnsShareThirdClickListener(this));

		sendtoButton = (FloatingActionButton) findViewById(R.id.action_sendto);
		sendtoButton.setOnClickListener(new SnsShareFourthClickListener(this));

		// This same object is registered below as the page's JavaScript interface, and onResume
		// polls it for share content.
		shareBridge = new ShareBridge(activityContext, shareMenu);

		listLayout = (RelativeLayout) findViewById(R.id.webview_listLayout);
		comboButton = (ImageView) findViewById(R.id.webview_combo);
		listView = (ListView) findViewById(R.id.webview_listop);
		listShadow = (View) findViewById(R.id.webview_listshadow);
		rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_animation);
		rotateDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_animation_down);
		webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
		webviewLayout.setOnClickListener(new SlideToggleClickListener(this));

		menuItems = new ArrayList<CheckableItem>();

		// Example: with initialPosition 1, Great Festival is checked and Great Culture and Great
		// Design are not.
		for (int i = 0; i < 3; i++) {
			if (initialPosition == i) {
				menuItems.add(new CheckableItem(menuTitles[i], true));
			} else {
				menuItems.add(new CheckableItem(menuTitles[i], false));
			}
		}

		menuAdapter = new DownListAdapter(this, menuItems);

		listView.setAdapter(menuAdapter);

		listView.setOnItemClickListener(new FestivalItemClickListener(this));

		// 웹 페이지 요청 시 함께 보낼 회원 정보 헤더
		requestHeaders.clear();
		// Member id, type and credential id pass through encryptToUrlSafeBase64 before they are
		// sent; authKey and deviceIdHash are sent as they are.
		requestHeaders.put("encMemberId",
				CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberId));
		requestHeaders.put("os", "android");
		requestHeaders.put("osVersion", Build.VERSION.RELEASE);
		requestHeaders.put("appVersion", GlobalClass.appVersion);
		requestHeaders.put("encMemberType",
				CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberType));
		requestHeaders.put("deviceId", GlobalClass.deviceIdHash);
		requestHeaders.put("encCrId",
				CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.credentialId));
		requestHeaders.put("authKey", globalState.loginInfo.authKey);

		// Runs before loadUrl so the cookies exist when the first request goes out. When the
		// member is logged in, it blocks this thread for half a second.
		syncCookies(targetUrl);

		backButton = (ImageView) findViewById(R.id.webview_back);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);

		// Page scripts reach the bridge's exposed methods under the name given here, which only
		// works because JavaScript was enabled on the line above.
		webView.addJavascriptInterface(shareBridge, "ktmembershipJs");

		// These headers apply to this request only; later navigations carry them only where the
		// client reissues loadUrl with the map.
		webView.loadUrl(CommonUtility.escapeHtml(targetUrl), requestHeaders);
		webView.setWebViewClient(new FestivalWebErrorClient(this));

		webView.getSettings().setSupportMultipleWindows(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A wide viewport combined with an initial scale of 1 makes the page open zoomed out to
		// fit its width.
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// The mixed-content setting exists from API 21; compatibility mode lets some insecure
		// subresources load on secure pages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		webView.setWebChromeClient(new FestivalChromeClient(this));

	}

	/**
	 * Always clears session cookies first. Only for a logged-in member (status 1) does it then
	 * write each identity value as its own cookie for the given URL. Most values are encoded with
	 * encryptToUrlSafeBase64. The app version has its dots removed, so 3.1.0 becomes 310.
	 */
	public void syncCookies(String url) {
		CookieManager cm;
		/* 쿠키 생성 객체 생성 */
		cm = CookieManager.getInstance();
		// Runs even when nobody is logged in, so a logged-out visit carries no session cookies
		// left by an earlier member.
		cm.removeSessionCookie();
		/* 세션 쿠키 삭제 */
		/*
		 * 로그인 중 상태에서만 새로 쿠키를 설정한다.
		 */
		if (globalState == null)
			return;
		// Each early return leaves session cookies removed and writes nothing new.
		if (globalState.loginInfo == null)
			return;
		if (globalState.getLoginStatus() == 1) {
			try {
				// Pauses for 500 ms before writing cookies; an interruption is ignored and the
				// writing carries on.
				Thread.sleep(500);
			} catch (Exception e) {
			}
			/* unique유저식별 */
			cm.setCookie(url,
					"user_code="
							+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberId));

			/* 유저아이디 */
			cm.setCookie(url, "id=" + globalState.loginInfo.getSavedId(true));

			/* 유저 단말 아이디 */
			cm.setCookie(url, "user_device_id=" +
					CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));

			/* 유저 이름 */
			cm.setCookie(url,
					"name=" + CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberName));

			/* 회원 타입 + 회원 아이디 */
			String mbrid = globalState.loginInfo.memberType + globalState.loginInfo.memberId;
			// Type and id are joined before encoding, so type T with id 42 becomes T42 and is
			// encoded as one value.
			cm.setCookie(url, "mbrid=" +
					CommonUtility.encryptToUrlSafeBase64(mbrid));

			/* 유저 AUTH */
			cm.setCookie(url, "ollehauth=" +
					CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.authKey));

			/* 유저 전화번호 */
			cm.setCookie(url,
					"phone=" + CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.phoneNumber));

			/* APP 버전 */
			cm.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));

			/* 플랫폼 구분 코드 */
			cm.setCookie(url, "platform_code=" + Integer.toString(globalState.platformCode));

			/* CR 아이디 */
			cm.setCookie(url,
					"crid=" + CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.credentialId));

			/* 로그인 타입 */
			cm.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
			// The type cookie was just written with the encoded value 1. Because a later setCookie
			// with the same name replaces the earlier one for that URL, the QOOK or SHOW code
			// written here is the value that remains.
			if (globalState.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
				cm.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
			} else {
				cm.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		actionBarLayout = (LinearLayout) findViewById(R.id.webview_layout_actionbar);
		// Skipped when this screen's onPause set the global name last. On first entry the list is
		// measured, moved out of view and hidden.
		if (!GlobalClass.firstActivityName.equals("UPGreatFestival")) {
			actionBarHeight = actionBarLayout.getHeight();
			listHeight = listView.getHeight();

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				listView.setPadding(0, actionBarHeight, 0, 0);
			} else {
				// On API 14 and up, the list is moved up by its own height, so a 300 px list sits
				// at y = -300. The top padding keeps its first row below the action bar.
				listView.setY(-listHeight);
				listView.setPadding(0, actionBarHeight, 0, 0);
			}
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a non-cancelable dialog whose confirm button goes to NetworkRetryClickListener. That
	 * listener receives the original message, not the substituted one. Any exception while
	 * building is swallowed.
	 */
	public void showAlert(Context context, String title, String message) {
		TitleIconDialogBuilder alertDialog = null;
		try {
			String displayMessage = message;
			// An empty message is replaced by globalState's error message 0, and the replacement
			// is used for display only.
			if (GlobalClass.isEmptyString(message)) {
				displayMessage = globalState.getErrorMessage(0);
			}

			alertDialog = new TitleIconDialogBuilder(this);

			alertDialog.setTitle(title).setMessage(displayMessage).setCancelable(false)
					.setPositiveButton(getString(R.string.confirm), new NetworkRetryClickListener(this, message)).create();
		} catch (Exception e) {
		}
		return;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so this exit animation applies to the finishing transition.
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onResume() {
		// Runtime permission checks exist only from API 23; older versions grant permissions at
		// install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		}

		prefs = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		// The lock screen opens only when the checked flag is set in the private prefs file and
		// this screen was the last one to pause, so it does not open on first entry.
		Boolean checked = prefs.getBoolean("checked", false);

		if (checked && GlobalClass.firstActivityName.equals("UPGreatFestival")) {
			Intent wakeup = new Intent(this, LockWakeup.class);
			startActivity(wakeup);
		}
		super.onResume();
		invokeWebViewMethod("onResume");

		// The share menu stays hidden until the bridge holds share content; navigation through
		// FestivalWebViewClient hides it again.
		if (shareBridge != null && shareBridge.getShareContent() != null) {
			shareMenu.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		// Set before super so any code that checks the global name during or after this pause sees
		// this screen.
		GlobalClass.firstActivityName = "UPGreatFestival";
		super.onPause();
		invokeWebViewMethod("onPause");
	};

	@Override
	protected void onStop() {
		super.onStop();
		invokeWebViewMethod("onStop");
	}

	// WebView의 생명주기 메서드를 이름으로 찾아 호출
	private void invokeWebViewMethod(String methodName) {
		if (webView == null)
			return;
		// getMethod finds only public methods with no parameters, such as onResume or onPause.
		// Each reflection failure is printed and swallowed, so a missing method never stops the
		// lifecycle callback.
		try {
			Method m = WebView.class.getMethod(methodName);
			m.invoke(webView);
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

	// permission check
	private boolean checkPermissions() {
		// Returns true only when storage write is granted; the call permission only affects
		// whether the dialog is built.
		boolean result = false;

		writePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		callPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

		// A missing permission of either kind builds a non-cancelable dialog whose confirm button
		// goes to ExitDialogClickListener.
		if (writePermission != 0 || callPermission != 0) {
			TitleIconDialogBuilder dialog = null;
			dialog = new TitleIconDialogBuilder(this);

			dialog.setTitle("앱 권한 설정 필요").setMessage(
					"폰 설정 > 일반 > 앱 > 예시 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
					.setCancelable(false)
					.setPositiveButton(getApplicationContext().getString(R.string.confirm), new ExitDialogClickListener(this))
					.create();
		}

		if (writePermission == 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Routes each URL the page tries to open by checking prefixes top to bottom, and the first
	 * match wins, so an http URL containing #detail goes to InnerWebView. It returns true at the
	 * end, so the WebView never loads a URL by itself: plain http and https loads are reissued by
	 * hand, and other schemes do nothing.
	 */
	class FestivalWebViewClient extends WebViewClient {
		final UPGreatFestival festival = UPGreatFestival.this;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any navigation hides the share menu until onResume finds share content again.
			shareMenu.setVisibility(View.GONE);

			if (url.contains("#detail")) {

				Intent i = new Intent(UPGreatFestival.this, InnerWebView.class);

				i.putExtra("TARGET_URL", url);

				startActivity(i);

				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			}

			else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			}

			else if (url.startsWith("forward:")) {
				String steps = globalState.getQueryParam(url, "steps");
				if (steps != null && !steps.equals("")) {
					// steps is a signed count, so steps=-2 goes back two pages; a non-numeric
					// value throws NumberFormatException.
					webView.goBackOrForward(Integer.parseInt(steps));
				}
			} else if (url.startsWith("clearhistory://")) {
				if (webView != null) {
					webView.clearHistory();
				}
			} else if (url.startsWith("media")) {
				String media_url = globalState.getQueryParam(url, "media_url");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// media_url is appended to the fixed base with no separator added, so it must
				// bring its own leading slash.
				intent.setDataAndType(Uri.parse("https://app.example/content" + media_url), "video/*");
				startActivity(intent);
			} else if (url.startsWith("ollehook://")) {
				if (webView != null) {
					String[] sss = url.split("=");
					String divString = sss[1].split("&")[0];
					String urlString = sss[2];
					try {
						urlString = URLDecoder.decode(urlString, "utf-8");

						LinkRouter ollehookcon = new LinkRouter(UPGreatFestival.this);
						ollehookcon.route(divString, urlString);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (url.startsWith("hook://?")) {
				if (webView != null) {
					// Commands are matched case-insensitively in independent if blocks. Only
					// move_vip uses contains instead of an exact match.
					String command = globalState.getQueryParam(url, "command");
					if (command.startsWith("movie")) {
						// Everything after movie= is used as the video address and opened as mp4.
						String mediaUrl = command.split("movie=")[1];
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(mediaUrl), "video/mp4");
						startActivity(intent);
					} else {
						if (command.equalsIgnoreCase("logout")) {
							sessionDialog = new LoginRequiredDialog(UPGreatFestival.this);
						}

						if (command.equalsIgnoreCase("appClose")) {
							String alertTitle = getString(R.string.alert_title);
							showAlert(UPGreatFestival.this, alertTitle, "철회되었습니다 로그아웃합니다.");

						}

						if (command.equalsIgnoreCase("login")) {
							// Acts only for a logged-out member: the screen closes and the login
							// check task starts.
							if (globalState.getLoginStatus() != 1) {
								finish();
								SimpleLoginCheckTask task = new SimpleLoginCheckTask(UPGreatFestival.this);
								task.execute();
							}
						}

						if (command.equalsIgnoreCase("main")) {
							String alertTitle = getString(R.string.alert_title);
							showAlert(UPGreatFestival.this, alertTitle, "단말 테스트");
						}
						if (command.equalsIgnoreCase("close")) {
							finish();
							overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
						}

						// 마이 페이지 이동
						if (command.equalsIgnoreCase("move_my")) {

							if (globalState.getLoginStatus() == 1) {
								Intent intent = new Intent(UPGreatFestival.this, LnbCubbyhole.class);

								startActivity(intent);
								UPGreatFestival.this.finish();
								UPGreatFestival.this.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {
								sessionDialog = new LoginRequiredDialog(UPGreatFestival.this);
							}
						}

						// 마이 페이지 이동
						if (command.equalsIgnoreCase("move_my-1")) {

							if (globalState.getLoginStatus() == 1) {
								String divString = url.split("=")[1].split("&")[0];
								String urlString = url.split("=")[2];
								String decodedUrl = null;
								try {
									decodedUrl = URLDecoder.decode(urlString, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Intent intent = new Intent(UPGreatFestival.this, LnbCubbyhole.class);
								intent.putExtra("TARGET_URL", decodedUrl);
								intent.putExtra("TARGET_TYPE", "1");
								startActivity(intent);

								UPGreatFestival.this.finish();
								UPGreatFestival.this.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

							} else {
								sessionDialog = new LoginRequiredDialog(UPGreatFestival.this);
							}
						}

						// Same as move_my-1, but sends TARGET_TYPE 2.
						if (command.equalsIgnoreCase("move_my-2")) {

							if (globalState.getLoginStatus() == 1) {
								String divString = url.split("=")[1].split("&")[0];
								String urlString = url.split("=")[2];
								String decodedUrl = null;
								try {
									decodedUrl = URLDecoder.decode(urlString, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Intent intent = new Intent(UPGreatFestival.this, LnbCubbyhole.class);
								intent.putExtra("TARGET_URL", decodedUrl);
								intent.putExtra("TARGET_TYPE", "2");
								startActivity(intent);

								UPGreatFestival.this.finish();
								UPGreatFestival.this.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

							} else {
								sessionDialog = new LoginRequiredDialog(UPGreatFestival.this);
							}
						}

						// Same as move_my-1, but sends TARGET_TYPE 3.
						if (command.equalsIgnoreCase("move_my-3")) {

							if (globalState.getLoginStatus() == 1) {
								String divString = url.split("=")[1].split("&")[0];
								String urlString = url.split("=")[2];
								String decodedUrl = null;
								try {
									decodedUrl = URLDecoder.decode(urlString, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Intent intent = new Intent(UPGreatFestival.this, LnbCubbyhole.class);
								intent.putExtra("TARGET_URL", decodedUrl);
								intent.putExtra("TARGET_TYPE", "3");
								startActivity(intent);

								UPGreatFestival.this.finish();
								UPGreatFestival.this.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

							} else {
								sessionDialog = new LoginRequiredDialog(UPGreatFestival.this);
							}
						}
						if (command.contains("move_vip")) {
							// The move_vip_url= prefix is stripped, so move_vip_url=abc leaves
							// abc. That value is returned as DownURL with DownResult 3 and
							// RESULT_OK before the screen closes.
							String urlStr = command.replace("move_vip_url=", "");
							resultIntent = new Intent();
							Bundle bundle = new Bundle();

							bundle.putInt("DownResult", 3);
							bundle.putString("DownURL", urlStr);
							resultIntent.putExtras(bundle);
							setResult(RESULT_OK, resultIntent);
							finish();
						}
						if (command.equalsIgnoreCase("showProgress")) {
							// Drives the same bar that onPageStarted and onPageFinished show and
							// hide.
							progressBar.setVisibility(View.VISIBLE);
						}
						if (command.equalsIgnoreCase("closeProgress")) {
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			} else if (url.startsWith("intent://")) {
				// 앱 실행 및 마켓 이동
				try {
					// If the package named in the intent URI is installed, it is launched;
					// otherwise its store page is opened by package id. Any exception is printed
					// and ignored.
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
						// Adding BROWSABLE and clearing the component and selector keep the parsed
						// intent from naming a specific component. setSelector exists from API 15.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
							intent.setSelector(null);
						}
						startActivity(intent);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("http://") || url.startsWith("https://")) {

				// the member headers go only to the screen's own host
				String host = Uri.parse(url).getHost();
				// Hosts must match exactly, so a subdomain of targetUrl's host loads without the
				// member headers.
				if (host != null && targetUrl != null && host.equals(Uri.parse(targetUrl).getHost())) {
					webView.loadUrl(CommonUtility.escapeHtml(url), requestHeaders);
				} else {
					webView.loadUrl(CommonUtility.escapeHtml(url));
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error replaces the page with the bundled error asset.
			webView.loadUrl("file:///android_asset/cqt_error.html");
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
			// A supplied handler is cancelled, so a certificate error stops the load.
			if (handler != null) {
				handler.cancel();
			} else {
				error.getPrimaryError();
				AlertDialog.Builder builder = new AlertDialog.Builder(UPGreatFestival.this);
				builder.setTitle("알림").setMessage(new StringBuilder().append("SSL 인증서 오류가 발생하였습니다.")
						.append(" 계속 진행 하시겠습니까?").toString()).setCancelable(false).setPositiveButton("계속하기", new WebSslProceedListener(this, handler))
						.setNegativeButton("앱 종료하기", new WebSslCancelListener(this, handler)).create().show();
			}
		}

		@Override
		public void onPageStarted(WebView webview, String url, Bitmap favicon) {
			// Shown at every page start and hidden in onPageFinished.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}

		public void showNetworkError() {
			TitleIconDialogBuilder alertDialog = null;
			// Skipped while the activity is finishing, because a dialog cannot attach to a closing
			// window. The confirm button goes to WebFinishClickListener.
			if (!UPGreatFestival.this.isFinishing()) {
				alertDialog = new TitleIconDialogBuilder(UPGreatFestival.this);

				alertDialog.setTitle("알림").setMessage("네트워크 연결상태를 확인해주세요.").setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new WebFinishClickListener(this)).create();
			}
		}
	}

	/**
	 * Completes a slide by moving the view's real layout bounds once the animation ends, because a
	 * view animation only draws the view elsewhere and leaves its layout position unchanged.
	 */
	public class OffsetAnimationListener implements Animation.AnimationListener {
		View targetView = null;
		int yOffset = 0;
		Context context = null;

		public OffsetAnimationListener(View v, int offset, Context ctx) {
			targetView = v;
			yOffset = offset;
			context = ctx;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			int left = targetView.getLeft();
			// Top and bottom shift by the same amount, so the height is kept: top 0 and bottom 300
			// with offset -300 become -300 and 0.
			int top = targetView.getTop() + yOffset;
			int right = targetView.getRight();
			int bottom = targetView.getBottom() + yOffset;

			targetView.layout(left, top, right, bottom);
			// A negative listDirection hides the list. Zero or positive tints the shadow black at
			// alpha 60 of 255.
			if (listDirection < 0) {
				listView.setVisibility(View.GONE);
			} else {
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAlpha(60);
				listShadow.setBackgroundColor(paint.getColor());
			}

			// Marks the slide finished only after the layout and visibility have been updated.
			animationDone = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
}
