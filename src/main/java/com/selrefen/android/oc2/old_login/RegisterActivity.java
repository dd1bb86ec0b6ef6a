package com.selrefen.android.oc2.old_login;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends OldLoginActivity {

	protected String tag = getClass().getSimpleName();

	/**
	 * onCreate copies these from the intent extras, and runRegistration later passes them on to
	 * RegisterRequest.
	 */
	private String userId;
	private String password;
	private String credentialId;
	private String email;
	private String userType;
	private String memberId;
	private String memberType;
	private String authKey;
	private String smsAgree = "N";
	private String emailAgree = "N";
	private String phoneNo = "";
	private int loginType;
	/**
	 * Holds the dialog most recently built by showDialog; a still-showing dialog is dismissed and
	 * cleared before a new one is built.
	 */
	private AlertDialog dialog = null;
	SharedPreferences prefs;
	
	private WebView webView;
	String pendingUrl;
	
	/**
	 * Passed to loadUrl(String, Map), which sends each entry as an HTTP request header with the
	 * first page request.
	 */
	Map<String, String> params = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_activity);

		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with the keys read below.
		Bundle data = getIntent().getExtras();
		
		userId = data.getString("ID");
		password = data.getString("PASSWORD");
		credentialId = data.getString("CREDENTIALID");
		loginType = data.getInt("LOGIN_TYPE");
		email = data.getString("email");
		userType = data.getString("USER_TYPE");
		memberId = data.getString("MEMBER_ID");
		memberType = data.getString("MEMBER_TYPE");
		authKey = data.getString("AUTH_KEY");

		// The member ID, member type and credential ID go through encryptToUrlSafeBase64 before
		// entering the header map; authKey and the device hash go in as they are.
		params.clear();
		params.put("encMemberId",CommonUtility.encryptToUrlSafeBase64(memberId));
		params.put("os", "android");
		params.put("osVersion", Build.VERSION.RELEASE);	
		params.put("appVersion",GlobalClass.appVersion);	
		params.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(memberType));
		params.put("deviceId", GlobalClass.deviceIdHash);
		params.put("encCrId", CommonUtility.encryptToUrlSafeBase64(credentialId));
		params.put("authKey", authKey);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new RegisterWebViewClient());
		webView.setWebChromeClient(new RegisterChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// Mixed content mode exists only from Lollipop (API 21) onward; compatibility mode lets
		// the HTTPS page load some HTTP subresources.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		AppLog.logDebug("oc2_WebUrl", "https://app.membership.example/membership/webview/etc/registV3");
		// The header map is passed with this first load, so the encrypted identifiers reach the
		// server with the initial request.
		webView.loadUrl("https://app.membership.example/membership/webview/etc/registV3", params);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// The lock screen opens only when the checked preference is on and this screen was the
		// last to pause. Example: if the app goes to the background from here, onPause stores
		// "RegisterActivity" and the return starts LockWakeup. If another in-app screen paused
		// last, its name is stored instead and no lock screen appears.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		Boolean checked = Boolean.valueOf(prefs.getBoolean("checked", false));
		if (checked == true  && GlobalClass.firstActivityName.equals("RegisterActivity")){
			Intent lockLayer = new Intent(RegisterActivity.this, LockWakeup.class);
			startActivity(lockLayer);
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		// onResume compares against this name.
		GlobalClass.firstActivityName = "RegisterActivity";
		super.onPause();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back walks the web view history first; only when there is no history does the screen
		// close with RESULT_CANCELED.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * The progress dialog is shown before the blocking submit runs on the worker thread, and
	 * hidden on the main thread before RegisterRequest.showResult is called.
	 */
	private class RegisterLoginTask extends AsyncTask<String, Integer, RegisterRequest> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(false);
		}

		@Override
		protected RegisterRequest doInBackground(String... params) {
			return runRegistration(params);
		}

		@Override
		protected void onPostExecute(RegisterRequest result) {
			onRegistrationDone(result);
		}

		protected RegisterRequest runRegistration(String... params) {
			RegisterRequest task = new RegisterRequest(RegisterActivity.this, (GlobalClass) getApplication(), userId, password, credentialId,
					loginType, email, smsAgree, emailAgree, phoneNo, userType, memberId, memberType,
					authKey);
			task.submit();
			return task;
		}

		protected void onRegistrationDone(RegisterRequest result) {
			super.onPostExecute(result);
			RegisterActivity.this.hideProgress();
			result.showResult();
		}
	}

	/**
	 * Dismisses and clears any dialog that is still showing, then builds a new one only for code
	 * 20, the external-browser prompt. For any other code, whatever remains in the dialog field is
	 * shown.
	 */
	private void showDialog(String title, String body, int what) {
		try {
			// Exceptions from dismissing are ignored, so a stale window does not stop the new
			// dialog from being built.
			if (!isFinishing() && dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception e) {
		}
		switch (what) {

		case 20:
			try {
				// Non-cancelable, so the user must choose either the confirm listener or the
				// cancel listener.
				dialog = new TitleIconDialogBuilder(RegisterActivity.this).setTitle(title).setMessage(body).setCancelable(false)
						.setPositiveButton(getString(R.string.confirm), new RegisterReserveListener(RegisterActivity.this))
						.setNegativeButton(getString(R.string.cancel), new RegisterCancelListener(RegisterActivity.this)).create();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		try {
			if (dialog != null)
				dialog.show();
		} catch (Exception e) {
		}
	}

	class RegisterWebViewClient extends WebViewClient {
		final RegisterActivity activity = RegisterActivity.this;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			AppLog.logError(tag,"onPageStarted url[" + url + "]");
			super.onPageStarted(view, url, favicon);
			showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}

		/**
		 * 로딩 url에 따라 동작
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AppLog.logError(tag,"shouldOverrideUrlLoading url[" + url + "]");
			// true means the app handled the URL and the web view will not load it; the fallback
			// super call returns the default false, which lets the web view load the URL itself.
			boolean result = true;
			
			if (url.indexOf("hook://?") == 0) {// 약관동의 페이지

				String command= globalClass.getQueryParam(url, "command");

				email = globalClass.getQueryParam(url, "email");
				smsAgree = globalClass.getQueryParam(url, "smsagree");
				emailAgree = globalClass.getQueryParam(url, "emailagree");
				phoneNo = globalClass.getQueryParam(url, "phoneNo");
				
				if (command.equalsIgnoreCase("cancel")) {
					setResult(RESULT_CANCELED);
					finish();
				}
				else if(command.equals("regist")){
					new RegisterLoginTask().execute();
				}
				
			} else if (url.startsWith("chcomp://")) {
				// The page itself is not loaded; the URL is stored and the code-20 prompt is shown
				// instead.
				pendingUrl = url;
				showDialog(getString(R.string.alert_title), getString(R.string.extra_browser), 20);
			}
			else if (url.startsWith("forward://")) {
				String steps = globalClass.getQueryParam(url, "steps");
				if (steps != null && !steps.equals("")) webView.goBackOrForward(Integer.parseInt(steps));
			}
			else if (url.startsWith("intent://")) {
				try {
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
					result = super.shouldOverrideUrlLoading(view, url);
				}
			}
			else if (url.startsWith("market://")) {
				try {
					// Before launch, the component and selector are cleared and the browsable
					// category is added. A parse error falls back to the default handling, while a
					// missing store app is only logged and the URL still counts as handled.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (intent != null) {
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
					result = super.shouldOverrideUrlLoading(view, url);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			else {
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}

		/**
		 * When the handler is non-null it is cancelled, so a certificate error stops the load.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
			if (handler != null) {
				handler.cancel();
			} else {
				error.getPrimaryError();
				new AlertDialog.Builder(RegisterActivity.this).setTitle("알림").setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
						.setCancelable(false).setPositiveButton("계속하기", new RegisterSslProceedListener(this, handler))
						.setNegativeButton("앱 종료하기", new RegisterSslCancelListener(this, handler)).create().show();
			}
		}
	}

	/**
	 * Shows JavaScript alert and confirm messages as non-cancelable app dialogs and passes the
	 * JsResult to the button listeners. Returning true keeps the page waiting until one of those
	 * listeners settles the result. On the confirm dialog, the positive button is labelled no and
	 * the negative button yes.
	 */
	class RegisterChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new TitleIconDialogBuilder(RegisterActivity.this).setTitle("알림").setMessage(message).setCancelable(false)
					.setPositiveButton(R.string.confirm, new JsConfirmListener(this, result)).create().show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			new TitleIconDialogBuilder(RegisterActivity.this).setTitle("확인").setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
					.setCancelable(false).setPositiveButton(R.string.no, new JsCancelListener(this, result))
					.setNegativeButton(R.string.yes, new JsAlertConfirmListener(this, result)).create().show();

			return true;
		}
	}

}
