/*
 * Builds a four-page pager screen of cultural listings and fills its shared lists and adapters
 * from keyed server requests. onCreate creates every adapter and page up front, wires the tabs and
 * a slide-down menu, then calls loadCultureList. Each request key goes into loadTracker through
 * requestList, and loadCallback removes it before passing the response to
 * AllianceResponseCallback, so one loading dialog stays up until every pending key has answered.
 * Listing data lands in public static arrays that other screens read, and invitation lists are
 * paged on demand through loadPage.
 */
package com.selrefen.android.oc2.UP;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.oc2.DOWN.mViewPager;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem;
import com.selrefen.android.oc2.UP.adapter.CultureListAdapter;
import com.selrefen.android.oc2.UP.adapter.HotListAdapter;
import com.selrefen.android.oc2.UP.adapter.InvitationAdapter;
import com.selrefen.android.oc2.UP.culture.CultureInvitationFragment;
import com.selrefen.android.oc2.UP.culture.GreatCultureFragment;
import com.selrefen.android.oc2.UP.culture.PerformanceTabFragment;
import com.selrefen.android.oc2.UP.culture.SpecialOfferFragment;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.util.ArrayList;

/*
 * UP > Great Culture 화면 (HOT, 오늘의 할인특가, 공연예매, 공연초대 4개 페이지)
 */
public class UpGreatCulture extends FragmentActivity implements View.OnClickListener {

	// 배너 (AllianceResponseCallback 이 채우고 GreatCultureFragment 가 읽는다)
	public static String bannerId;
	public static String bannerTitle;
	public static String bannerContents;
	public static String bannerImageUrl;
	public static String bannerButtonName;
	public static String bannerButtonType;
	public static String bannerLinkUrl;
	public static String bannerButtonColor;
	public static String bannerType;
	public static String bannerExtraA;
	public static String bannerExtraB;
	public static String bannerExtraC;

	/**
	 * Banner values as arrays; they stay null until assigned, so readers must check for null
	 * before indexing.
	 */
	public static String bannerIdList[] = null;
	public static String bannerButtonNameList[] = null;
	public static String bannerContentsList[] = null;
	public static String bannerImageList[] = null;
	public static String bannerNameList[] = null;
	public static String bannerButtonTypeList[] = null;
	public static String bannerLinkList[] = null;
	public static String bannerButtonColorList[] = null;
	public static String bannerTypeList[] = null;
	public static String bannerExtraAList[] = null;
	public static String bannerExtraBList[] = null;
	public static String bannerExtraCList[] = null;

	// 전체 공연 목록 (검색 화면 UpSearch 가 읽는다). 목록을 받기 전에는 비어 있다.
	public static String cultureIds[] = new String[0];
	public static String cultureCodes[] = new String[0];
	public static String cultureHosts[] = new String[0];
	public static String cultureNames[] = new String[0];
	public static String cultureVenues[] = new String[0];
	public static String culturePeriods[] = new String[0];
	public static String cultureDates[] = new String[0];
	public static String cultureImages[] = new String[0];
	public static String cultureLinks[] = new String[0];
	public static String cultureBenefits[] = new String[0];
	public static String cultureSales[] = new String[0];
	public static String cultureAreas[] = new String[0];
	public static String cultureStarts[] = new String[0];
	public static String cultureEnds[] = new String[0];

	/**
	 * 요청 키의 번호(recvAllianceList_N)와 어댑터 배열의 위치가 같다.
	 */
	public enum Category {
		/**
		 * Indices 0 to 7 line up with the eight slots of categoryAdapters, categoryPages and
		 * categoryLoaded, so adding a constant means growing those arrays too.
		 */
		CATEGORY_NONE(0),
		CATEGORY_NONE1(1),
		CATEGORY_MUSICAL(2),
		CATEGORY_CONCERT(3),
		CATEGORY_PLAY(4),
		CATEGORY_CLASSICAL(5),
		CATEGORY_PROVINCIAL_TOUR(6),
		CATEGORY_VIP_CULTURE(7);

		private int index;

		Category(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	String logTag = this.getClass().getSimpleName();
	Context activity = null;
	private GlobalClass app = null;
	SharedPreferences prefs;

	FullscreenDialog loadingDialog = null;
	// 응답을 기다리는 요청 키 (비면 로딩 다이얼로그를 닫는다)
	ArrayList<String> loadTracker = new ArrayList<String>();
	/**
	 * Holds timeout message 0, which requestList queues; it is cleared whenever loadTracker
	 * empties and again in onDestroy.
	 */
	final DismissDialogHandler handler = new DismissDialogHandler(this);
	/**
	 * 30 000 ms, counted from the request that found loadTracker empty; later requests in the same
	 * batch do not restart it.
	 */
	private static final int LOAD_TIMEOUT = 30 * 1000;
	JsonWrapper lastResult = null;
	Intent resultIntent;

	ArrayList<CultureItem> cultureItems = new ArrayList<CultureItem>();
	private ArrayList<CultureItem> rankItems = new ArrayList<CultureItem>();
	private ArrayList<CultureItem> invitationItems = new ArrayList<CultureItem>();
	private ArrayList<CultureItem> pastInvitationItems = new ArrayList<CultureItem>();
	HotListAdapter hotAdapter;
	/**
	 * One adapter per Category index; pages[2] uses indices 2 to 5, while the invitation lists use
	 * vipAdapter and provAdapter instead.
	 */
	CultureListAdapter[] categoryAdapters = new CultureListAdapter[8];
	/**
	 * Last requested page per Category index; it starts at 0, so loadPage's pre-increment sends
	 * page 1 first.
	 */
	int[] categoryPages = new int[8];
	/**
	 * Once true for an index, loadPage sends no more requests for it.
	 */
	boolean[] categoryLoaded = new boolean[8];
	InvitationAdapter vipAdapter;
	InvitationAdapter provAdapter;
	int vipCurrentPage = 0;
	int vipTotalPage = 0;
	int vipCount = 0;
	int provCurrentPage = 0;
	int provTotalPage = 0;
	int provCount = 0;

	// 페이지
	mViewPager categoryPager;
	PageFragmentAdapter pagerAdapter;
	Fragment[] pages = new Fragment[4];
	Fragment invitationFragment;
	// 응답이 오면 onResume() 으로 다시 그리는 페이지들
	Fragment fragmentNone;
	/**
	 * Musical through classical all refer to pages[2], and provincial and VIP to pages[3], so
	 * several categories share one page instance.
	 */
	Fragment fragmentMusical;
	Fragment fragmentConcert;
	Fragment fragmentPlay;
	Fragment fragmentClassical;
	Fragment fragmentProvincial;
	Fragment fragmentVip;
	View categoryTab0;
	View categoryTab1;
	View categoryTab2;
	View categoryTab3;
	boolean categoryFlag = false;
	int currentCategory = 0;

	// 상단 메뉴 (Great Culture / Great Festival / Great Design)
	String[] menuTitles = { "Great Culture", "Great Festival", "Great Design" };
	LinearLayout actionBarLayout;
	View slideContent;
	ListView slideMenu;
	View dimBackground;
	Animation slideShowAnim;
	Animation slideHideAnim;
	Animation slideAnim;
	int slideHeight = 0;
	int slideTarget = 0;
	int actionBarHeight = 0;
	/**
	 * Becomes true again only when SlideAnimationListener sees a slide end.
	 */
	boolean slideReady = true;
	boolean slideExpanded = false;

	private ResultCallback<JsonWrapper> responseCallback = new AllianceResponseCallback(this);

	// 응답을 AllianceResponseCallback 에 넘기기 전에 대기 목록에서 뺀다.
	private ResultCallback<JsonWrapper> loadCallback = new ResultCallback<JsonWrapper>() {
		@Override
		public void onResult(String key, JsonWrapper result) {
			loadFinished(key);
			responseCallback.onResult(key, result);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 페이지는 복원하지 않는다: 복원된 페이지는 목록 없는 빈 페이지라 pages 의 페이지를 다시 붙인다.
		super.onCreate(null);
		// marshmallow 체크: 저장, 전화 권한이 없으면 화면을 만들지 않는다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Both storage and phone permission must be granted; otherwise a placeholder layout is
			// shown and nothing below is built, so the views, adapters and pages stay null.
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				checkPermissions();
				setContentView(R.layout.mtlayout);
				return;
			}
		}
		setContentView(R.layout.up_great_culture);

		app = (GlobalClass) getApplication();
		activity = this;
		Intent intent = getIntent();

		// The hot adapter and GreatCultureFragment receive the same list instances, so a change to
		// one of these lists is seen by both.
		hotAdapter = new HotListAdapter(this, cultureItems, rankItems, invitationItems, pastInvitationItems);
		for (int i = 0; i < categoryAdapters.length; i++) {
			categoryAdapters[i] = new CultureListAdapter(this);
		}
		vipAdapter = new InvitationAdapter(this);
		provAdapter = new InvitationAdapter(this);

		// Pages are built once here, and PageFragmentAdapter hands back these same instances;
		// pages[2] gets the musical, concert, play and classical adapters, in that order.
		pages[0] = new GreatCultureFragment(this, hotAdapter, cultureItems, invitationItems, pastInvitationItems);
		pages[1] = new SpecialOfferFragment(this);
		pages[2] = new PerformanceTabFragment(this, categoryAdapters[Category.CATEGORY_MUSICAL.getIndex()],
				categoryAdapters[Category.CATEGORY_CONCERT.getIndex()], categoryAdapters[Category.CATEGORY_PLAY.getIndex()],
				categoryAdapters[Category.CATEGORY_CLASSICAL.getIndex()]);
		pages[3] = new CultureInvitationFragment(this, vipAdapter, provAdapter);
		fragmentNone = pages[0];
		fragmentMusical = pages[2];
		fragmentConcert = pages[2];
		fragmentPlay = pages[2];
		fragmentClassical = pages[2];
		fragmentProvincial = pages[3];
		fragmentVip = pages[3];
		invitationFragment = pages[3];

		categoryPager = (mViewPager) findViewById(R.id.culture_pager);
		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager());
		// 응답마다 페이지의 onResume() 을 부르므로 네 페이지를 모두 만들어 둔다.
		categoryPager.setOffscreenPageLimit(pages.length - 1);
		categoryPager.setAdapter(pagerAdapter);
		categoryPager.setOnPageChangeListener(new CategoryPageChangeListener(this));

		categoryTab0 = findViewById(R.id.culture_tab0);
		categoryTab1 = findViewById(R.id.culture_tab1);
		categoryTab2 = findViewById(R.id.culture_tab2);
		categoryTab3 = findViewById(R.id.culture_tab3);
		categoryTab0.setOnClickListener(this);
		categoryTab1.setOnClickListener(this);
		categoryTab2.setOnClickListener(this);
		categoryTab3.setOnClickListener(this);
		categoryTab0.setSelected(true);

		findViewById(R.id.culture_back).setOnClickListener(this);
		findViewById(R.id.culture_search).setOnClickListener(this);

		slideContent = findViewById(R.id.culture_combo);
		dimBackground = findViewById(R.id.culture_listshadow);
		slideMenu = (ListView) findViewById(R.id.culture_listop);
		slideShowAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		slideHideAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);
		findViewById(R.id.culture_layout).setOnClickListener(new ToggleSlideClickListener(this));
		ArrayList<CheckableItem> menuItems = new ArrayList<CheckableItem>();
		for (int i = 0; i < menuTitles.length; i++) {
			// Checks the menu entry whose index equals the Posion extra; with no extra, Great
			// Culture (0) is checked, and a value outside 0 to 2 checks none.
			menuItems.add(new CheckableItem(menuTitles[i], intent.getIntExtra("Posion", 0) == i));
		}
		slideMenu.setAdapter(new DownListAdapter(this, menuItems));
		slideMenu.setOnItemClickListener(new CultureItemClickListener(this));

		loadCultureList();

		// 공연예매 링크(Type 2~4)는 공연예매 페이지의 해당 탭을 연다.
		final int type = intent.getIntExtra("Type", 0);
		// Any positive Type switches to page 2; the tab choice is posted so it runs after the
		// pager has attached that page's view.
		if (type > 0) {
			categoryPager.setCurrentItem(2);
			categoryPager.post(new Runnable() {
				@Override
				public void run() {
					int[] tabs = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
					View page = pages[2].getView();
					// Type 1 to 4 checks button1 to button4 through tabs[type - 1], e.g. Type 3
					// checks button3; above 4, or with no page view yet, the tab is left as it is.
					if (page != null && type <= tabs.length) {
						((RadioButton) page.findViewById(tabs[type - 1])).setChecked(true);
					}
				}
			});
		}

		// 다른 화면이 결과로 넘긴 공연 페이지(url)는 공연 상세 화면으로 연다.
		String pageUrl = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(pageUrl)) {
			Intent page = new Intent(this, ClubSubWebViewActivity.class);
			// All incoming extras are copied first, then TITLE, TARGET_URL and FORWHAT are
			// overwritten with fixed values.
			page.putExtras(intent);
			page.putExtra("TITLE", "공연예매");
			page.putExtra("TARGET_URL", pageUrl);
			page.putExtra("FORWHAT", "CULTURE");
			startActivity(page);
		}
	}

	// 배너, 전체 목록, 랭킹, 장르별 목록, 초대 목록을 요청한다.
	// 랭킹 응답은 전체 목록의 할인 정보를 쓰므로 전체 목록을 먼저 요청한다 (요청은 순서대로 처리된다).
	public void loadCultureList() {
		ConnectionManager bannerParams = new ConnectionManager();
		bannerParams.addParam("type", "6");
		requestList("UP_CULTURE_BANNER:recvAllianceList", bannerParams);
		requestList("UP_CULTURE_LIST:connectSearchTask", new ConnectionManager());
		requestList("UP_CULTURE_RANK_LIST:recvAllianceList_0", new ConnectionManager());
		// Indices 2 to 5 give four genre requests with category "2" to "5"; with the banner, full
		// list, ranking and two invitation pages, a first load puts nine keys in loadTracker.
		for (int i = Category.CATEGORY_MUSICAL.getIndex(); i <= Category.CATEGORY_CLASSICAL.getIndex(); i++) {
			ConnectionManager params = new ConnectionManager();
			params.addParam("category", Integer.toString(i));
			requestList("UP_CULTURE_LIST:recvAllianceList_" + i, params);
		}
		loadPage(0);
		loadPage(1);
	}

	/**
	 * 초대 목록의 다음 페이지를 요청한다. 0: 공연초대, 1: 지난초대
	 */
	public void loadPage(int list) {
		// List 0 maps to index 7 with past=N, and list 1 to index 6 with past=Y; any other value
		// is treated like 1.
		Category category = list == 0 ? Category.CATEGORY_VIP_CULTURE : Category.CATEGORY_PROVINCIAL_TOUR;
		int index = category.getIndex();
		if (categoryLoaded[index]) {
			return;
		}
		// Incremented before sending, so the first call with list 0 asks for page 1 under the key
		// UP_VIP_CUTURE:recvAllianceList_7.
		categoryPages[index]++;
		ConnectionManager params = new ConnectionManager();
		params.addParam("past", list == 0 ? "N" : "Y");
		params.addParam("page", Integer.toString(categoryPages[index]));
		requestList("UP_VIP_CUTURE:recvAllianceList_" + index, params);
	}

	// 요청마다 ConnectionManager 를 따로 쓴다 (파라미터 목록이 인스턴스에 묶여 있다).
	private void requestList(String key, ConnectionManager params) {
		// Only the first request of a batch shows the dialog and queues the timeout; later
		// requests join the same wait.
		if (loadTracker.isEmpty()) {
			showLoadingDialog();
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, LOAD_TIMEOUT);
		}
		// A key requested twice while still pending is listed twice; loadFinished removes one
		// occurrence per response, so the dialog waits for both answers.
		loadTracker.add(key);
		TaskLauncher.getInstance().loadBanner(app, key, params, loadCallback);
	}

	private void loadFinished(String key) {
		loadTracker.remove(key);
		if (loadTracker.isEmpty()) {
			handler.removeMessages(0);
			// The dialog is dismissed only while the activity is not finishing and the dialog is
			// on screen.
			if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	private void showLoadingDialog() {
		// Returns early while a dialog is showing, so overlapping batches share one dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		loadingDialog = new FullscreenDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		// Not cancelable, so the back key cannot close it while requests are pending.
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		loadingDialog.setContentView(v);
		loadingDialog.show();
	}

	// 초대 목록이 바뀌면 공연초대 페이지의 건수를 다시 쓴다.
	void notifyCategoryChanged() {
		((CultureInvitationFragment) invitationFragment).updateCountText();
	}

	// 메뉴를 여닫을 때 페이지 터치를 다시 받는다.
	void resetSlideState() {
		dimBackground.setOnTouchListener(new PassThroughTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culture_tab0:
			categoryPager.setCurrentItem(0);
			break;
		case R.id.culture_tab1:
			categoryPager.setCurrentItem(1);
			break;
		case R.id.culture_tab2:
			categoryPager.setCurrentItem(2);
			break;
		case R.id.culture_tab3:
			categoryPager.setCurrentItem(3);
			break;
		case R.id.culture_search:
			startActivity(new Intent(this, UpSearch.class));
			overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			break;
		case R.id.culture_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		actionBarLayout = (LinearLayout) findViewById(R.id.culture_layout_actionbar);
		// onCreate 가 권한 안내 화면으로 끝났으면 메뉴가 없다.
		if (slideMenu != null && !GlobalClass.firstActivityName.equals("UpGreatCulture")) {
			// Heights are read here because the views are laid out once the window has focus; in
			// onCreate they would still be 0. This runs only while firstActivityName differs from
			// UpGreatCulture, the value onPause stores.
			actionBarHeight = actionBarLayout.getHeight();
			slideHeight = slideMenu.getHeight();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				slideMenu.setPadding(0, actionBarHeight, 0, 0);
			} else {
				// Moves the menu up by its own height so it sits hidden above the screen, while
				// the top padding keeps its first row below the action bar.
				slideMenu.setY(-slideHeight);
				slideMenu.setPadding(0, actionBarHeight, 0, 0);
			}
			slideMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	// marshmallow 정책관련 권한 확인
	private boolean checkPermissions() {
		Context ctx = getApplicationContext();
		int storagePermission = ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int phonePermission = ctx.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

		if (storagePermission != PackageManager.PERMISSION_GRANTED || phonePermission != PackageManager.PERMISSION_GRANTED) {
			new TitleIconDialogBuilder(this)
					.setTitle("앱 권한 설정 필요")
					.setMessage("폰 설정 > 일반 > 앱 > 샘플앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
					.setCancelable(false)
					.setPositiveButton(ctx.getString(R.string.confirm), new ExitDialogClickListener2(this)).create();
		}
		// Reports only the storage permission; the phone permission affects just whether the
		// dialog is built.
		return storagePermission == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		}
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// LockWakeup is opened only when prefs holds checked=true and firstActivityName is
		// UpGreatCulture, the name this screen's onPause writes, so coming back to this screen
		// after it paused can trigger it.
		if (prefs.getBoolean("checked", false) && GlobalClass.firstActivityName.equals("UpGreatCulture")) {
			Intent i = new Intent(this, LockWakeup.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stored before super.onPause; onResume and onWindowFocusChanged both compare against this
		// name.
		GlobalClass.firstActivityName = "UpGreatCulture";
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timeout message so it is not delivered after the activity is gone.
		handler.removeMessages(0);
		super.onDestroy();
	}

	class PageFragmentAdapter extends FragmentPagerAdapter {
		public PageFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt page rather than creating one; position runs 0 to 3.
			return pages[position];
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		public void refresh() {
			notifyDataSetChanged();
		}
	}

	/**
	 * Completes one menu slide: it commits the offset to the layout, then either hides the menu or
	 * dims and locks the pages below it.
	 */
	public class SlideAnimationListener implements Animation.AnimationListener {
		View view;
		int offset;
		Context context;

		public SlideAnimationListener(View target, int offset, UpGreatCulture context) {
			view = target;
			this.offset = offset;
			this.context = context;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// View animations move only what is drawn, so the real bounds are shifted by offset
			// here to leave the view where the animation ended.
			view.layout(view.getLeft(), view.getTop() + offset, view.getRight(), view.getBottom() + offset);
			// A negative slideTarget means the menu was sliding closed.
			if (slideTarget < 0) {
				slideMenu.setVisibility(View.GONE);
			} else {
				// 메뉴가 열려 있는 동안 페이지를 어둡게 하고 넘김, 터치를 막는다.
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				// Alpha 60 of 255 gives a black at about 24% opacity, used as the dim color.
				paint.setAlpha(60);
				dimBackground.setBackgroundColor(paint.getColor());
				categoryPager.setPagingEnabled(false);
				dimBackground.setOnTouchListener(new ConsumeTouchListener(UpGreatCulture.this));
			}
			// Set last, so a new slide is accepted only after this one has fully settled.
			slideReady = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
