/*
 * Builds the VIP page: a parallax list whose header shows the first fetched banner, whose rows are
 * the remaining banners, and whose footer holds the notice, login, logout, sign-up, terms, help
 * and FAQ controls. onCreateView wires the views and requests the banner list. BannerListCallback
 * fills vipAdapter and requiredLoginFlags and calls showBanner, and the click listeners check
 * those flags against globalApp's login status. onResume reloads banners after a network loss and
 * switches the footer between its login and logout layers.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrefen.android.oc2.LNB.LnbAccessTerms;
import com.selrefen.android.oc2.LNB.LnbFaq;
import com.selrefen.android.oc2.LNB.LnbNotice;
import com.selrefen.android.oc2.ParallaxListView.ParallaxScollListView;
import com.selrefen.android.oc2.VIP.VipBenefitAdapter;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.CheckDialogBuilder;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

public class MainFragment extends Fragment implements View.OnClickListener{
	final String tag = getClass().getSimpleName();
	Activity activity = null;
	public View headerView;
	private  View footerView;
	GlobalClass globalApp = null;	
	/**
	 * Holds one requiredLoginYn value per fetched banner, in reply order: index 0 is the header
	 * banner and index i+1 is adapter item i.
	 */
	ArrayList<String> requiredLoginFlags = new ArrayList<String>();
	public ParallaxScollListView listView = null;
	VipBenefitAdapter vipAdapter;
	
	Button loginButton, realNameButton;
	TextView noticeText, termsText, helpText, faqText;
	View topNaviView;
	ImageView mainCardImage;
	LoginRequiredDialog loginPopup;
	
	/**
	 * The height of the top navigation bar in pixels, set in onCreateView. HeaderScrollListener
	 * uses it as the range over which that bar follows the header.
	 */
	int headerHeight = 0;
	
	int pageIndex = 0;
	int itemCount = 0;
	int selectedIndex = 0;
	int retryCount = 0;
	int tapCount = 0;
	int sequenceNumber = 0;
	
	/**
	 * The elapsedRealtime of the last logout tap that was accepted, used to drop repeated taps.
	 */
	private long lastClickTime = 0;

	/**
	 * A message sent to this handler makes the hosting MainActivity refresh its login state.
	 */
	private Handler refreshHandler = new RefreshHandler4(this);
	private ConnectionManager requestParams = new ConnectionManager();
	private ApiRequest bannerMenu;
	private ResultCallback<JsonWrapper> bannerCallback = new BannerListCallback(this);
	private ImageView bannerIcon;
	Context context;
	
	
	private AdapterView.OnItemClickListener itemClickListener = new VipItemClickListener(this);
	
	
	public MainFragment() {

	}
	
	/**
	 * Either constructor can leave context unset; onAttach then sets it to the activity, so
	 * loadBanners and onResume see a context once the fragment is attached.
	 */
	public MainFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// main_layout inflate
		View view = inflater.inflate(R.layout.activity_page7, null);
		activity = getActivity();
		// When the fragment has no activity, the inflated layout is returned with no list, adapter
		// or listeners wired.
		if(activity!=null) {
			globalApp = (GlobalClass)activity.getApplication();
			listView = (ParallaxScollListView)view.findViewById(R.id.main_list_MyVip);
			// The banner request starts here, before vipAdapter and headerView exist, and its
			// callback writes into both.
			loadBanners();
			
			// vip list 시작
			vipAdapter = new VipBenefitAdapter(activity);
			footerView = inflater.inflate(R.layout.login_footer_view_control, null, false);
			headerView = inflater.inflate(R.layout.parallax_listview_header, null, false);
			

			// Header and footer are added before setAdapter, which older ListView versions
			// require. The header count they create is what VipItemClickListener subtracts from
			// row positions.
			listView.setZoomRatio(2);
			listView.addFooterView(footerView);
			listView.addHeaderView(headerView);
			listView.setAdapter(vipAdapter);
			listView.setOnItemClickListener(itemClickListener);
			
			// vip list 끝
			
			noticeText = (TextView)footerView.findViewById(R.id.Login_noticeText);
			noticeText.setOnClickListener(this);
    		
			loginButton = (Button)footerView.findViewById(R.id.Login_btn);
			loginButton.setOnClickListener(this);
			
			realNameButton = (Button)footerView.findViewById(R.id.Login_sp);
			realNameButton.setOnClickListener(this);
			
			Button logoutButton = (Button)footerView.findViewById(R.id.Logout_btn);
			logoutButton.setOnClickListener(this);
			
			termsText = (TextView)footerView.findViewById(R.id.Login_bot1);
    		termsText.setOnClickListener(this);
			
    		helpText = (TextView)footerView.findViewById(R.id.Login_bot2);
			helpText.setOnClickListener(this);
			
			faqText = (TextView)footerView.findViewById(R.id.Login_bot3);
			faqText.setOnClickListener(this);
			
	        // header top navi
			topNaviView = getActivity().findViewById(R.id.topnavi);
			
			// topnavi and main_card are looked up in the activity's layout, not in this fragment's
			// view.
			mainCardImage = (ImageView)getActivity().findViewById(R.id.main_card);

	        final float scale = getResources().getDisplayMetrics().density;
			// Converts 56 dp to pixels, rounded to the nearest pixel. Example: density 2.0 gives
			// 56*2 + 0.5 = 112.5, which truncates to 112.
			headerHeight = (int) (56 * scale + 0.5f);
			
			listView.setOnScrollListener(new HeaderScrollListener(this));
		}
		return view;
	}
	

	@Override
	public void onClick(View v) {
	   	switch(v.getId()) {
    	case R.id.Login_noticeText :  /* 시작화면_공지사항(LNB) */
    		startActivity(new Intent(getActivity(), LnbNotice.class));
    	    break;
    	case R.id.Login_btn :  /* 간편로그인 */
    		new SimpleLoginCheckTask(getActivity()).execute();
    	    break;
    	case R.id.Login_sp :  /* 간편회원가입(휴대폰실명 확인) */
    		Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse("https://login.provider.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0"));
		    startActivity(i);
    	    break;
    	case R.id.Logout_btn :  /* 로그아웃 */
    		// Any logout tap less than 1000 ms after the last accepted one returns early, so a
    		// quick double tap starts only one LogoutTask.
    		if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
    			return;
    		}
    		lastClickTime = SystemClock.elapsedRealtime();

    		new LogoutTask().execute();
    	    break;
    	case R.id.Login_bot1 :  /* 약관(LNB) */
    		startActivity(new Intent(getActivity(), LnbAccessTerms.class));
    		getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	   	    break;
    	case R.id.Login_bot2 :  /* 고객센터(LNB) */
    		Intent intent = new Intent(getActivity(), InnerWebView.class);
        	intent.putExtra("TARGET_URL", "https://m.provider.example/cts/helpcenter/agrView.do?xml_type=2#HIDEGNB#HIDEFOOTER");
        	startActivity(intent);
        	getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	   	    break;
    	case R.id.Login_bot3 :  /* FAQ(LNB) */	    		 
    		startActivity(new Intent(getActivity(), LnbFaq.class));
    		getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	   	    break;	    		    		
    	}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Clears this fragment's current views and inflates a fresh layout through onCreateView.
		// That builds a new adapter and header and sends a new banner request.
		ViewGroup parent = (ViewGroup) getView();
		parent.removeAllViewsInLayout();
		parent.addView(onCreateView(getActivity().getLayoutInflater(), parent, null));
	}

	
	private class LogoutTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			return logout(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showLogoutResult(result);
		}
		

		/**
		 * Runs SimpleLoginTask with argument 1 on the background thread. The task counts as logged
		 * out only when the result code is "1"; any exception, including a null result code,
		 * yields false.
		 */
		protected Boolean logout(String... params){		
			try{
				SimpleLoginTask simpleLoginTask = new SimpleLoginTask(activity, 1);
				simpleLoginTask.executeTask();
				return simpleLoginTask.getResultCode().equals("1");
			}catch (Exception e) {
				return false;
			}			
		}
		
 

		/**
		 * Both outcomes build a CheckDialogBuilder with the same message; only a successful logout
		 * passes a non-empty fourth argument.
		 */
		protected void showLogoutResult(Boolean doLogout){
	
			if(doLogout){
				new CheckDialogBuilder(  		    			  	
			    		getActivity(),			    		       
			    		"로그아웃합니다.",			    
			    		  "간편로그인 해제",
			    		   getActivity()).create();
			}else{				
				new CheckDialogBuilder( 		    			  	
						getActivity(),
			    		  	"로그아웃합니다.",
			    		    "",
			    		   getActivity()).create();
			}
		}
	}
	
	public void loadBanners() {
    	// The parameter set is cleared and given type=4, then sent under the key
    	// "NEWHOME01:addBannerMenu". The reply goes to bannerCallback, which is
    	// BannerListCallback.
    	bannerMenu = requestParams.findRequest("NEWHOME01");
    	requestParams.clearParams();
    	requestParams.addParam("type", "4");
    	
    	TaskLauncher.getInstance().loadBanner(context, "NEWHOME01:addBannerMenu", requestParams, bannerCallback);
	}
	
	final void showBanner(final BannerItem bannerItem) {
		// The placeholder drawable covers loading, an empty URI and a failed load, and results are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		final CommonUtility.FadeInImageListener fadeInListener = new CommonUtility.FadeInImageListener();
		final TextView txtBannerTitle = (TextView) headerView.findViewById(R.id.txtBannerTitle);
		
		bannerIcon = (ImageView)headerView.findViewById(R.id.imgBannerIcon);
		
		
		txtBannerTitle.setText(bannerItem.getSubtitle());
		ImageLoader.getInstance().displayImage(bannerItem.getImageUrl(), bannerIcon, options, fadeInListener);
		// When getAlertCount returns 6, the icon's layout is forced to 1080 by 720 pixels.
		if(globalApp.getAlertCount()==6) {
			bannerIcon.getLayoutParams().width=1080;
			bannerIcon.getLayoutParams().height=720;
		}
		LinearLayout layerGoBanner = (LinearLayout)headerView.findViewById(R.id.layerGoBanner);
		
			
		
		// A button text that is blank after trimming hides the go-banner layer with INVISIBLE,
		// which keeps its space in the layout, unlike GONE.
		if(TextUtils.isEmpty((bannerItem.getGoText().trim()))){
			layerGoBanner.setVisibility(View.INVISIBLE);
		} else {
			layerGoBanner.setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.txtGoBannerComment)).setText(bannerItem.getGoText());
		}
		
		// The banner image becomes the list's parallax image, and a tap on it goes to
		// BannerClickListener4 with this item.
		listView.setParallaxImageView(bannerIcon);
		bannerIcon.setOnClickListener(new BannerClickListener4(this, bannerItem));
	}
	
	@Override
	public void onResume() {
		
		refreshLoginState();
		//  if 에러상태 last refresh  
	    if(globalApp != null && context != null){
	    	// Being offline at any resume sets the shared error flag. A later resume with the
	    	// network back reloads banners once and clears the flag. If the network is up and the
	    	// flag is already 0, nothing is reloaded.
	    	if(!globalApp.isNetworkConnected(context)) GlobalClass.errorFlagSession = 1;
		    if(GlobalClass.errorFlagSession ==1){	    	
		    	if(globalApp.isNetworkConnected(context)){
		    		loadBanners();    		
		    		GlobalClass.errorFlagSession=0;
		    	}
		    }	    
	    }
		
		super.onResume();
	}
	
	public void refreshLoginState() {
		// Nothing runs until onCreateView has set activity; the fragment assumes that activity is
		// a MainActivity, which holds the notice lists.
		if(activity != null) {
			ArrayList<String> noticesList = ((MainActivity) activity).noticeTitles;
			ArrayList<String> markersList = ((MainActivity) activity).noticeBadges;

			if(noticesList != null) {
				new NoticeTextAnimation(activity, footerView, noticesList, markersList);			
			}
			// menu for login, logout
			if(globalApp != null) {
				// Login status 1 shows the logout layer and hides the login layer; any other
				// status does the reverse.
				if (globalApp.getLoginStatus() == 1) {
					footerView.findViewById(R.id.layerLogin).setVisibility(View.GONE);
					footerView.findViewById(R.id.layerLogout).setVisibility(View.VISIBLE);		
				}else  {
					footerView.findViewById(R.id.layerLogout).setVisibility(View.GONE);
					footerView.findViewById(R.id.layerLogin).setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
