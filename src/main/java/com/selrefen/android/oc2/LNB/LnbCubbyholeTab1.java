/*
 * Hosts one tab of a web-based wallet screen: a Fragment whose WebView loads a target page with
 * member headers and login cookies, while its WebViewClient turns custom URL schemes into native
 * actions instead of loading them. onCreateView fills the shared header map, calls setCookies for
 * the target URL, then loads it; later navigation reuses that map only for pages on the target's
 * host. The skipInit flag and targetUrl are kept in the saved-state bundle, so after recreation
 * setup runs only if the fragment was first built with a context.
 */
package com.selrefen.android.oc2.LNB;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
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

public class LnbCubbyholeTab1 extends Fragment {

	private GlobalClass globalApp = null;
	Context context;
	LoginRequiredDialog loginDialog;
	public WebView webView;
	private ProgressBar progressBar;
	/**
	 * True means onCreateView inflates the layout but builds no headers, cookies or WebView setup;
	 * only the constructors and the restored bundle change it.
	 */
	boolean skipInit=false;
	/**
	 * Filled once in onCreateView and sent again by shouldOverrideUrlLoading for every in-host
	 * page, so it must be built before any link is followed.
	 */
	Map<String, String> extraHeaders = new HashMap<String, String>();
	/**
	 * Written on the AsyncTask's background thread by AgreementCancelTask and returned as its
	 * result.
	 */
	boolean loginFlag = false;
	Handler handler = new Tab1FinishHandler(this);
	private String targetUrl;

	/**
	 * Used when the system recreates the fragment; skipInit starts true but onCreateView
	 * overwrites it from the bundle, so a tab first built with a context still initialises after a
	 * restore.
	 */
	public LnbCubbyholeTab1(){
		skipInit=true;
	}
	public LnbCubbyholeTab1(Context context, String url) {
		super();
		this.context = context;
		// A null url falls back to the default ticket-list page, so targetUrl is never null on
		// this path.
		if(url==null)
			targetUrl = "https://app.membership.example/membership/webview/myClub/wallet/ticketList";
		else	
			targetUrl=url;
	}
	public LnbCubbyholeTab1(Context context) {
		super();
		// targetUrl stays null here, so isTargetHost returns false for every URL and no later page
		// gets the extra headers.
		this.context = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lnb_cubbyhole_tab1, null);
		
		// Restoring both values before the skipInit check lets a recreated fragment reload the
		// same page it showed before.
		if(savedInstanceState != null){
			skipInit = savedInstanceState.getBoolean("skipInit", skipInit);
			targetUrl = savedInstanceState.getString("targetUrl", targetUrl);
		}
		// Fragments made by the no-arg constructor have no context, so the hosting activity is
		// used instead.
		if(context == null){
			context = getActivity();
		}
		
		if(!skipInit){
			globalApp = (GlobalClass) getActivity().getApplication();
			
			extraHeaders.clear();
			// Member, type and credential identifiers are sent encrypted, while deviceId and
			// authKey go as they are.
			extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
			extraHeaders.put("os", "android");
			extraHeaders.put("osVersion", Build.VERSION.RELEASE);
			extraHeaders.put("appVersion", globalApp.appVersion);
			extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType));
			extraHeaders.put("deviceId", GlobalClass.deviceIdHash);
			extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId));
			extraHeaders.put("authKey", globalApp.loginInfo.authKey);
	
			// Cookies are set before loadUrl so the first request to targetUrl already carries
			// them.
			setCookies(targetUrl);
			
			webView = (WebView) v.findViewById(R.id.webview);
			
			progressBar = (ProgressBar)v.findViewById(R.id.web_progress);
			
			webView.getSettings().setJavaScriptEnabled(true);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// Lets an https page load http sub-resources in compatibility mode; older API
				// levels lack this setting.
				webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			webView.loadUrl(CommonUtility.escapeHtml(targetUrl), extraHeaders);
			
			webView.setWebViewClient(new CubbyholeWebViewClient());
	
			webView.setWebChromeClient(new Tab1ChromeClient(this));
		}
		return v;
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("skipInit", skipInit);
		outState.putString("targetUrl", targetUrl);
	}
	
	class CubbyholeWebViewClient extends WebViewClient 
	{ 
		private CubbyholeWebViewClient() {}

	    @Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    {  
	    	
	    	// Checked first, so any URL containing #detail opens in InnerWebView even if it also
	    	// matches a scheme below.
	    	if (url.contains("#detail")) {
				Intent intent = new Intent(getActivity(),
						InnerWebView.class);
				intent.putExtra("TARGET_URL", url);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			} else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("forward:")) {
				// steps must be an integer string; a negative count moves back in history and a
				// positive one forward, and an empty or missing value does nothing.
				String step = globalApp.getQueryParam(url, "steps");
				if (step != null && !step.equals("")) {
					int stepNum = Integer.parseInt(step);
					webView.goBackOrForward(stepNum);
				}
			} else if (url.startsWith("clearhistory://")) {
				if(webView!=null){
					webView.clearHistory();
				}
			}
			else if(url.startsWith("media")){
				String murl = globalApp.getQueryParam(url, "media_url");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// media_url is appended to the site base as a path, so it is expected to begin
				// with a slash.
				intent.setDataAndType(Uri.parse("https://app.membership.example/membership"+murl), "video/*");
				startActivity(intent);
			}
			else if (url.startsWith("ollehook://")){		// OllehookHandler
				if(webView!=null){
					String[] tmpParam = url.split("=");
					String command = tmpParam[1].split("&")[0];
					String params  = tmpParam.length > 2 ? tmpParam[2] : "";
					
					try {
						String _params = URLDecoder.decode(params, "utf-8");
						LinkRouter oh = new LinkRouter(getActivity());
						oh.route(command, _params);
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			else if (url.startsWith("hook://?")) {
				if (webView != null) {
					String command = globalApp.getQueryParam(url, "command");

					if(command.startsWith("movie")){
						String movieUrl = command.split("movie=")[1];
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(movieUrl), "video/mp4");
						startActivity(intent);
						
					}else if (command.equalsIgnoreCase("appClose")) {
						// Runs the login task off the main thread; its result only leads to the
						// notice in showResult.
						new AgreementCancelTask().execute();

					} else if (command.equalsIgnoreCase("login")) {
						int status = globalApp.getLoginStatus();
						
						// Status 1 is treated as logged in; any other status closes this activity
						// and starts a login check.
						if (status != 1) {
							getActivity().finish();
							new SimpleLoginCheckTask(getActivity()).execute();
							
						}
						
					} 
					
					else if (command.contains("GCCoupon")) {
						// Everything after "GCCoupon=" in the command is taken as the page URL for
						// GCWebview.
						String mUrl = command.split("GCCoupon=")[1];
						Intent intent = new Intent(getActivity(), GCWebview.class);
						Bundle strBundle = new Bundle();

						strBundle.putString("TITLE", "상세정보");
						strBundle.putString("TARGET_URL", mUrl);
						intent.putExtras(strBundle);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					} else if(command.equalsIgnoreCase("main")){
						showMessageDialog(getActivity(), getActivity().getString(R.string.alert_title),"다른 핸드폰에서 로그인 하였습니다.\n" +"현재 접속은 자동 로그아웃 됩니다.");
					} else {
						if (command.equalsIgnoreCase("logout")) {
							// The logout command only builds a login dialog; none of the following
							// checks match it, so nothing else happens.
							loginDialog = new LoginRequiredDialog(getActivity());
						}						
						if (command.equalsIgnoreCase("close")) {
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
						} else if (command.equalsIgnoreCase("move_my")) {
							int status = globalApp.getLoginStatus();
							
							if (status == 1) {
								Intent intent = new Intent(getActivity(), LnbCubbyhole.class);
								startActivity(intent);
								getActivity().finish();
								getActivity().overridePendingTransition(
										R.anim.slide_right_info, R.anim.no_change_x);
							}
							else {
								loginDialog = new LoginRequiredDialog(getActivity());
							}
						} else if (command.equalsIgnoreCase("showProgress")) {
							progressBar.setVisibility(ProgressBar.VISIBLE);
						} else if (command.equalsIgnoreCase("closeProgress")) {
							progressBar.setVisibility(ProgressBar.GONE);
						}
					}
				}
			} 
			
			else if (url.indexOf(globalApp.reservationCodeAlt) >= 0) {
				Intent intent = new Intent(getActivity(),
						InterparkDateWebViewActivity.class);
				Bundle strBundle = new Bundle();

				strBundle.putString("TITLE", "공연예매");
				strBundle.putString("TARGET_URL", url);
				strBundle.putString("FORWHAT", "CULTURE_DATE");
				intent.putExtras(strBundle);
				// The result comes back to this fragment's onActivityResult under request code 28.
				startActivityForResult(intent, 28);

			} else if (url.startsWith("intent://")) {
				try {
		            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		            // The parsed intent is used only for its package name; an installed app is
		            // opened at its launch screen, and a missing one opens its store page. Any
		            // exception is printed and the URL is otherwise ignored.
		            Intent existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
		            if (existPackage != null) {
		                startActivity(existPackage);
		            } else {
		                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		                marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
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
					} catch (URISyntaxException ex) {
				    ex.printStackTrace();
				} catch (ActivityNotFoundException ex) {
				    ex.printStackTrace();
				}
			}
			
			else {

				// Same-host pages get the member headers; other hosts are loaded without them.
				if (isTargetHost(url)) {
					webView.loadUrl(CommonUtility.escapeHtml(url), extraHeaders);
				} else {
					webView.loadUrl(CommonUtility.escapeHtml(url));
				}
			}
	        // Returning true for every URL means the WebView never navigates by itself; each load
	        // above is started explicitly.
	        return true; 
	    }
	    
	    @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        NetworkAlert.getInstance(getActivity()).showNetworkError();
	    }

	    public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError callback) {
	    	// A non-null handler cancels the load, so pages with certificate errors are not shown.
	    	if(handler!=null){
	    		handler.cancel();
	    	}
	    	else{
	    		callback.getPrimaryError();
	    	    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	    builder.setTitle("알림")
	    	        .setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
	    	        .setCancelable(false)
	    	        .setPositiveButton("계속하기", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	                handler.proceed();
	    	            }
	    	        })
	    	        .setNegativeButton("앱 종료하기",new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	                handler.cancel();
	    	            }
	    	        });
	    	    final AlertDialog dialog = builder.create();
	    	    dialog.show();
	    	}
	    }
	    
	    @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is also driven by the showProgress and closeProgress hook commands,
            // so either source can hide it.
            progressBar.setVisibility(View.VISIBLE);
        }
		
		@Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        } 
	    
	}

	private boolean isTargetHost(String url) {
		if (url == null || targetUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(targetUrl).getHost();
		return host != null && host.equalsIgnoreCase(baseHost);
	}

	/**
	 * An empty msg is replaced by error message 0 for display, but the listener still gets the
	 * original msg. Any exception while building the dialog is swallowed.
	 */
	public void showMessageDialog(Context context, String title, String msg) {
		try {
			String message = msg;
			if(GlobalClass.isEmptyString(msg)){
				message = globalApp.getErrorMessage(0);
			}
	
			final TitleIconDialogBuilder builder = new TitleIconDialogBuilder(getActivity());
			builder.setTitle(title)
									.setMessage(message)
									.setCancelable(false)
									.setPositiveButton(getActivity().getString(R.string.confirm), new Tab1RetryListener(this, msg))
									.create();
		} catch (Exception e) {}
	}
	
	private class AgreementCancelTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... values) {
			try {
				// Runs the login task synchronously on this background thread; only result code
				// "1" counts as success.
				SimpleLoginTask slt = new SimpleLoginTask(getActivity(), 1);
				slt.executeTask();			
				String resultCode = slt.getResultCode();
				if (resultCode.equals("1")) {
					loginFlag = true;
				} else {
					loginFlag = false;
				}
			} catch (Exception e) {
				// A failure returns false without touching loginFlag, so the flag may keep an
				// older value.
				return false;
			}

            return loginFlag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result == true) {
            	showResult(true);
            }
            else {
            	showResult(false);
            }
        }
        
        // The same notice is shown whatever the result
        protected void showResult(Boolean result) {
			showMessageDialog(getActivity(), getActivity().getString(R.string.alert_title), "요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");
        }
    }
	
	/**
	 * Session cookies are removed every time, but new ones are written only when login info exists
	 * and status is 1; otherwise the page gets no login cookies.
	 */
	public void setCookies(String mustUrl){
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		if(globalApp!=null && globalApp.loginInfo!=null){ 
			if(globalApp.getLoginStatus()==1){
				try {
					// Waits half a second before writing cookies; this blocks whichever thread
					// calls it, which from onCreateView is the UI thread.
					Thread.sleep(500);
				} catch (Exception e) {
				}
				String uCode = CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId);
				cookieManager.setCookie(mustUrl, "user_code="+uCode);
				
				String id = globalApp.loginInfo.getSavedId(true);
				cookieManager.setCookie(mustUrl, "id="+id);
				
				String uDeviceId = CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId);
				cookieManager.setCookie(mustUrl, "user_device_id="+uDeviceId);
				
				String userName = CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberName);
				cookieManager.setCookie(mustUrl, "name="+userName);
				
				String encMbrId = CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType+globalApp.loginInfo.memberId);
				cookieManager.setCookie(mustUrl, "mbrid="+encMbrId);
				
				String encMbrId2 = CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.authKey);
				cookieManager.setCookie(mustUrl, "ollehauth="+encMbrId2);
				
				String phoneNum = CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.phoneNumber);
				cookieManager.setCookie(mustUrl, "phone="+phoneNum);

				// Dots are stripped from the version, so "1.2.3" is sent as "123".
				cookieManager.setCookie(mustUrl, "app_ver="+globalApp.appVersion.replace(".", ""));
				cookieManager.setCookie(mustUrl, "platform_code="+Integer.toString(globalApp.platformCode));

				String _crId = CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId);
                cookieManager.setCookie(mustUrl, "crid="+_crId);
                // This "type" cookie is set first and then replaced below by the display-mode code
                // for the same name and URL.
                String type = CommonUtility.encryptToUrlSafeBase64("1");
                cookieManager.setCookie(mustUrl, "type="+type);

				// QOOK mode sends its own code; every other display mode sends the SHOW code.
				if (globalApp.loginInfo.displayMode == DisplayMode.QOOK.getValue()) {
                	type = CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode());
                    cookieManager.setCookie(mustUrl, "type="+type);
                }
                else{
                	type = CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode());
                    cookieManager.setCookie(mustUrl, "type="+type);
                }
			}
		}
	}
	
}
