/*
 * Builds one pager page: a parallax list whose header shows the first banner of a type-3 banner
 * request, whose rows hold the remaining banners, and whose footer carries login, logout, notice
 * and help links. onCreateView wires the views and starts the request, and the result goes to
 * FreeBannerResultCallback; header taps go to BannerClickListener3 and row taps to
 * BannerItemClickListener2. onResume refreshes the footer's login state and reloads banners once
 * connectivity returns, and a scroll listener moves the activity's top bar with the header while
 * the pager shows page 5.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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

public class FreePageFragment extends Fragment implements View.OnClickListener {

	final String tag = getClass().getSimpleName();

	/**
	 * Set in onCreateView. A non-null value means onCreateView got past its null check and
	 * inflated footerView, which refreshLoginState relies on.
	 */
	Activity activity = null;

	GlobalClass app = null;
	/**
	 * Set by the Context constructor and again in onAttach; loadBanners and the network checks in
	 * onResume both use it.
	 */
	Context context;
	
	LoginRequiredDialog loginDialog;
	ArrayList<String> loginRequiredFlags = new ArrayList<String>();

	public ParallaxScollListView listView = null;
	public View headerView;
	private View footerView;
	View topNaviView;
	ImageView mainCardImage;
	BannerAdapter bannerAdapter;
	private ImageView bannerIcon;

	TextView noticeText;
	Button loginButton, loginSpButton;
	TextView bottomText1, bottomText2, bottomText3;

	/**
	 * 56dp in pixels, set in onCreateView. The scroll listener parks the top bar at minus this
	 * value.
	 */
	int headerHeight = 0;

	int spareP = 0;
	int spareQ = 0;
	int spareR = 0;
	int spareS = 0;
	int spareT = 0;
	int spareU = 0;

	private long lastClickTime = 0;

	/**
	 * The platform uses this constructor when it recreates the fragment, so context then comes
	 * only from onAttach.
	 */
	public FreePageFragment() {
	}

	public FreePageFragment(Context context) {

		this.context = context;

	}
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Overrides any context passed to the constructor.
		this.context = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent. Without an activity the bare layout is returned unwired,
		// leaving listView, the adapter and the footer unset.
		View rootView = inflater.inflate(R.layout.activity_page4, null);

		activity = getActivity();
		if (activity == null) {
			return rootView;
		}
		app = (GlobalClass) activity.getApplication();
		listView = (ParallaxScollListView) rootView.findViewById(R.id.main_list_Free);
		loadBanners();

		bannerAdapter = new BannerAdapter(activity);

		footerView = inflater.inflate(R.layout.login_footer_view_control, null, false);
		headerView = inflater.inflate(R.layout.parallax_listview_header, null, false);

		listView.setZoomRatio(2.0);

		// Header and footer are added before setAdapter, which older platform versions require for
		// header views.
		listView.addFooterView(footerView);
		listView.addHeaderView(headerView);
		listView.setAdapter(bannerAdapter);

		listView.setOnItemClickListener(itemClickListener);

		noticeText = (TextView) footerView.findViewById(R.id.Login_noticeText);
		noticeText.setOnClickListener(this);

		loginButton = (Button) footerView.findViewById(R.id.Login_btn);
		loginButton.setOnClickListener(this);

		loginSpButton = (Button) footerView.findViewById(R.id.Login_sp);
		loginSpButton.setOnClickListener(this);

		Button mBtn_Logout = (Button) footerView.findViewById(R.id.Logout_btn);
		mBtn_Logout.setOnClickListener(this);

		bottomText1 = (TextView) footerView.findViewById(R.id.Login_bot1);
		bottomText1.setOnClickListener(this);

		bottomText2 = (TextView) footerView.findViewById(R.id.Login_bot2);
		bottomText2.setOnClickListener(this);

		bottomText3 = (TextView) footerView.findViewById(R.id.Login_bot3);
		bottomText3.setOnClickListener(this);

		topNaviView = getActivity().findViewById(R.id.topnavi);
		mainCardImage = (ImageView) getActivity().findViewById(R.id.main_card);

		// 56dp converted to pixels and rounded to the nearest value: density 1.5 gives 84 and
		// density 2.0 gives 112.
		headerHeight = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only while the pager shows item 5 does the bar track the header.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && headerView != null && topNaviView != null
						&& MainActivity.mviewPager.getCurrentItem() == 5) {
					// A header top between -headerHeight and 0 drags the bar along with it; a
					// header scrolled further up or pulled down parks the bar at -headerHeight.
					// Example with headerHeight 84: top -30 gives -30, and top -300 gives -84.
					if (headerView.getTop() + headerHeight >= 0
							&& (headerView.getTop() + headerHeight) <= headerHeight)
						topNaviView.setY(headerView.getTop());
					else
						topNaviView.setY(-headerHeight);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll repeats the placement, so the bar follows every scroll step and not
				// only state changes.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && headerView != null && topNaviView != null
						&& MainActivity.mviewPager.getCurrentItem() == 5) {
					if (headerView.getTop() + headerHeight >= 0
							&& (headerView.getTop() + headerHeight) <= headerHeight)
						topNaviView.setY(headerView.getTop());
					else
						topNaviView.setY(-headerHeight);
				}

			}
		});

		return rootView;
	}

	/**
	 * Handler
	 */
	private Handler refreshHandler = new RefreshHandler3(this);

	/**
	 * Connection Manager
	 */
	private ConnectionManager bannerParams = new ConnectionManager();
	
	/**
	 * Connection Callback
	 */
	private ResultCallback<JsonWrapper> bannerCallback = new FreeBannerResultCallback(this);

	/**
	 * OnItemClickListener (Banner List)
	 * 배너 클릭에 대한 이벤트 리스너
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BannerItemClickListener2(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Login_noticeText:
			Intent intent = new Intent(getActivity(), LnbNotice.class);
			startActivity(intent);
			break;

		case R.id.Login_btn:
			new SimpleLoginCheckTask(getActivity()).execute(new String[0]);
			break;

		case R.id.Login_sp:
			// Opens the real-name check page in whichever app handles ACTION_VIEW for that URI,
			// outside this app.
			Intent intentB = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("https://login.portal.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0");
			intentB.setData(u);

			startActivity(intentB);
			break;

		case R.id.Logout_btn:
			// 버튼 중복으로 눌러서 생기는 일 방지
			if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
				return;
			}
			// Example: for taps at 5000 ms and 5600 ms, the second is dropped and lastClickTime
			// stays 5000, so a third tap at 6100 ms runs. elapsedRealtime is not affected by
			// wall-clock changes.
			lastClickTime = SystemClock.elapsedRealtime();

			new LogoutTask().execute();
			break;

		case R.id.Login_bot1:
			startActivity(new Intent(getActivity(), LnbAccessTerms.class));
			// Replaces the default activity transition with the slide animation, as the other two
			// help links also do.
			getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			break;

		case R.id.Login_bot2:
			Intent intent2 = new Intent(getActivity(), InnerWebView.class);
			intent2.putExtra("TARGET_URL", "http://m.portal.example/cts/helpcenter/agrView.do?xml_type=2#HIDEGNB#HIDEFOOTER");
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			break;

		case R.id.Login_bot3:
			startActivity(new Intent(getActivity(), LnbFaq.class));
			getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// getView must be non-null here. The old root stays in place, but its children are
		// replaced by a newly inflated layout, so onCreateView runs again: a new adapter, header,
		// footer and listeners are built and banners are requested again.
		super.onConfigurationChanged(newConfig);
		ViewGroup rootView = (ViewGroup) getView();
		rootView.removeAllViewsInLayout();
		rootView.addView(onCreateView(getActivity().getLayoutInflater(), rootView, null));
	}

	public void loadBanners() {
		// bannerParams is a field reused on every reload, so it is cleared before type 3 is added.
		// The result goes to bannerCallback.
		bannerParams.clearParams();
		bannerParams.addParam("type", "3");
		TaskLauncher.getInstance().loadBanner(context, "NEWHOME01:addBannerMenu", bannerParams, bannerCallback);
	}

	/**
	 * Shows one banner in the list header. The subtitle becomes the title text, and the image
	 * loads into bannerIcon with one placeholder for loading, empty URI and failure, cached in
	 * memory and on disk. The icon becomes the list's parallax image and opens the banner on tap.
	 */
	final void showBanner(BannerItem curItem) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		CommonUtility.FadeInImageListener listener = new CommonUtility.FadeInImageListener();

		TextView txtTitle = (TextView) headerView.findViewById(R.id.txtBannerTitle);
		bannerIcon = (ImageView) headerView.findViewById(R.id.imgBannerIcon);

		txtTitle.setText(curItem.getSubtitle());

		ImageLoader.getInstance().displayImage(curItem.getImageUrl(), bannerIcon, options, listener);

		// Only when the alert count is exactly 6 is the icon forced to 1080 by 720 px, which is
		// 720 and 480 scaled by 1.5.
		if(app.getAlertCount() == 6) {
			bannerIcon.getLayoutParams().width = (int) (720 * (float)1.5);
			bannerIcon.getLayoutParams().height = (int) (480 * (float)1.5);
		}
		
		LinearLayout layerGoBanner = (LinearLayout) headerView.findViewById(R.id.layerGoBanner);
		// A blank or whitespace-only button text hides the go layer as INVISIBLE, so the layer
		// still takes up its space in the header.
		if (TextUtils.isEmpty(curItem.getGoText().trim())) {
			layerGoBanner.setVisibility(View.INVISIBLE);
		} else {
			layerGoBanner.setVisibility(View.VISIBLE);

			TextView txtGoBannerComment = (TextView) headerView.findViewById(R.id.txtGoBannerComment);
			txtGoBannerComment.setText(curItem.getGoText());
		}

		listView.setParallaxImageView(bannerIcon);
		bannerIcon.setOnClickListener(new BannerClickListener3(this, curItem));
	}

	@Override
	public void onResume() {
		refreshLoginState();

		// errorFlagCache is a static GlobalClass field, so a reload waits for a resume that finds
		// it set while the network is up. Example: a resume while offline sets it to 1 and loads
		// nothing; the next resume while online reloads banners and clears it to 0.
		if (app != null && context != null) {
			if (!app.isNetworkConnected(context)) {
				GlobalClass.errorFlagCache = 1;
			}
			if (GlobalClass.errorFlagCache == 1) {
				if (app.isNetworkConnected(context)) {
					loadBanners();
					GlobalClass.errorFlagCache = 0;
				}
			}
		}

		super.onResume();
	}

	/**
	 * Requires the host activity to be a MainActivity. Restarts the footer notice animation from
	 * the activity's notice titles and badges, then shows the logout layer for login status 1 and
	 * the login layer for any other status.
	 */
	public void refreshLoginState() {
		if (activity != null) {
			ArrayList<String> noticeList = ((MainActivity) activity).noticeTitles;
			ArrayList<String> noticeSubList = ((MainActivity) activity).noticeBadges;

			if (noticeList != null) {
				new NoticeTextAnimation(activity, footerView, noticeList, noticeSubList);
			}

			if (app != null) {
				if (app.getLoginStatus() == 1) {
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
	 * Runs the logout request off the UI thread and shows the result dialog on it. A new task is
	 * created per tap, since an AsyncTask runs only once.
	 */
	private class LogoutTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return checkLogoutStatus(params);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			showLogoutResult(success);
		}

		// 로그아웃상태 체크
		protected Boolean checkLogoutStatus(String... params) {
			Boolean isLogout = false;

			try {
                SimpleLoginTask logout = new SimpleLoginTask(activity, 1);

                logout.executeTask();
                String resultCode = logout.getResultCode();

                // Only result code 1 counts as logged out. A null code throws and, like any other
                // exception, is caught below and reported as false.
                isLogout = resultCode.equals("1") ? true : false;

			} catch (Exception e) {
                isLogout = false;
                return isLogout;
			}

			return isLogout;
		}

		// 로그아웃팝업
		protected void showLogoutResult(Boolean isLogout) {
			// Both outcomes show the same logout message; only a successful logout adds the second
			// text.
			if (isLogout) {
				new CheckDialogBuilder(getActivity(), "로그아웃합니다.", "간편로그인 해제", getActivity()).create();
			} else {
				new CheckDialogBuilder(getActivity(), "로그아웃합니다.", "", getActivity()).create();
			}
		}
	}
}
