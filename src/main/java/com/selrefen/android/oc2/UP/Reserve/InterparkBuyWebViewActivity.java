/*
 * Hosts a WebView for a seat-picking purchase flow and exchanges data with it through its URLs.
 * onCreate builds the identity headers and cookies, and onStart loads targetUrl once. Every
 * navigation passes through BuyWebViewClient, which sends special schemes to intents or dialogs
 * and, in CULTURE_BUY mode, turns SeatDetail links into SeatInfo entries in
 * globalApp.interparkBuyQueue with a row in seatLayout. SeatInfoTask fetches the seat grades for
 * the goodsCode, placeCode and playSeq that parseGoodsInfo sets, so parseGoodsInfo must run before
 * each execute. Its grades fill classLayout and the seatClasses list that getSeatGradeName reads.
 * The Next button moves from the seat view page to the detail page, then finishes with RESULT_OK
 * once at least one seat is queued.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.AppTypefaces;
import com.selrefen.android.oc2.old_login.OldLoginActivity;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;

public class InterparkBuyWebViewActivity extends OldLoginActivity implements View.OnClickListener {

	/**
	 * Log tag; the same text is written to firstActivityName in onPause and compared in onResume.
	 */
	private final String TAG = "InterparkBuyWebViewActivity";
	/**
	 * Set to null in onDestroy, so onBackPressed and onClick check for null before using it.
	 */
	private WebView webView = null;
	/**
	 * Taken from the TARGET_URL extra; it is both the first page loaded and the base host that
	 * isTargetHost compares against.
	 */
	private String targetUrl = null;
	/**
	 * Mode from the FORWHAT extra, compared case-insensitively: MY_NEWS is handled in onCreate,
	 * AGREEMENT and CULTURE_BUY in shouldOverrideUrlLoading, and TWITTER in onPageFinished.
	 */
	private String forWhat;
	private GlobalClass globalApp = null;

	/**
	 * Grade legend parsed from the seat-grade response; getSeatGradeName reads it, onPageStarted
	 * clears it when leaving the detail page, and onDestroy sets it to null.
	 */
	private LinkedList<SeatClass> seatClasses = new LinkedList<SeatClass>();
	/**
	 * Sent as the AUTO_CLOSE extra on every result intent this activity sets before finishing.
	 */
	private String whereTo = "InterparkBuyWebViewActivity";
	private String newsLastIndex;

	/**
	 * Assigned in onResume from the "prefs" file; the other preference reads use local variables
	 * on MY_PREF instead.
	 */
	SharedPreferences prefs;

	/**
	 * One seat grade from the "list" array: the color, code, name and price come from the
	 * seatBGColor, seatGrade, seatGradeName and salesPrice keys.
	 */
	class SeatClass {
		String bgColor;
		String gradeCode;
		String gradeName;
		String salesPrice;
	}

	// 결제 화면이 넘겨준 결제 파라미터 (InterparkDateWebViewActivity.WebBridge.setCulturePayParam)
	public static String PAY_PARAM;

	/**
	 * One selected seat, built from the semicolon parameters of a decoded SeatDetail URL; seatView
	 * keeps the row added to seatLayout so removeSeatView can take it out again.
	 */
	public static class SeatInfo {
		String choice;
		String isBlock;
		String seatGrade;
		String floor;
		String rowNo;
		String rowNoNext;
		String seatNo;
		String blockNo;
		String playSeq;
		View seatView;
	}

	/**
	 * onStart runs each time the activity becomes visible, so this flag limits the first page load
	 * and the first seat-grade request to once per instance.
	 */
	private boolean loadStarted = false;
	private Handler handler = new Handler();

	/**
	 * Loading is left to onStart. The intent must carry extras, because getExtras returns null
	 * without them and the getString calls would then throw.
	 */
	@SuppressLint({"NewApi", "JavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logError(TAG, "onCreate.............");
		globalApp = (GlobalClass) getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interpark_buy_webview_activity);

		// Empties the shared seat queue so that seats from an earlier visit are not counted in
		// this one.
		globalApp.interparkBuyQueue.clear();

		Bundle extras = getIntent().getExtras();
		String title = extras.getString("TITLE");
		targetUrl = extras.getString("TARGET_URL");
		forWhat = extras.getString("FORWHAT");
		newsLastIndex = extras.getString("NEWS_LAST_INDEX");

		((TextView) findViewById(R.id.titlePop)).setTypeface(AppTypefaces.getInstance().getTypeface());
		((TextView) findViewById(R.id.titleTextView)).setTypeface(
						AppTypefaces.getInstance().getTypeface());
		((TextView) findViewById(R.id.titleTextView)).setText(title);
		findViewById(R.id.homeImageButton).setOnClickListener(this);

		findViewById(R.id.nextBtn).setOnClickListener(this);

		// The drawer with the grade legend and the chosen seats stays hidden until onPageFinished
		// sees the seat detail page.
		eventDrawer = (SlidingDrawer) findViewById(R.id.eventDrawer);
		eventDrawer.setOnDrawerOpenListener(drawerOpenListener);
		eventDrawer.setOnDrawerCloseListener(drawerCloseListener);
		eventDrawer.setVisibility(View.INVISIBLE);

		// Cleared first, then filled with the member, device and app values;
		// shouldOverrideUrlLoading and onClick attach these headers only to loads on targetUrl's
		// host.
		headers.clear();
		headers.put("encMemberId",
						CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
		headers.put("os", "android");
		headers.put("osVersion", Build.VERSION.RELEASE);
		headers.put("appVersion", GlobalClass.appVersion);
		headers.put("encMemberType",
						CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType));
		headers.put("deviceId", GlobalClass.deviceIdHash);
    	headers.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId));
    	headers.put("authKey", globalApp.loginInfo.authKey);

		webView = (WebView) findViewById(R.id.webView);
		
		webView.setWebViewClient(new BuyWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
	 	// Exposes the two bridge objects to page scripts as window.android and
	 	// window.AndroidWebBridge.
	 	webView.addJavascriptInterface(new JsInterface(), "android");
		webView.addJavascriptInterface(new WebBridge(), "AndroidWebBridge");

		// setMixedContentMode exists only from Lollipop, so the version check is what keeps older
		// devices from calling it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// With the wide viewport on, an initial scale of 1 percent is clamped to the smallest
		// scale the WebView allows, so the page opens zoomed out to its full width.
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(1);
		// Runs after webView is assigned, so syncCookies can also enable third-party cookies for
		// it on Lollipop and later.
		syncCookies(targetUrl);

		webView.setWebChromeClient(new JsDialogChromeClient(this));

		// For MY_NEWS, the index passed in is saved in MY_PREF and copied to globalApp, so both
		// hold the same value.
		if (GlobalClass.isNotEmptyString(forWhat)) {
			if (forWhat.equalsIgnoreCase("MY_NEWS")) {
				SharedPreferences prefs = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				
				edit.putString("NEWS_LAST_INDEX", newsLastIndex);
				edit.commit();
				
				globalApp.newsLastIndex = newsLastIndex;
			}
			else if (forWhat.equalsIgnoreCase("CULTURE_BUY")) {
			}
		}
	}

	/**
	 * checkNetworkWith returning 1 means the device is online; any other value shows the 503
	 * message with flag 11, whose button uses BuyDialogFinishListener.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (ServerConnector.checkNetworkWith(InterparkBuyWebViewActivity.this) == 1) {
			if (!loadStarted) {
				// Set before loading, so later onStart calls, such as after returning from another
				// activity, do not reload the page or refetch the grades.
				loadStarted = true;
				AppLog.logDebug("oc2_WebUrl", targetUrl + " --> " + headers.keySet());
                webView.loadUrl(CommonUtility.escapeHtml(targetUrl), headers);
                
			    // Reads GoodsCode, PlaceCode and playSeq from the starting URL; the task then
			    // reads these fields on its background thread, so this call must come before
			    // execute.
			    parseGoodsInfo(targetUrl);
				// Cancels any earlier task so that only one seat-grade request writes its results
				// at a time.
				if (seatTask != null) {
					seatTask.cancel(true);
					seatTask = null;
				}
				seatTask = new SeatInfoTask();
				seatTask.execute();
			}
		} else {
			String errorMessage = globalApp
					.getErrorMessage(503);
			showAlertDialog(getString(R.string.alert_title), errorMessage, 11);
		}
	}

	/**
	 * onPause stores this activity's name, so LockWakeup starts only when the "checked" preference
	 * is on and the last paused screen was this one.
	 */
	@Override
	public void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		boolean setting = Boolean.valueOf(prefs.getBoolean("checked", false));

		if (setting) {
			if (GlobalClass.firstActivityName.equals("InterparkBuyWebViewActivity")) {
				startActivity(new Intent(InterparkBuyWebViewActivity.this,
						LockWakeup.class));
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Written before super.onPause so onResume can tell that it is this screen coming back.
		GlobalClass.firstActivityName = "InterparkBuyWebViewActivity";
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases resources in order and then sets globalApp to null; any exception is swallowed
		// so that super.onDestroy still runs.
		try {
			if (webView != null) {
				webView.clearCache(true); // 캐시 지우기
				webView.destroy();
				webView = null;
			}
			if (headers != null) {
				headers.clear();
				headers = null;
			}

			if (seatClasses != null) {
				seatClasses.clear();
				seatClasses = null;
			}

			// Cancelling the task here is what onProgressUpdate checks with isCancelled before it
			// touches globalApp.
			if (seatTask != null) {
				seatTask.cancel(true);
				seatTask = null;
			}

			globalApp = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Each path that finishes the activity sets RESULT_CANCELED with AUTO_CLOSE, so the caller
	 * gets the same result from the back key, the home button, gotoprevious and hook close.
	 */
	@Override
	public void onBackPressed() {
		if (webView == null) {
			AppLog.logInfo(TAG, "onBackPressed() webView is null.");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("AUTO_CLOSE", whereTo);
			setResult(RESULT_CANCELED, resultIntent);
			
    		finish();
		}
		else {
			String curUrl = webView.getUrl();
			if (curUrl != null) {
				// Uses a substring match: on any URL that contains the seat view page, back closes
				// the screen instead of going back through history.
				int index = curUrl.indexOf(globalApp.seatViewPage);
				
				if (index >= 0) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("AUTO_CLOSE", whereTo);
					setResult(RESULT_CANCELED, resultIntent);
					
					finish();
					
					return;
				}
				else if (curUrl.equalsIgnoreCase("file:///android_asset/cqt_error.html")) {
					// onReceivedError loads the error asset on top of the failed page, so stepping
					// back two entries skips both the error page and the page that failed.
					if (webView.canGoBackOrForward(-2)) {
						webView.goBackOrForward(-2);
					}
					else {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("AUTO_CLOSE", whereTo);
						setResult(RESULT_CANCELED, resultIntent);
						
						finish();
					}
					return;
				}
			}
			// On other pages, back moves through WebView history and closes the screen only when
			// there is no history left.
			if (webView.canGoBack())
				webView.goBack();
			else {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("AUTO_CLOSE", whereTo);
				setResult(RESULT_CANCELED, resultIntent);
				
				finish();
			}
		}
	}

	/**
	 * Writes the login cookies for the host of the given URL before it is loaded or reloaded; most
	 * values pass through encryptToUrlSafeBase64, and the id and platform_code cookies do not.
	 */
	@SuppressLint("NewApi")
	public void syncCookies(String url) {
		// CookieSyncManager is created before sync is called at the end, because its getInstance
		// needs an earlier createInstance.
		CookieSyncManager.createInstance(this);
    	CookieManager cookieManager = CookieManager.getInstance();
    	cookieManager.setAcceptCookie(true);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (webView != null)
				cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
		cookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
    	cookieManager.setCookie(url, "id=" + globalApp.loginInfo.getSavedId(true));
    	// The type cookie carries the QOOK code only when displayMode equals the QOOK value; every
    	// other mode sends the SHOW code.
    	if (globalApp.loginInfo.displayMode == DisplayMode.QOOK.getValue()) {
    		cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
    	}
    	else {
    		cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
    	}
    	// The version is sent without dots, so "1.2.3" becomes "123".
    	cookieManager.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
    	cookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberName));
    	cookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType + globalApp.loginInfo.memberId));
    	cookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.authKey));
    	cookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.phoneNumber));
    	cookieManager.setCookie(url, "platform_code=" + Integer.toString(globalApp.platformCode));
    	CookieSyncManager.getInstance().sync();
	}

	/**
	 * Routes every navigation and updates the seat drawer as pages start and finish.
	 */
	class BuyWebViewClient extends WebViewClient {
		final InterparkBuyWebViewActivity activity = InterparkBuyWebViewActivity.this;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				AppLog.logError(TAG, url);

				// The text after "shellexecute:" is kept in shellUrl and flag 10 asks for
				// confirmation; this branch loads nothing, so control reaches the final return
				// true.
				if (url.indexOf("shellexecute:") == 0) {
					String cobS = "shellexecute:";
					shellUrl = url.substring(cobS.length());
					showAlertDialog(getString(R.string.alert_title),
									getString(R.string.extra_browser), 10);
					// 외부 브라우저 실행 위해 팝업
				}
				else if (url.startsWith("sms:")) {
					Intent sms = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					startActivity(sms);
					return true;
				}
				else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(tel);
					return true;
				}
				else if (url.startsWith("mailto:")) {
					Intent mail = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					startActivity(mail);
					return true;
				}
				else if (url.startsWith("gotoprevious:")) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("AUTO_CLOSE", whereTo);
					setResult(RESULT_CANCELED, resultIntent);

					finish();
					return true;
				}
				else if (url.startsWith("chcomp://")) {  
					// A failure to build or start the chcomp intent is only printed; the link is
					// still treated as handled.
					try {
			            Intent intent = ChcompIntentHelper.createChcompIntent(
			                    InterparkBuyWebViewActivity.this, url);
			            startActivity(intent);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
		            return true;
		        }
				else if (url.contains("#detail")) {
			      	Intent it = new Intent(InterparkBuyWebViewActivity.this, InnerWebView.class);
			      	it.putExtra("TARGET_URL", url);
			      	startActivity(it);
			        overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					return true;
				}
				else if (url.startsWith("media")) {
		            String media_url = globalApp.getQueryParam(url, "media_url");
		            url = "http://media.example" + media_url;
		            
		            Intent intent = new Intent("android.intent.action.VIEW"); 
		            intent.setDataAndType(Uri.parse(url), "video/*");
		            startActivity(intent);
		            return true;
				}
				else if (url.startsWith("ollehook://")) {
					if (webView != null) {
		            	String[] splitPART = url.split("=");

		            	String hookLinkType = splitPART[1].split("\\&")[0];
		            	String hookLinkValue = splitPART[2];
		            	try {
		                	hookLinkValue = java.net.URLDecoder.decode(hookLinkValue, "utf-8");
		                	LinkRouter lr = new LinkRouter(InterparkBuyWebViewActivity.this);
		                	lr.route(hookLinkType, hookLinkValue);
		                } 
		            	catch (UnsupportedEncodingException e) {
		                	e.printStackTrace();
		                }
		            }
					return true;
				}
				else if (url.startsWith("hook://?")) {
					// Handles the close, form and login commands; any other command is ignored,
					// and the link is still consumed.
					String command = globalApp.getQueryParam(url, "command");
					if (command.equalsIgnoreCase("close")) {
						Intent it = new Intent();
						it.putExtra("AUTO_CLOSE", whereTo);
						setResult(RESULT_CANCELED, it);
						finish();
					}
					else if (command.equalsIgnoreCase("form")) {
						// When culturecheck01 is "y", today's yyyyMMdd date is stored under
						// CULTURE_SHOW_NOMORE_GUIDE and the screen closes as cancelled.
						String culturecheck01 = globalApp.getQueryParam(url, "culturecheck01");
						if (culturecheck01.equalsIgnoreCase("y")) {
							SharedPreferences prefs = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = prefs.edit();
							
							String today = getTodayDate();
							edit.putString("CULTURE_SHOW_NOMORE_GUIDE", today);
							edit.commit();

							Intent it = new Intent();
							it.putExtra("AUTO_CLOSE", whereTo);
							setResult(RESULT_CANCELED, it);
							
							finish();
						}
					}
					else if (command.equalsIgnoreCase("login")) {
						// The webView id is passed as the block id to startLoginCheck; after a
						// RESULT_OK on request 13, 1001 or 1004, reloadAfterLogin refreshes the
						// cookies and the page.
						int blockRedirect = R.id.webView;
						showAlertCode(blockRedirect);
					}
					return true;
				}
				else {
					// Starts the package's launch intent if the package is installed, or its
					// market page if it is not; only a parse or launch exception falls through to
					// the normal handling below.
					if (url.startsWith("intent://")) {  
						try {  
							Intent intent = Intent.parseUri(url,  Intent.URI_INTENT_SCHEME);  
							Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());  
							if (existPackage != null) {  
								startActivity(existPackage);
							}
							else {  
								Intent marketIntent = new Intent(Intent.ACTION_VIEW);    
								marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));    
								startActivity(marketIntent);  
							} 
							return true;
						}
						catch (Exception e) { 
							e.printStackTrace();
						} 
					}
					else if (url.startsWith("market://")) {
						try {
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							if (intent != null) {
								startActivity(intent);
							}
							return true;
						}
						catch (URISyntaxException ex) {
							ex.printStackTrace();
						}
				    }
					
					// Per-mode handling runs only for URLs that none of the scheme branches above
					// returned on.
					if (forWhat != null) {
						// The agreement is accepted only when agree1 and agree2 are both Y, and
						// agree3 is saved only when it is Y too. Any other URL in this mode
						// returns true without loading, so the page cannot leave the form.
						if (forWhat.equalsIgnoreCase("AGREEMENT")) {
							String agree1 = globalApp.getQueryParam(url, "agree1");
							String agree2 = globalApp.getQueryParam(url, "agree2");
							String agree3 = globalApp.getQueryParam(url, "agree3");
							if ((agree1.equalsIgnoreCase("Y")) && (agree2.equalsIgnoreCase("Y"))) {
								SharedPreferences prefs = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = prefs.edit();
								
								edit.putString("AGREE1", agree1);
								edit.putString("AGREE2", agree2);
								
								if (agree3.equalsIgnoreCase("Y")) {
									edit.putString("AGREE3", agree3);
								}
								edit.commit();
								
								Intent it = new Intent();
								setResult(RESULT_OK, it);
								finish();
							}
							return true;
						}
						else if (forWhat.equalsIgnoreCase("CULTURE_BUY")) {
							Uri uri = Uri.parse(url);
							
							// map: URLs skip the seat handling and go on to the normal load below.
							if (uri.getScheme().compareTo("map") == 0)
								;
							else {
								// This URL shows the over-limit message instead of selecting
								// another seat.
								if (url.indexOf("SeatDetail/Choice:M") >= 0) {
									showMessageDialog(InterparkBuyWebViewActivity.this, getString(R.string.alert_title), "매수를 초과하였습니다.");
									return true;
								}
								
								int index = url.indexOf("/SeatDetail/");
								if (index >= 0) {
									// The semicolon parameters are read from the decoded URL; a
									// Choice of Y adds the seat, and any other non-empty Choice
									// removes the matching seat through removeSeatView.
									String decodeUrl = URLDecoder.decode(url, "utf-8");
									AppLog.logError(TAG, "=====>decodeUrl[" + decodeUrl + "]");
									String choice = globalApp.getSemicolonParam(decodeUrl, "Choice");
									if (GlobalClass.isNotEmptyString(choice)) {
										if (choice.equalsIgnoreCase("Y")) {
											SeatInfo seat = new SeatInfo();
											seat.choice = choice;
											seat.isBlock = globalApp.getSemicolonParam(decodeUrl, "IsBlock");
											seat.seatGrade = globalApp.getSemicolonParam(decodeUrl, "SeatGrade");
											seat.floor = globalApp.getSemicolonParam(decodeUrl, "Floor");
											seat.rowNo = globalApp.getSemicolonParam(decodeUrl, "RowNo");
											seat.seatNo = globalApp.getSemicolonParam(decodeUrl, "SeatNo");
											seat.blockNo = globalApp.getSemicolonParam(decodeUrl, "BlockNo");
											seat.playSeq = globalApp.getSemicolonParam(decodeUrl, "playSeq");
											LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
											View seatItemView = inflater.inflate(R.layout.interpark_seatclass_content02, null);
											
											// getSeatGradeName returns an empty string if the
											// grade task has not filled seatClasses yet, so the
											// row then starts with a blank name.
											String gradeName = getSeatGradeName(seat.seatGrade);
											String txt = gradeName + " " + seat.floor + " " + seat.rowNo + " " + seat.seatNo;
											
								            TextView txtView = (TextView) seatItemView.findViewById(R.id.txt);
								            txtView.setTypeface(AppTypefaces.getInstance().getTypeface());
								            txtView.setText(txt);
								            
								            ((LinearLayout)findViewById(R.id.seatLayout)).addView(seatItemView);
								            ((LinearLayout)findViewById(R.id.seatLayout)).invalidate();
								            
								            seat.seatView = seatItemView;
								            // The queue holds the SeatInfo along with its view;
								            // onClick finishes with RESULT_OK only while this
								            // queue is non-empty.
								            globalApp.interparkBuyQueue.add(seat);
										}
										else {
											removeSeatView(decodeUrl);
										}
										// The drawer opens after both adding and removing, so the
										// user sees the updated list of seats.
										eventDrawer.open();
										
										return true;
									}
								}
							}
						}
					}

					AppLog.logDebug("oc2_WebUrl", url + " --> " + headers.keySet());
					// The member headers go only to URLs on the same host as targetUrl; other
					// hosts are loaded without them.
					if (isTargetHost(url)) {
						view.loadUrl(CommonUtility.escapeHtml(url), headers);
					}
					else {
						view.loadUrl(CommonUtility.escapeHtml(url));
					}
				}
			}
			catch (Exception e) {
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				hideProgress();
				
				if (GlobalClass.isNotEmptyString(forWhat) && forWhat.equalsIgnoreCase("TWITTER")) {
					AppLog.logDebug("oc2_WebUrl", "javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('code')[0].innerHTML);");
					view.loadUrl("javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('code')[0].innerHTML);");
				}
				
				// Shows the seat drawer only after a page whose URL contains the seat detail page
				// has finished loading.
				int index = url.indexOf(globalApp.seatDetailPage);
				if (index >= 0) {
					eventDrawer.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e) {
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				showProgress();
				
				// On any page other than the seat detail page, the legend, the seat rows, the
				// shared queue and seatClasses are all reset, so selections last only while
				// navigation stays on detail pages.
				int index = url.indexOf(globalApp.seatDetailPage);
				if (index < 0) {
					eventDrawer.setVisibility(View.INVISIBLE);

					((LinearLayout)findViewById(R.id.classLayout)).removeAllViews();
					((LinearLayout)findViewById(R.id.classLayout)).invalidate();
					
					((LinearLayout)findViewById(R.id.seatLayout)).removeAllViews();
					((LinearLayout)findViewById(R.id.seatLayout)).invalidate();
					
					globalApp.interparkBuyQueue.clear();
					seatClasses.clear();
				}
			}
			catch (Exception e) {
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			AppLog.logDebug("oc2_WebUrl", "file:///android_asset/cqt_error.html");
			// Replaces the failed page with the bundled error page; onBackPressed checks for this
			// exact URL to step back past it.
			view.loadUrl("file:///android_asset/cqt_error.html");

			try {
				hideProgress();
			} catch (Exception e) {
			}
			return;
		}

		/**
		 * The third parameter is the SslError. When a handler is given, the load is cancelled; the
		 * continue-or-exit dialog is built only on the branch where the handler is null.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError callback) {
			if (handler != null) {
				handler.cancel();
			}
			else {
				callback.getPrimaryError();

				new android.app.AlertDialog.Builder(InterparkBuyWebViewActivity.this)
					.setTitle("알림")
					.setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
					.setCancelable(false)
					.setPositiveButton("계속하기", new BuySslProceedListener(this, handler))
					.setNegativeButton("앱 종료하기", new BuySslCancelListener(this, handler))
					.create().show();
			}
		}
	}

	private class WebBridge {
	}

	public class JsInterface {
	}

	/**
	 * Starts the login check for the given block; the login result comes back through
	 * onActivityResult.
	 */
	public void showAlertCode(int blockId) {
		startLoginCheck(InterparkBuyWebViewActivity.this, blockId);
	}

	/**
	 * Reloads only when logged in: cookies are written again for the current URL before reload, so
	 * the new login values are sent. loginState is reset to 0 even when webView is null.
	 */
	public void reloadAfterLogin() {
		try {
			if (globalApp.loginInfo.isLoggedIn()) {
				if (webView != null) {
					String curUrl = webView.getUrl();
					if (GlobalClass.isNotEmptyString(curUrl)) {
						syncCookies(curUrl);
						webView.reload();
					}
				}
				else {
					AppLog.logInfo(TAG, "afterLogin() webView is null.");
				}
				globalApp.loginInfo.loginState = 0;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 13, 1001 and 1004 all mean a login flow; only a RESULT_OK from one of them
		// triggers a reload.
		if (requestCode == 13) {
			if (resultCode == RESULT_OK) {
				reloadAfterLogin();
			}
		}
		else if (requestCode == 1001
				|| requestCode == 1004) {
			if (resultCode == RESULT_OK) {
				reloadAfterLogin();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Formats the current date as eight digits, yyyyMMdd, in the default time zone.
	 */
	public String getTodayDate() {
		Date date = new Date();
		SimpleDateFormat sformat = new SimpleDateFormat("yyyyMMdd");
		String today = sformat.format(date);
		return today;
	}

	/**
	 * Set by parseGoodsInfo on the UI thread and read by SeatInfoTask.requestSeats to build the
	 * seat-grade URL.
	 */
	String goodsCode;
	String placeCode;
	String playSeq;

	/**
	 * Returns false only for empty input; otherwise it always overwrites all three fields with
	 * whatever getQueryParam returns, using the exact key spellings GoodsCode, PlaceCode and
	 * playSeq.
	 */
	public boolean parseGoodsInfo(String queryStr) {
		if (GlobalClass.isEmptyString(queryStr)) return false;
		
		goodsCode = globalApp.getQueryParam(queryStr, "GoodsCode");
		placeCode = globalApp.getQueryParam(queryStr, "PlaceCode");
		playSeq = globalApp.getQueryParam(queryStr, "playSeq");
		
		return true;
	}

	/**
	 * The seat-grade task is replaced in both onStart and onClick, and each replacement cancels
	 * the earlier one first.
	 */
	private SeatInfoTask seatTask = null;

	private class SeatInfoTask extends AsyncTask<String, Integer, Long> {
		/**
		 * Stays -1 until a request is made, so renderSeatClasses draws nothing unless a response
		 * came back with status 200.
		 */
		int httpStatus = -1;
		int pendingCode = -1;
		ServerConnector http = null;

		/**
		 * Passed to getErrorMessage when errorMessage is null; it is set to the HTTP status, to 49
		 * for an empty body, or to 503 when offline.
		 */
		int errorCode = 0;
		/**
		 * The raw JSON from a 200 response, which renderSeatClasses parses on the UI thread.
		 */
		String seatBody = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String...param) {
			// The result is always null; the outcome travels through httpStatus, seatBody and the
			// error fields instead.
			return requestSeats(param);
		}

		@Override
		protected void onPostExecute(Long result) {
			renderSeatClasses(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// onDestroy cancels the task and clears globalApp
			if (isCancelled()) return;
			// Offline failures prepare errorMessage ahead of time, while HTTP failures set it to
			// null so the text is looked up from errorCode; flag 1 shows one confirm button.
			showAlertDialog(getString(R.string.alert_title),
					errorMessage != null ? errorMessage : globalApp.getErrorMessage(errorCode), 1);
		}

		/**
		 * Builds the URL from seatGradeUrl formatted with goodsCode, then "?", then "playSeq=X&"
		 * when playSeq is non-null, then "placeCode=Y". With playSeq 002 and placeCode P9, the
		 * query is "?playSeq=002&placeCode=P9"; with a null playSeq it is "?placeCode=P9".
		 */
		protected Long requestSeats(String...param) {
			http = new ServerConnector(InterparkBuyWebViewActivity.this);

			try {
				if (http.checkNetworkConnected2() == 1) {
					// Sends the stored login cookie string, because this request bypasses the
					// WebView's cookie store.
					http.putHeader("Cookie", globalApp.loginInfo.cookieString);
					http.sendGet(String.format(globalApp.seatGradeUrl, goodsCode) + "?"
							+ (playSeq != null ? "playSeq=" + playSeq + "&" : "")
							+ "placeCode=" + placeCode);
					httpStatus = http.getStatusCode();

					AppLog.logError(TAG, "platform_code[" + globalApp.platformCode + "]");
					AppLog.logError(TAG, "GoodsCode[" + goodsCode + "]");
					AppLog.logError(TAG, "PlaceCode[" + placeCode + "]");
					AppLog.logError(TAG, "PlaySeq[" + playSeq + "]");

					if (httpStatus == 200) {
						String resultBuff = http.getBody();
						if (resultBuff != null) {
							AppLog.logError(TAG, "param : " + resultBuff);
							
							seatBody = resultBuff;
						}
						else {
							errorCode = 49;
							errorMessage = null;
							publishProgress(-1);
						}
					}
					else {
						errorCode = httpStatus;
	                    errorMessage = null;
						publishProgress(-1);
					}
				}
				else {
					// Offline marks httpStatus 8, so renderSeatClasses skips drawing and only the
					// 503 dialog appears.
					httpStatus = 8;
					errorCode = 503;
					errorMessage = globalApp.getErrorMessage(errorCode);
					publishProgress(-1);
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// close runs whether or not sendGet threw; its own exceptions are ignored so that
				// they cannot replace the result.
				try {
					http.close();
				} catch (Exception e) {
				}
			}
			http = null;

			return null;
		}

		/**
		 * Runs on the UI thread. The list is re-parsed only when a body arrived, and then one
		 * legend row per grade is inflated into classLayout, colored when seatBGColor is
		 * non-empty.
		 */
		protected void renderSeatClasses(Long result) {
			try {
				if (httpStatus == 200) {
					if (seatBody != null) {
						seatClasses.clear();
						parseSeatClasses(seatBody);
					}
					int total = seatClasses.size();
					AppLog.logError(TAG, "====>total[" + total + "]");
					
					for (int i = 0; i < total; i++) {
						SeatClass seatClass = seatClasses.get(i);

						LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate( R.layout.interpark_seatclass_content01, null);
						
						// Color.parseColor throws on a color string it cannot read; the outer
						// catch then stops the loop, so later grades get no rows.
						if (GlobalClass.isNotEmptyString(seatClass.bgColor)) {
				            ((ImageView) view.findViewById(R.id.img)).setBackgroundColor(Color.parseColor(seatClass.bgColor));
						}
			            TextView txtView = (TextView) view.findViewById(R.id.txt);
			            txtView.setTypeface(AppTypefaces.getInstance().getTypeface());
			            txtView.setText(seatClass.gradeName);
			            
			            ((LinearLayout)findViewById(R.id.classLayout)).addView(view);
			            ((LinearLayout)findViewById(R.id.classLayout)).invalidate();
					}
				}
			} catch (Exception e) {
			}
			// Called from onPostExecute, so it passes the result on to the base AsyncTask
			// implementation.
			super.onPostExecute(result);
		}
	}

	/**
	 * Appends one SeatClass per entry in the "list" array; a missing key throws at that entry,
	 * which keeps the entries before it and drops the rest.
	 */
	private void parseSeatClasses(String str) {
		try {
			JsonWrapper jw = new JsonWrapper(str);
			JSONArray array = jw.getArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					SeatClass seatClass = new SeatClass();
					seatClass.bgColor = array.getJSONObject(i).getString("seatBGColor");
					seatClass.gradeCode = array.getJSONObject(i).getString("seatGrade");
					seatClass.gradeName = array.getJSONObject(i).getString("seatGradeName");
					seatClass.salesPrice = array.getJSONObject(i).getString("salesPrice");
					
					seatClasses.add(seatClass);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the name of the first grade whose code equals the given grade, or "" when there is
	 * no match or seatClasses has been set to null.
	 */
	private String getSeatGradeName(String grade) {
		try {
			for (SeatClass seatClass: seatClasses) {
				if (seatClass.gradeCode.equals(grade)) {
					return seatClass.gradeName;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Holds the text after "shellexecute:" and is set just before the flag 10 dialog is built.
	 */
	String shellUrl;
	/**
	 * The headers for loads on targetUrl's host; onDestroy clears this map and sets it to null.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	private boolean isTargetHost(String url) {
		if (url == null || targetUrl == null) return false;
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(targetUrl).getHost();
		return host != null && host.equalsIgnoreCase(baseHost);
	}

	/**
	 * Only one dialog is tracked; showAlertDialog dismisses a visible one before it builds the
	 * next.
	 */
	private AlertDialog dialog = null;

	/**
	 * Written by requestSeats on the background thread and read by onProgressUpdate on the UI
	 * thread.
	 */
	String errorMessage = "";

	/**
	 * The flag picks the buttons and their listeners: 1 is OK, 11 is OK-and-finish, 2 and 3 are
	 * two-button confirms, and 10 opens the URI. Any other flag leaves dialog unset after the old
	 * one is dismissed.
	 */
	private void showAlertDialog(String title, String msg, int flag) {
		try {
			// The earlier dialog is dismissed only while the activity is not finishing.
			if (!isFinishing() && dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception e) {
		}

		try {
			if (flag == 1) {
				dialog = new TitleIconDialogBuilder(this).setTitle(title).setMessage(msg)
								.setPositiveButton("확인", new BuyDialogDismissListener(this)).create();
			}
			else if (flag == 11) {
				dialog = new TitleIconDialogBuilder(this).setTitle(title).setMessage(msg)
							.setPositiveButton("확인", new BuyDialogFinishListener(this)).create();
			}
			else if (flag == 2) {
				dialog = new TitleIconDialogBuilder(this)
								.setTitle(title)
								.setMessage(msg)
								.setPositiveButton("확인", new BuyDialogCancelListener(this))
								.setNegativeButton("취소", new BuyDialogCloseListener(this))
								.create();
			}
			else if (flag == 3) {
				dialog = new TitleIconDialogBuilder(this)
								.setTitle(title)
								.setMessage(msg)
								.setPositiveButton("확인", new BuyDialogExitListener(this))
								.setNegativeButton("취소", new BuyDialogOkListener(this))
								.create();
			}
			else if (flag == 10) {
				dialog = new TitleIconDialogBuilder(this)
								.setTitle(title)
								.setMessage(msg)
								.setPositiveButton("확인",new OpenUriListener(this))
								.setNegativeButton("취소", new InterparkDismissListener(this)).create();
			}
		} catch (Exception e) {
		}
	}

	// the view to be slided
	SlidingDrawer eventDrawer = null;
	boolean drawerOpen = false;

	/**
	 * Field initializers pass the activity itself to both drawer listeners, so the listeners exist
	 * before onCreate attaches them.
	 */
	SlidingDrawer.OnDrawerOpenListener drawerOpenListener = new InterparkBuyDrawerOpenListener(InterparkBuyWebViewActivity.this);
	SlidingDrawer.OnDrawerCloseListener drawerCloseListener = new InterparkBuyDrawerCloseListener(InterparkBuyWebViewActivity.this);

	/***
	 * Remove the seatView on seatLayout
	 * <p>
	 *  1. remove the seatView on seatLayout<br>
	 *  2. remove the seat information from globalApp
	 *  </p>
	 *  
	 * @param paramUrl the decoded seat detail url
	 */
	public void removeSeatView(String paramUrl) {
		String seatGrade = globalApp.getSemicolonParam(paramUrl, "SeatGrade");
		String floor = globalApp.getSemicolonParam(paramUrl, "Floor");
		String rowNo = globalApp.getSemicolonParam(paramUrl, "RowNo");
		String seatNo = globalApp.getSemicolonParam(paramUrl, "SeatNo");
		String blockNo = globalApp.getSemicolonParam(paramUrl, "BlockNo");
		String playSeq = globalApp.getSemicolonParam(paramUrl, "playSeq");

		// A seat matches only when all six parameters are equal. Only the first match is removed,
		// and the loop breaks right after remove, so the count taken before the loop never points
		// past the shortened list.
		int total = globalApp.interparkBuyQueue.size();
		for (int i = 0; i < total; i++) {
			SeatInfo seat = globalApp.interparkBuyQueue.get(i);
			if (seat.seatGrade.equals(seatGrade) && seat.floor.equals(floor) && seat.rowNo.equals(rowNo)
						&& seat.seatNo.equals(seatNo) && seat.blockNo.equals(blockNo) && seat.playSeq.equals(playSeq)) {
				((LinearLayout) findViewById(R.id.seatLayout)).removeView(seat.seatView);
				((LinearLayout) findViewById(R.id.seatLayout)).invalidate();
				
				globalApp.interparkBuyQueue.remove(i);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home button takes exactly the same path as the back key.
		case R.id.homeImageButton: {
			onBackPressed();
			break;
		}
		case R.id.nextBtn: {
			if (webView != null) {
				String curUrl = webView.getUrl();
				AppLog.logError(TAG, "==>curUrl[" + curUrl + "]");
				if (GlobalClass.isNotEmptyString(curUrl)) {
					// On the seat view page a Block query value is required; without one, a
					// message asks the user to set a block.
					int index = curUrl.indexOf(globalApp.seatViewPage);
					if (index >= 0) {
						String value = globalApp.getQueryParam(curUrl, "Block");
						AppLog.logError(TAG, "value[" + value + "]");
						if (GlobalClass.isNotEmptyString(value)) { 
							// Replaces only the first occurrence of the seat view page name with
							// the detail page name and keeps the query string, so the block choice
							// carries over to the detail page.
							String newUrl = curUrl.replaceFirst(globalApp.seatViewPage, globalApp.seatDetailPage);
							AppLog.logError(TAG, "newUrl[" + newUrl + "]");
							
							AppLog.logDebug("oc2_WebUrl", newUrl + " --> " + headers.keySet());
							if (isTargetHost(newUrl)) {
								webView.loadUrl(CommonUtility.escapeHtml(newUrl), headers);
							}
							else {
								webView.loadUrl(CommonUtility.escapeHtml(newUrl));
							}
							// The grade parameters are read again from the detail URL before a new
							// task starts, so the legend matches the performance now shown.
							parseGoodsInfo(newUrl);
							
							if (seatTask != null) {
								seatTask.cancel(true);
								seatTask = null;
							}
							seatTask = new SeatInfoTask();
							seatTask.execute();
						} 
						else {
							showMessageDialog(this, getString(R.string.alert_title), "블럭을 설정하여 주세요.");
						}
					} else {
						// A leading "/" is added here, so the detail page name has to appear as a
						// path segment for this branch to match.
						index = curUrl.indexOf("/" + globalApp.seatDetailPage);
						if (index >= 0) {
							AppLog.logError(TAG, "seats.size()[" + globalApp.interparkBuyQueue.size() + "]whereTo[" + whereTo + "]");
							if (globalApp.interparkBuyQueue.size() > 0) {
								Intent resultIntent = new Intent();
								resultIntent.putExtra("AUTO_CLOSE", whereTo);
								setResult(RESULT_OK, resultIntent);
								
								finish();
							} 
							else {
								showMessageDialog(this, getString(R.string.alert_title), "좌석을 선택하여 주세요.");
							}
						}
					}
				}
			}
			else {
				AppLog.logInfo(TAG, "onClick(nextBtn) webView is null.");
			}
			break;
		}
		}
	}
}
