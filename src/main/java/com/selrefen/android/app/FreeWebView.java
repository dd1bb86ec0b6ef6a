/*
 * Shows a web page in a WebView inside an Activity, sending the logged-in member's identity as
 * request headers and cookies, and adds a drop-down drawer of three menu titles and a floating
 * share menu. onCreate reads the launch extras, builds the header map, writes cookies and only
 * then loads the target URL, so the first request already carries them. The share parameters go to
 * a ShareBridge that is exposed to page JavaScript, and onResume shows the share menu once the
 * bridge holds content. onPause stores this screen's name in GlobalClass.firstActivityName.
 * onResume reads it to decide on the lock screen, and onWindowFocusChanged reads it to decide
 * whether to reset the drawer. The inner URL client sends custom URL schemes to native screens,
 * intents and dialogs instead of loading them.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.mobilepay.util.AppLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 컨텐츠 ㅣ Free
 *
 */
public class FreeWebView extends Activity implements View.OnClickListener
	{
     private WebView freeWebView;
     /**
      * Made visible when a page starts or on the showProgress hook command, and hidden when a page
      * finishes or on closeProgress.
      */
     ProgressBar progressBar;
     
    /**
     * tag Name
     */
    private final String tag =  getClass().getSimpleName();
    /**
     * Built only for the move_vip hook command, where it carries the result back to the calling
     * activity through setResult.
     */
    Intent resultIntent;
    Context context;
    private GlobalClass appState = null;
    private int pendingCode = 0;
    ImageView backButton;
    /**
     * Index from the "Posion" extra; the drawer item with the same index in menuTitles is checked,
     * so a value outside 0..2 leaves every item unchecked.
     */
    int position;
    /**
     * Used for the first load, the cookies, the share link and the host comparison that decides
     * whether later loads get the member headers.
     */
    private String targetUrl;
    Animation rotateAnimation;
    Animation rotateAnimationDown;
    Animation fadeAnimation;
    SharedPreferences prefs;
    RelativeLayout listLayout;
    LinearLayout layout;
    LoginRequiredDialog logoutHandler;
    
    ListView listView;		//드로어 리스트 뷰
    TextView titleTxt;		//타이틀
    View listShadow;
    int listHeight = 0;
    ImageView comboButton;	//드로어 콤보 버튼
    private ArrayList<CheckableItem> menuItems;		//드로어 메뉴 리스트
	private DownListAdapter adapter;				//드로어 메뉴 어댑터
    LinearLayout actionBarLayout;					//상단 타이틀바 전체 레이아웃
    private String thumbUrl;							//썸네일 이미지 URL
    private String titleStr;								//컨텐츠 타이틀
    /**
     * Set true when a drawer animation starts and false when it ends.
     */
    boolean animating = false;								//애니메이션 진행 상태
    String[] menuTitles = {"득템 Free", "글로벌 Free", "체험 Free"};
    int actionBarHeight = 0;
    /**
     * Flipped at the end of every drawer animation, so it only stays correct if each start is
     * paired with one end.
     */
    boolean menuOpen = false;	//드로어 메뉴 닫힘 상태로 초기화
	/**
	 * A negative value makes the end of the animation hide the drawer list; any other value is
	 * treated as opening and dims the page behind it.
	 */
	int menuState = 0;			//애니메이션 방향
	private Activity mActivity;
	/**
	 * Member identity headers, sent with the first load and with later http(s) loads to the same
	 * host as targetUrl.
	 */
	Map<String, String> headerMap = new HashMap<String, String>();    
	/**
	 * Holds the latest PackageManager permission result, refreshed by checkPermissions on each
	 * resume on Android M and later.
	 */
	private int writePermission = 0;
	private int pendingFlag = 0 ;
    private int pendingCount = 0;
	private int callPermission = 0;
    
	ShareBridge shareBridge = null;
    FloatingActionsMenu actionsMenu = null; 
	private FloatingActionButton actionKakaoTalk = null;
	private FloatingActionButton actionTwitter = null;
	private FloatingActionButton actionFacebook = null;
	private FloatingActionButton actionSendTo = null;
	private ImageView imgMenuDimmedBg = null;
    private ShareParams shareData = null;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.free_web_view);
		
		// The launching intent must carry extras, because TARGET_URL, Posion, Title and IMG_URL
		// are all read from this bundle without a null check.
		Bundle intent = getIntent().getExtras();
		
        //세부목록에서 전달받은 정보
        targetUrl = intent.getString("TARGET_URL");
        AppLog.logDebug(tag, "URL + : "+targetUrl);
        
        //드로어 메뉴 선택값 전달받기
        position = intent.getInt("Posion");
        
        titleStr = intent.getString("Title");
        thumbUrl = intent.getString("IMG_URL");
        
        /*
         * get the globalclass instance
         */
        appState = (GlobalClass) getApplication();		//글로벌 클래스 선언
        listLayout = (RelativeLayout) findViewById(R.id.free_webview_listLayout);
        comboButton = (ImageView) findViewById(R.id.free_webview_combo);

        //드로어 리스트 동작
        listView = (ListView) findViewById(R.id.free_webview_listop);

		titleTxt = (TextView) findViewById(R.id.free_webview_title);
		titleTxt.setText(titleStr);
		
		listShadow = (View) findViewById(R.id.free_webview_listshadow);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        rotateAnimationDown = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);

        layout = (LinearLayout) findViewById(R.id.free_webview_layout);
        
		//레이아웃 클릭시 동작
        layout.setOnClickListener(new SlideToggleListener(this));

        menuItems = new ArrayList<CheckableItem>();

        // One checkable item per title; for example position 1 checks only the second title and
        // leaves the other two unchecked.
        for (int i = 0; i < menuTitles.length; i++) {
        	if (position == i) {
        		menuItems.add(new CheckableItem(menuTitles[i], true));
        	} else {
        		menuItems.add(new CheckableItem(menuTitles[i], false));
        	}
        }
        adapter = new DownListAdapter(this, menuItems);
        listView.setAdapter(adapter);

        //리스트 아이템 클릭시 동작
        listView.setOnItemClickListener(new ResultItemClickListener(this));
        
		// The map is cleared before it is refilled. Member id, member type and credential id are
		// encoded with encryptToUrlSafeBase64, while authKey and the device id hash are sent as
		// they are.
		headerMap.clear();		//헤더 생성
		headerMap.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.memberId));
		headerMap.put("os", "android");
		headerMap.put("osVersion", android.os.Build.VERSION.RELEASE);
		headerMap.put("appVersion", GlobalClass.appVersion);
		headerMap.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.memberType));
		headerMap.put("deviceId", GlobalClass.deviceIdHash);
		headerMap.put("encCrId", CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.credentialId));
		headerMap.put("authKey", appState.loginInfo.authKey);		
		
        // Cookies are written before loadUrl so that the very first request for targetUrl includes
        // them.
        setCookies(targetUrl);
        
        backButton = (ImageView) findViewById(R.id.free_webview_back);
        backButton.setOnClickListener(this);
        freeWebView = (WebView) findViewById(R.id.free_webview);
        progressBar = (ProgressBar) findViewById(R.id.free_web_progress);
        freeWebView.getSettings().setJavaScriptEnabled(true);
        // The URL goes through escapeHtml before it is loaded, and headerMap is supplied as extra
        // HTTP request headers.
        freeWebView.loadUrl(CommonUtility.escapeHtml(targetUrl), headerMap);
        
        //webview error page
        freeWebView.setWebViewClient(new WebErrorClient(this));
		
        freeWebView.getSettings().setSupportMultipleWindows(true);
        freeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        freeWebView.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, an initial scale of 1 percent makes the page start
        // fully zoomed out.
        freeWebView.setInitialScale(1);
        freeWebView.getSettings().setSupportZoom(true);
        freeWebView.getSettings().setBuiltInZoomControls(true);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			freeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        
		// Caching is bypassed on API 19 and later.
		if (18 < Build.VERSION.SDK_INT) {
			freeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

        freeWebView.setWebChromeClient(new JsDialogChromeClient(this));
        
        // context must be assigned before ShareBridge is built below, because the bridge receives
        // it.
        mActivity = this;
        context = this;
        
        /*
         * SNS 공유를 위한 shareData 구성. shareBridge생성.
         */
        shareData = new ShareParams();
 	    // Share payload for this screen: display type "2", menu "free", login "Y", with the page
 	    // title, the target URL as link and the thumbnail URL.
 	    shareData.setDispType("2");
 	    shareData.setMenuType("free");
 	    shareData.setName(titleStr);
 	    shareData.setLinkUrl(targetUrl); 	// detail url
 	    shareData.setImageUrl(thumbUrl);
 	    shareData.setLogin("Y");
 	    
		actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		imgMenuDimmedBg = (ImageView) findViewById(R.id.share_menu_dim_bg);
		// The dim background image is handed to the menu so that it can be shown behind the
		// expanded buttons.
		actionsMenu.setMenuDimBg(imgMenuDimmedBg);
	    
		actionKakaoTalk   = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
		// Each of the four share buttons gets its own listener class bound to this activity.
		actionKakaoTalk.setOnClickListener(new FreeWebViewSnsClickListener0(this));
		
		actionTwitter     = (FloatingActionButton) findViewById(R.id.action_twitter);
		actionTwitter.setOnClickListener(new FreeWebViewSnsClickListener1(this));
		
		actionFacebook    = (FloatingActionButton) findViewById(R.id.action_facebook);
        actionFacebook.setOnClickListener(new FreeWebViewSnsClickListener2(this));
        
        actionSendTo      = (FloatingActionButton) findViewById(R.id.action_sendto);
        actionSendTo.setOnClickListener(new FreeWebViewSnsClickListener3(this));
        
       // The bridge gets the default share content and is added as a JavaScript interface, so page
       // scripts can call into it; onResume checks its share content to decide whether the menu is
       // shown.
       shareBridge = new ShareBridge(context, actionsMenu); 
       shareBridge.setDefaultContent(shareData);
       freeWebView.addJavascriptInterface(shareBridge,"ktmembershipJs");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		
		// Runs on every focus change. View heights are read here rather than in onCreate because
		// layout has finished by the time the window gains focus.
		actionBarLayout = (LinearLayout) findViewById(R.id.free_webview_layout_actionbar);
		//이 화면에서 벗어났다 돌아온 경우가 아닐 때만 드로어 위치를 초기화
		if(hasFocus == true && !GlobalClass.firstActivityName.equals("FreeWebView")){
		//액션바 높이 확인한 후 드로어 메뉴가 액션바 아래에 위치시킴
	    	actionBarHeight = actionBarLayout.getHeight();
	    	// Used below as the hidden offset, for example a list 300 px tall is placed at y =
	    	// -300 so it sits entirely above its laid-out position.
	    	listHeight = listView.getHeight();
	    	
		/*
		 * version check
		 */
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    		// setY is not used below Ice Cream Sandwich, so on those versions only the top
	    		// padding that pushes the items below the action bar is applied.
	    		listView.setPadding(0, actionBarHeight, 0, 0); 
			}
	    	else {
				listView.setY(0 - listHeight); //드로어는 최초에 숨김.
				listView.setPadding(0, actionBarHeight, 0, 0); 
			}
	    	
	    	// The drawer starts hidden; the animation listener makes it GONE again after a closing
	    	// animation.
	    	listView.setVisibility(View.GONE);
	    	
		}
	    }
    
	/**
	 * Looks up a public no-argument WebView method by name and invokes it on freeWebView. Any
	 * reflection failure, including a name with no such method, only prints a stack trace. Nothing
	 * happens while the WebView is null.
	 */
	private void callWebViewMethod(String name) {

		if (freeWebView != null) {

			try {

				Method method = WebView.class.getMethod(name);

				method.invoke(freeWebView);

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
	
	
	@Override
	public void onBackPressed() {
		// for error page
		String url = "";
		// A snapshot of the history, used to read the URL of the current entry.
		WebBackForwardList myWebList = freeWebView.copyBackForwardList();
		int currentIndex = myWebList.getCurrentIndex();

		// With an empty history the URL stays "", so the error-page check below cannot match.
		if (myWebList.getSize() != 0) {
			url = myWebList.getItemAtIndex(currentIndex).getUrl();
		}

		// On the bundled error page finish() is requested; the method still goes on to the
		// back-navigation check below.
		if (url.equals("file:///android_asset/cqt_error.html")) {
			finish();
		}

		// Steps back through the WebView history while possible, and otherwise leaves the screen
		// with the slide-out transition.
		if (freeWebView.canGoBack()) {
			freeWebView.goBack(); // goBack()
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it behaves like the hardware back key.
		switch (v.getId()) {
		case R.id.free_webview_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
     /**
      * Writes each member value as its own cookie for the given URL after pausing the calling
      * thread for 500 ms. Most values are encoded with encryptToUrlSafeBase64. The saved id is
      * written as returned, and mbrid encodes member type followed by member id as one string.
      */
     public void setCookies(String url){
 		CookieManager cookieManager = CookieManager.getInstance();
 		try { Thread.sleep(500); } catch ( Exception e ) { } 
 		cookieManager.setCookie(url, "user_code="
 				+ CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.memberId));
 		cookieManager.setCookie(url, "id=" + appState.loginInfo.getSavedId(true));
 		cookieManager.setCookie(
 				url,
 				"user_device_id="
 						+ CommonUtility
 								.encryptToUrlSafeBase64(GlobalClass.deviceId));
 		cookieManager.setCookie(url, "name="
 				+ CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.memberName));
 		cookieManager.setCookie(url, "mbrid="
 				+ CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.memberType
 						+ appState.loginInfo.memberId));
 		cookieManager.setCookie(url, "ollehauth="
 				+ CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.authKey));
 		cookieManager.setCookie(url, "phone="
 				+ CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.phoneNumber));
 		
 		// Dots are removed from the version, for example "3.2.1" becomes app_ver=321.
 		cookieManager.setCookie(url, "app_ver="
 				+ GlobalClass.appVersion.replace(".", ""));
 		
 		cookieManager.setCookie(url, "platform_code="
 				+ Integer.toString(appState.platformCode));

 		cookieManager.setCookie(url, "crid="
 				+ CommonUtility.encryptToUrlSafeBase64(appState.loginInfo.credentialId));
 		// A "type" cookie with the encoded value "1" is written first; the branch below writes the
 		// same cookie name for the same URL again, so that later value replaces it.
 		cookieManager.setCookie(url, "type="
				+ CommonUtility.encryptToUrlSafeBase64("1"));
		// A login type equal to DisplayMode.QOOK's value gets the QOOK code; every other login
		// type gets the SHOW code.
		if (appState.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
 		cookieManager.setCookie(url, "type="
 				+ CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK
 						.getCode()));
 		} else {
 		cookieManager.setCookie(url, "type="
 				+ CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW
 						.getCode()));
 		}

 	}
     

 	/**
 	 * 화면 가려진 경우 / 스크린 Off 경우 Lock 화면 표시
 	 */
 	@Override
 	public void onResume() {

           //marshmallow permission setting
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    	// Runs on every resume on Android M and later; the returned storage result is not
		    	// used here.
		    	checkPermissions();
		    }

 		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

 		Boolean isCheck = prefs.getBoolean("checked", false);

 		// The lock screen opens only when the "checked" preference is on and the last activity to
 		// pause was this one, meaning the user is coming back to this screen.
 		if (isCheck && GlobalClass.firstActivityName.equals("FreeWebView")) {
 			
 			Intent m_intent = new Intent(this, LockWakeup.class);
 			startActivity(m_intent);
 			
 		}
 		
 		super.onResume();
 		
 		// Forwards the resume to the WebView through reflection, after the activity's own
 		// onResume.
 		callWebViewMethod("onResume");
 		
 		// The share menu is shown again when the bridge holds share content; http(s) navigation in
 		// the URL client hides it.
 		if (( shareBridge != null ) && ( shareBridge.getShareContent() != null ) ) {
 			actionsMenu.setVisibility(View.VISIBLE);
 		}

 	}
 	        
 	@Override
 	protected void onPause() {
 		// Set before super.onPause so that onResume and onWindowFocusChanged can tell that this
 		// screen was left and is now being returned to.
 		GlobalClass.firstActivityName = "FreeWebView";
 		super.onPause();
 		
 		callWebViewMethod("onPause");
 		
 	}
 	
 	@Override
 	protected void onStop(){
 		super.onStop();
 		
 		callWebViewMethod("onStop");
 		
 	}

 /**
  * Function name: checkPermissions
  * Description : Checks the storage and phone permissions and shows a guide dialog if one is missing
  * @return true if the storage permission is granted
  */
   private boolean checkPermissions(){
   	
   	
  	 // Both permissions are read on each call. A guide dialog is built through
  	 // TitleIconDialogBuilder if either one is missing, yet the return value reflects only the
  	 // storage permission.
  	 writePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);  
  	 callPermission  = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE);  
  
  	 if((writePermission != PackageManager.PERMISSION_GRANTED) ||
  		(callPermission != PackageManager.PERMISSION_GRANTED)) {  
	  	 new TitleIconDialogBuilder(this)
	                .setTitle("앱 권한 설정 필요") //Popup title
	                .setMessage("폰 설정 > 일반 > 앱 > 예시 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
	                .setCancelable(false)
	                .setPositiveButton(
	                		getApplicationContext().getString(R.string.confirm),
	                		new FreeWebViewExitDialogListener(this))
	                .create();
	  	 
	  		
	     } else {

	     }
      return (writePermission == PackageManager.PERMISSION_GRANTED) ? true:false; 
 }
	
	/* 
	 * 웹뷰 URL 처리 클래스
	 */
	class FreeWebViewClient extends WebViewClient {
		/**
		 * Shortcut to the enclosing activity.
		 */
		final FreeWebView webView = FreeWebView.this;

		/**
		 * Bound to this client through FreeWebViewFinishHandler.
		 */
		Handler handler = new FreeWebViewFinishHandler(this);
		
	    @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url)
	      {//새로운 URL에 대한 처리
	    	
	    	// Branches are checked in order and the first match wins. The method returns true in
	    	// every case, so the WebView never loads a URL by itself, and a URL that matches no
	    	// branch is dropped.
	    	AppLog.logDebug("", "==>url1[" + url + "]");
	    	// "#detail" anywhere in the URL takes priority over every scheme and opens the URL in
	    	// InnerWebView.
	    	if((url.contains("#detail"))){
	    		
	    		Intent m_intent = new Intent(FreeWebView.this,	InnerWebView.class);
	    		m_intent.putExtra("TARGET_URL", url);
	    		startActivity(m_intent);
				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	    		
	    	} else if(url.startsWith("tel:")) { // url이 tel: 로 시작하면
	    		
	    		// 전화 걸기 화면이 실행된다
	    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); 
	    		startActivity(intent);
	    	} else if (url.startsWith("forward:")) { // [history.forward] url이 forward로 시작하면
				// steps must be an integer, because Integer.parseInt throws on anything else; for
				// example steps=-2 goes back two history entries and steps=1 goes forward one.
				String steps = appState.getQueryParam(url,"steps");
				
				if (steps != null && !steps.equals("")) { 
					freeWebView.goBackOrForward(Integer.parseInt(steps)); // 플러스 또는 마이너스(goBack)
				}

			} else if (url.startsWith("clearhistory://")) { // [history.clear]
				if (freeWebView != null) { // clear all history records.
					// History and cache are cleared, and clearCache(true) also removes disk files.
					freeWebView.clearHistory(); 
					freeWebView.clearCache(true);

				}

			} else if (url.startsWith("media")) { // [MOVIE]
				String mediaUrl = appState.getQueryParam(url, "media_url");
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse( "https://app.service.example/media" + mediaUrl ), "video/*");
				startActivity(intent);
			} else if (url.startsWith("ollehook://")) {
				if (freeWebView != null) {
					String command = "";
					String param = "";
					
					// 0. ollehook:// name eq value&name eq value.
					// 1. command=webbrowser&webbrowser=url.
					String[] r = url.split("=");
					
					// The URL is split on "=", so "command=webbrowser&webbrowser=x%2Fy" gives the
					// pieces "…command", "webbrowser&webbrowser" and "x%2Fy". The command is
					// "webbrowser" and the parameter is "x%2Fy". At least two "=" are required,
					// and anything after a third "=" is not part of the parameter.
					command = r[1].split("&")[0];
					param = r[2];
					String decodedUrl = null;
					try {
						decodedUrl = URLDecoder.decode(param, "utf-8");
						// linkUrl 값을 판단하여 링크 처리로 넘김.
						new LinkRouter(FreeWebView.this).route(command, decodedUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (url.startsWith("hook://?")) {
				if (freeWebView != null) {
					// The command query parameter must be present, since its value is used below
					// without a null check.
					String command = appState.getQueryParam(url, "command");
					
					if (command.startsWith("movie")) {
						String type = "video/mp4";									
						// The command value itself must contain "movie="; the text after it is
						// opened as video/mp4.
						String path = command.split("movie=")[1];
						
						Intent m_intent = new Intent(Intent.ACTION_VIEW);
						m_intent.setDataAndType(Uri.parse(path), type);
						startActivity(m_intent);
						
						
					} else {
						// 로그아웃
						if (command.equalsIgnoreCase("logout")) {
							// A logout only creates the login-required dialog; the chain of checks
							// below still runs on the same command.
							logoutHandler = new LoginRequiredDialog(FreeWebView.this);
						}
						if (command.equalsIgnoreCase("appClose")) {
							showAlert(FreeWebView.this,
									getString(R.string.alert_title), "철회되었습니다 로그아웃합니다.");
							
						} else if (command.equalsIgnoreCase("login")) {
							// Only when the login status is not 1: the screen finishes and the
							// login check task starts.
							if (appState.getLoginStatus() != 1) {
								finish();
								new SimpleLoginCheckTask(FreeWebView.this).execute();
							}
						} else if (command.equalsIgnoreCase("main")) {
							showAlert(FreeWebView.this,
									getString(R.string.alert_title), "단말 테스트");
						} else if (command.equalsIgnoreCase("close")) {
							finish();
							overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
						} else if (command.equalsIgnoreCase("move_my")) {
							// A logged-in user goes to LnbCubbyhole without extras; anyone else
							// gets the login-required dialog.
							if (appState.getLoginStatus() == 1) {
								Intent m_intent = new Intent(FreeWebView.this, LnbCubbyhole.class);
								startActivity(m_intent);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {
								logoutHandler = new LoginRequiredDialog(FreeWebView.this);
							}
						} else if (command.equalsIgnoreCase("move_my-1")) {
							if (appState.getLoginStatus() == 1) {
								String commandstr = "";
								String params = "";
								
								String mUrl = url;
								// 0. ollehook:// name eq value&name eq value.
								// 1. command=webbrowser&webbrowser=url.
								String[] ur = mUrl.split("=");
								commandstr = ur[1].split("&")[0];
								params = ur[2];
								String decodedmyUrl = null;
								try {
									decodedmyUrl = URLDecoder.decode(params, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								//서브화면
								Intent m_intent = new Intent(FreeWebView.this, LnbCubbyhole.class);
				                m_intent.putExtra("TARGET_URL", decodedmyUrl);
				                m_intent.putExtra("TARGET_TYPE", "1");
								startActivity(m_intent);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {
								logoutHandler = new LoginRequiredDialog(FreeWebView.this);
							}
						} else if (command.equalsIgnoreCase("move_my-2")) {
							if (appState.getLoginStatus() == 1) {
								String commandstr = "";
								String params = "";
								
								String mUrl = url;
								// 0. ollehook:// name eq value&name eq value.
								// 1. command=webbrowser&webbrowser=url.
								String[] ur = mUrl.split("=");
								commandstr = ur[1].split("&")[0];
								params = ur[2];
								String decodedmyUrl = null;
								try {
									decodedmyUrl = URLDecoder.decode(params, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								//서브화면
								Intent m_intent = new Intent(FreeWebView.this, LnbCubbyhole.class);
				                m_intent.putExtra("TARGET_URL", decodedmyUrl);
				                m_intent.putExtra("TARGET_TYPE", "2");
								startActivity(m_intent);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {
								logoutHandler = new LoginRequiredDialog(FreeWebView.this);
							}
						} else if (command.equalsIgnoreCase("move_my-3")) {
							if (appState.getLoginStatus() == 1) {
								String commandstr = "";
								String params = "";
								
								String mUrl = url;
								// 0. ollehook:// name eq value&name eq value.
								// 1. command=webbrowser&webbrowser=url.
								String[] ur = mUrl.split("=");
								commandstr = ur[1].split("&")[0];
								params = ur[2];
								String decodedmyUrl = null;
								try {
									decodedmyUrl = URLDecoder.decode(params, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								//서브화면
								Intent m_intent = new Intent(FreeWebView.this, LnbCubbyhole.class);
				                m_intent.putExtra("TARGET_URL", decodedmyUrl);
				                m_intent.putExtra("TARGET_TYPE", "3");
								startActivity(m_intent);
								finish();
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {
								logoutHandler = new LoginRequiredDialog(FreeWebView.this);
							}
						} else if (command.contains("move_vip")) {
							
							// Any command containing move_vip is accepted; the "move_vip_url="
							// prefix is removed, so "move_vip_url=abc" returns "abc" as DownURL
							// with DownResult 3.
							String param = command.replace("move_vip_url=","");
														
							resultIntent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("DownResult", 3);
							bundle.putString("DownURL", param);
							resultIntent.putExtras(bundle);
							setResult(RESULT_OK, resultIntent);
							finish();
							
						} else if (command.equalsIgnoreCase("showProgress")) {
							progressBar.setVisibility(View.VISIBLE);
														
						} else if (command.equalsIgnoreCase("closeProgress")) {
							progressBar.setVisibility(View.GONE);

						}
					}
				}
			} 
              /*
               * Intent의 url에 대한 처리.
               */
              else if (url.startsWith("intent://")) {
                  try {
                      Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                      Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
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
              }
              else if(url.startsWith("market://")){
                  try {
                      // Parsed with the intent URI scheme and started as is; a parse error or a
                      // missing handler only prints a stack trace.
                      Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                      if (intent != null) {
                          startActivity(intent);
                      }
                  } catch (URISyntaxException e) {
                      e.printStackTrace();
                  } catch (ActivityNotFoundException e) {
                      e.printStackTrace();
                  }
              }
              
	        else if(url.startsWith("http://") || url.startsWith("https://"))
	                {
	        	// Any web navigation hides the share menu.
	        	actionsMenu.setVisibility(View.GONE);
	                    // the member headers go only to the screen's own host
	                    String host = Uri.parse(url).getHost();
	                    // The host comparison is an exact string match, so a different subdomain
	                    // of the target host loads without the member headers.
	                    if (host != null && targetUrl != null && host.equals(Uri.parse(targetUrl).getHost())) {
	                        view.loadUrl(CommonUtility.escapeHtml(url), headerMap);
	                    } else {
	                        view.loadUrl(CommonUtility.escapeHtml(url));
	                    }
	                }
			// The URL is always reported as handled.
			return true;
	      }        		
        
        /**
         * 에러 메시지를 다이얼로그로 보여준다.
         * 
         * @param context
         * @param bTitle
         * @param aMessage
         */
        public void showAlert(final Context context, String bTitle, String aMessage) {
            // An empty message is replaced by appState.getErrorMessage(0) for display, but the
            // retry listener still receives the original argument. Any exception while building
            // the dialog is swallowed.
            try {
                String message = GlobalClass.isEmptyString(aMessage) ? appState.getErrorMessage(0) : aMessage;
                
                new TitleIconDialogBuilder(FreeWebView.this)
                   .setTitle(bTitle) //Popup title
                   .setMessage(message)
                   .setCancelable(false)
                   .setPositiveButton(
                              getString(R.string.confirm),
                              new FreeWebViewRetryClickListener(this, aMessage))
                   .create();
            } catch (Exception e) {
            }
        }

        /**
         * Every load error replaces the page with the bundled error page, which onBackPressed
         * recognises by its URL.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Handle the error
        	freeWebView.loadUrl("file:///android_asset/cqt_error.html");
        }
    	
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        	progressBar.setVisibility(View.GONE);
        }
        
        public void showNetworkAlert(){
            // The dialog is skipped once the activity is finishing; its button is bound to
            // FreeWebViewFinishClickListener.
            if(!FreeWebView.this.isFinishing()){
             new TitleIconDialogBuilder(FreeWebView.this)
                .setTitle("알림") //Popup title
                .setMessage("네트워크 연결상태를 확인해주세요.")
                .setCancelable(false)
                .setPositiveButton(
                           getString(R.string.confirm),
                           new FreeWebViewFinishClickListener(this)) 
                .create();
            }
        }
	    
	}
	
	/**Action Animation.
	 *
	 */
	public class ActionAnimationListener implements Animation.AnimationListener {
		
		/**
		 * Moves the animated view permanently by offsetY when the animation ends and switches the
		 * web view between touch-blocking and touch-passing modes.
		 */
		Context context;
		View targetView;
		int offsetY;

		/**Constructor.
		 * @param targetView -target -> View.
		 * @param offsetY -Y 값.
		 * @param context -Context.
		 */
		public ActionAnimationListener (View targetView, int offsetY, Context context) {
			this.targetView = targetView;
			this.offsetY = offsetY;
			this.context = context;
		}

		/**
		 * The layout is enabled again. The view is then shifted by offsetY through layout(), so a
		 * view at top 0 with offset 300 ends at top 300 with its height kept.
		 */
		@Override
		public void onAnimationEnd(Animation arg0) {
			layout.setEnabled(true);
			int left = targetView.getLeft();
			int top = targetView.getTop() + offsetY;
			int right = targetView.getRight();
			int bottom = targetView.getBottom() + offsetY;

			targetView.layout(left, top, right, bottom);
			
			if(menuState < 0){
				listView.setVisibility(View.GONE);

			}else{
				// Black with alpha 60 out of 255 gives a light translucent shade behind the open
				// drawer.
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAlpha(60);
				listShadow.setBackgroundColor(paint.getColor());
				//  오픈후 드로어 그림자 외 에는 touch 되지 않도록 처리 
				freeWebView.setClickable(false);
				freeWebView.setLongClickable(false);
				freeWebView.setFocusableInTouchMode(false);
				// While the drawer is open, touches on the web view are consumed so that only the
				// drawer and its shadow react.
				freeWebView.setOnTouchListener(new FreeWebViewConsumeTouchListener (this));
			}
			// Toggled once per finished animation.
			menuOpen = (menuOpen) ? false : true;
			animating = false ;


		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {
			animating = true;
			// The layout is disabled during the animation so the toggle cannot be started again.
			// The web view gets its click and touch handling back, with a pass-through touch
			// listener.
			layout.setEnabled(false);		
        	freeWebView.setClickable(true);
			freeWebView.setLongClickable(true);
			freeWebView.setFocusableInTouchMode(true);
			freeWebView.setOnTouchListener(new FreeWebViewPassTouchListener (this));
		}
		
	}		
	
	
}
