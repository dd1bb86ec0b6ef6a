/*
 * Shows the member's point list as a web page and turns links from that page into app actions.
 * onCreate fills the extra request headers and syncs login cookies before the first load, so the
 * first request already carries both. The WebView client intercepts every navigation and either
 * launches other screens or apps, runs page commands, or reloads http and https itself, adding the
 * headers only for the membership host. The appClose command runs AgreementTask in the background
 * and then shows an alert. onResume and onPause share GlobalClass.firstActivityName to decide when
 * LockWakeup opens.
 */
package com.selrefen.android.oc2.MY;

import android.app.Activity;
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
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MyResiduumPointView extends Activity implements View.OnClickListener {
	private GlobalClass app = null;
	private WebView webView;
	private ProgressBar progressBar;
	
	/** 헤더 값 정보 */
	Map<String, String> extraHeaders = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_residuum_point);
		app = (GlobalClass) getApplication();
		
		/** clear extraHeader */ 
		extraHeaders.clear();	
		
		/** basic information */
	    extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
	    // The same map goes with the first load and with every later https load to
	    // app.membership.example; other hosts get none of these headers.
	    extraHeaders.put("os", "android");
	    extraHeaders.put("osVersion", Build.VERSION.RELEASE);
	    extraHeaders.put("appVersion", GlobalClass.appVersion);
	    extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
	    extraHeaders.put("deviceId", GlobalClass.deviceIdHash);
	    extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
	    extraHeaders.put("authKey", app.loginInfo.authKey);	
		
		String urlStr = "https://app.membership.example/membership/webview/myClub/starview/myPointList";
		
		syncCookies(urlStr);
		
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Mixed-content modes exist only from Lollipop on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	           webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.loadUrl(CommonUtility.escapeHtml(urlStr), extraHeaders);
		webView.setWebViewClient(new MyResiduumPointWebViewClient());
		webView.setWebChromeClient(new WebChromeHandler(this));
	}
	
	/**
	 * 알림창 표시
	 */
	public void showAlert(Context context, String titleStr, String message) {
	    try {
	        // An empty message is swapped for the app's error message 0, while
	        // ConfirmClickListener still gets the original message; any exception while building
	        // the dialog is swallowed.
	        String messageStr = GlobalClass.isEmptyString(message) ? app.getErrorMessage(0) : message;
	        new TitleIconDialogBuilder(MyResiduumPointView.this)      
	        .setTitle(titleStr)      
	        .setMessage(messageStr)      
	        .setCancelable(false)
	        .setPositiveButton(getString(R.string.confirm), new ConfirmClickListener(MyResiduumPointView.this, message))
	        .create();
	    } catch (Exception e) {
	    }
	}
	
	/**
	 * 로그인 상태이면 웹뷰용 쿠키 설정
	 */
	public void syncCookies(String urlStr) {
		
		/* 쿠키 관리 헨들러 */
		CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeSessionCookie();					// 부여된 쿠키 삭제

	    // Cookies are set only when login info exists and login status is 1; otherwise the page
	    // gets no cookies from this method.
	    if (app != null && app.loginInfo != null && app.getLoginStatus() == 1) {
		      try {
		        Thread.sleep(500L);
		      } catch (Exception localException) {
		      }
		    // Each call adds one name=value pair for urlStr; most values are passed through
		    // encryptToUrlSafeBase64, while id, app_ver and platform_code go as they are.
		    cookieManager.setCookie(urlStr, "user_code=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		    cookieManager.setCookie(urlStr, "id=" + app.loginInfo.getSavedId(true));
		    cookieManager.setCookie(urlStr, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		    cookieManager.setCookie(urlStr, "name=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberName));
		    cookieManager.setCookie(urlStr, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType + app.loginInfo.memberId));
		    cookieManager.setCookie(urlStr, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.authKey));
		    cookieManager.setCookie(urlStr, "phone=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.phoneNumber));
		    cookieManager.setCookie(urlStr, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
		    cookieManager.setCookie(urlStr, "platform_code=" + Integer.toString(app.platformCode));
		    cookieManager.setCookie(urlStr, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		    cookieManager.setCookie(urlStr, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
		    // type is set again here for the same URL and name, so this display-mode value
		    // replaces the earlier "1".
		    if (app.loginInfo.displayMode == DisplayMode.QOOK.getValue()) {
		      cookieManager.setCookie(urlStr, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		    } else {
		      cookieManager.setCookie(urlStr, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
		    }
		  }
	  }
	
	@Override
	public void onClick(View v) {
		// point_back goes through onBackPressed, so web history is walked first; point_tip opens a
		// fixed tip page in InnerWebView.
		switch (v.getId()) {
		case (R.id.point_back):
			onBackPressed();
			break;
		case (R.id.point_tip):
			Intent t = new Intent(this, InnerWebView.class);
			t.putExtra("TARGET_URL", "https://app.membership.example/membership/html/webview/lnb_my_point_tip.html");
			startActivity(t);
			overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			break;
		}
	}

	@Override
    public void onBackPressed() {
		// Back steps through the WebView history first and closes the screen only when none is
		// left.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
		}
    }
	
	SharedPreferences prefs;
	@Override
	public void onResume() {
	    prefs = getSharedPreferences("prefs", MODE_PRIVATE);
	    // LockWakeup starts only when the "checked" preference is true and this screen was the
	    // last to write its name in onPause.
	    if (Boolean.valueOf(prefs.getBoolean("checked", false))) {
	        if (GlobalClass.firstActivityName.equals("MyResiduumPointView")) {
	            startActivity(new Intent(MyResiduumPointView.this, LockWakeup.class));
	        }
	    }
        
	    super.onResume();
	}
	
	@Override
	protected void onPause(){
	    GlobalClass.firstActivityName = "MyResiduumPointView";
		super.onPause();
	}
	
	class MyResiduumPointWebViewClient extends WebViewClient{
		final MyResiduumPointView owner = MyResiduumPointView.this;


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("#detail")) {
				Intent localIntent = new Intent(MyResiduumPointView.this, InnerWebView.class);
				localIntent.putExtra("TARGET_URL", url);
				MyResiduumPointView.this.startActivity(localIntent);
				MyResiduumPointView.this.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			} else if (url.startsWith("tel:")) {
				Intent callView = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				MyResiduumPointView.this.startActivity(callView);
			} else if (url.startsWith("forward:")) {
				// steps is a signed history offset, e.g. steps=-2 goes back two pages; null or
				// empty does nothing, and a non-numeric value makes parseInt throw
				// NumberFormatException.
				String steps = app.getQueryParam(url, "steps");
				if ((steps == null) || (steps.equals(""))) {
					return true;
				}
				webView.goBackOrForward(Integer.parseInt(steps));
			} else if (url.startsWith("clearhistory://")) {
				if (webView != null) {
					webView.clearHistory();
				}
			} else if (url.startsWith("media")) {
				String mediaUrl = app.getQueryParam(url, "media_url");
				Intent mediaIntent = new Intent("android.intent.action.VIEW");
				mediaIntent.setDataAndType(Uri.parse("https://app.membership.example/membership" + mediaUrl), "video/*");
				MyResiduumPointView.this.startActivity(mediaIntent);
			} else if (url.startsWith("ollehook://")) {
				if (webView != null) {
					String[] tmpUrlArray = url.split("=");
	
					String linkCd = tmpUrlArray[1].split("&")[0];
					String mbrId = tmpUrlArray[2];
					try {
						mbrId = URLDecoder.decode(mbrId, "utf-8");
						new LinkRouter(MyResiduumPointView.this).route(linkCd, mbrId);
					} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
						localUnsupportedEncodingException.printStackTrace();
					}
				}
			} else if (url.startsWith("hook://?")) {
				if (webView != null) {
					String command = app.getQueryParam(url, "command");
					// movie plays the text after "movie=" as video/mp4; login acts only when not
					// logged in, closing this screen before starting the login check.
					if (command.startsWith("movie")) {
						String action = command.split("movie=")[1];
						
						Intent localIntent1 = new Intent("android.intent.action.VIEW");
						localIntent1.setDataAndType(Uri.parse(action), "video/mp4");
						MyResiduumPointView.this.startActivity(localIntent1);
					} else if (command.equalsIgnoreCase("appClose")) {
						new AgreementTask().execute(new String[0]);
					} else if (command.equalsIgnoreCase("login")) {
						if (app.getLoginStatus() != 1) {
							MyResiduumPointView.this.finish();
							
							new SimpleLoginCheckTask(MyResiduumPointView.this).execute(new String[0]);
						}
					} else {
						// The GCCoupon check does not end the chain, so the command is still
						// tested against main, logout and close below.
						if (command.contains("GCCoupon")) {
							String action = command.split("GCCoupon=")[1];
							
							Intent localIntent1 = new Intent(MyResiduumPointView.this, GCWebview.class);
							Bundle localBundle = new Bundle();
							localBundle.putString("TITLE", "상세정보");
							localBundle.putString("TARGET_URL", action);
							localIntent1.putExtras(localBundle);
							MyResiduumPointView.this.startActivity(localIntent1);
							MyResiduumPointView.this.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
						}
						if (command.equalsIgnoreCase("main")) {
							MyResiduumPointView.this.showAlert(MyResiduumPointView.this, MyResiduumPointView.this.getString(R.string.alert_title), "다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");
						} else {
							// logout only creates a LoginRequiredDialog kept in logoutHandler; it
							// matches none of the checks that follow.
							if (command.equalsIgnoreCase("logout")) {
								logoutHandler = new LoginRequiredDialog(MyResiduumPointView.this);
							}
							if (command.equalsIgnoreCase("close")) {
								MyResiduumPointView.this.finish();
								MyResiduumPointView.this.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
							} else if (command.equalsIgnoreCase("move_my")) {
								// move_my opens LnbCubbyhole and closes this screen only when
								// logged in; otherwise it creates the same dialog as logout.
								if (app.getLoginStatus() == 1) {
									Intent localIntent1 = new Intent(MyResiduumPointView.this, LnbCubbyhole.class);
									MyResiduumPointView.this.startActivity(localIntent1);
									MyResiduumPointView.this.finish();
									MyResiduumPointView.this.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
								} else {
									logoutHandler = new LoginRequiredDialog(MyResiduumPointView.this);
								}
							} else if (command.equalsIgnoreCase("showProgress")) {
								// The page can drive the same progress bar that onPageStarted and
								// onPageFinished toggle.
								progressBar.setVisibility(View.VISIBLE);
							} else if (command.equalsIgnoreCase("closeProgress")) {
								progressBar.setVisibility(View.GONE);
							}
						}
					}
				}
			} else if (url.indexOf(app.reservationCodeAlt) >= 0) {
				// Any URL containing app.reservationCodeAlt, tested before the intent, market and
				// http branches, opens the booking date screen for a result with request code 28.
				Intent intent = new Intent(MyResiduumPointView.this, InterparkDateWebViewActivity.class);
				Bundle dateBundle = new Bundle();
				dateBundle.putString("TITLE", "공연예매");
				dateBundle.putString("TARGET_URL", url);
				dateBundle.putString("FORWHAT", "CULTURE_DATE");
				intent.putExtras(dateBundle);
				MyResiduumPointView.this.startActivityForResult(intent, 28);
				
			} else if (url.startsWith("intent://")) {
				try {
					// Flag 1 is Intent.URI_INTENT_SCHEME; the target package's launch intent is
					// started if the package manager has one, otherwise its store details page
					// opens, and any exception is only printed.
					Intent localIntent4 = Intent.parseUri(url, 1);
					Intent localIntent5 = MyResiduumPointView.this.getPackageManager().getLaunchIntentForPackage(localIntent4.getPackage());
					if (localIntent5 != null) {
						MyResiduumPointView.this.startActivity(localIntent5);
					} else {
						Intent localIntent6 = new Intent("android.intent.action.VIEW");
						localIntent6.setData(Uri.parse("market://details?id=" + localIntent4.getPackage()));
						MyResiduumPointView.this.startActivity(localIntent6);
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			} else if (url.startsWith("market://")) {
				try {
					Intent localIntent4 = Intent.parseUri(url, 1);
					if (localIntent4 != null) {
						MyResiduumPointView.this.startActivity(localIntent4);
					}
				} catch (URISyntaxException localURISyntaxException) {
					localURISyntaxException.printStackTrace();
				} catch (ActivityNotFoundException localActivityNotFoundException) {
					localActivityNotFoundException.printStackTrace();
				}
			} else if ((url.startsWith("http://")) || (url.startsWith("https://"))) {
				// Only https loads to app.membership.example get extraHeaders; http and other
				// hosts load without them.
				if (url.startsWith("https://") && "app.membership.example".equals(Uri.parse(url).getHost())) {
					webView.loadUrl(CommonUtility.escapeHtml(url), extraHeaders);
				} else {
					webView.loadUrl(CommonUtility.escapeHtml(url));
				}
			}
			return true;

		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// Every load error, whatever its code or URL, shows the shared network error alert.
			NetworkAlert.getInstance(MyResiduumPointView.this).showNetworkError();
		}
		
		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError chromiumError) {
			if (handler != null) { 
				// Cancelling stops the load, so a page with a certificate error is not shown.
				handler.cancel();
			} else {
				chromiumError.getPrimaryError();
				new AlertDialog.Builder(MyResiduumPointView.this).setTitle("알림")
				.setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton("계속하기", new ResiduumSslProceedListener(this, handler))
				.setNegativeButton("앱 종료하기", new SslCancelListener(this, handler))
				.create().show();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}
		
	}
	
	boolean agreed = false;
	private class AgreementTask extends AsyncTask<String, String, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			
			try {
				// Result code "1" sets agreed true and anything else false; any exception returns
				// false instead.
				SimpleLoginTask loginTask = new SimpleLoginTask(MyResiduumPointView.this, 1);
				loginTask.executeTask();
				
				if(loginTask.getResultCode().equals("1")){
					agreed = true;
				} else {
					agreed = false;
				}
				
			} catch (Exception e) {
				return false;
			}			
			return agreed;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onPostExecute runs on the UI thread, so the alert can be built here; showResult
			// shows the same notice whatever result is.
			showResult(result);
		}
		protected void showResult(Boolean result) {
			MyResiduumPointView.this.showAlert(MyResiduumPointView.this, MyResiduumPointView.this.getString(R.string.alert_title), "요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");
		}
	}
	
	/**
	 * Holds the latest dialog created by the logout or move_my commands.
	 */
	LoginRequiredDialog logoutHandler;

	
	Handler handler = new PointHandler(this);
}
