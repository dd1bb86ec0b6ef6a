/*
 * Shows one partner store's detail screen. onCreate reads the store code, title, category, menu
 * type, map flag and image URL from the launching Intent. It builds the views and starts the
 * detail request, whose result goes to DetailLoadCallback. A single onClick switch handles the
 * back button, the map button with its location-permission check, the permission prompt button and
 * the main action button. The main action button opens another app, the market, LinkRouter or an
 * in-app web view, depending on menuKind and targetUrl. The helper listeners and the callback each
 * receive this activity in their constructor, and the lifecycle hooks redirect to LockWakeup and
 * close the map loading overlay.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.MapViewControl;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

import java.util.ArrayList;

public class DownAllianceDetailView extends Activity implements View.OnClickListener {
	GlobalClass globalClass;
	final String tag = getClass().getSimpleName();
	ListView listView = null;
	ImageLoadingListener imageListener = new CommonUtility.FadeInImageListener();
	private ArrayList<AllianceNoticeItem> detailItems;
	private AllianceCellAdapter listAdapter;
	AllianceCellAdapter locationAdapter;
	/**
	 * Reused for every detail request, so loadDetail must clear it before adding parameters.
	 */
	private ConnectionManager requestParams = new ConnectionManager();
	private ImageView backButton, mapButton;
	/**
	 * Receives the result of the request started in loadDetail; it is built during field
	 * initialisation, before onCreate runs.
	 */
	private ResultCallback<JsonWrapper> detailCallback = new DetailLoadCallback(this);
	/**
	 * Non-cancellable full-screen overlay that loadDetail creates and shows while the detail
	 * request is pending.
	 */
	FullscreenDialog loadingDialog;
	private String storeCode = null;
	private String storeTitle = null;
	private String storeCategory = null;
	private String menuTypeValue = null;
	private String menuType = null;
	String targetUrl = null;
	private String mapFlag = null;
	/**
	 * Compared with "Y" before the map opens; any other value shows a not-ready notice instead.
	 */
	String mapEnabled = null;
	
	TextView titleView;
	LinearLayout layoutFirst, layoutSecond, layoutThird, rowFirst, rowSecond, rowThird, rowFourth; 
	TextView addressView, nameView, infoView, phoneView, hoursView, priceView, discountView;
	Button cgvButton;
	/**
	 * Chooses what the main action button does: 5 launches the app named by packageName, 2 picks
	 * one of the web views by targetUrl, and any other value goes through LinkRouter.
	 */
	int menuKind;
	String packageName;
	String detailValue;
	String categoryName;
	private ProgressBar progressBar;
	
	View headerView;
	
	String couponCode;
	
	/**
	 * Tags the location permission request so onRequestPermissionsResult recognises its own answer
	 * in the switch.
	 */
	private final int permissionRequestCode = 600;
	LoginRequiredDialog alertHelper;
	
	View locationPermissionView;
	Button locationButton;
	
	private SharedPreferences prefs;
	
	ShareParams shareHelper = null;
	FloatingActionsMenu shareMenu = null;
	private FloatingActionButton kakaoButton = null;
	private FloatingActionButton twitterButton = null;
	private FloatingActionButton facebookButton = null;
	private FloatingActionButton sendButton = null;
	
	private ImageView shareDimBg = null;
	private String imageUrl;
	GlobalClass app = null;
	/**
	 * Used only as the last segment of the statistics path sent from the main action button.
	 */
	String shareChannel = null;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		app = (GlobalClass)getApplication();
		setContentView(R.layout.down_alliance_detail_view);
		globalClass = GlobalClass.getInstance();
		// Every launch extra is read up front; AllianceItemClickListener supplies all of them
		// except IMG_URL, so imageUrl is null when launched from there.
		storeCode = getIntent().getStringExtra("STORE_CODE");
		storeTitle = getIntent().getStringExtra("STORE_TITLE");
		storeCategory = getIntent().getStringExtra("STORE_CATEGORY");
		menuType = getIntent().getStringExtra("MENU_TYPE");
		mapFlag  = getIntent().getStringExtra("MAP_FLAG");
		imageUrl  = getIntent().getStringExtra("IMG_URL");
		
		titleView = (TextView) findViewById(R.id.down_alliance_detail_title);
		titleView.setText(storeTitle);
		
		locationPermissionView = findViewById(R.id.mainPermission_location);
		locationButton = (Button) findViewById(R.id.mainPermission_btn_location);
		
		cgvButton = (Button) findViewById(R.id.down_alliance_detail_cgv_btn);
		cgvButton.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.down_alliance_detail_list);
		listView.setDivider(null);
		/* 제휴제품 상세 데이터 */
		detailItems = new ArrayList<AllianceNoticeItem>();
		
		/* 가장 먼저 로딩 */
		loadDetail();
		
		// The header is inflated without a parent because addHeaderView attaches it to the list
		// itself.
		headerView = getLayoutInflater().inflate(R.layout.down_alliance_detail_view_header, null, false);
		
		backButton = (ImageView)findViewById(R.id.down_alliance_detail_back);
		backButton.setOnClickListener(this);
		
		mapButton = (ImageView)findViewById(R.id.down_alliance_detail_map);
		mapButton.setOnClickListener(this);
		
		// Only the exact string "FALSE" hides and disables the map button; any other value leaves
		// it active.
		if(mapFlag.equals("FALSE")){
			mapButton.setEnabled(false);
			mapButton.setVisibility(View.INVISIBLE);
		}
		
		/* 무조건 더해줌 */
		listView.addHeaderView(headerView);
		// Runs after addHeaderView, because on platform versions before API 19 adding a header
		// after setAdapter throws.
		listView.setAdapter(listAdapter);
		
		activity = this;
		context = this;
		
		// The share parameters use display type "4" and carry the menu type, store title and store
		// code from the Intent; the floating share menu starts hidden.
		shareHelper = new ShareParams();
		shareHelper.setDispType("4");
		shareHelper.setMenuType(menuType);
		shareHelper.setName(storeTitle);
		shareHelper.setVendorCode(storeCode);
		shareMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		shareMenu.setVisibility(View.GONE);
		
		shareDimBg = (ImageView)findViewById(R.id.share_menu_dim_bg);
		shareMenu.setMenuDimBg(shareDimBg);
		
        // Each share button gets its own listener class bound to this activity.
        kakaoButton = (FloatingActionButton)findViewById(R.id.action_kakaotalk);
        kakaoButton.setOnClickListener(new DetailShareFirstClickListener(this));
        twitterButton = (FloatingActionButton)findViewById(R.id.action_twitter);
        twitterButton.setOnClickListener(new DetailShareSecondClickListener(this));
        facebookButton = (FloatingActionButton)findViewById(R.id.action_facebook);
        facebookButton.setOnClickListener(new DetailShareThirdClickListener(this));
        sendButton = (FloatingActionButton)findViewById(R.id.action_sendto);
        sendButton.setOnClickListener(new DetailShareFourthClickListener(this));
        
        progressBar = (ProgressBar)findViewById(R.id.down_alliance_detail_progress);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		// This button is made visible by the map case when location access is missing.
		case R.id.mainPermission_btn_location:
			// On API 23 and later the system prompt answers through onRequestPermissionsResult
			// with permissionRequestCode; older versions ask through an in-app dialog whose
			// buttons go to the two dialog listeners.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				DownAllianceDetailView.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
						permissionRequestCode);
			} else {
		    	new TitleIconDialogBuilder(this).setTitle("알림")
	 	                		.setMessage("예시서비스에서 위치정보 사용 허용하시겠습니까?")
	 	                		.setCancelable(false)
	 	                		.setPositiveButton("허용", new DetailDialogPositiveListener(this))
	 	                		.setNegativeButton("거부", new DetailDialogNegativeListener(this)).create();
			}
			break;
			
		case R.id.down_alliance_detail_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		case R.id.down_alliance_detail_map:
			
			// When location access is missing, the permission panel is shown and break leaves the
			// switch early, so the map is not opened. API 23 and later check both coarse and fine
			// permission at runtime, while older versions ask globalClass.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
			                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			    	locationPermissionView.setVisibility(View.VISIBLE);
					locationButton.setVisibility(View.VISIBLE);
					break;
			    }
			} else {
				if (!globalClass.isCoarseLocationPermitted()) {
					locationPermissionView.setVisibility(View.VISIBLE);
					locationButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			
			if(mapEnabled.equals("Y")){
				// The overlay appears only when globalClass reports coarse location as not
				// permitted; onActivityResult dismisses it.
				if (globalClass != null && !globalClass.isCoarseLocationPermitted()) {
					mapDialog = new FullscreenDialog(this);
					View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
					mapDialog.setCancelable(false);
					mapDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					
					mapDialog.setContentView(view);
					mapDialog.show();
				}
				
				Intent intent = new Intent(this, MapViewControl.class);
				intent.putExtra("STORE_CODE", storeCode);
				
				// The map Intent is not started directly; it is handed, with this activity, to the
				// location-terms dialog helper.
				CommonUtility.showLocationTermsDialog(this, intent);
				
				TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/" + storeTitle + "/MAP");
			}
			else{
				new TitleIconDialogBuilder(this, "알림", "해당 제휴사는 현재 위치 서비스 제공 준비 중에 있습니다.").create();
			}
			break;
		case R.id.down_alliance_detail_cgv_btn:
			// A login status of 1 is required; any other value shows the login-required dialog
			// instead.
			if(globalClass.getLoginStatus() == 1){
				if(menuKind ==5){
					// 앱이 설치되어 있지 않으면 마켓으로 이동
			        if(getPackageManager().getLaunchIntentForPackage(packageName) != null)
				    {
				    	startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
				    }else{
				    	Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				    	marketIntent.setData(Uri.parse("market://details?id="+packageName));
				    	try {
				    		startActivity(marketIntent);
				    	} catch (ActivityNotFoundException e) {
				    		e.printStackTrace();
				    	}
				    }
				} else{
				    // Statistics are sent for every kind except 5, before the routing below.
				    TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/" + storeTitle + "/" + shareChannel);
				    if(menuKind != 2){
						// menuKind is passed as a string, for example 3 becomes "3", together with
						// targetUrl.
						new LinkRouter(this).route(menuKind + "", targetUrl);
				    }
				    else{
					    // For kind 2, "PRESENTCOUPON" in any letter case opens the gift page. A
					    // targetUrl containing carPlus or storeCode= opens as given with FORWHAT
					    // "MOVIE", and anything else opens the fixed auth link.
					    if("PRESENTCOUPON".equalsIgnoreCase(targetUrl)){
					    	Intent i = new Intent(getApplicationContext(), OuterWebviewActivity.class);
					    	i.putExtra("TARGET_URL","https://app.sample.example/webview/giftShow");
					    	i.putExtra("FORWHAT","PRESENTCOUPON");
					    	startActivity(i);
					    	overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
						}
						else if (targetUrl.contains("carPlus") || targetUrl.contains("storeCode=")) {
							Intent i = new Intent(getApplicationContext(), OuterWebviewActivity.class);
							i.putExtra("TARGET_URL", targetUrl);
							i.putExtra("FORWHAT","MOVIE");
							startActivity(i);
							overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
						}
						else {
	 					    Intent i = new Intent(getApplicationContext(), OuterWebviewActivity.class);
							i.putExtra("TARGET_URL","https://app.sample.example/webview/authLink?menuId=03c5d168-e926-11e6-8808-020074f40007");
							startActivity(i);
							overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
						}
				    }
				}
			}else{
				alertHelper = new LoginRequiredDialog(this);
			}
			break;
		}
	}

	/* 가맹점 정보 갖고 옴 */
	public void loadDetail(){
		
		// Clearing first means repeated calls send only the current store code.
		requestParams.clearParams();
		requestParams.addParam("code", storeCode);
		
		// A new dialog is built on each call and replaces the earlier reference in loadingDialog.
		loadingDialog = new FullscreenDialog(this); 
		View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		loadingDialog.setContentView(view);
		loadingDialog.show();
		
		// Sends the request "DOWN05:recvDetailInfo" with the code parameter; the response is
		// delivered to detailCallback.
		TaskLauncher.getInstance().loadBanner(this, "DOWN05:recvDetailInfo", requestParams, detailCallback);
	}
	
	/**
	 * Set only on the map paths that show a loading overlay; onActivityResult dismisses and clears
	 * it.
	 */
	private FullscreenDialog mapDialog;
	
	/**
	 * The positive button is labelled cancel and only dismisses the dialog, while the negative
	 * button, labelled call confirm, hands telNum to CallDialogListener.
	 */
	public void confirmCall(final String telNum){
		new TitleIconDialogBuilder(this)
		.setTitle("전화연결")
		.setMessage("대표전화로 연결하시겠습니까?")
		.setCancelable(false)
		.setPositiveButton(getString(R.string.cancel), new DismissDialogListener(this))
		.setNegativeButton(getString(R.string.call_confirm), new CallDialogListener(this, telNum)).create();
	}

	
	@Override
	public void onResume(){
		// Re-read on every resume so a change to the "checked" setting takes effect right away.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
	     
	     /* 저장된 설정에 따라 LockWakeup 화면으로 이동 */
	     if (Boolean.valueOf(prefs.getBoolean("checked", false))
					&& GlobalClass.firstActivityName.equals("DownAllianceDetailView")) {
			// LockWakeup opens only when "checked" is true and the last paused activity, as
			// recorded by onPause, was this screen. REORDER_TO_FRONT brings an existing LockWakeup
			// instance forward rather than stacking another.
			Intent intent = new Intent(this,LockWakeup.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		super.onResume();
	 
	}
	
	@Override
	protected void onPause(){
		// Recorded on every pause so onResume can tell that the app is returning to this same
		// screen.
		GlobalClass.firstActivityName = "DownAllianceDetailView";
		super.onPause();
		
	}
	
	private Activity activity;
	AdapterView.OnItemClickListener itemClickListener = new DetailLinkItemClickListener(this);
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	super.onActivityResult(requestCode, resultCode, data); 
	// 지도 로딩 다이얼로그 닫기
	if (!isFinishing() && mapDialog != null && mapDialog.isShowing())
	{
		mapDialog.dismiss();
		// Cleared so a later result finds nothing to dismiss.
		mapDialog = null;
	}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
	    case permissionRequestCode: {
	    	
	    	// The permission panel is hidden first, then the map flow from onClick repeats here
	    	// without the statistics call.
	    	locationPermissionView.setVisibility(View.GONE);
			locationButton.setVisibility(View.GONE);
	    	
			if(mapEnabled.equals("Y")){
				if (globalClass != null && !globalClass.isCoarseLocationPermitted()) {
					mapDialog = new FullscreenDialog(this);
					View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
					mapDialog.setCancelable(false);
					mapDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					
					mapDialog.setContentView(view);
					mapDialog.show();
				}
				
				Intent intent = new Intent(this, MapViewControl.class);
				intent.putExtra("STORE_CODE", storeCode);
				
				CommonUtility.showLocationTermsDialog(this, intent);
			}
			else{
				new TitleIconDialogBuilder(this, "알림", "해당 제휴사는 현재 위치 서비스 제공 준비 중에 있습니다.").create();
			}
			
			break;
	    }
	    }
	    // Passed to the superclass for every request code, including this screen's own.
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
