/*
 * Home screen fragment showing a list of banner menu items from a BannerAdapter, with a login or
 * logout footer below the list. onCreateView wires the list, the footer buttons, and the
 * pull-to-refresh and scroll listeners, which read this fragment's package-private fields.
 * loadBanner requests banner data, and the result goes to bannerCallback. Banners reload on
 * pull-to-refresh, when onResume finds the network back after a failure, or when the login status
 * has changed since the last load. refreshLoginMenu switches the footer between its login and
 * logout layers, and logout runs through the background LogoutTask.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.oc2.LNB.LnbAccessTerms;
import com.selrefen.android.oc2.LNB.LnbFaq;
import com.selrefen.android.oc2.LNB.LnbNotice;
import com.selrefen.android.oc2.banner.BannerAdapter;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.CheckDialogBuilder;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

public class HomeFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

	Button loginButton;
	Button spButton;
	TextView noticeText;
	TextView bot1Text;
	TextView bot2Text;
	TextView bot3Text;

	ImageView touchInterceptorView;
	BannerAdapter menuAdapter;
	ImageView mainCardView;
	ImageView mainSplitView;

	SwipeRefreshLayout refreshLayout;
	
	private View footerView;
	public View headerView;
	
	final String tag = getClass().getSimpleName();

	View topNaviView;
	View menuIconView;
	Activity activity = null;
	private long lastClickTime = 0;
	GlobalClass globalApp = null;
	public ListView listView = null;
	ArrayList<String> menuItems = new ArrayList<String>();
	int topNaviHeight = 0;
	int bannerHeight = 0;
	int menuPositionL = 0;
	int menuPositionM = 0;
	int menuPositionN = 0;
	int menuPositionO = 0;
	int menuPositionP = 0;
	int menuOffsetE = 0;
	int menuOffsetF = 0;
	int menuOffsetG = 0;
	int menuOffsetH = 0;
	private int pendingCount = 0;
	JsonWrapper selectedItem = null;
	ProgressDialog progressDialog = null;
	private Boolean loadingFlag = false;

	/**
	 * Login status at the last banner load; onResume reloads banners when the current status
	 * differs, then stores the new one here.
	 */
	private int lastLoginState = -1;

    LoginRequiredDialog sessionHelper;

    private Handler mainHandler = new MainActivityHandler(this);

    /**
     * Receives the result of the requests made in loadBanner.
     */
    private ResultCallback<JsonWrapper> bannerCallback = new MainListLoadCallback(this);

    Handler delayHandler = new Handler();
    int writeStoragePermission, coarseLocationPermission, fineLocationPermission, callPhonePermission;

    Runnable delayedTask = new MainResumeRunnable(this);

    private final int viewTypeOne = 1;
    private final int viewTypeTwo = 2;
    private final int viewTypeThree = 3;
    private final int viewTypeFour = 4;


	/**
	 * Public no-argument constructor, which the framework uses when it recreates the fragment;
	 * context is then filled by onAttach and onCreateView.
	 */
	public HomeFragment() {
	}
	
	Context context;

	public HomeFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.context = activity;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_page1, null);

		activity = getActivity();
		context = activity;
		
		// Without an attached activity, the bare layout is returned and nothing is wired, which
		// leaves footerView and listView null; refreshLoginMenu checks activity before using them.
		if ( activity != null ) {
			globalApp = ((GlobalClass) activity.getApplication());
			
			refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshlayout);
			// The refresh spinner travels from 70dp to 100dp down, which is lower than the 56dp
			// used for the top navigation height.
			refreshLayout.setProgressViewOffset(false, CommonUtility.dpToPx(activity, 70), CommonUtility.dpToPx(activity, 100) );
			refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
			

			menuAdapter = new BannerAdapter(activity);
			listView = (ListView) v.findViewById(R.id.list);
			touchInterceptorView = (ImageView) v.findViewById(R.id.touchIntercepter);

			lastLoginState = ((GlobalClass) activity.getApplication()).getLoginStatus();
			


			// The first banner load happens here only when neither auto login nor simple login is
			// available; otherwise it waits for onResume's login-change check or a
			// pull-to-refresh.
			if(!globalApp.canAutoLogin() && !globalApp.isSimpleLogin()){
                loadBanner();
			}
            menuAdapter.setTouchInterceptor(touchInterceptorView);
            footerView = inflater.inflate(R.layout.login_footer_view_control, null, false);
			headerView = inflater.inflate(R.layout.no_view, null, false);

            // Header and footer are added before setAdapter, as older ListView versions require.
            listView.addFooterView(footerView);
            listView.addHeaderView(headerView);
            listView.setAdapter(menuAdapter);
            listView.setOnItemClickListener(itemClickListener);
            // These views are looked up in the activity's layout, not in v; HomeScrollListener
            // moves topNaviView.
            topNaviView = activity.findViewById(R.id.topnavi);
			menuIconView = activity.findViewById(R.id.menuIcon);
			mainCardView = (ImageView) activity.findViewById(R.id.main_card);

			float scale = getResources().getDisplayMetrics().density;
			// Converts 56dp to pixels rounded to nearest, e.g. density 2.0 gives 112.5, which the
			// cast truncates to 112; bannerHeight converts 38dp the same way.
			topNaviHeight = (int) (56 * scale + 0.5f); // dp를 pixel로...
			bannerHeight = (int) (38 * scale + 0.5f); // dp를 pixel로...

			noticeText = (TextView) footerView.findViewById(R.id.Login_noticeText);
			noticeText.setOnClickListener(this);

			loginButton = (Button) footerView.findViewById(R.id.Login_btn);
			loginButton.setOnClickListener(this);

			spButton = (Button) footerView.findViewById(R.id.Login_sp);
			spButton.setOnClickListener(this);

			bot1Text = (TextView) footerView.findViewById(R.id.Login_bot1);
			bot1Text.setOnClickListener(this);

			bot2Text = (TextView) footerView.findViewById(R.id.Login_bot2);
			bot2Text.setOnClickListener(this);

			bot3Text = (TextView) footerView.findViewById(R.id.Login_bot3);
			bot3Text.setOnClickListener(this);

			Button logoutBtn = (Button) footerView.findViewById(R.id.Logout_btn);
			logoutBtn.setOnClickListener(this);

			mainSplitView = (ImageView) activity.findViewById(R.id.mainspl);

			listView.setOnScrollListener(new HomeScrollListener(this));
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.Login_noticeText:
			startActivity(new Intent(getActivity(),	LnbNotice.class));
			break;

		case R.id.Login_sp:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://login.portal.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0"));
			startActivity(intent);
			break;
			
		case R.id.Login_btn: {
			new SimpleLoginCheckTask(activity).execute();
		}
			break;

		case R.id.Logout_btn: {
			/**
			 * 간편로그인 해제
			 */
			if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
				break;
			}
			lastClickTime = SystemClock.elapsedRealtime();
			new LogoutTask().execute();
		}
			break;

		// The bottom links open their screens with a right-slide entry transition; the second link
		// loads a web page in InnerWebView through the TARGET_URL extra.
		case R.id.Login_bot1:
			startActivity(new Intent(getActivity(),
					LnbAccessTerms.class));
			activity.overridePendingTransition(R.anim.slide_right_info,
					R.anim.no_change_x);
			break;
		case R.id.Login_bot2:
			Intent myintent = new Intent(getActivity(), InnerWebView.class);
			myintent.putExtra("TARGET_URL",
					"http://m.portal.example/cts/helpcenter/agrView.do?xml_type=2#HIDEGNB#HIDEFOOTER");
			startActivity(myintent);
			activity.overridePendingTransition(R.anim.slide_right_info,
					R.anim.no_change_x);
			break;
		case R.id.Login_bot3:
			startActivity(new Intent(getActivity(),	LnbFaq.class));
			activity.overridePendingTransition(R.anim.slide_right_info,
					R.anim.no_change_x);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the fragment UI inside the existing root view: it clears the root and reruns
		// onCreateView, which finds the views again and reattaches the listeners.
		ViewGroup vg = (ViewGroup) getView();
		vg.removeAllViewsInLayout();
		View view = onCreateView(getActivity().getLayoutInflater(), vg, null);
		vg.addView(view);
	}

	public void loadBanner() {

		// Requests the banner menu with type=0 under the NEWHOME01:addBannerMenu key; the response
		// is handed to bannerCallback.
		ConnectionManager conn = new ConnectionManager(activity);
		conn.clearParams();
		conn.addParam("type", "0");
		
		TaskLauncher.getInstance().loadBanner(context, "NEWHOME01:addBannerMenu", conn, bannerCallback);
	}
	
	@Override
	public void onResume() {
		// The footer is refreshed on each resume, before the reload checks below.
		refreshLoginMenu();
		
		if ( globalApp != null && context != null) {
			// GlobalClass.errorFlagMain is static, so an offline state seen here stays marked
			// until a later resume finds the network back; that resume refreshes MainActivity's
			// server data, reloads banners and clears the flag.
			if ( globalApp.isNetworkConnected(context) == false ) {				
				GlobalClass.errorFlagMain = 1;
			}

			if (GlobalClass.errorFlagMain == 1) {
				if (globalApp.isNetworkConnected(context)) {
					if ( activity != null ) {
						((MainActivity)activity).refreshServerData();
					}
					loadBanner();
					GlobalClass.errorFlagMain = 0;
				}
			} else {
				// Otherwise banners reload only when the login status changed or loginInfo flagged
				// new data. Both markers are reset first so the reload happens once; e.g. status 0
				// at the last load and 1 now causes a reload and stores 1.
				if ( (lastLoginState != globalApp.getLoginStatus())|| globalApp.loginInfo.dataChanged) {
					lastLoginState =  globalApp.getLoginStatus();
					globalApp.loginInfo.dataChanged = false;
					loadBanner();
				}
			}
		}
		super.onResume();
	}

	/**
	 * Restarts the footer notice animation with MainActivity's notice titles and badges. It then
	 * shows the logout layer when the login status is 1 and the login layer for any other value.
	 */
	public void refreshLoginMenu() {
		if ( activity != null ) {
			ArrayList<String> noticeTexts = ((MainActivity)activity).noticeTitles;ArrayList<String> noticeValues = ((MainActivity)activity).noticeBadges;
			if(noticeTexts!=null) new NoticeTextAnimation(activity, footerView, noticeTexts, noticeValues);
			if ( globalApp != null ) {
				if (globalApp.getLoginStatus() == 1) {
					footerView.findViewById(R.id.layerLogin).setVisibility(View.GONE);
					footerView.findViewById(R.id.layerLogout).setVisibility(View.VISIBLE);
				} else {
					footerView.findViewById(R.id.layerLogout).setVisibility(View.GONE);
					footerView.findViewById(R.id.layerLogin).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new HotItemClickListener(this);

	/**
	 * Runs the simple-login call with mode 1 off the main thread, then shows the logout dialog on
	 * the main thread with the result.
	 */
	private class LogoutTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return checkLoginStatus(params);
		}

		@Override
		protected void onPostExecute(Boolean resultValues) {
			showLogoutDialog(resultValues); // show dialog results
		}

		protected Boolean checkLoginStatus(String... urls) {
			try {
				SimpleLoginTask loginTask = new SimpleLoginTask(activity, 1);

				loginTask.executeTask();
				// Only a result code of "1" counts as success; any exception from the task also
				// yields false.
				if (loginTask.getResultCode().equals("1"))
					return true;
				else
					return false;

			} catch (Exception e) {
				return false;
			}
		}

		protected void showLogoutDialog(Boolean result) {
			// The fragment may be detached by the time the background work ends, so nothing is
			// shown without an activity.
			if (getActivity() == null) {
				return;
			}
			// On success the logout dialog gets a second label; on failure it gets an empty one.
			if (result) {
				new CheckDialogBuilder(getActivity(), "로그아웃합니다.", "간편로그인 해제",
						getActivity()).create();
			} else {
				new CheckDialogBuilder(getActivity(), "로그아웃합니다.", "",
						getActivity()).create();
			}

		}
	}
}
