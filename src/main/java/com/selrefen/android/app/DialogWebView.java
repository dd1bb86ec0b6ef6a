package com.selrefen.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DialogWebView extends Activity {
	private WebView webView;
	private ProgressBar progressBar;

	private GlobalClass app = null;

	/**
	 * Selects a variant: "GRADE" swaps the target URL and "MARKETING" resizes the view; any other
	 * value loads TARGET_URL unchanged.
	 */
	private String forWhat;
	private String targetUrl;
	
	/** 웹 페이지 요청 시 함께 전달하는 추가 HTTP 헤더 */
    Map<String, String> params = new HashMap<String, String>();
    /** 
	 * 마시멜로(Android M) 권한 체크 결과 
	 * 외부 저장장치 쓰기, 전화걸기 
	 */
	private int storagePermission = 0;
	private int phonePermission = 0;
	
	
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_web_view);

		app = (GlobalClass) getApplication();
		
		// 데이터 전달 받음
		Bundle extra = DialogWebView.this.getIntent().getExtras();

		if (extra != null) {
			this.forWhat = extra.getString("FORWHAT");
			this.targetUrl = extra.getString("TARGET_URL");
		}
		params.clear();
		// Member, type and credential ids are sent only through encryptToUrlSafeBase64, while the
		// marketing flag, app version, device hash and auth key are sent as they are.
		params.put("marketingAgree", app.loginInfo.marketingAgree);
		params.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		params.put("os", "android");
		params.put("osVersion", android.os.Build.VERSION.RELEASE);
		params.put("appVersion", app.appVersion);
		params.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
		params.put("deviceId", app.deviceIdHash);
		params.put("encCrId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		params.put("authKey", app.loginInfo.authKey);

		// 등급안내
		if (TextUtils.equals("GRADE", forWhat)) {
			// The target becomes forecastLink followed by "?userName=" and the card sub id,
			// ignoring any TARGET_URL extra.
			this.targetUrl = app.loginInfo.forecastLink + "?userName=" + app.getCardSubId();
		}
		
		// This runs after the GRADE rewrite and before loadUrl, so the cookies are bound to the
		// URL that is actually requested first.
		setSessionCookies(this.targetUrl);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);

		// 마케팅 정보
		if (TextUtils.equals("MARKETING", forWhat)) {
			webView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.setting_marketing_popup_width);
			webView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.setting_marketing_popup_height);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// The escaped URL is requested with params as extra HTTP headers.
		webView.loadUrl(CommonUtility.escapeHtml(targetUrl), params);
		webView.setWebViewClient(new DialogWebClient());
		webView.setWebChromeClient(new DialogChromeClient(DialogWebView.this));
	}
	
	@Override
	public void onBackPressed() {
		// Back always closes the screen and never steps back through the WebView's history.
		finish();
	}

	/**
	 * Every override returns true, so the WebView never follows a link itself and any scheme other
	 * than the three handled here is dropped.
	 */
	class DialogWebClient extends WebViewClient {
		final DialogWebView outer = DialogWebView.this;

		private DialogWebClient() {}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AppLog.logError("", "==>url1["+url+"]");
	
			if( url.startsWith("ollehook://")) {
				if(webView!=null) {
					//Ollehook Call
					String[] params;
					String commandName;
					String localUrl;
					String orgUrl;
					params = url.split("=");
					commandName = params[1].split("&")[0];
					orgUrl = params[2];
					try {
						// If decoding fails, only the stack trace is printed and no route is
						// taken.
						localUrl = java.net.URLDecoder.decode(orgUrl, "utf-8"); // 디코딩
						new LinkRouter(DialogWebView.this).route(commandName, localUrl);
					} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
				}
			} //WebView 인터페이스
			else if( url.startsWith("hook://?")) {
				if(webView!=null) {
					// Only the "command" query value matters; unknown commands do nothing.
					String command = app.getQueryParam(url, "command");
					if(command.equalsIgnoreCase("close"))
						finish();
					else if(command.equalsIgnoreCase("showProgress"))
						progressBar.setVisibility(View.VISIBLE);
					else if(command.equalsIgnoreCase("closeProgress"))
						progressBar.setVisibility(View.GONE);
				}
			}
			// 사이트내 이동으로 간주
			else if(url.startsWith("http://") || url.startsWith("https://")) {
				// Headers go only to pages on the same host as targetUrl; for example, a link to
				// another host loads without marketingAgree, authKey or the other params.
				if (targetUrl != null && TextUtils.equals(android.net.Uri.parse(url).getHost(), android.net.Uri.parse(targetUrl).getHost()))
					view.loadUrl(CommonUtility.escapeHtml(url), params);
				else
					view.loadUrl(CommonUtility.escapeHtml(url));
			}
	
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Any load error replaces the page with the bundled error asset.
			webView.loadUrl("file:///android_asset/cqt_error.html");
		}
		//SSL 신뢰성 검사
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, android.net.http.SslError sslCallback)
        {
            AlertDialog alert;
            if(handler != null) {
                handler.cancel();
            } else {
                sslCallback.getPrimaryError();
                alert = new AlertDialog.Builder(DialogWebView.this)
                .setTitle("알림")
                .setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("계속하기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton("앱 종료하기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        finish();
                    }
                }).create();
                alert.show();
            }
        }
  
        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
			// The bar is also controlled by hook showProgress and closeProgress, so page events
			// can override what the page asked for.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}

	}
	
	/**
	 * webview 세션 쿠키 설정
	 */
	public void setSessionCookies(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		
		// Cookies from an earlier session are cleared first, so a logged-out user ends up with
		// none at all.
		cookieManager.removeSessionCookie();

		if (app == null) {
			return;
		}
		if (app.loginInfo == null) {
			return;
		}
		// Cookies are written only when getLoginStatus() returns 1.
		if (app.getLoginStatus() != 1) {
			return;
		}

		// This blocks the calling thread, the UI thread when called from onCreate, for half a
		// second before any cookie is written.
		try { Thread.sleep(500); } catch (Exception e) {}
		
		cookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		cookieManager.setCookie(url, "id=" + app.loginInfo.getSavedId(true));
		cookieManager.setCookie(url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(app.deviceId));
		cookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberName));

		cookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType + app.loginInfo.memberId));
		
		cookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.authKey));
		cookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.phoneNumber));
		
		cookieManager.setCookie(url, "app_ver=" + app.appVersion.replace(".", ""));
		
		cookieManager.setCookie(url, "platform_code=" + Integer.toString(app.platformCode));
		
		cookieManager.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		
		// A later setCookie with the same name replaces this value, so the branch below decides
		// the final "type" cookie.
		cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
		if(app.loginInfo.loginType == DisplayMode.QOOK.getValue())
			cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		else
			cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
	}
	
	 
	
	@Override
	public void onResume() {
		//마시멜로 버전 권한 체크
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			checkPermissions();
		}
		
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		Boolean checked = prefs.getBoolean("checked", false);
		
		// onPause stores "DialogWebView" in the shared static, so after this screen pauses and
		// resumes with the "checked" preference on, LockWakeup starts, unless another screen has
		// overwritten the name meanwhile.
		if(checked == true && GlobalClass.firstActivityName.equals("DialogWebView")){
			
			Intent intent = new Intent(this, LockWakeup.class);
			startActivity(intent);
		}
		
		super.onResume();

		// The WebView is forwarded the call only after super.onResume().
		invokeWebViewMethod("onResume");
	}
	
	@Override
	protected void onPause() {
		// The name is recorded before pausing so onResume can tell this screen was the one last
		// paused.
		GlobalClass.firstActivityName = "DialogWebView";
		
		super.onPause();

		invokeWebViewMethod("onPause");
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
		invokeWebViewMethod("onStop");
	}
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it; a missing method or a
	 * failed call is only printed, and nothing happens before webView is assigned.
	 */
	private void invokeWebViewMethod(String methodName) {
		if(webView!=null) {
			try {
				Method mtd = WebView.class.getMethod(methodName);
				mtd.invoke(webView);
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
	
	private boolean checkPermissions() {
		storagePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		phonePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
		
		// Either permission missing builds the settings-guidance dialog, whose confirm button uses
		// ExitAppListener2.
		if(storagePermission != PackageManager.PERMISSION_GRANTED || phonePermission != PackageManager.PERMISSION_GRANTED){
			TitleIconDialogBuilder builder = new TitleIconDialogBuilder(this);
			
			builder
					.setTitle("앱 권한 설정 필요")
					.setMessage("폰 설정 > 일반 > 앱 > 예시앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
					.setCancelable(false)
					.setPositiveButton(getApplicationContext().getString(R.string.confirm), new ExitAppListener2(this))
					.create();
		}
		// 결과는 외부 저장장치 쓰기 권한 기준
		return storagePermission == PackageManager.PERMISSION_GRANTED;
	}

}
