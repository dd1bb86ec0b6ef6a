/*
 * Hosts a WebView for the URL passed in the TARGET_URL extra and turns navigations from that page
 * into native actions. onCreate builds a map of member and permission headers and sets login
 * cookies before the first load. It also wires the floating share buttons to a ShareBridge, which
 * the page can reach as a JavaScript interface. InnerWebClient.shouldOverrideUrlLoading routes
 * each later navigation by scheme: hook and ollehook commands, app-launch and store intents,
 * payment-app schemes, and ordinary http(s) pages. When a payment app is missing, the static
 * pendingCardCode is set before showDialog(3), so onCreateDialog can build the matching install
 * prompt.
 */
package com.selrefen.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.MarketingAgreeTask;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class InnerWebView extends Activity implements View.OnClickListener {

	/**
	 * Read from the TARGET_URL extra; besides being the first page loaded, its host decides which
	 * later http(s) loads carry extraHeaders.
	 */
	private String targetUrl;

	/**
	 * Only the exact value "TRUE" hides the floating share menu in onCreate; null or any other
	 * value leaves it shown.
	 */
	private String snsDisable;
	/**
	 * These four extras are copied into shareData in onCreate and become the share defaults handed
	 * to jsBridge.
	 */
	private String menuType;
	private String shareName;
	private String imgUrl;
	private String loginFlag;

	WebView webView;
	SharedPreferences prefs;
	private String titleText = "";
	/**
	 * Static, so it is shared by every instance of this screen; it must be assigned before
	 * showDialog(3), because onCreateDialog reads it to pick the card name and store link.
	 */
	private static String pendingCardCode = "";
	private int pendingStatus = 0;

	GlobalClass globalApp = null;

	/**
	 * Written by AgreementCheckTask on its background thread from the login task's result code.
	 */
	boolean agreed = false;

	LoginRequiredDialog loginDialog;

	private ConnectionManager connectionManager = new ConnectionManager();
	private JsonWrapper jsonWrapper = null;

	/**
	 * Filled once in onCreate and sent with the first load; afterwards it is reused only for
	 * http(s) links whose host matches targetUrl.
	 */
	Map<String, String> extraHeaders = new HashMap<String, String>();

	/**
	 * Every permission field starts as GRANTED and is overwritten only on API 23 and above, so on
	 * older releases it keeps the GRANTED default.
	 */
	private int storagePermission = PackageManager.PERMISSION_GRANTED;
	private int coarseLocationPermission = PackageManager.PERMISSION_GRANTED;
	private int fineLocationPermission = PackageManager.PERMISSION_GRANTED;
	private int phonePermission = PackageManager.PERMISSION_GRANTED;
	private int accountPermission = PackageManager.PERMISSION_GRANTED;

	/**
	 * Kept as a final field so the anonymous listeners and ShareBridge can hold the activity as a
	 * Context.
	 */
	final Context activityContext = this;

	ShareBridge jsBridge = null;

	private ShareParams shareData = null;

	ImageView backButton;
	private ProgressBar progressBar;

	FloatingActionsMenu actionMenu = null;
	private FloatingActionButton kakaoButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendToButton = null;
	private ImageView dimBackground = null;

	Handler uiHandler = new InnerWebviewFinishHandler(this);

	/**
	 * Setup order matters: extras are read first, then headers and cookies are built, then views
	 * and the bridge are wired, and the page is loaded last so the first request carries the
	 * headers and cookies.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_web_view);

		globalApp = (GlobalClass) getApplication();
		Bundle extras = getIntent().getExtras();

		// Each of the six values is read from its own extra key; any key that is absent gives
		// null.
		if (extras != null) {
			targetUrl = extras.getString("TARGET_URL");
			titleText = extras.getString("TITLE");

			menuType = extras.getString("MENU_TYPE");
			snsDisable = extras.getString("SNS_DISABLE");
			shareName = extras.getString("SHARE_NAME");
			imgUrl = extras.getString("IMG_URL");
			loginFlag = extras.getString("LOGIN");
		}

		// Cleared before filling so a recreated activity starts from an empty header map.
		extraHeaders.clear();

		// On API 23+ the runtime grants are read directly, and agreeYn is "Y" only when both
		// coarse and fine location are granted, so coarse alone still gives "N". Older releases
		// take all four flags from the application object instead.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			storagePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			phonePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE);
			coarseLocationPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
			fineLocationPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
			accountPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.GET_ACCOUNTS);

			extraHeaders.put("saveYn", storagePermission == PackageManager.PERMISSION_GRANTED ? "Y" : "N");
			extraHeaders.put("phoneYn", phonePermission == PackageManager.PERMISSION_GRANTED ? "Y" : "N");
			extraHeaders.put("agreeYn", (coarseLocationPermission == PackageManager.PERMISSION_GRANTED && fineLocationPermission == PackageManager.PERMISSION_GRANTED) ? "Y" : "N");
			extraHeaders.put("accountYn", accountPermission == PackageManager.PERMISSION_GRANTED ? "Y" : "N");
		} else {
			extraHeaders.put("saveYn", globalApp.isStoragePermitted() ? "Y" : "N");
			extraHeaders.put("phoneYn", globalApp.isCallPermitted() ? "Y" : "N");
			extraHeaders.put("agreeYn", globalApp.isCoarseLocationPermitted() ? "Y" : "N");
			extraHeaders.put("accountYn", globalApp.isAccountPermitted() ? "Y" : "N");
		}

		// Member id, member type and credential id pass through encryptToUrlSafeBase64 before
		// going into a header; marketingYn and authKey are sent as stored in loginInfo.
		extraHeaders.put("marketingYn", globalApp.loginInfo.marketingAgree);
		extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
		extraHeaders.put("os", "android");
		extraHeaders.put("osVersion", android.os.Build.VERSION.RELEASE);
		extraHeaders.put("appVersion", GlobalClass.appVersion);
		extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType));
		extraHeaders.put("deviceId", GlobalClass.deviceIdHash);
		extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId));
		extraHeaders.put("authKey", globalApp.loginInfo.authKey);

		// Cookies are written for the target URL before loadUrl, so the first request already sees
		// them.
		setCookies(targetUrl);

		TextView textView = (TextView) findViewById(R.id.webview_title);

		// A few known URLs get a fixed title by exact string match; any other URL falls back to
		// the TITLE extra, and an empty title leaves the layout's default text.
		if (targetUrl.equals("https://app.membership.example/membership/html/webview/opensource_guide_a.html")) {
			textView.setText("오픈소스 라이선스");
		} else if (targetUrl.equals("https://app.membership.example/membership/webview/myClub/starview/myChoiceInfo")) {
			textView.setText("이용 가이드");
		} else if (targetUrl.equals("https://app.membership.example/membership/webview/myClub/starview/vipChoiceInfo")) {
			textView.setText("VIP 초이스 이용 가이드");
		} else if (targetUrl.equals("http://m.portal.example/cts/helpcenter/agrView.do?xml_type=2#HIDEGNB#HIDEFOOTER")) {
			textView.setText("Acme 개인정보 처리방침");
		} else if (!TextUtils.isEmpty(titleText))
			textView.setText(titleText);

		// When the title extra equals the use-agreement string, it is shown and then cleared, so
		// titleText no longer holds it.
		if (getString(R.string.title_use_agreement).equals(titleText)) {
			textView.setText(titleText);
			titleText = "";
		}

		// dispType is fixed at "2"; the other share fields come straight from the extras and the
		// target URL.
		shareData = new ShareParams();
		shareData.setDispType("2");
		shareData.setMenuType(menuType);
		shareData.setName(shareName);
		shareData.setLinkUrl(targetUrl);
		shareData.setImageUrl(imgUrl);
		shareData.setLogin(loginFlag);

		actionMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

		if (snsDisable != null && snsDisable.equals("TRUE")) {
			actionMenu.setVisibility(View.GONE);
		}

		// The dim background is handed to the menu, which then controls it together with its own
		// expanded state.
		dimBackground = (ImageView) findViewById(R.id.share_menu_dim_bg);
		actionMenu.setMenuDimBg(dimBackground);

		// Each share button only forwards to jsBridge. jsBridge is assigned later in this method,
		// but clicks can only arrive after onCreate returns.
		kakaoButton = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
		kakaoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jsBridge.sharedKakaoTalk();
			}
		});

		twitterButton = (FloatingActionButton) findViewById(R.id.action_twitter);
		twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jsBridge.sharedTwitter();
			}
		});

		facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jsBridge.sharedFacebook();
			}
		});

		sendToButton = (FloatingActionButton) findViewById(R.id.action_sendto);
		sendToButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jsBridge.sharedSendTo();
			}
		});

		// One bridge serves both the native share buttons and page script, so content set by the
		// page through the JavaScript interface is what these buttons share.
		jsBridge = new ShareBridge(activityContext, actionMenu);
		jsBridge.setDefaultContent(shareData);

		backButton = (ImageView) findViewById(R.id.webview_back);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);

		// JavaScript must be on for the bridge and for the javascript: calls made in
		// applyLocationPermission; the bridge is exposed to page script under the name
		// ktmembershipJs.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(jsBridge, "ktmembershipJs");

		/* 21 이상 mixed모드 처리 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets an https page load some http subresources on API 21+, where
			// mixed content is blocked by default.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// The target URL passes through escapeHtml before loading, and the header map goes only
		// with this first request.
		webView.loadUrl(CommonUtility.escapeHtml(targetUrl), extraHeaders);

		// From here on, navigations inside the page go through InnerWebClient and browser UI
		// events go to the chrome client.
		webView.setWebViewClient(new InnerWebClient());
		webView.setWebChromeClient(new InnerWebviewChromeClient(this));

	}

	// 결제용 카드 앱이 설치되어 있지 않을 때 설치 안내 다이얼로그
	private AlertDialog createCardAppDialog(final String cardName) {

		// 카드명
		final Hashtable<String, String> cardCodes = new Hashtable<String, String>();
		// Both tables use the same card codes as keys: the first gives the name shown in the
		// message, the second the store URI that the install button opens.
		cardCodes.put("HYUNDAE", "현대 앱카드");
		cardCodes.put("SAMSUNG", "삼성 앱카드");
		cardCodes.put("LOTTE", "롯데 앱카드");
		cardCodes.put("SHINHAN", "신한 앱카드");
		cardCodes.put("KB", "국민 앱카드");
		cardCodes.put("HANASK", "하나SK 통합안심클릭");

		final Hashtable<String, String> cardsApps = new Hashtable<String, String>();
		cardsApps.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
		cardsApps.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
		cardsApps.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
		cardsApps.put("SHINHAN", "market://details?id=com.shcard.smartpay");
		cardsApps.put("KB", "market://details?id=com.kbcard.cxh.appcard");
		cardsApps.put("HANASK", "market://details?id=com.ilk.visa3d");

		return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("알림")
				.setMessage(
						cardCodes.get(cardName)
								+ " 어플리케이션이 설치되어 있지 않습니다. "
								+ "\n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
				.setPositiveButton("설치",
						new DialogInterface.OnClickListener() {
							// Opens the store page for the card's app; if no activity can handle
							// the store URI, the exception is printed and the dialog is still
							// dismissed.
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String packageName = cardsApps.get(cardName);
								Uri uri = Uri.parse(packageName);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton("취소", new InnerWebviewCancelPaymentListener(this)).create();
	}

	/**
	 * Id 2 is the ISP install prompt and id 3 the card-app prompt; both are requested with
	 * showDialog from InnerWebClient when launching a payment app fails.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog;
		switch (id) {

		case 2:

			// 모바일 ISP 미설치 안내
			alertDialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("알림")
					.setMessage(
									"모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
					.setPositiveButton("설치", new DownloadGuideListener(this))
					.setNegativeButton("취소", new CancelPaymentListener(this))
					.create();

			// The ISP dialog is also kept in ispDialog while being returned to the framework.
			return ispDialog = alertDialog;

		case 3:

			// Builds the card dialog from the static pendingCardCode, which InnerWebClient assigns
			// just before calling showDialog(3).
			alertDialog = createCardAppDialog(pendingCardCode);

			return alertDialog;

		default:

			return super.onCreateDialog(id);
		}
	}

	private AlertDialog ispDialog;

	/**
	 * An empty message is replaced by the application's error message 0 for display, while the
	 * retry listener still gets the original message. Any exception while building the dialog is
	 * swallowed.
	 */
	public void showMessageDialog(Context context, String title, String message) {
		try {
			String errMsg = null;
			if (GlobalClass.isEmptyString(message)) {
				errMsg = globalApp.getErrorMessage(0);
			} else
				errMsg = message;

			new TitleIconDialogBuilder(this)
					.setTitle(title)
					.setMessage(errMsg)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.confirm),
							new InnerWebviewRetryClickListener(this, message))
					.create();
		} catch (Exception e) {

		}
	}

	/**
	 * Walks back through WebView history before leaving the screen; when the history is empty the
	 * current URL counts as an empty string.
	 */
	@Override
	public void onBackPressed() {
		WebBackForwardList backForwardList = webView.copyBackForwardList();
		String currentUrl = null;

		if (backForwardList.getSize() != 0) {
			currentUrl = backForwardList
					.getItemAtIndex(backForwardList.getCurrentIndex()).getUrl();
		} else {
			currentUrl = "";
		}

		// On the bundled error page the activity is finished, but the method does not return, so
		// the history step below still runs.
		if (currentUrl.equals("file:///android_asset/cqt_error.html")) {
			finish();
		}

		// With no history left, the normal back handling closes the screen using the slide-out
		// animation.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's back icon acts exactly like the system back key.
		case R.id.webview_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Session cookies are dropped first, so cookies from an earlier session don't reach the page
	 * when the user is logged out. New cookies are written only when login status equals 1.
	 */
	public void setCookies(String url) {
		final CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.removeSessionCookie();

		// 로그인 상태이면 쿠키를 넣는다.
		if (globalApp != null && globalApp.loginInfo != null) {
			if (globalApp.getLoginStatus() == 1) {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}

				// Most values are written through encryptToUrlSafeBase64; id, app_ver and
				// platform_code are written as plain text.
				cookieManager.setCookie(url, "user_code="
						+ CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
				cookieManager.setCookie(url, "id=" + globalApp.loginInfo.getSavedId(true));
				cookieManager.setCookie(url, "user_device_id="
						+ CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
				cookieManager.setCookie(url, "name="
						+ CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberName));
				cookieManager.setCookie(url, "mbrid="
						+ CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType
						+ globalApp.loginInfo.memberId));

				cookieManager.setCookie(url, "ollehauth="
						+ CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.authKey));
				cookieManager.setCookie(url, "phone="
						+ CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.phoneNumber));
				// The version's dots are removed, so a version "3.2.1" is sent as "321".
				cookieManager.setCookie(url, "app_ver="
						+ GlobalClass.appVersion.replace(".", ""));
				cookieManager
						.setCookie(url, "platform_code=" + Integer.toString(globalApp.platformCode));
				cookieManager.setCookie(url, "crid="
						+ CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId));
				// The type cookie is written three times in a row under the same name, so only the
				// value written last, chosen by login type, is left: QOOK's code for a QOOK login,
				// SHOW's code for any other.
				cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));

				if (globalApp.loginInfo.loginType == DisplayMode.QOOK.getValue())
					cookieManager.setCookie(url, "type="
							+ CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
				else
					cookieManager.setCookie(url, "type="
							+ CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
			}
		}
	}

	/**
	 * Permissions are checked again on each resume because the user may have changed them in
	 * system settings while away; the result is pushed to the page through javascript: calls.
	 */
	@Override
	public void onResume() {
		applyLocationPermission();

		prefs = getSharedPreferences("prefs", Activity.MODE_PRIVATE);

		// onPause stores this screen's name in firstActivityName, so when the lock preference is
		// on and no other screen has changed that name, returning here opens LockWakeup.
		if (Boolean.valueOf(prefs.getBoolean("checked", false))) {
			if (GlobalClass.firstActivityName.equals("InnerWebView")) {
				startActivity(new Intent(this, LockWakeup.class));
			}
		}

		super.onResume();
		// The WebView's own lifecycle methods are called by name through invokeWebViewMethod after
		// the activity's super call.
		invokeWebViewMethod("onResume");

		// shouldOverrideUrlLoading hides the share menu on every intercepted navigation; it
		// reappears here once the bridge holds share content.
		if (jsBridge != null && jsBridge.getShareContent() != null) {
			actionMenu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		// Records this screen as the one last paused, for the lock check in onResume.
		GlobalClass.firstActivityName = "InnerWebView";

		super.onPause();
		invokeWebViewMethod("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		invokeWebViewMethod("onStop");
	}

	// WebView의 메소드를 이름으로 찾아 호출
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				Method webViewMethod = WebView.class.getMethod(method);
				webViewMethod.invoke(webView);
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

	// 웹에서 전달된 인텐트는 브라우저에서 열 수 있는 화면으로만 보낸다
	private static Intent restrictToBrowsable(Intent intent) {
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setSelector(null);
		}
		return intent;
	}

	/**
	 * Phone, storage and account get a single confirm button. Any other type, which is location in
	 * the callers here, gets a go-to-settings or later choice on API 23+, or an allow/deny choice
	 * on older releases.
	 */
	private void showPermissionDialog(String msg, String permissionType) {
		if (TextUtils.equals("phone", permissionType) ||
				TextUtils.equals("storage", permissionType) ||
				TextUtils.equals("account", permissionType)) {
			new TitleIconDialogBuilder(this)
					.setTitle("알림")
					.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("확인", new InnerWebviewDismissListener1(this))
					.create();
		} else {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				new TitleIconDialogBuilder(this)
						.setTitle("알림")
						.setMessage(msg)
						.setCancelable(false)
						.setNegativeButton("지금설정", new InnerWebviewSettingsListener(this))
						.setPositiveButton("나중에하기", new InnerWebviewDismissListener2(this))
						.create();

			} else {
				new TitleIconDialogBuilder(this)
						.setTitle("알림")
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton("거부", new InnerWebviewDisagreeListener(this))
						.setNegativeButton("허용", new InnerWebviewAgreeListener(this))
						.create();
			}
		}
	}

	/**
	 * Returns true when the permissions the screen needs are present, and tells the page the
	 * location state through setLocationAgree or setLocationNotAgree.
	 */
	private boolean applyLocationPermission(){
		boolean perfectPermission = false;

		/**
		 * Android M Permission check
		 */
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			storagePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			phonePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE);
			coarseLocationPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
			fineLocationPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);


			// Storage and phone decide the result; location only decides which script function
			// runs. For example, storage and phone granted with fine location denied returns true
			// and calls setLocationNotAgree.
			if (storagePermission == PackageManager.PERMISSION_GRANTED &&
					phonePermission == PackageManager.PERMISSION_GRANTED) {
				if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED &&
						fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
					perfectPermission = true;
					webView.loadUrl("javascript:setLocationAgree()");
				} else {
					perfectPermission = true;
					webView.loadUrl("javascript:setLocationNotAgree()");
				}
			} else {
				perfectPermission = false;
				// If storage or phone is missing, no script is called and a settings-guidance
				// dialog is shown instead.
				new TitleIconDialogBuilder(this)
						.setTitle("앱 권한 설정 필요")
						.setMessage("폰 설정 > 일반 > 앱 > Acme 멤버십 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
						.setCancelable(false)
						.setPositiveButton(getApplicationContext().getString(R.string.confirm), new InnerWebviewExitListener(this))
						.create();
			}
		} else {
			// Below API 23 the location answer comes from the application's own stored flag, and
			// the same value is written back.
			if (!globalApp.isCoarseLocationPermitted()) {
				globalApp.setCoarseLocationPermitted(false);
				webView.loadUrl("javascript:setLocationNotAgree()");
			} else {
				globalApp.setCoarseLocationPermitted(true);
				webView.loadUrl("javascript:setLocationAgree()");
			}

			// storagePermission is never reassigned below API 23, so it keeps its GRANTED default
			// and this branch returns true.
			if (storagePermission != PackageManager.PERMISSION_GRANTED) {
				perfectPermission = false;
			} else {
				perfectPermission = true;
			}
		}

		return perfectPermission;
	}

	/**
	 * webview client class
	 */
	class InnerWebClient extends WebViewClient {
		final InnerWebView outer = InnerWebView.this;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AppLog.logError("", "==>url1[" + url + "]");

			String query = null;
			// Hidden here on every intercepted navigation; onResume shows it again once the bridge
			// has share content.
			actionMenu.setVisibility(View.GONE);

			// A URL containing "#detail" opens a new instance of this screen with only TARGET_URL
			// set, so that screen's title falls back to the layout default.
			if (url.contains("#detail")) {
				Intent intent = new Intent(InnerWebView.this, InnerWebView.class);
				intent.putExtra("TARGET_URL", url);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
				return true;
			} else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith("forward:")) {
				// The steps value is a signed offset into history, so "steps=-2" goes back two
				// pages and "steps=1" goes forward one; a missing or empty value does nothing.
				query = globalApp.getQueryParam(url, "steps");

				if (query != null && !query.equals("")) {
					webView.goBackOrForward(Integer.parseInt(query));
				}

				return true;
			} else if (url.startsWith("clearhistory://")) {

				if (webView != null) {
					webView.clearHistory();
				}

				return true;
			} else if (url.startsWith("media")) {
				// The media_url parameter is appended to the fixed base path and handed to an
				// external video player.
				query = globalApp.getQueryParam(url, "media_url");

				Intent intent = new Intent(Intent.ACTION_VIEW);
				String cmdURL = "https://app.membership.example/membership" + query;
				intent.setDataAndType(Uri.parse(cmdURL), "video/*");
				startActivity(intent);
				return true;
			} else if (url.startsWith("ollehook://")) {

				if (webView == null) {
					return true;
				}

				// '='로 나눈 두 번째 조각의 첫 부분이 action, 세 번째 조각부터가 전달할 값
				String[] cmd = null;
				String[] actionParts = null;
				String action = null;
				String msg = null;
				cmd = url.split("=");
				msg = cmd[1];

				// A "&&" anywhere in the URL switches the action separator from "&" to "&&".
				if (url.contains("&&")) {
					actionParts = msg.split("&&");
				} else {
					actionParts = msg.split("&");
				}

				action = actionParts[0];

				msg = cmd[2];

				for (int i = 3; i < cmd.length; i++) {
					msg += "=" + cmd[i];
				}

				try {
					msg = URLDecoder.decode(msg, "utf-8");
					new LinkRouter(InnerWebView.this).route(action, msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				return true;
			}

			if (url.startsWith("hook://?")) {

				if (webView == null) {
					return true;
				}

				query = globalApp.getQueryParam(url, "command");

				// 동영상은 외부 플레이어로 재생
				if (query.startsWith("movie")) {
					// The video URL is the text after "movie=" in the command value, and it is
					// opened with an external player as video/mp4.
					String cmdURL = query.split("movie=")[1];
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(cmdURL), "video/mp4");
					startActivity(intent);
					return true;
				} else if (query.equalsIgnoreCase("appClose")) {
					// Checks the withdrawal of consent in the background; the result dialog is
					// shown from AgreementCheckTask.onPostExecute.
					new AgreementCheckTask().execute();
					return true;
				} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
						query.equalsIgnoreCase("permission")) {
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + getPackageName()));
					startActivity(intent);
					return true;
				} else if (query.equalsIgnoreCase("login")) {
					// Only a logged-out user is sent to the login check, and this screen closes
					// first; for a logged-in user the command does nothing.
					if (globalApp.getLoginStatus() != 1) {
						finish();
						new SimpleLoginCheckTask(InnerWebView.this).execute();
					}

					return true;
				} else if (query.contains("GCCoupon")) {
					// The coupon URL is the text after "GCCoupon=", opened in GCWebview under a
					// fixed detail title.
					String cmdURL = query.split("GCCoupon=")[1];

					Intent intent = new Intent(InnerWebView.this, GCWebview.class);

					Bundle bundle = new Bundle();
					bundle.putString("TITLE", "상세정보");
					bundle.putString("TARGET_URL", cmdURL);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					return true;
				} else if (query.equalsIgnoreCase("main")) {
					showMessageDialog(InnerWebView.this, getString(R.string.alert_title),
							"다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");

					return true;
				} else if (query.equalsIgnoreCase("logout")) {
					// Creates the login-required dialog and then falls through to the second
					// command chain, which has no branch for logout.
					loginDialog = new LoginRequiredDialog(InnerWebView.this);
				}

				if (query.startsWith("lte_charge")) {
					// The result parameter is read from the full URL, not from the command, and
					// sent as a statistics event.
					String result = Uri.parse(url).getQueryParameter("result");
					TaskLauncher.getInstance().sendStatistics("데이터 충전", "lte_charge", result);

					return true;
				} else if (query.equalsIgnoreCase("close")) {
					finish();
					overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				} else if (query.equalsIgnoreCase("move_my")) {
					// Logged-in users go to LnbCubbyhole and this screen closes; others get the
					// login-required dialog.
					if (globalApp.getLoginStatus() == 1) {
						Intent intent = new Intent(InnerWebView.this, LnbCubbyhole.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					} else {
						loginDialog = new LoginRequiredDialog(InnerWebView.this);
					}
				// 로딩바 보이기/숨김
				} else if (query.equalsIgnoreCase("showProgress")) {
					progressBar.setVisibility(View.VISIBLE);
					return true;
				} else if (query.equalsIgnoreCase("closeProgress")) {
					progressBar.setVisibility(View.GONE);
					return true;
				} else if (query.equalsIgnoreCase("grantSave")) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						showPermissionDialog(getString(R.string.terms_access_permission_mos), "storage");
					} else {
						showPermissionDialog(getString(R.string.terms_access_permission), "storage");
					}
					return true;
				// 전화 권한 허용
				} else if (query.equalsIgnoreCase("grantPhone")) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						showPermissionDialog(getString(R.string.terms_access_permission_mos), "phone");
					} else {
						showPermissionDialog(getString(R.string.terms_access_permission), "phone");
					}
					return true;
				} else if (query.equalsIgnoreCase("grantAccount")) {
					showPermissionDialog(getString(R.string.terms_access_permission), "account");
					return true;
				} // 위치 정보 허용
				else if (query.equalsIgnoreCase("grantLocation")) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						showPermissionDialog("고객님 기기의 위치 권한을 허용해 주세요. 휴대폰 설정 > 일반 > 앱 > Acme 멤버십 > 권한 메뉴에서 위치 권한 사용 설정이 필요합니다.", "location");
					} else {
						showPermissionDialog("Acme멤버십에서 위치정보 사용 허용하시겠습니까?", "location");
					}
					return true;
				} else if (url.startsWith("hook://?marketingAgree")) {
					if (globalApp.getLoginStatus() != 1) {
						loginDialog = new LoginRequiredDialog(InnerWebView.this);
						return true;
					}

					String value = globalApp.getQueryParam(url, "marketingAgree");

					if (!TextUtils.equals(value, globalApp.loginInfo.marketingAgree)) {
						new PageLoadTask().execute();
					}

					globalApp.loginInfo.marketingAgree = value;

					setResult(RESULT_OK);
					finish();
				}
			// 위치 동의 취소 팝업 끄기
			} else if (url.startsWith("olleh://locaCancelAgree")) {
				// Only sets a flag on the login info; the navigation itself is dropped.
				globalApp.loginInfo.locaCancelAgreed = true;
				return true;
			}
			// 문화/웰니스 예매 페이지 연결
			else if (url.indexOf(globalApp.reservationCodeAlt) >= 0) {
				// Any URL containing the application's reservationCodeAlt opens the date-selection
				// screen, with request code 28.
				Intent intent = new Intent(InnerWebView.this, InterparkDateWebViewActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("TITLE", "공연예매");
				bundle.putString("TARGET_URL", url);
				bundle.putString("FORWHAT", "CULTURE_DATE");
				intent.putExtras(bundle);
				startActivityForResult(intent, 28);

				return true;
			}

			// http/https/javascript 이외의 스킴(앱 호출)과 안랩 다운로드 페이지 처리
			if ((!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:"))
					|| url.contains("http://m.ahnlab.com/kr/site/download")) {
				Intent intent = null;
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (URISyntaxException e) {
					return true;
				}
				// V3는 설치되어 있지 않으면 플레이스토어로 이동
				if (url.startsWith("intent")) {
					// For this one package id, the URL is parsed again without the intent-scheme
					// flag and launched through restrictToBrowsable, with launch failures only
					// printed.
					if (url.contains("com.ahnlab.v3mobileplus")) {

						try {
							view.getContext().startActivity(
									restrictToBrowsable(Intent.parseUri(url, 0)));
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return true;
					} else if (getPackageManager().resolveActivity(intent, 0) == null) {
						// 패키지 명 얻어오는 부분
						String packagename = intent.getPackage();
						if (packagename != null) {
							// 플레이 스토어에서 해당 어플 검색해서 보여주는 부분
							Uri uri = Uri.parse("market://search?q=pname:" + packagename);
							Intent intt = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(intt);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							return true;
						}
					}
				}

				// Intents without a data string are dropped; otherwise the data is re-sent as a
				// plain ACTION_VIEW intent.
				if (intent.getDataString() == null) {
					return true;
				}
				try {
					Uri Open_URI = Uri.parse(intent.getDataString());
					intent = new Intent(Intent.ACTION_VIEW, Open_URI);
					startActivity(intent);

					// After the ISP app starts, this screen finishes.
					if (url.startsWith("ispmobile://")) {
						InnerWebView.this.finish();
					}

				} catch (ActivityNotFoundException e) {

					// 호출할 결제 앱이 없으면 설치 안내
					if (url.startsWith("ispmobile://")) {
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(2);
						return false;
					} else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {
						pendingCardCode = "HYUNDAE";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(3);
						return false;
					} else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) {
						pendingCardCode = "SHINHAN";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(3);
						return false;
					} else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {
						pendingCardCode = "SAMSUNG";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(3);
						return false;
					} else if (intent.getDataString().startsWith("lottesmartpay://")) {
						pendingCardCode = "LOTTE";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(3);
						return false;
					} else if (intent.getDataString().startsWith("kb-acp://")) {
						pendingCardCode = "KB";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(3);
						return false;
					} else if (intent.getDataString().startsWith("hanaansim://")) {
						pendingCardCode = "HANASK";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						InnerWebView.this.showDialog(3);
						return false;
					} else if (intent.getDataString().startsWith("droidxantivirusweb")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
						try {
							InnerWebView.this.startActivity(i);
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
					} else if (url.startsWith("intent://")) {
						AppLog.logError("<INIPAYMOBILE>",
								"Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
						Intent excepIntent;
						try {
							excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							String packagename = excepIntent.getPackage();
							excepIntent = new Intent(Intent.ACTION_VIEW);
							Uri Open_URI = Uri.parse("market://search?q=" + packagename);
							excepIntent.setData(Open_URI);
							InnerWebView.this.startActivity(excepIntent);
						} catch (URISyntaxException e1) {
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
					} else if (url.startsWith("market://")) {
						try {
							Intent excepIntent = null;
							excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							if (excepIntent != null) {
								restrictToBrowsable(excepIntent);
								InnerWebView.this.startActivity(excepIntent);
							}

							return true;
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
					}
				}

			} else if (url.startsWith("intent://")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

					Intent existPackage = getPackageManager().getLaunchIntentForPackage(
							intent.getPackage());
					if (existPackage != null) {
						startActivity(existPackage);
					} else {
						Intent markeIntent = new Intent(Intent.ACTION_VIEW);
						markeIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
						startActivity(markeIntent);
					}

					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("market://")) {
				try {
					Intent intent = null;
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (intent != null) {
						restrictToBrowsable(intent);
						InnerWebView.this.startActivity(intent);
					}
					return true;
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("olleh://agreeUser")) {
				finish();
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				// the member headers go only to the screen's own host
				if (targetUrl != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(targetUrl).getHost())) {
					view.loadUrl(CommonUtility.escapeHtml(url), extraHeaders);
				} else {
					view.loadUrl(CommonUtility.escapeHtml(url));
				}
			}

			// Every navigation is reported as handled. A javascript: URL that reaches this point
			// is therefore neither loaded nor run.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error replaces the page with the bundled error page; onBackPressed finishes
			// the screen when back is pressed there.
			webView.loadUrl("file:///android_asset/cqt_error.html"); // 오류 페이지
		}

		/**
		 * SSL 오류 처리
		 */
		public void onReceivedSslError(final WebView view,
				final SslErrorHandler handler, android.net.http.SslError error) {
			// With a handler present, the load is always cancelled.
			if (handler != null) {
				handler.cancel();
			} else {
				error.getPrimaryError();

				new AlertDialog.Builder(InnerWebView.this)
						.setTitle("알림")
						.setMessage(
								"SSL 인증서 오류가 발생하였습니다."
										+ " 계속 진행 하시겠습니까?")
						.setCancelable(false)
						.setPositiveButton("계속하기",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										handler.proceed();
									}
								})
						.setNegativeButton("앱 종료하기",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										handler.cancel();
									}
								}).create().show();
			}
		}

		/**
		 * onPageStarted Event
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 페이지 로딩 시작 시 로딩바 표시
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * onPageFinished Event
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the bar that onPageStarted, or the showProgress command, made visible.
			progressBar.setVisibility(View.GONE);
		}
	}

	// 웹에서 appClose를 호출할 때 처리
	private class AgreementCheckTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return checkAgreement(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showAgreementResult(result);
		}

		/**
		 * Runs on the background thread and stores the outcome in agreed. Any exception, including
		 * a null result code, is reported as false.
		 */
		protected Boolean checkAgreement(String... params) {
			try {
				boolean flag = false;
				SimpleLoginTask simpleLoginTask = new SimpleLoginTask(InnerWebView.this, 1);
				simpleLoginTask.executeTask();

				if (simpleLoginTask.getResultCode().equals("1")) {
					agreed = true;
				} else {
					agreed = false;
				}

				flag = agreed;

				return flag;
			} catch (Exception e) {
			}

			return false;
		}

		/**
		 * 동의 철회 결과 안내
		 */
		protected void showAgreementResult(Boolean result) {
			InnerWebView
					.this
					.showMessageDialog(
							InnerWebView.this,
							getString(R.string.alert_title),
							"요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");
		}
	}

	// 마케팅 수신 동의 변경을 백그라운드에서 처리
	private class PageLoadTask extends AsyncTask<String, Void, MarketingAgreeTask> {

		@Override
		protected MarketingAgreeTask doInBackground(String... params) {
			return requestPage(params);
		}

		@Override
		protected void onPostExecute(MarketingAgreeTask result) {
			showPageResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * The MarketingAgreeTask is created with the activity and application and sends its
		 * request synchronously here, then is handed to onPostExecute for display.
		 */
		protected MarketingAgreeTask requestPage(String... params) {
			MarketingAgreeTask marketingAgreeTask = new MarketingAgreeTask(InnerWebView.this,
					globalApp);
			marketingAgreeTask.requestMarketingAgree();

			return marketingAgreeTask;
		}

		protected void showPageResult(MarketingAgreeTask marketingAgreeTask) {
			super.onPostExecute(marketingAgreeTask);
			// Hides the progress bar before the task shows its own result message.
			progressBar.setVisibility(View.GONE);

			marketingAgreeTask.showMarketingResult();
		}
	}	
}
