/*
 * Hosts a membership web page named by the TARGET_URL and TARGET_TITLE extras, sending
 * login-derived values both as extra request headers and as cookies. The nested VipChoicePanel
 * client intercepts every navigation and dispatches on the URL's prefix or content. Hook URLs
 * trigger native actions such as closing, login, the progress bar, coupon and video screens, and
 * an agreement check. tel, market and intent links go to other apps, and http(s) loads stay in
 * this WebView. onPause writes GlobalClass.firstActivityName, which onResume reads to decide
 * whether to show the lock screen.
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
import android.widget.TextView;

import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.R;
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

public class MyVipChoiceView extends Activity{

	/**
	 * Taken from the TARGET_URL extra. Its host also decides which later loads receive the params
	 * headers.
	 */
	private String targetUrl;
	private String targetTitle;
	/**
	 * WebView sends these as extra HTTP request headers, but only on loads whose host matches
	 * targetUrl's host.
	 */
	Map<String, String> params = new HashMap<String, String>();
	
    private WebView webView;
    private ProgressBar progressBar;
    private GlobalClass app = null;
    
    private final String tag = getClass().getSimpleName();
    
	SharedPreferences prefs;
	LoginRequiredDialog loginDialog;
	Handler handler = new VipFinishHandler(this);
	/**
	 * Set by AgreeCheckTask from the login task's result code. It stays false until that task has
	 * completed.
	 */
	boolean agreed=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vip_choice);

		app = (GlobalClass) getApplication();
		
		// Precondition: the launching intent must carry extras, because getExtras() returns null
		// otherwise and the next line throws.
		Bundle extras = getIntent().getExtras();
		targetUrl = (String)extras.getString("TARGET_URL");
		targetTitle = (String)extras.getString("TARGET_TITLE");
		
		((TextView)findViewById(R.id.point_title)).setText(targetTitle);
		
		params.clear();
		// Precondition: app.loginInfo must be non-null here. Member id, member type and credential
		// id go out as URL-safe Base64, while the auth key and device hash are sent as they are.
		params.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		params.put("os", "android");
		params.put("osVersion", Build.VERSION.RELEASE);
		params.put("appVersion", GlobalClass.appVersion);
		params.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
		params.put("deviceId", GlobalClass.deviceIdHash);
		params.put("encCrId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		params.put("authKey", app.loginInfo.authKey);
		
		// Cookies are written before the first load, so the initial request already carries them.
		setCookies(targetUrl);
		
    	webView = (WebView) findViewById(R.id.webview);
    	progressBar = (ProgressBar) findViewById(R.id.web_progress);
    	
		webView.getSettings().setJavaScriptEnabled(true);
		// Mixed-content mode only exists from API 21. Compatibility mode lets an https page load
		// some http subresources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// escapeHtml is applied to the URL first, and params go out as extra request headers.
		webView.loadUrl(CommonUtility.escapeHtml(targetUrl), params);
        webView.setWebViewClient(new VipChoicePanel());
	}
	
	/**
	 * Builds the confirmation dialog with a VipRetryListener on its single button. An empty msg
	 * shows app.getErrorMessage(0) as the text, but the listener still receives the original msg.
	 * Any exception while building is swallowed.
	 */
	public void showAlert(Context context, String title, String msg) {

		try {
			String message = GlobalClass.isEmptyString(msg) ? app.getErrorMessage(0) : msg;

			TitleIconDialogBuilder builder = new TitleIconDialogBuilder(MyVipChoiceView.this);
			builder.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.confirm), new VipRetryListener(MyVipChoiceView.this, msg))
			.create();

		} catch (Exception e) {
		}
	}
	
	/**
	 * Started by the appClose hook. checkAgreement runs on a worker thread, then showResult runs
	 * on the main thread with its outcome.
	 */
	private class AgreeCheckTask extends AsyncTask<String, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params) 
		{ 
			return checkAgreement(params);
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			showResult(result);
		}
		
		/**
		 * Runs SimpleLoginTask synchronously in mode 1 and sets agreed to true only for result
		 * code "1". Any exception, including a null result code, returns false and leaves agreed
		 * at its previous value.
		 */
		protected Boolean checkAgreement(String... params)
		{ 
			try{
				SimpleLoginTask slt = new SimpleLoginTask(MyVipChoiceView.this,1);
				slt.executeTask();

				if( slt.getResultCode().equals("1") ) {
					agreed = true;
				} else {
					agreed = false;
				}
			}catch(Exception e) {
				return false;
			}
			
			return agreed;
		}

		
		/**
		 * Shows the same fixed completion message whether the check returned true or false.
		 */
		protected void showResult(Boolean result)
		{
			showAlert(MyVipChoiceView.this, (String)getString(R.string.alert_title), "요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");
		}
	}

    /**
     * Routes every link the page opens. Only branches on the main thread, so it can start
     * activities and touch views directly.
     */
    class VipChoicePanel extends WebViewClient {
    	final MyVipChoiceView view = MyVipChoiceView.this;
  	  	
    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
        	if(url.contains("#detail")) {
				// 새창으로 띄우기
				Intent intent = new Intent(MyVipChoiceView.this, InnerWebView.class);
				intent.putExtra("TARGET_URL", url);

				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

        	} else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				
        	} else if (url.startsWith("forward:")) {
        		// steps is parsed as a signed history offset, so -2 goes back two pages. Empty or
        		// missing values do nothing, and non-numeric text throws NumberFormatException.
        		String steps_temp = app.getQueryParam(url, "steps");
				
				if(steps_temp != null && !steps_temp.equals("")) {
					webView.goBackOrForward(Integer.parseInt(steps_temp));
				}
				
			} else if (url.startsWith("clearhistory://")) {
				if(webView != null) {
					webView.clearHistory();
				}
				
			} else if (url.startsWith("media")){
				// Any URL beginning with "media" lands here. media_url is appended to the fixed
				// membership base address and handed to an external video player.
				String media_url = app.getQueryParam(url, "media_url");
				String newurl = "https://app.membership.example/membership"+media_url;
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(newurl), "video/*");
				startActivity(intent);
				
			} else if (url.startsWith("ollehook://")) {
				if(webView != null) {
					String[] parts = url.split("=");
					
					String target = parts[1].split("&")[0];
					String argument = parts[2];
					
					try {
						String arg_result = URLDecoder.decode(argument, "utf-8");
						
						// parts[0]:ollehook command;
						// parts[1]:ollehook target;
						// parts[2]:argument;
						LinkRouter ollehookHandler = new LinkRouter(MyVipChoiceView.this);
						ollehookHandler.route(target, arg_result);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
			} else if (url.startsWith("hook://?")) {
				if(webView != null) {
					String command_temp = app.getQueryParam(url, "command");
					
					if(command_temp.startsWith("movie")) {
						String movie_url = command_temp.split("movie=")[1];
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(movie_url), "video/mp4");
						startActivity(intent);

					} else if(command_temp.equalsIgnoreCase("appClose")) {
						// 동의철회
						new AgreeCheckTask().execute();

					} else if(command_temp.equalsIgnoreCase("login")) {
						// Only a status other than 1 (not logged in) triggers this. The screen
						// finishes and then starts SimpleLoginCheckTask from itself.
						if (app.getLoginStatus() != 1) {
							finish();

							new SimpleLoginCheckTask(MyVipChoiceView.this).execute();
						}
						
					} else if(command_temp.contains("GCCoupon")) {
						// Matches GCCoupon anywhere in the command. The text after GCCoupon= opens
						// in GCWebview, sliding up.
						String movie_url = command_temp.split("GCCoupon=")[1];
						Intent i = new Intent(MyVipChoiceView.this, GCWebview.class);

						Bundle bundle = new Bundle();
						bundle.putString("TITLE", "상세정보");
						bundle.putString("TARGET_URL", movie_url);
						i.putExtras(bundle);

						startActivity(i);

						overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					} else if(command_temp.equalsIgnoreCase("main")) {
						showAlert(MyVipChoiceView.this, (String)getString(R.string.alert_title), "다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");
					
					} else {
						// logout only creates a LoginRequiredDialog. It then falls through the
						// checks below without matching any of them.
						if(command_temp.equalsIgnoreCase("logout")) {
						    loginDialog = new LoginRequiredDialog(MyVipChoiceView.this);
						}
						if(command_temp.equalsIgnoreCase("close")) {
							finish();

							overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);

						} else if(command_temp.equalsIgnoreCase("move_my")) {
							// When logged in (status 1), this replaces the screen with
							// LnbCubbyhole; otherwise it asks the user to log in.
							if (app.getLoginStatus() == 1) {
								Intent intent = new Intent(MyVipChoiceView.this, LnbCubbyhole.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {
								loginDialog = new LoginRequiredDialog(MyVipChoiceView.this);
							}
							
						} else if(command_temp.equalsIgnoreCase("showProgress")) {
							// This and closeProgress let the page drive the same bar that
							// onPageStarted and onPageFinished toggle.
							progressBar.setVisibility(View.VISIBLE);
							
						} else if(command_temp.equalsIgnoreCase("closeProgress")) {
							progressBar.setVisibility(View.GONE);
							
						}
					}
					
				}
				
			} else if (url.indexOf(app.reservationCodeAlt) >= 0) {				//공연예매

				// A reservationCodeAlt marker anywhere in the URL opens the date screen for a
				// result under request code 28.
				Intent intent = new Intent(MyVipChoiceView.this, InterparkDateWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TITLE", "공연예매");
				bundle.putString("TARGET_URL", url);
				bundle.putString("FORWHAT", "CULTURE_DATE");
				intent.putExtras(bundle);

				startActivityForResult(intent, 28);

        	} else if (url.startsWith("intent://")) {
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
				}

			} else if (url.startsWith("market://")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

					if (intent != null) {
						startActivity(intent);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			}else if(url.startsWith("http://") || url.startsWith("https://")) {
				String host = Uri.parse(url).getHost();
				// Hosts are compared ignoring case. Same-host loads keep the params headers, and
				// any other host is loaded without them.
				if (host != null && host.equalsIgnoreCase(Uri.parse(targetUrl).getHost())) {
					webView.loadUrl(CommonUtility.escapeHtml(url), params);
				} else {
					webView.loadUrl(CommonUtility.escapeHtml(url));
				}
			}
	   
	   // Every URL returns true, so WebView never navigates on its own. http(s) pages load only
	   // through the explicit loadUrl calls above, and URLs no branch matches are dropped.
	   return true;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {

      // network 에러 처리
    	NetworkAlert.getInstance(MyVipChoiceView.this).showNetworkError();
    	
    }
    
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
          android.net.http.SslError error) {

      // 인증서 오류가 있는 페이지는 로드하지 않음
      if (handler != null) {
        handler.cancel();
      }
      else {
        error.getPrimaryError();
        new AlertDialog.Builder(MyVipChoiceView.this)
            .setTitle("알림")
            .setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
            .setCancelable(false)
            .setPositiveButton("계속하기", new VipSslProceedListener(this, handler))
            .setNegativeButton("앱 종료하기", new VipSslCancelListener(this, handler)).create()
            .show();
      }
    }
  
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The bar shows from page start until onPageFinished hides it.
		progressBar.setVisibility(View.VISIBLE);
    	
    }
    
    @Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);

	}
    
  }
	/**
	 * Always clears session cookies first, so without login info or with a status other than 1 the
	 * URL has none. Otherwise, after a 500 ms sleep on the calling thread, it writes member,
	 * device and version cookies for cookie_url, most of them URL-safe Base64 encoded.
	 */
	public void setCookies(String cookie_url) {
		
		CookieManager cm = CookieManager.getInstance();
		cm.removeSessionCookie();
		
		// 로그인 상태일 때만 쿠키 설정
		if(app == null || app.loginInfo == null) return;
		if(app.getLoginStatus() != 1) return;
		
		try {Thread.sleep(500); } catch (Exception e){}
		
		cm.setCookie(cookie_url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
		cm.setCookie(cookie_url, "id=" + app.loginInfo.getSavedId(true));
		cm.setCookie(cookie_url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		cm.setCookie(cookie_url, "name=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberName));
		cm.setCookie(cookie_url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType + app.loginInfo.memberId));
		cm.setCookie(cookie_url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.authKey));
		
		cm.setCookie(cookie_url, "phone=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.phoneNumber));
		// Dots are stripped, so an appVersion of 3.2.1 is sent as 321.
		cm.setCookie(cookie_url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
		cm.setCookie(cookie_url, "platform_code=" + Integer.toString(app.platformCode));
		
		cm.setCookie(cookie_url, "crid=" + CommonUtility.encryptToUrlSafeBase64(app.loginInfo.credentialId));
		// type is set again below under the same name, so the login-type branch decides the stored
		// value.
		cm.setCookie(cookie_url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));
		
		if(app.loginInfo.loginType == DisplayMode.QOOK.getValue()){
			cm.setCookie(cookie_url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
		}else{
			cm.setCookie(cookie_url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
		}	
	}
	
	/**
	 * point_back closes the screen with the same slide-left exit that onBackPressed uses.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.point_back:
			finish();

			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity by default, so the following override applies to that
		// closing transition.
		super.onBackPressed();
		
		//animation
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
	
	@Override
  	public void onResume(){
  		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
  		
  		// LockWakeup starts only when the checked preference is true and firstActivityName still
  		// holds the value this class's onPause writes.
  		boolean checked = prefs.getBoolean("checked", false);
  		
  		if(checked && GlobalClass.firstActivityName.equals("MyVipChoiceView")){
  			Intent next = new Intent(this,LockWakeup.class);
  			startActivity(next);
  		}
  		
  		super.onResume();
  	}

	@Override
	protected void onPause() {
		// Written before super, so a later onResume can compare against this name.
		GlobalClass.firstActivityName ="MyVipChoiceView";
		super.onPause();
	}
}
