/*
 * Fragment showing a parallax list whose header holds the first banner from a server request,
 * whose rows hold the remaining banners, and whose footer offers login, logout and help links.
 * onCreateView wires the list, its header and footer, and the click and scroll listeners, then
 * issues the banner request. BannerMenuCallback later fills the adapter, the header and
 * loginRequiredFlags. onResume switches the footer between its login and logout layers and repeats
 * the request after a lost connection. Logout runs off the main thread in LogoutTask, which
 * reports the result in a dialog.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrefen.android.oc2.DOWN.BannerAdapter;
import com.selrefen.android.oc2.LNB.LnbAccessTerms;
import com.selrefen.android.oc2.LNB.LnbFaq;
import com.selrefen.android.oc2.LNB.LnbNotice;
import com.selrefen.android.oc2.ParallaxListView.ParallaxScollListView;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.CheckDialogBuilder;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

public class LoginFragment extends Fragment implements View.OnClickListener{

	/**
	 * Holds the banner rows that follow the header; each adapter position is one behind its index
	 * in loginRequiredFlags.
	 */
	BannerAdapter adapter;

    /**
     * Replaced with a new LoginRequiredDialog by the click listeners whenever a logged-out user
     * taps a banner that requires login.
     */
    LoginRequiredDialog loginPopup;

	/**
	 * Read by ParallaxScrollListener for its top offset, and filled with the first banner in
	 * showBanner.
	 */
	public View headerView;

	private View footerView;
	/**
	 * Looked up in the activity's view tree, not the fragment's. ParallaxScrollListener does
	 * nothing while this is null.
	 */
	View topNaviView;
	FrameLayout headerImageLayout;

	
    ImageView mainCardImage;
    
    TextView loginNoticeText, loginBot1Text, loginBot2Text, loginBot3Text; 
    Button loginButton, loginSpButton;

	
	final String tag = getClass().getSimpleName();
    Activity activity = null;

	GlobalClass app = null;
	/**
	 * Holds one requiredLoginYn value per parsed entry, header entry first; only the value "Y"
	 * triggers the login dialog.
	 */
	ArrayList<String> loginRequiredFlags = new ArrayList<String>();
	public ParallaxScollListView listView = null;
	/**
	 * Distance in pixels the top navigation bar can travel, set from 56dp in onCreateView.
	 */
	int parallaxHeight = 0;
	int loadedCount = 0;
	int pageIndex = 0;
	int errorCount = 0;
	int retryCount = 0;
	int offsetY = 0;
	int selectedIndex = 0;
	/**
	 * elapsedRealtime of the last accepted logout tap, used to drop any further tap that comes
	 * within one second.
	 */
	private long lastLogoutClickTime = 0;
	
	private Handler handler = new MainHandler(this);

    private ConnectionManager requestParams = new ConnectionManager();
    /**
     * Created with the fields, so one callback instance serves every banner request this fragment
     * makes.
     */
    private ResultCallback<JsonWrapper> bannerMenuCallback = new BannerMenuCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private ImageView bannerIcon;

    Context context;

    public LoginFragment() {
    }

    /**
     * When the framework re-creates a fragment it uses the empty constructor, so context then
     * comes only from onAttach.
     */
    public LoginFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // requestBannerMenu passes this context to the banner loader.
        this.context = activity;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_page2, null);
		
		activity = getActivity();
        // Without an activity nothing is wired, and the bare inflated view is still returned.
        if(activity != null) {
            app = (GlobalClass) activity.getApplication();
            listView = (ParallaxScollListView) view.findViewById(R.id.main_list_down);
            ((ParallaxScollListView) listView).setZoomRatio(2.0);

            requestBannerMenu();
            adapter = new BannerAdapter((Activity) activity);
            footerView = inflater.inflate(R.layout.login_footer_view_control, null, false);
            headerView = inflater.inflate(R.layout.parallax_listview_header, null, false);

            ((ParallaxScollListView) listView).setZoomRatio(2.0);
            // Header and footer are added before setAdapter, since older Android versions reject
            // addHeaderView after an adapter is set.
            listView.addFooterView(footerView);
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);

			topNaviView = getActivity().findViewById(R.id.topnavi);
			headerImageLayout = (FrameLayout)getActivity().findViewById(R.id.layout_header_image);
            mainCardImage = (ImageView)getActivity().findViewById(R.id.main_card);
        	
			loginNoticeText = (TextView) footerView.findViewById(R.id.Login_noticeText);
	        loginNoticeText.setOnClickListener(this);
			loginButton = (Button) footerView.findViewById(R.id.Login_btn);
	        loginButton.setOnClickListener(this);
			loginSpButton = (Button) footerView.findViewById(R.id.Login_sp);
	        loginSpButton.setOnClickListener(this);
	        Button logoutBtn = (Button) footerView.findViewById(R.id.Logout_btn);
	        logoutBtn.setOnClickListener(this);
	        loginBot1Text = (TextView) footerView.findViewById(R.id.Login_bot1);
	        loginBot1Text.setOnClickListener(this);
	        loginBot2Text = (TextView) footerView.findViewById(R.id.Login_bot2);
	        loginBot2Text.setOnClickListener(this);
	        loginBot3Text = (TextView) footerView.findViewById(R.id.Login_bot3);
	        loginBot3Text.setOnClickListener(this);

	        // 56dp in pixels
	        parallaxHeight = (int)((56 * getResources().getDisplayMetrics().density) + 0.5f);

			((ParallaxScollListView) listView).setOnScrollListener(new ParallaxScrollListener(this));

		}
		return view;
	}
	
	@Override
    public void onPause() {
	    super.onPause();

	}

	@Override
    public void onClick(View v) {
    	switch (v.getId()){
    		case R.id.Login_noticeText:
    			startActivity(new Intent(getActivity(), LnbNotice.class));
    			// Called right after startActivity so the fade applies to this transition.
    			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    			break;
    		case R.id.Login_btn:
    			// The login flow itself belongs to SimpleLoginCheckTask; this fragment only starts
    			// it.
    			new SimpleLoginCheckTask(getActivity()).execute();
    			break;
    		case R.id.Login_sp:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://login.portal.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0"));
				startActivity(intent);
    			break;
    		case R.id.Logout_btn: 
				// Ignore repeated taps within one second
				if (SystemClock.elapsedRealtime() - lastLogoutClickTime < 1000){
					return;
				}else{
					// The time is stored before the task starts, so taps at 5000 ms and 5800 ms
					// run one logout, while a tap at 6100 ms runs another.
					lastLogoutClickTime = SystemClock.elapsedRealtime();
					new LogoutTask().execute();
				}
    			break;
    		
    		case R.id.Login_bot1:
				startActivity(new Intent(getActivity(), LnbAccessTerms.class));
   	            getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
    			break;
    		case R.id.Login_bot2:
				// Unlike the other two footer links, this one opens an in-app web view with a
				// target URL rather than a dedicated activity.
				Intent it = new Intent(getActivity(), InnerWebView.class);
				it.putExtra("TARGET_URL", "http://m.portal.example/cts/helpcenter/agrView.do?xml_type=2#HIDEGNB#HIDEFOOTER");
				startActivity(it);
   	            getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
    			break;
    		case R.id.Login_bot3:
				startActivity(new Intent(getActivity(), LnbFaq.class)); 
   	            getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x); 
    			break;
			default :
				break;
    	}
    }

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-running onCreateView repeats all its setup, including a fresh banner request, a new
		// adapter and new listeners.
		ViewGroup mContainer = (ViewGroup)getView();
		// remove all the child
		mContainer.removeAllViewsInLayout();

		// re-inflate the layout and insert into the container
		mContainer.addView( onCreateView(getActivity().getLayoutInflater(), mContainer, null) );
	}
    
    /** BANNER AND MENU INFO REQUEST */
    public void requestBannerMenu() {
        // The params object is shared by every request from this fragment, so it is cleared first
        // to avoid carrying old values.
        requestParams.clearParams();
        requestParams.addParam("type", "1");
        // The result arrives at bannerMenuCallback, which rebuilds the header, the rows and the
        // flags.
        TaskLauncher.getInstance().loadBanner(context, "NEWHOME01:addBannerMenu", requestParams, bannerMenuCallback);
    }


    /** Shows the first banner item in the list header. */
    final void showBanner(BannerItem item) {
    	// The same placeholder covers loading, an empty URL and failure; loaded images are cached
    	// in memory and on disk.
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.no_img_1)
    			.showImageForEmptyUri(R.drawable.no_img_1)
    			.showImageOnFail(R.drawable.no_img_1)
    			.cacheInMemory(true)
    			.cacheOnDisk(true)
    			.considerExifParams(true)
    			.build();
    	
        CommonUtility.FadeInImageListener imageListener = new CommonUtility.FadeInImageListener();
        TextView bannerTitle = (TextView) headerView.findViewById(R.id.txtBannerTitle);
        bannerIcon = (ImageView) headerView.findViewById(R.id.imgBannerIcon);

        // The header shows the entry's contents text, not its name.
        bannerTitle.setText(item.getSubtitle());
        ImageLoader.getInstance().displayImage(item.getImageUrl(), bannerIcon, options, imageListener);
        // When the app's alert count is 6, the icon gets a fixed size of 1080 by 720 pixels
        // instead of its layout size.
        if(app.getAlertCount() == 6){
            bannerIcon.getLayoutParams().width = 1080;
            bannerIcon.getLayoutParams().height = 720;
        }
        LinearLayout buttonLayout = (LinearLayout) headerView.findViewById(R.id.layerGoBanner);
        // INVISIBLE keeps the button's space, and a go text made only of spaces also hides it.
        if (TextUtils.isEmpty(item.getGoText().trim())) {
            buttonLayout.setVisibility(View.INVISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            TextView buttonText = (TextView) headerView.findViewById(R.id.txtGoBannerComment);
            buttonText.setText(item.getGoText());
        }
        // Hands the new icon to the list, which uses it for the parallax effect at the zoom ratio
        // set in onCreateView.
        listView.setParallaxImageView(bannerIcon);

        // A new listener on each call keeps the header click tied to the latest first entry.
        bannerIcon.setOnClickListener(new BannerClickListener(this, item));
    }
	  
	@Override
	public void onResume() {
		refreshLoginState();

		// Reload the banners once the network is back
		if(app != null && context != null){
			if(!(app.isNetworkConnected( context)))
			{
				// errorFlagSub is static on GlobalClass, so an outage seen here is remembered
				// across resumes until a later resume finds the network back.
				GlobalClass.errorFlagSub = 1;
			}
			// The check repeats after the flag is set, so nothing is requested on the resume that
			// finds the network missing. Only a later resume with network reloads and clears the
			// flag.
			if(GlobalClass.errorFlagSub ==1 && (app.isNetworkConnected(context)))
			{
				requestBannerMenu();
				GlobalClass.errorFlagSub = 0;
			}
		}
		super.onResume();

	}

    /** Shows the login or the logout layer of the footer. */
	public void refreshLoginState() {
		if(activity != null){
            // Notice titles and badges are read from the host, which is cast to MainActivity.
            ArrayList<String> result = ((MainActivity)activity).noticeTitles;
            ArrayList<String> resultnotes = ((MainActivity)activity).noticeBadges;

            if(result != null){
                // A new NoticeTextAnimation is built on every refresh while titles exist.
                new NoticeTextAnimation(activity, footerView, result, resultnotes);
            }

			if(app != null){
				// Status 1 shows the logout layer; any other value shows the login layer.
				if ( app.getLoginStatus() == 1 ) {
					footerView.findViewById(R.id.layerLogin).setVisibility(View.GONE);
					footerView.findViewById(R.id.layerLogout).setVisibility(View.VISIBLE);
				} else {
					footerView.findViewById(R.id.layerLogout).setVisibility(View.GONE);
					footerView.findViewById(R.id.layerLogin).setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Runs the logout request on a background thread and shows its outcome on the main thread.
	 */
	private class LogoutTask extends AsyncTask<String, Void, Boolean> {
		@Override 
		protected Boolean doInBackground(String... params) {
			return requestLogout(params);
		}
		@Override 
		protected void onPostExecute(Boolean result) {
			showLogoutResult(result);
		}
		
		protected Boolean requestLogout(String... x) {
			try{
				// Mode 1 is passed for logout, and the result code is read right after executeTask
				// returns on this background thread.
				SimpleLoginTask logoutTask = new SimpleLoginTask(activity, 1);
				logoutTask.executeTask();
				
				// Only the result code "1" counts as success. Any exception, including one from a
				// null code, gives false.
				return logoutTask.getResultCode().equals("1");
			}catch (Exception e){
				return false;
			}
		}
		
		protected void showLogoutResult(Boolean result) {
			// The fragment may be detached by the time the request ends, and then no dialog is
			// shown.
			if (getActivity() == null) {
				return;
			}
			if(result){
				// Both outcomes show the same message; only success adds the second text.
				new CheckDialogBuilder(getActivity(), "\ub85c\uadf8\uc544\uc6c3\ud569\ub2c8\ub2e4.",
						"\uac04\ud3b8\ub85c\uadf8\uc778 \ud574\uc81c", getActivity()).create();
			}else{
				new CheckDialogBuilder(getActivity(), "\ub85c\uadf8\uc544\uc6c3\ud569\ub2c8\ub2e4.",
						"", getActivity()).create();
			} 
		}
		
	}
  
}
