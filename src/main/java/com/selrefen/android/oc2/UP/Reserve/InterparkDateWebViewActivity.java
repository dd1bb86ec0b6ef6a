/*
 * Shows a booking web page in a WebView, sends login data to it as request headers and cookies,
 * and turns page navigations into native actions. onCreate builds the header map and cookies, and
 * onStart loads TARGET_URL once the network check passes. UrlLoadingClient then sorts each
 * navigation: non-web schemes go to external apps or a market page, custom schemes close, route or
 * start login, and a seat-view URL in CULTURE_DATE mode opens InterparkBuyWebViewActivity for
 * request 26. The JavaScript bridges fill the seat queue held in globalClass2, and when request 26
 * returns OK, sendSeatInfo joins those seats and passes them back to the page. The static cardCode
 * carries the card picked by the URL client into the dialog that onCreateDialog builds.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.OldLoginActivity;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InterparkDateWebViewActivity extends OldLoginActivity implements View.OnClickListener {
	/**
	 * Doubles as the marker stored in GlobalClass.firstActivityName by onPause and compared in
	 * onResume.
	 */
	private final String logTag = "InterparkDateWebViewActivity";
	/**
	 * prevUrl starts equal to targetUrl and is replaced in onPageFinished;
	 * shouldOverrideUrlLoading reads it to tell which page a navigation is leaving.
	 */
	private String targetUrl, prevUrl;
	/**
	 * Holds the part of a shellexecute: URL after the prefix, set just before the step-10
	 * confirmation dialog opens.
	 */
	String shellUrl;
	private GlobalClass globalClass2;
	WebView webView;
	/**
	 * Put under the AUTO_CLOSE extra of every RESULT_CANCELED result this screen returns.
	 */
	private String autoCloseValue = "InterparkDateWebViewActivity";
	private String forWhat, newsLastIndex;
	/**
	 * onStart runs each time the screen becomes visible, so this flag keeps the target URL from
	 * loading more than once.
	 */
	private boolean urlLoaded = false;
	SharedPreferences prefs;
	/**
	 * Created during construction of the activity, so it posts to the main thread; JavaScript
	 * interface calls arrive on another thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Filled in onCreate and sent with loads to the target host; onDestroy clears it and sets it
	 * to null.
	 */
	Map<String, String> extraHeaders = new HashMap<String, String>();
	private AlertDialog alertDialog4 = null;
	/**
	 * Static so that onCreateDialog(1) can read the card code that shouldOverrideUrlLoading set
	 * just before calling showDialog(1).
	 */
	private static String cardCode = "";

	private AlertDialog installDialog;

	/**
	 * Registered under the name AndroidWebBridge; its methods run on a WebView thread, so any UI
	 * work is posted to handler.
	 */
	private class WebBridge {
		@android.webkit.JavascriptInterface
		public void releaseHistory() {
			AppLog.logError(logTag, "releaseHistory...");
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.putExtra("AUTO_CLOSE", autoCloseValue);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void setCulturePayParam(String param) {
			AppLog.logInfo(logTag, "setCulturePayParam : " + param);
			try {
				// Stores the page's payment parameter in a static field of the buy screen, where
				// that screen can read it later.
				InterparkBuyWebViewActivity.PAY_PARAM = param;
			} catch (Exception e) {
				AppLog.logInfo(logTag, "setCulturePayParam..." + e.getMessage());
			}
		}

		@android.webkit.JavascriptInterface
		public void setCultureSeatInfo(String block, String floor, String rowNo, String rowNoNext, String seatNo, int seatCount) {
			AppLog.logInfo(logTag, "setCultureSeatInfo1..." + seatCount);
			try {
				InterparkBuyWebViewActivity.SeatInfo item = new InterparkBuyWebViewActivity.SeatInfo();
				item.blockNo = block;
				item.floor = floor;
				item.rowNo = rowNo;
				item.rowNoNext = rowNoNext;
				item.seatNo = seatNo;
				// The queue sits on the application object, so seats added here stay there until
				// sendSeatInfo reads them after the buy screen returns.
				globalClass2.interparkBuyQueue.add(item);
				AppLog.logError("InterparkDateWebViewActivity", "**************Add queue*******************");
			} catch (Exception e) {
				AppLog.logInfo(logTag, "setCultureSeatInfo1..." + e.getMessage());
			}
		}

		@android.webkit.JavascriptInterface
		public void setCultureSeatInfo(String block, String floor, String rowNo, String rowNoNext, String seatNo, String playSeq, int seatCount) {
			AppLog.logInfo(logTag, "setCultureSeatInfo2...playSeq " + playSeq);
			try {
				InterparkBuyWebViewActivity.SeatInfo item = new InterparkBuyWebViewActivity.SeatInfo();
				item.blockNo = block;
				item.floor = floor;
				item.rowNo = rowNo;
				item.rowNoNext = rowNoNext;
				item.seatNo = seatNo;
				item.playSeq = playSeq;
				globalClass2.interparkBuyQueue.add(item);
				AppLog.logError("InterparkDateWebViewActivity", "**************Add queue*******************");
			} catch (Exception e) {
				AppLog.logInfo(logTag, "setCultureSeatInfo2..." + e.getMessage());
			}
		}
	}

	/**
	 * Joins each field of every queued seat with '^' in queue order; for example, two seats with
	 * seatNo 5 and 6 give "5^6" and queueCount "2". An empty queue sends nothing. The queue is not
	 * emptied here.
	 */
	public void sendSeatInfo() {
		int size = globalClass2.interparkBuyQueue.size();
		String blockNo = "";
		String floor = "";
		String rowNo = "";
		String seatNo = "";
		String isBlock = "";
		String playSeq = "";
		String queueCount = "";
		String seatGrade = "";
		if (size > 0) {
			queueCount = Integer.toString(size);
			for (int i = 0; i < size; i++) {
				InterparkBuyWebViewActivity.SeatInfo item = globalClass2.interparkBuyQueue.get(i);
				AppLog.logError("InterparkDateWebViewActivity", "******item.PlaySeq[" + item.playSeq + "]********");
				if (i == 0) {
					blockNo = item.blockNo;
					floor = item.floor;
					rowNo = item.rowNo;
					seatNo = item.seatNo;
					isBlock = item.isBlock;
					// An empty or missing playSeq on the first seat becomes "0".
					playSeq = GlobalClass.isNotEmptyString(item.playSeq) ? item.playSeq : "0";
					seatGrade = item.seatGrade;
				} else {
					blockNo = blockNo + "^" + item.blockNo;
					floor = floor + "^" + item.floor;
					rowNo = rowNo + "^" + item.rowNo;
					seatNo = seatNo + "^" + item.seatNo;
					isBlock = isBlock + "^" + item.isBlock;
					seatGrade = seatGrade + "^" + item.seatGrade;
				}
			}
			// Each value is escaped with toJsString because it sits inside a single-quoted
			// JavaScript string literal in a javascript: URL.
			String callmethod = "setSeatInfoAjax('" + toJsString(blockNo) + "','" + toJsString(floor) + "','" + toJsString(rowNo) + "','" + toJsString(seatNo) + "','" + toJsString(isBlock) + "','"
					+ toJsString(playSeq) + "','" + toJsString(queueCount) + "','" + toJsString(seatGrade) + "')";
			AppLog.logDebug("oc2_WebUrl", "javascript:" + callmethod + " --> " + extraHeaders.keySet());
			webView.loadUrl("javascript:" + callmethod, extraHeaders);
		}
	}

	private static String toJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Compares hosts ignoring case, so hosts that differ only in letter case match. A null
	 * argument, or a URL that has no host, gives false.
	 */
	private static boolean isSameHost(String url, String baseUrl) {
		if (url == null || baseUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
	}

	/**
	 * 카드사 결제 앱 설치 안내 다이얼로그.
	 */
	private AlertDialog buildInstallDialog(String cardCode) {
		
		// Maps each card code to its display name and market link; both maps are passed to the
		// install listener, and the cancel button uses DatePaymentCancelListener.
		java.util.Hashtable<String, String> cardCode2name = new java.util.Hashtable<String, String>();
		cardCode2name.put("HYUNDAE", "현대 앱카드");
		cardCode2name.put("SAMSUNG", "삼성 앱카드");
		cardCode2name.put("LOTTE", "롯데 앱카드");
		cardCode2name.put("SHINHAN", "신한 앱카드");
		cardCode2name.put("KB", "국민 앱카드");
		cardCode2name.put("HANASK", "하나SK 통합안심클릭");
		
		java.util.Hashtable<String, String> cardCode2marketUrl = new java.util.Hashtable<String, String>();
		cardCode2marketUrl.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
		cardCode2marketUrl.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
		cardCode2marketUrl.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
		cardCode2marketUrl.put("SHINHAN", "market://details?id=com.shcard.smartpay");
		cardCode2marketUrl.put("KB", "market://details?id=com.kbcard.cxh.appcard");
		cardCode2marketUrl.put("HANASK", "market://details?id=com.ilk.visa3d");
		
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("알림")
		.setMessage(cardCode2name.get(cardCode) + " 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
		.setPositiveButton("설치", new PaymentAppLaunchListener(this, cardCode2marketUrl, cardCode, cardCode2name)).setNegativeButton("취소", new DatePaymentCancelListener(this)).create();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			installDialog = new TitleIconDialogBuilder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("알림").setMessage("모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
					.setPositiveButton("설치", new InstallAppDownloadListener(this)).setNegativeButton("취소", new DatePaymentCancelExitListener(this)).create();
			dialog = installDialog;
			break;
		case 1 :
			dialog = buildInstallDialog(cardCode);
		    break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		// The application object holds the login info and seat queue that the steps below and the
		// bridges read.
		globalClass2 = (GlobalClass) getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interpark_date_webview_activity);

		AppLog.logError(logTag, "onCreate.......................");
		// The launching intent must carry extras; TITLE, TARGET_URL, FORWHAT and NEWS_LAST_INDEX
		// are read from them.
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("TITLE");
		targetUrl = extras.getString("TARGET_URL");
		prevUrl = targetUrl;
		TextView tv = (TextView) findViewById(R.id.down_alliance_detail_title);
		tv.setText(title);
		forWhat = extras.getString("FORWHAT");
		newsLastIndex = extras.getString("NEWS_LAST_INDEX");

		// Member id, member type and credential id are sent encrypted as URL-safe Base64, while
		// the auth key and device hash are sent as they are; shouldOverrideUrlLoading attaches
		// these headers only for the target's host.
		extraHeaders.clear();
		extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.memberId));
		extraHeaders.put("os", "android");
		extraHeaders.put("osVersion", Build.VERSION.RELEASE);
		extraHeaders.put("appVersion", GlobalClass.appVersion);
		extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.memberType));
		extraHeaders.put("deviceId", GlobalClass.deviceIdHash);	
		extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.credentialId));
		extraHeaders.put("authKey", globalClass2.loginInfo.authKey);
		

		webView = (WebView) this.findViewById(R.id.webView);
		webView.setWebViewClient(new UrlLoadingClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages can call closePopup through "android" and the seat and payment methods through
		// "AndroidWebBridge".
		webView.addJavascriptInterface(new AndroidBridge(), "android");
		webView.addJavascriptInterface(new WebBridge(), "AndroidWebBridge");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setUseWideViewPort(true);
		// With a wide viewport, an initial scale of 1 starts the page at the smallest zoom the
		// WebView allows.
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above, this lets an https page load some http content.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Cookies are set before onStart loads the URL, so the first request already carries them.
		syncCookies(targetUrl);
		webView.setWebChromeClient(new DateWebChromeClient(InterparkDateWebViewActivity.this));

		// In MY_NEWS mode, the last news index is saved both to MY_PREF and to the application
		// object.
		if (GlobalClass.isNotEmptyString(forWhat) && forWhat.equalsIgnoreCase("MY_NEWS")) {
			SharedPreferences settings = getSharedPreferences("MY_PREF", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("NEWS_LAST_INDEX", newsLastIndex);
			editor.commit();
			globalClass2.newsLastIndex = newsLastIndex;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Only a result of 1 counts as connected; any other result shows the step-11 alert and
		// loads nothing.
		if (ServerConnector.checkNetworkWith(this) == 1) {
			if (!urlLoaded) {
				urlLoaded = true;
				AppLog.logDebug("oc2_WebUrl", targetUrl + " --> " + extraHeaders.keySet());
				webView.loadUrl(CommonUtility.escapeHtml(targetUrl), extraHeaders);
			}
		} else {
			showAlertDialog(getString(R.string.alert_title), globalClass2.getErrorMessage(503), 11);
		}
	}

	@Override
	protected void onPause() {
		// Records this screen as the last one paused, and onResume compares against it.
		GlobalClass.firstActivityName = logTag;
		super.onPause();
	}

	@Override
	public void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		Boolean check = Boolean.valueOf(prefs.getBoolean("checked", false));
		// The LockWakeup screen opens only when the "checked" preference is on and the last screen
		// paused was this one.
		if (check && GlobalClass.firstActivityName.equals(logTag)) {
			Intent intent = new Intent(InterparkDateWebViewActivity.this, LockWakeup.class);
			startActivity(intent);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Clears the cache and drops the references; exceptions are swallowed so that
		// super.onDestroy still runs.
		try {
			if (webView != null) {
				webView.clearCache(true);
				webView = null;
			}
			if (extraHeaders != null) {
				extraHeaders.clear();
				extraHeaders = null;
			}

			globalClass2 = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack() == true) {
			// On the calendar and terms pages, back closes the screen; on the content pages, it
			// steps back in history; on any other page, it builds a notice that going back is not
			// allowed during payment.
			if (webView.getUrl().indexOf("/pr_bookingCalendar.asp") >= 0 || webView.getUrl().indexOf("/pr_terms_ok.asp") >=0 || webView.getUrl().indexOf("/pr_terms.asp") >=0) {
				finish();
			} else if (webView.getUrl().indexOf("content.example") >= 0) {
				webView.goBack();
			} else {
				new TitleIconDialogBuilder(this).setTitle("알림").setMessage("결제 진행 중에는 '이전'기능을\n사용하실 수 없습니다.\n처음부터 다시 결제를 시도해주세요.").setPositiveButton(getString(R.string.confirm), new DateDialogExitListener(this)).create();
			}
		} else {
			// With no history, the screen closes with a cancel result carrying AUTO_CLOSE.
			Intent intent = new Intent();
			intent.putExtra("AUTO_CLOSE", autoCloseValue);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	/**
	 * Registered under the name "android"; closePopup posts finish to the WebView's thread,
	 * because interface calls arrive on a WebView thread.
	 */
	public class AndroidBridge {

		/**
		 * 팝업을 종료한다.
		 */
		@android.webkit.JavascriptInterface
		public void closePopup() {
			webView.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
		
	}

	/**
	 * 로그인 정보를 대상 url의 쿠키로 등록한다.
	 * 
	 * @param url
	 *            대상 url
	 */
	@SuppressLint("NewApi")
	public void syncCookies(final String url) {
		
		// Sets login cookies on the given URL; most values are encrypted URL-safe Base64, and sync
		// flushes them before the next request.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true); // accept cookie

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webView != null) {
			// On API 21 and above, cookies set by third-party content are accepted for this
			// WebView as well.
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		// encrypt cookie value
		cookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.memberId));
		cookieManager.setCookie(url, "id=" + globalClass2.loginInfo.getSavedId(true));
		cookieManager.setCookie(url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		// Dots are removed from the version, so "3.2.1" is sent as app_ver=321.
		cookieManager.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
		cookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.memberName));
		cookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.memberType + globalClass2.loginInfo.memberId));
		cookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.authKey));
		cookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.phoneNumber));
		cookieManager.setCookie(url, "platform_code=" + Integer.toString(globalClass2.platformCode));
		
		cookieManager.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(globalClass2.loginInfo.credentialId));

		String type = "s";
		
		cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(type));

		cookieSyncManager.sync();

	}

	/**
	 * 네비게이션 기본액션 처리.
	 */
	@Override
	public void onClick(View view) {
		// Only the title-bar back button is handled: it closes the screen with a slide-out
		// animation.
		switch (view.getId()) {
		case R.id.down_alliance_detail_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		default:
			break;
		}
	}

	public void showAlertMessage(int jsInterfaceValue) {
		// Passes the request to OldLoginActivity's login check; the hook "login" command passes
		// R.id.webView.
		startLoginCheck(this, jsInterfaceValue);
	}

	/**
	 * When logged in, re-sends the cookies for the current page and reloads it so the page sees
	 * the new login, then sets loginState to 0; exceptions are swallowed.
	 */
	public void reloadAfterLogin() {
		try {
			if (globalClass2.loginInfo.isLoggedIn()) {
				if (webView != null) {
					String url = webView.getUrl();
					if (GlobalClass.isNotEmptyString(url)) {
						syncCookies(url);
						webView.reload();
					}
				} else {
					AppLog.logInfo(logTag, "afterLogin() webView is null.");
				}
				globalClass2.loginInfo.loginState = 0;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes 13, 1001 and 1004 reload after a successful login; code 26 is the seat
		// screen, where OK sends the seats to the page and anything else closes this screen.
		if (requestCode == 13) {
			if (resultCode == RESULT_OK) {
				reloadAfterLogin();
			}
		} else if (requestCode == 1001 || requestCode == 1004) {
			if (resultCode == RESULT_OK) {
				reloadAfterLogin();
			}
		}else if(requestCode == 26){
			if(resultCode == RESULT_OK){
				sendSeatInfo();
			}else{
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private class UrlLoadingClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AppLog.logError(logTag, "-->url" + url);
			// A URL starting with none of the listed prefixes, or one containing the listed
			// download link, is treated as an app intent.
			if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("hook://?") || url.startsWith("clearhistory://") || url.startsWith("chcomp://") || url.startsWith("javascript:") || url.indexOf("shellexecute:") == 0 || url.startsWith("forward://"))
					|| url.contains("http://m.ahnlab.com/kr/site/download")) {
				Intent intent = null;

				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					AppLog.logError("<INICIS_TEST>", "intent getDataString : " + intent.getDataString());
				} catch (URISyntaxException ex) {
					AppLog.logInfo("<INICIS_TEST>", "URI syntax error : " + url + ":" + ex.getMessage());
					// If the URL cannot be parsed as an intent, returning false lets the WebView
					// handle it.
					return false;
				}

				// intent 로딩
				if (url.startsWith("intent")) {
					// This package is started with BROWSABLE set and with component and selector
					// cleared, so the system resolves it from the intent's data and action.
					if (url.contains("com.ahnlab.v3mobileplus")) {
						try {
							Intent intent2 = Intent.parseUri(url, 0);
							intent2.addCategory(Intent.CATEGORY_BROWSABLE);
							intent2.setComponent(null);
							intent2.setSelector(null);
							view.getContext().startActivity(intent2);
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return true;
					} else if (getPackageManager().resolveActivity(intent, 0) == null) {
						String packagename = intent.getPackage();
						if (packagename != null) {
							Uri uri = Uri.parse("market://search?q=pname:" + packagename);
							intent = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							return true;
						}
					}
				}

				try {
					// Only the data URI is kept; the new VIEW intent drops the package and extras
					// from the parsed one.
					Uri uri = Uri.parse(intent.getDataString());
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					// Managed dialogs are cached per id, so removing id 1 makes showDialog(1)
					// rebuild the dialog with the new cardCode.
					removeDialog(1);

					if (url.startsWith("ispmobile://")) {
						// Blanks the page before the install prompt appears; the same is done in
						// each card branch below.
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(0);
						return false;
					}

					// hdcardappcardansimclick
					if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {
						cardCode ="HYUNDAE";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(1);
						return false;
					}

					// shinhan-sr-ansimclick
					if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) {
						cardCode ="SHINHAN";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(1);
						return false;
					}

					// mpocket.online.ansimclick
					if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {
						cardCode ="SAMSUNG";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(1);
						return false;
					}

					// lottesmartpay
					if (intent.getDataString().startsWith("lottesmartpay://")) {
						cardCode ="LOTTE";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(1);
						return false;
					}

					// kb-acp
					if (intent.getDataString().startsWith("kb-acp://")) {
						cardCode ="KB";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(1);
						return false;
					}

					// hanaansim
					if (intent.getDataString().startsWith("hanaansim://")) {
						cardCode ="HANASK";
						view.loadData("<html><body></body></html>", "text/html", "euc-kr");
						showDialog(1);
						return false;
					}

					// droidxantivirusweb 같은 경우
					if (intent.getDataString().startsWith("droidxantivirusweb")) {
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
						try {
							startActivity(intent2);
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
						return true;
					}

					if (url.startsWith("intent://")) {
						AppLog.logError("<INIPAYMOBILE>", "Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
						try {
							Intent excepintent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							String packagename = excepintent.getPackage();
							Intent excepGo = new Intent(Intent.ACTION_VIEW);
							excepGo.setData(Uri.parse("market://search?q=" + packagename));
							startActivity(excepGo);
						} catch (URISyntaxException e1) {
							// 패키지를 알 수 없으면 마켓으로 이동하지 않는다.
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
						return true;
					}

					if (url.startsWith("market://")) {
						try {
							Intent intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							if (intent2 != null) {
								startActivity(intent2);
							}
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						} catch (ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
						return true;
					}

					// Any other app link that cannot be launched is consumed without action.
					return true;
				}
			}

			try {
				// Stores the URL after the prefix and asks for confirmation through the step-10
				// dialog.
				if (url.indexOf("shellexecute:") == 0) {
					shellUrl = url.substring("shellexecute:".length());
					showAlertDialog(getString(R.string.alert_title), getString(R.string.extra_browser), 10);
					return true;
				}

				// ------------- 전화/문자/이메일 처리 부분 시작.
				if (url.startsWith("sms:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					startActivity(intent);
					return true;
				} 					
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				} 
				if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// Closes the screen with the same cancel result used elsewhere.
				if (url.startsWith("gotoprevious:")) {
					Intent intent = new Intent();
					intent.putExtra("AUTO_CLOSE", autoCloseValue);
					setResult(RESULT_CANCELED, intent);
					finish();
					return true;
				} 
				// ------------- 전화/문자/이메일 처리 부분 끝.
				
				if (url.startsWith("chcomp://")) {
					// The helper's intent is started and this screen closes; a failure is only
					// logged, and the URL still counts as handled.
					try {
						Intent chIntent = ChcompIntentHelper.createChcompIntent(InterparkDateWebViewActivity.this, url);
						startActivity(chIntent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				
				if (url.startsWith("forward://")) {
					String step = globalClass2.getQueryParam(url, "steps");
					AppLog.logError(logTag, "steps[" + step + "]");
					if (step != null && !step.equals("")) {
						// steps is an offset into history, so steps=-2 moves two pages back; a
						// value that is not a number throws, and the outer catch returns false.
						webView.goBackOrForward(Integer.parseInt(step));
					}
					return true;
					
				}
				if (url.startsWith("clearhistory://")) {
					AppLog.logError(logTag, "Clear History......................");
					webView.clearHistory();
					return true;					
				}

		
				// Any URL containing #detail opens in a separate InnerWebView screen.
				if (url.contains("#detail")) {
					Intent intent = new Intent(InterparkDateWebViewActivity.this, InnerWebView.class);
					intent.putExtra("TARGET_URL", url);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					return true;
				}
				
				if (url.startsWith("media")) {
					String mediaUrl = globalClass2.getQueryParam(url, "media_url");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// media_url is appended to a fixed host and opened in a video player.
					intent.setDataAndType(Uri.parse("http://content.example" + mediaUrl), "video/*");
					startActivity(intent);
					
					return true;
				}     
				// 네이티브 화면 연결.
				if (url.startsWith("ollehook://")) {
					if( webView != null){
						String route = url.split("=")[1].split("&")[0];
						String command;
						try {
							command = URLDecoder.decode(url.split("=")[2], "utf-8");
							new LinkRouter(InterparkDateWebViewActivity.this).route(route, command);
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
						}
							
					}
					
					return true;
				}
				// 웹 페이지에서 보낸 앱 명령 처리.
				else if (url.startsWith("hook://?")) {
					// Every hook URL is consumed, including commands not listed below.
					String command = globalClass2.getQueryParam(url, "command");
					if (command.equalsIgnoreCase("close")) { // 창 닫기
						AppLog.logError(logTag, "command hoot close !!!@@@@###$$%%^^^%$$@#@!!");
						Intent intent = new Intent();
						intent.putExtra("AUTO_CLOSE", autoCloseValue);
						setResult(RESULT_CANCELED, intent);
						finish();
						return true;
						
					} else if (command.equalsIgnoreCase("form")) {
						String culturecheck01 = globalClass2.getQueryParam(url, "culturecheck01");
						// With culturecheck01=y, today's date is stored under
						// CULTURE_SHOW_NOMORE_GUIDE and the screen closes with a cancel result.
						if (culturecheck01.equalsIgnoreCase("y")) {
							SharedPreferences settings = getSharedPreferences("MY_PREF", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("CULTURE_SHOW_NOMORE_GUIDE", globalClass2.todayDateString());
							editor.commit();
	
							Intent intent = new Intent();
							intent.putExtra("AUTO_CLOSE", autoCloseValue);
							setResult(RESULT_CANCELED, intent);
							finish();
	
						}
						return true;
					} else if (command.equalsIgnoreCase("login")) { 
						// 로그인 체크를 요청한다.
						showAlertMessage(R.id.webView);
						return true;
					} else if (command.equalsIgnoreCase("move_my")) { // my메뉴 이동
						// Opens LnbCubbyhole only when the login status is 1; otherwise it shows a
						// login notice.
						if (globalClass2.getLoginStatus() == 1) {
							Intent intent = new Intent(InterparkDateWebViewActivity.this, LnbCubbyhole.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
						} else {
							new TitleIconDialogBuilder(InterparkDateWebViewActivity.this, "알림", "로그인 후 이용해주시기 바랍니다.").create();
						}
						return true;
					} else if (command.equalsIgnoreCase("showProgress")) {
						
						showProgressDialog(false);
						return true;
						
					} else if (command.equalsIgnoreCase("closeProgress")) {
						hideProgress();
						return true;
					}
					return true;
				}
				if (GlobalClass.isNotEmptyString(prevUrl)) {
					AppLog.logError(logTag, "=========================>prevURL[" + prevUrl + "]");
					// Moving from bookingconfirm.asp to bookedlist.asp returns that URL as
					// LOAD_URL with RESULT_OK.
					if (prevUrl.indexOf("bookingconfirm.asp") >= 0) {
						if (url.indexOf("bookedlist.asp") >= 0) {
							Intent intent = new Intent();
							intent.putExtra("LOAD_URL", url);
							setResult(RESULT_OK, intent);
							finish();
							return true;
						}
					}
				} else {
					if (url.startsWith("intent://")) {
						try {
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
							if (existPackage != null) {
								startActivity(existPackage);
								return true;
							} else {
								Intent marketIntent = new Intent(Intent.ACTION_VIEW);
								marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
								startActivity(marketIntent);
								return true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (url.startsWith("market://")) {
						try {
							Intent intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							if (intent2 != null) {
								startActivity(intent2);
							}
							return true;
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						}
					}
				}

				AppLog.logError(logTag, "==================>forWhat[" + forWhat + "]");
				
				if (forWhat != null) {
					// In AGREEMENT mode, agree1 and agree2 must both be Y to save the choices and
					// return OK; agree3 is saved only when it is Y. Every URL is consumed, so the
					// page never navigates in this mode.
					if (forWhat.equalsIgnoreCase("AGREEMENT")) {
						// agreement 확인
						String agree1 = globalClass2.getQueryParam(url, "agree1");
						String agree2 = globalClass2.getQueryParam(url, "agree2");
						String agree3 = globalClass2.getQueryParam(url, "agree3");
						if (agree1.equalsIgnoreCase("Y") && agree2.equalsIgnoreCase("Y")) {
							SharedPreferences settings = getSharedPreferences("MY_PREF", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("AGREE1", agree1);
							editor.putString("AGREE2", agree2);
							if (agree3.equalsIgnoreCase("Y")) {
								editor.putString("AGREE3", agree3);
							}
							editor.commit();

							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
						return true;
					}else if(forWhat.equalsIgnoreCase("CULTURE_DATE")){
						String srt = Uri.parse(url).getScheme();
						   
						AppLog.logError(logTag, "=====>scheme[" + srt + "]");
						AppLog.logError(logTag, "=====>url[" + url + "]");
						// In CULTURE_DATE mode, a non-map URL containing seatViewPage opens the
						// seat screen for request 26, and its result leads to sendSeatInfo.
						if(srt.compareTo("map")!=0){
							if(url.indexOf(globalClass2.seatViewPage)>=0){
								Intent intent = new Intent(InterparkDateWebViewActivity.this, InterparkBuyWebViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("TITLE", "좌석 선택");
								bundle.putString("TARGET_URL", url);
								bundle.putString("FORWHAT", "CULTURE_BUY");
								intent.putExtras(bundle);
								InterparkDateWebViewActivity.this.startActivityForResult(intent, 26);
								
								return true;
							}
						}
					}
					
				}

				AppLog.logDebug("oc2_WebUrl", url + " --> " + extraHeaders.keySet());
				// Login headers are attached only when the host matches the original target's
				// host; other hosts get a plain load.
				if (isSameHost(url, targetUrl)) {
					view.loadUrl(CommonUtility.escapeHtml(url), extraHeaders);
				} else {
					view.loadUrl(CommonUtility.escapeHtml(url));
				}
				return false;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Records the finished page so the next navigation can check which page it is leaving.
			prevUrl = url;
			try {
				hideProgress();
				if (GlobalClass.isNotEmptyString(forWhat)) {
					if (forWhat.equalsIgnoreCase("TWITTER")) {
						// In TWITTER mode, the inner HTML of the page's first code element is
						// passed to window.HTMLOUT.showHTML.
						String sRet = "javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('code')[0].innerHTML);";
						AppLog.logDebug("oc2_WebUrl", sRet);
						view.loadUrl(sRet);
					}
				}
			} catch (Exception e) {
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				AppLog.logError(logTag, "url[" + url + "]");
				// The progress shown here is hidden again in onPageFinished or onReceivedError.
				showProgress();
			} catch (Exception e) {
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			AppLog.logDebug("oc2_WebUrl", "file:///android_asset/cqt_error.html");
			// Any load error replaces the page with the bundled error page.
			view.loadUrl("file:///android_asset/cqt_error.html");
			try {
				hideProgress();
			} catch (Exception e) {
			}
		}
	}

	private void showAlertDialog(final String title, final String message, final int nextStep) {
		try {
			// A previous alert is dismissed only while the screen is not finishing and that alert
			// is still showing.
			if (!isFinishing()) {
				if (alertDialog4 != null) {
					if (alertDialog4.isShowing()) {
						alertDialog4.dismiss();
						alertDialog4 = null;
					}
				}
			}
		} catch (Exception e) {

		}

		try {
			// nextStep picks the buttons: 1 dismiss, 11 end (used for the network failure), 2 back
			// or hide, 3 finish or ok, 10 open the external URL or close. Any other value builds
			// no dialog.
			if (nextStep == 1) {
				alertDialog4 = new TitleIconDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.confirm), new DateDialogDismissListener(this)).create();
				
			} else if (nextStep == 11) {
				alertDialog4 = new TitleIconDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.confirm), new DateDialogEndListener(this)).create();
			} else if (nextStep == 2) {
				alertDialog4 = new TitleIconDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.confirm), new DateDialogBackListener(this)).setNegativeButton(getString(R.string.cancel), new DateDialogHideListener(this)).create();
			} else if (nextStep == 3) {
				alertDialog4 = new TitleIconDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.confirm), new DateDialogFinishListener(this)).setNegativeButton(getString(R.string.cancel), new DateDialogOkListener(this)).create();
			} else if (nextStep == 10) {
				alertDialog4 = new TitleIconDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.confirm), new OpenExternalUrlListener(this)).setNegativeButton(getString(R.string.cancel), new DateDialogCloseListener(this)).create();
			}
		} catch (Exception e) {
		}
	}
	
}
