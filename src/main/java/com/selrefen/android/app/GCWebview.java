package com.selrefen.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.mobilepay.util.NetworkAlert;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

import java.net.URISyntaxException;

public class GCWebview extends Activity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Address to load. It is also the URL the cookies are set for and the share link, and it stays
	 * null when the launching intent has no extras.
	 */
	private String targetUrl;

	private String snsDisable;
	private String menuType;
	private String shareName;
	private String imgUrl;
	/**
	 * Copied unchanged into the share parameters and not read anywhere else in this class.
	 */
	private String loginFlag;

	ImageView backButton;

	SharedPreferences prefs;

	LoginRequiredDialog logoutDialog;

	private GlobalClass globalClass = null;

	private int pendingCount = 0;
	/**
	 * Written by ConsentCheckTask on its background thread, and true only when the login result
	 * code is "1".
	 */
	boolean consentAgreed = false;
	final Context context = this;

	/**
	 * Exposed to page script as ktmembershipJs. onResume shows the share menu whenever this bridge
	 * holds share content.
	 */
	ShareBridge jsBridge = null;

	private ShareParams shareInfo = null;

	FloatingActionsMenu actionsMenu = null;

	private FloatingActionButton kakaoTalkButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendToButton = null;
	private ImageView shareMenuDim = null;

	Handler messageHandler = new GCWebviewFinishHandler(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcwebview);

		globalClass = (GlobalClass) getApplication();

		// Extras are optional, and without them every option field below stays null.
		final Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			targetUrl = extras.getString("TARGET_URL");
			menuType = extras.getString("MENU_TYPE");
			snsDisable = extras.getString("SNS_DISABLE");

			shareName = extras.getString("SHARE_NAME");
			imgUrl = extras.getString("IMG_URL");
			loginFlag = extras.getString("LOGIN");

		}

		// Cookies are written before the page is loaded, so the first request already carries
		// them.
		applyCookies(targetUrl);

		// sns share
		shareInfo = new ShareParams();
		shareInfo.setDispType("2");
		shareInfo.setMenuType(menuType);
		shareInfo.setName(shareName);
		shareInfo.setLinkUrl(targetUrl);
		shareInfo.setImageUrl(imgUrl);
		shareInfo.setLogin(loginFlag);

		actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

		// Only the exact string "TRUE" hides the share menu here. Null or any other value leaves
		// it visible.
		if (snsDisable != null && snsDisable.equals("TRUE")) {
			actionsMenu.setVisibility(View.GONE);
		}

		shareMenuDim = (ImageView) findViewById(R.id.share_menu_dim_bg);
		actionsMenu.setMenuDimBg(shareMenuDim);

		kakaoTalkButton = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
		kakaoTalkButton.setOnClickListener(new GCWebviewSnsClickListener0(this));

		twitterButton = (FloatingActionButton) findViewById(R.id.action_twitter);
		twitterButton.setOnClickListener(new GCWebviewSnsClickListener1(this));

		facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
		facebookButton.setOnClickListener(new GCWebviewSnsClickListener2(this));

		sendToButton = (FloatingActionButton) findViewById(R.id.action_sendto);
		sendToButton.setOnClickListener(new GCWebviewSnsClickListener3(this));

		// The bridge is built with the same menu the share buttons belong to, and it starts with
		// the intent-derived ShareParams as its default content.
		jsBridge = new ShareBridge(context, actionsMenu);
		jsBridge.setDefaultContent(shareInfo);

		backButton = (ImageView) findViewById(R.id.webview_back);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);

		// WebView Setting
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // webView에서 자바스크립트 실행가능

		// Added before loadUrl, because a JavaScript interface takes effect on the next page load.
		// The first page's script can then already reach it as ktmembershipJs.
		webView.addJavascriptInterface(jsBridge, "ktmembershipJs");
		
		// Mixed content mode exists only from Lollipop on. Compatibility mode lets an https page
		// load some http resources instead of blocking all of them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// The start URL goes through CommonUtility.escapeHtml before loading, as plain web links
		// in shouldOverrideUrlLoading do.
		webView.loadUrl(CommonUtility.escapeHtml(targetUrl));
		webView.setWebViewClient(new UrlWebViewClient()); // 클릭시 새창 안뜨게
		webView.setWebChromeClient(new GCWebviewChromeClient(GCWebview.this));

	}

	/**
	 * Builds a non-cancelable dialog with this activity as owner. An empty message is replaced by
	 * getErrorMessage(0) for display, while GCWebviewRetryClickListener still receives the
	 * original message. Any exception while building is swallowed, leaving no dialog and no log.
	 */
	public void showAlert(Context context, String title, String message) {
		try {
			String shownMessage = message;
			if (GlobalClass.isEmptyString(message))
				shownMessage = globalClass.getErrorMessage(0);

			new TitleIconDialogBuilder(GCWebview.this)
					.setTitle(title)
					.setMessage(shownMessage)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.confirm),
							new GCWebviewRetryClickListener(GCWebview.this,
									message)).create();
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the slide-down exit animation once the activity has started finishing.
		overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled, and it takes the same path as the system back key.
		switch (v.getId()) {
		case R.id.webview_back:
			onBackPressed();
			overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
			break;
		}
	}

	/**
	 * Removes session cookies first. The cookies written below carry no expiry, so they are
	 * session cookies themselves and are cleared this way on the next call. Member cookies are
	 * written only when loginInfo exists and getLoginStatus() is 1, so a signed-out user loads the
	 * page without them.
	 */
	public void applyCookies(String loadUrl) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

		if (globalClass != null && globalClass.loginInfo != null && globalClass.getLoginStatus() == 1) {

			// 로그인시 회원쿠키정보 셋팅
			try {
				// Pauses the calling thread for 500 ms between the removal and the new cookies.
				// From onCreate that is the UI thread, and an interrupted sleep is ignored.
				Thread.sleep(500);
			} catch (Exception e) {
			}

			cookieManager.setCookie(loadUrl, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
			cookieManager.setCookie(loadUrl, "id="+ globalClass.loginInfo.getSavedId(true));
			// 기기 단말 ID 공통 적용
			cookieManager.setCookie(loadUrl, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
			cookieManager.setCookie(loadUrl, "name=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberName));
			// Type and id are joined before encoding, e.g. type "A" and id "123" give "A123".
			cookieManager.setCookie(loadUrl, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType + globalClass.loginInfo.memberId));
			cookieManager.setCookie(loadUrl, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.authKey));
			cookieManager.setCookie(loadUrl, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.phoneNumber));
			// Dots are removed, e.g. version "3.1.2" is sent as "312".
			cookieManager.setCookie(loadUrl, "app_ver="+ GlobalClass.appVersion.replace(".", ""));
			cookieManager.setCookie(loadUrl, "platform_code=" + Integer.toString(globalClass.platformCode));
			cookieManager.setCookie(loadUrl, "crid=" + CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
			cookieManager.setCookie(loadUrl, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));

			// A cookie with the same name replaces the earlier one for this URL. So type ends as
			// QOOK's code when loginType equals QOOK's value and as SHOW's code otherwise,
			// overriding the encoded "1" above.
			if (globalClass.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
				cookieManager.setCookie(loadUrl, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
			} else {
				cookieManager.setCookie(loadUrl, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
			}

		}
	}

	/**
	 * Intercepts every navigation. shouldOverrideUrlLoading has a single return true, so the
	 * WebView never follows a link by itself, and URLs matching none of the branches are dropped.
	 */
	class UrlWebViewClient extends WebViewClient {
		final GCWebview outer = GCWebview.this;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			AppLog.logError("", "==>url1[" + url + "]");

			// Every navigation hides the share menu. onResume shows it again when the bridge has
			// share content.
			actionsMenu.setVisibility(View.GONE);

			if (url.startsWith("tel:")) { /*--- 전화걸기 호출 URL ---*/
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("forward:")) { // 앞으로 이동
				String steps = globalClass.getQueryParam(url, "steps");
				if (steps != null && !steps.equals("")) {
					// steps is a signed offset in the history, e.g. -2 goes back two pages and 1
					// goes forward one. A non-numeric value makes parseInt throw out of this
					// callback.
					int step = Integer.parseInt(steps);
					webView.goBackOrForward(step);
				}
			} else if (url.startsWith("clearhistory://")) { // 히스토리 기록초기화
				if (webView != null) {
					webView.clearHistory();
				}
			} else if (url.startsWith("hook://?")) {
				if (webView != null) {

					// Commands are compared case-insensitively, and an unrecognised command does
					// nothing.
					String hookType = globalClass.getQueryParam(url, "command");
					if (hookType.equalsIgnoreCase("appClose")) {

						// 앱 종료
						new ConsentCheckTask().execute();

					} else if (hookType.equalsIgnoreCase("login")) {

						// Only a user whose login status is not 1 gets this screen closed and the
						// login check started. For a logged-in user this command does nothing.
						if (globalClass.getLoginStatus() != 1) {
							finish();
							// 로그인
							new SimpleLoginCheckTask(GCWebview.this).execute();
						}
					} else if (hookType.equalsIgnoreCase("main")) {

						// 기존 로그인된 상태를 풀고, 다른 핸드폰에서 로그인 되었습니다 Dialog 노출
						showAlert(GCWebview.this, getString(R.string.alert_title), "다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");
					} else if (hookType.equalsIgnoreCase("logout")) {

						// 로그아웃
						logoutDialog = new LoginRequiredDialog(GCWebview.this); // AlertDialog
																	// 객체 생성
					} else if (hookType.equalsIgnoreCase("close")) {

						finish();
						overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
					} else if (hookType.equalsIgnoreCase("move_my")) {

						// move_my opens LnbCubbyhole and closes this screen only for a logged-in
						// user. Otherwise a LoginRequiredDialog is created instead.
						if (globalClass.getLoginStatus() == 1) {
							Intent info = new Intent(GCWebview.this, LnbCubbyhole.class);
							startActivity(info);
							finish();
							overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
						} else {
							logoutDialog = new LoginRequiredDialog(GCWebview.this); // AlertDialog
																		// 객체
																		// 생성
						}
					} else if (hookType.equalsIgnoreCase("showProgress")) {
						// Page script can toggle the same progress bar that onPageStarted and
						// onPageFinished drive.
						progressBar.setVisibility(View.VISIBLE);
					} else if (hookType.equalsIgnoreCase("closeProgress")) {
						progressBar.setVisibility(View.GONE);
					}
				}
			} else if (url.startsWith("intent://")) { /*--- 다른 앱 Intent URL ---*/
				try {
					Intent intent = null;
					// The URI is parsed only to read its package. An installed app is opened
					// through its launcher intent, not the parsed intent's component or data, and
					// an app that is not installed gets its market details page. Any exception is
					// printed and ignored.
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
					if (existPackage != null) { /*--- 설치된 앱이면 실행 ---*/
						startActivity(existPackage);
					} else { /*--- 설치되지 않은 앱이면 마켓 앱에 연결 ---*/
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
						startActivity(marketIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("market://")) { /*--- Market app. URL ---*/
				try {
					Intent intent = null;
					// The market URL is started as parsed. A malformed URI or no activity to
					// handle it is printed and ignored.
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (intent != null) {
						startActivity(intent);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("http://")
					|| url.startsWith("https://")) {/*--- 일반 Web URL ---*/

				// Plain web links load in this same view because returning true stops the WebView
				// from loading them itself.
				view.loadUrl(CommonUtility.escapeHtml(url));
			}

			return true;
		}

		// network error 발생.
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Every load error reported here raises the shared network error alert, whichever URL
			// failed.
			NetworkAlert.getInstance(GCWebview.this).showNetworkError();
		}

		// ssl Certificate Error 발생.
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				android.net.http.SslError error) {
			// A non-null handler is always cancelled, so a page with a certificate error does not
			// load. The dialog is built only when no handler is supplied.
			if (handler != null) {
				handler.cancel();
			} else {
				error.getPrimaryError();
				new AlertDialog.Builder(GCWebview.this)
						.setTitle("알림")
						.setMessage(
								"SSL 인증서 오류가 발생하였습니다."
										+ " 계속 진행 하시겠습니까?")
						.setCancelable(false)
						.setPositiveButton("계속하기",
								new GCWebviewSslProceedListener(this, handler))
						.setNegativeButton("앱 종료하기",
								new GCWebviewSslCancelListener(this, handler))
						.create().show();
			}
		}

		/**
		 * The progress bar is shown when a page starts and hidden when it finishes.
		 */
		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {

		// Lock
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		// The lock screen starts only when the "checked" preference is true and the name recorded
		// at the last pause is this screen's. After a correct PIN, LockWakeup records "LockWakeup"
		// instead, so coming back from the lock screen does not raise it again.
		if (prefs.getBoolean("checked", false) == true
				&& GlobalClass.firstActivityName.equals("GCWebview")) {
			startActivity(new Intent(this, LockWakeup.class));
		}

		// Share
		super.onResume();

		if (jsBridge != null && jsBridge.getShareContent() != null) {
			actionsMenu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		// Set on every pause and compared in onResume.
		GlobalClass.firstActivityName = "GCWebview";
		super.onPause();
	}

	/**
	 * Runs the login check off the UI thread, then shows a fixed notice on the UI thread. The
	 * notice text does not depend on the result.
	 */
	private class ConsentCheckTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return checkLogin(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showConsentNotice(result);
		}

		/**
		 * Runs SimpleLoginTask synchronously on the background thread. Result code "1" gives true
		 * and any other code false. An exception, including a null result code, returns false and
		 * leaves consentAgreed unchanged.
		 */
		protected Boolean checkLogin(String... params) {
			try {
				SimpleLoginTask sLogin = new SimpleLoginTask(GCWebview.this, 1);
				sLogin.executeTask();

				if (sLogin.getResultCode().equals("1")) {
					consentAgreed = true;
				} else {
					consentAgreed = false;
				}
			} catch (Exception e) {
				return false;
			}
			return consentAgreed;
		}

		protected void showConsentNotice(Boolean result) {
			// 동의 요청 안내 Alert
			String message = "요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.";
			showAlert(GCWebview.this, GCWebview.this.getString(R.string.alert_title),
					message);
		}
	}

}
