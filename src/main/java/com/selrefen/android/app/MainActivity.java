/*
 * Runs the app's main screen. On a rooted device it only shows a blocking dialog. Otherwise it
 * builds a six-page fragment pager, an expandable side menu, a first-run tutorial pager and a
 * permission-consent layer. Launch extras and the intent's data URI decide what runs next: a
 * widget simple login, banner routing, a call-out command in handleCallOutCommand, or a share link
 * parsed in onResume. Login runs in AutoLoginTask or SimpleAutoLoginTask, and their results drive
 * refreshLoginState, the ninety-day check, the event popup and the mobile card screen. Permission
 * state lives in the selected flags of the check TextViews and in either platform grants (Android
 * 6.0+) or GlobalClass flags, and onClick, updatePermissionChecks and onRequestPermissionsResult
 * keep these in step.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.oc2.DOWN.CommService.DownCommunicationServiceView;
import com.selrefen.android.oc2.DOWN.DownSubViewControl;
import com.selrefen.android.oc2.DOWN.MobileShop.DownMobileShoppingView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.LNB.LnbNotice;
import com.selrefen.android.oc2.MY.MySubViewControl;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.UPGreatDesign;
import com.selrefen.android.oc2.UP.UPGreatFestival;
import com.selrefen.android.oc2.UP.UpGreatCulture;
import com.selrefen.android.oc2.VIP.VipBenefitView;
import com.selrefen.android.oc2.VIP.VipChoiceDetailView;
import com.selrefen.android.oc2.VIP.VipChoiceView;
import com.selrefen.android.oc2.VIP.VipFreeView;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.old_login.LoginTask2;
import com.selrefen.android.oc2.old_login.NintydayControll;
import com.selrefen.android.oc2.old_login.RootDetector;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.mobilepay.util.ProductCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click listener for the page buttons, permission checks and side-menu entries, and as
 * a touch listener that swallows touches on the permission layers.
 */
public class MainActivity extends android.support.v4.app.FragmentActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Set in onCreate before the root check, so getInstance returns the most recently created
	 * instance even when that instance only showed the rooted-device dialog.
	 */
	private static Activity appActivity;

	public static int guideIndex = 0;

	/**
	 * Passed to showConfirmDialog, which hands it to the button listeners. onCancel can only be
	 * reached when a non-empty negative label was given.
	 */
	public interface ConfirmCallback {
		void onConfirm();
		void onCancel();
	}

	final String tag = getClass().getSimpleName();
	/**
	 * The inflated root view, kept static so toggleMenu and onBackPressed can query and flip the
	 * side-menu state.
	 */
	public static MainLayout mainLayout;
	/**
	 * Shown pages 0 to 5 are selected by the six page buttons in onClick.
	 */
	public static ViewPager mviewPager = null;

	ViewPager guidePager;

	android.support.v4.view.PagerAdapter guideAdapter;
	
	/**
	 * The five tutorial drawables, in display order, fed to ImagePagerAdapter for the first-run
	 * guide pager.
	 */
	int[] guideImageIds;
	ImageView guideImage1,guideImage2,guideImage3,guideImage4,guideImage5;
	ImageView guideStart;
	ImageView guideNext;
	RelativeLayout guideLayout;
	RelativeLayout permissionRoot; 
	LinearLayout permissionLayout;
	/**
	 * Created in onCreate after the guide check and replaced in showEventPopup, so listeners that
	 * use it share the latest editor on the "prefs" file.
	 */
	SharedPreferences.Editor prefsEditor;
	String eventNo;
	String eventUrl;
	String eventTarget;
	MenuListAdapter menuAdapter;
	ExpandableListView menuList;
	List<String> menuGroups;
	/**
	 * Maps a group title to its child titles, keyed by the same strings held in menuGroups.
	 */
	HashMap<String, List<String>> menuChildren;
	/**
	 * Maps a group title to child codes whose order matches menuChildren, so child i of "DOWN"
	 * ("제휴서비스 할인") pairs with code i ("Y,4,D-1") in initDefaultLnbMenu.
	 */
	HashMap<String, List<String>> menuChildCodes;
	MainActivity.AuthLoginTask loginTask;
	private int screenHeight = 0;
	SharedPreferences prefs;
	GlobalClass globalClass = null;
	/**
	 * Copy of the points value written by AuthLoginTask.handleAuthResult, also stored in
	 * globalClass.loginInfo.availablePoint.
	 */
	int availablePoint = 0;
	private ImageView menuButton;
	private ImageView mapButton;
	private FullscreenDialog progressDialog;
	private ImageView mainCardView;
	private ImageView pushBox;
	private ArrayList<Object> cardItems;
	/**
	 * The six page fragments are created lazily by MainPagerAdapter and kept here so
	 * refreshLoginState can call onResume on each one that exists.
	 */
	public android.support.v4.app.Fragment homeFragment = null;
	public android.support.v4.app.Fragment loginFragment2 = null;
	public android.support.v4.app.Fragment mainFragment = null;
	public android.support.v4.app.Fragment loginFragment = null;
	public android.support.v4.app.Fragment upPageFragment = null;
	public android.support.v4.app.Fragment freePageFragment = null;
	public com.b.a.n popupHelper;
	private AppExiter backPressHandler;
	/**
	 * Returned by MainPagerAdapter.getCount and must match the six cases in getItem; a higher
	 * value would reach the default case, which yields null.
	 */
	private int pageCount = 6;
	private Boolean checkedFlag = false;
	/**
	 * Set to true in onCreate when the launch URI is a share link, which keeps both login tasks
	 * from opening the card screen over the link's target.
	 */
	private Boolean cardPending = false;
	/**
	 * Static, so once a login result opens the card screen automatically, later instances in the
	 * same process skip it; clicking the card view itself does not check it.
	 */
	private static Boolean cardShown = false;
	/**
	 * These five start as empty strings and are overwritten from the launch extras; getString can
	 * return null for a missing key, which handleCallOutCommand checks for appCallOut.
	 */
	private String appCallOut = "";
	private String command = "";
	private String widgetSimpleLogin = "";
	private String widgetBannerUrl = "";
	private String widgetBannerType = "";
	private int spareValueE = 1;
	boolean handledFlag = false;
	/**
	 * Set to true only on the path where neither auto login nor simple login is attempted.
	 */
	boolean loginChecked = false;
	Context appContext = null;

	RelativeLayout loginLayer;
	LoginRequiredDialog loginRequiredDialog;
	View topNavi;
	Button pageHomeButton;
	Button pageDownButton;
	Button pageUpButton;
	Button pageFreeButton;
	Button pageVipButton;
	Button pageVip1Button;

	private View ratingView;
	private View settingView;
	private View storageView;
	private View adviceView;
	private View noticeView;
	private View movieView;
	private View performanceView;
	private View guideLinkView;
	private String channelType;
	private String errorMessage;
	TextView checkStorage;
	TextView checkCall;
	TextView checkAccount;
	TextView checkLocation;
	TextView checkAll;
	Button locationButton;

	/**
	 * delayHandler and delayedTask are used by the "U-2/" call-out to run SelectTabRunnable 2000
	 * ms after the festival page is started.
	 */
	private Handler delayHandler;
	private Runnable delayedTask;
	/**
	 * Captured from the shared eventTask in initLnbMenu before its parameters are cleared for the
	 * new LNBLIST request.
	 */
	private ApiRequest lnbMenuData;

	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	public String selectedName = null;
	public String selectedValue = null;
	public ArrayList<String> nameList = null;
	public ArrayList<String> valueList = null;
	public ArrayList<String> codeList = null;
	// 메인 공지(NoticeHandler 가 채움): 첫 공지 제목/배지, 공지 번호/제목/새글 여부 목록
	String notice, noticeBadge;
	ArrayList<String> noticeNos, noticeTitles, noticeBadges;
	/**
	 * Each handler holds this activity. handlerSelf is given to NoticeTask, and handlerDestroy is
	 * handed over in onDestroy.
	 */
	private Handler handlerSelf = new NoticeHandler(this);
	private Handler handlerDestroy = new IgnoringHandler(this);
	private Handler handlerSpare = new RefreshHandler(this);
	/**
	 * One ConnectionManager shared by the VERSION, EVENTPOPUP and LNBLIST requests, which is why
	 * registerEventPopup and initLnbMenu clear its parameters before reuse.
	 */
	private ConnectionManager eventTask = new ConnectionManager(this);
	/**
	 * Receives the results of every loadBanner request made through eventTask.
	 */
	private ResultCallback<JsonWrapper> eventCallback = new MenuDataCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a.a.a.a.d.a(this, new com.a.a.a_2());
		// Both references are set before the root check so dialogs and getInstance have a context
		// in either branch.
		appContext = this;
		appActivity = this;

		RootDetector rc = new RootDetector();
		// On a rooted device only the exit dialog is built: globalClass, views and popupHelper
		// stay unset, which is why onResume guards updatePermissionChecks on checkStorage and
		// onDestroy repeats the root check.
		if (rc.isRooted()) {
			TitleIconDialogBuilder m_dialog = new TitleIconDialogBuilder(this);
			m_dialog.setTitle("알림");
			m_dialog.setMessage("루팅된 단말기에서는 ACME 멤버십 App을 실행하실 수 없습니다.");
			m_dialog.setCancelable(false);
			m_dialog.setPositiveButton(getString(R.string.confirm), new ExitActivityListener(this));
			m_dialog.create();
		} else {
			globalClass = (GlobalClass) getApplication();
			mainLayout = (MainLayout) getLayoutInflater().inflate(
					R.layout.activity_main, null);
			setContentView(mainLayout);
			checkStorage = (TextView)findViewById(R.id.check_storage);
			checkCall = (TextView)findViewById(R.id.check_call);
			checkAccount = (TextView)findViewById(R.id.check_account);
			checkLocation = (TextView)findViewById(R.id.check_location);
			checkAll = (TextView)findViewById(R.id.check_all);
			checkStorage.setOnClickListener(this);
			checkCall.setOnClickListener(this);
			checkLocation.setOnClickListener(this);
			checkAccount.setOnClickListener(this);
			checkAll.setOnClickListener(this);
			// Runs right after the five check views are found. On versions before 6.0 it reads
			// globalClass, which was assigned just above.
			updatePermissionChecks();

			permissionRoot = (RelativeLayout) findViewById(R.id.mainPermission);
			permissionRoot.setOnTouchListener(this);
			permissionLayout = (LinearLayout) findViewById(R.id.mainPermission_layout1);
			permissionLayout.setOnTouchListener(this);
			// The location layer is found here and its touches swallowed, so taps on it do not
			// reach the views beneath.
			locationPermissionLayer = (RelativeLayout) findViewById(R.id.mainPermission_location);
			locationPermissionLayer.setOnTouchListener(this);
			locationButton = (Button) findViewById(R.id.mainPermission_btn_location);

			// Android 6.0+ decides from live platform grants, while older versions decide from the
			// flags saved in GlobalClass.
			if (isMarshmallowOrLater()) {
				showPermissionLayer();
			} else {
				showPermissionLayerIfNeeded();
			}

			guideImageIds = new int[]{
					R.drawable.tutorial_01,
					R.drawable.tutorial_02,
					R.drawable.tutorial_03,
					R.drawable.tutorial_04,
					R.drawable.tutorial_05};

			guideImage1 = (ImageView)findViewById(R.id.img1);
			guideImage2 = (ImageView)findViewById(R.id.img2);
			guideImage3 = (ImageView)findViewById(R.id.img3);
			guideImage4 = (ImageView)findViewById(R.id.img4);
			guideImage5 = (ImageView)findViewById(R.id.img5);

			guideStart = (ImageView)findViewById(R.id.guide_start);
			guideNext = (ImageView)findViewById(R.id.guide_next);
			guideLayout = (RelativeLayout)findViewById(R.id.guide_layout);
			guidePager  = (ViewPager)findViewById(R.id.pagers);
			guideAdapter = new ImagePagerAdapter(this,guideImageIds);
			guidePager.setAdapter(guideAdapter);
			prefs = getSharedPreferences("prefs", MODE_PRIVATE);
			Boolean guideCheck = prefs.getBoolean("guidecheck", false);
			// The tutorial views are only made visible while "guidecheck" is missing or false in
			// the "prefs" file.
			if(!guideCheck) {
				guidePager.setVisibility(View.VISIBLE);
				guideLayout.setVisibility(View.VISIBLE);
				guideStart.setVisibility(View.VISIBLE);
				guideNext.setVisibility(View.VISIBLE);
			}
			prefsEditor = prefs.edit();
			guidePager.setOnPageChangeListener(new PageIndicatorListener(this));
			guideStart.setOnClickListener(new GuideCloseListener(this));
			guideNext.setOnClickListener(new NextPageListener(this));
			ActivityManager am = (ActivityManager)this
					.getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				appCallOut = extras.getString("AppCallOut");
				command = extras.getString("Command");
				widgetSimpleLogin = extras.getString("widget_simplelogin");
				widgetBannerUrl = extras.getString("widget_banner_url");
				widgetBannerType = extras.getString("widget_banner_type");
			}
			// A "1" from the widget starts a simple-login check once, and the field is cleared so
			// the same extra is not acted on again.
			if (!TextUtils.isEmpty(widgetSimpleLogin)
					&& "1".equals(widgetSimpleLogin)) {
				new SimpleLoginCheckTask(this).execute(new String[0]);
				widgetSimpleLogin = "";
			}
			// A banner is routed only when both URL and type are present; the value "MAIN" means
			// the main screen itself, so no routing is needed.
			if (!TextUtils.isEmpty(widgetBannerUrl)
					&& !TextUtils.isEmpty(widgetBannerType)
					&& !TextUtils.equals(widgetBannerUrl, "MAIN")) {
				LinkRouter handler = new LinkRouter(this);
				handler.route(widgetBannerType, widgetBannerUrl);
			}

			// The progress dialog is built once here with no title, a transparent window
			// background and cancel on back.
			progressDialog = new FullscreenDialog(this);
			View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.setContentView(progressView);
			// Preferences are loaded before registerGcm and before canAutoLogin and isSimpleLogin
			// are consulted further down.
			globalClass.loadPreferences();
			globalClass.registerGcm();
			registerEventPopup();
			Intent intent = getIntent();
			String data = intent.getDataString();
			AppLog.logError(tag,"Data : " + data);
			// A launch URI containing either share-link marker (a fixed string or the scheme from
			// string resources) marks the card screen as pending so it does not cover the shared
			// target.
			if(data != null){
				if(data.contains("ktmembershipsns") || data.contains(getResources().getText(R.string.kakao_scheme).toString())) cardPending=true;
			}
			Display display = getWindowManager().getDefaultDisplay();
			screenHeight = display.getHeight();
			initImageLoader();
			// Requests the VERSION banner and the notice list; refreshServerData repeats only the
			// notice part.
			initServerData();
			// The same screen-width level is stored twice on globalClass, as the alert count and
			// as platformCode.
			globalClass.setAlertCount(CommonUtility.getScreenWidthLevel(MainActivity.this));
			globalClass.platformCode = CommonUtility.getScreenWidthLevel(MainActivity.this);
			prefs = getSharedPreferences("prefs", MODE_PRIVATE);
			checkedFlag = prefs.getBoolean("checked", false);

			// The lock-screen hand-off compares against the literal "FristActivity" as spelled.
			// finish() does not return, so the rest of onCreate still runs after LockWakeup is
			// started.
			if (checkedFlag && GlobalClass.firstActivityName.equals("FristActivity")) {
				GlobalClass.lastUrl = "FristActivity";
				AppLog.logError(tag,"onCreate LockWakeup.class");
				Intent intent1 = new Intent(MainActivity.this,	LockWakeup.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent1);
				finish();
			} else {
				// Auto login takes precedence over simple login. Only when neither applies is the
				// call-out command handled here; otherwise the login task's result handler does
				// it.
				if (globalClass.canAutoLogin()) {
					new AutoLoginTask().execute(new String[0]);
				} else if (globalClass.isSimpleLogin()) {
					new SimpleAutoLoginTask().execute(new String[0]);
				} else {
					handleCallOutCommand();
					loginChecked = true;
				}
			}

			topNavi = findViewById(R.id.topnavi);
			mainCardView = (ImageView) findViewById(R.id.main_card);
			mainCardView.setOnClickListener(this);

			cardItems = new ArrayList<>();

			findViewById(R.id.sideView).setOnClickListener(new MenuToggleListener(this));

			// popup channel type depends on the auto login mode
			if(globalClass.autoLoginMode.equals("1")){
				channelType = "4";
			}else{
				channelType = "1";
			}
			popupHelper = com.b.a.n.a(this, "YOUR_SERVICE_ID",
					GlobalClass.appVersion, channelType, "YOUR_CHANNEL_ID", false);
			popupHelper.b();
			backPressHandler = new AppExiter(this, popupHelper);

			menuButton = (ImageView) findViewById(R.id.button_menu);
			menuButton.setOnClickListener(new MenuToggleLoadListener(this));
			mapButton = (ImageView) findViewById(R.id.map_main);
			mapButton.setOnClickListener(new MapButtonListener(this));
			mviewPager = (ViewPager) findViewById(R.id.pager);
			// initPageButtons must run after the adapter is set and before pageHomeButton is
			// marked selected below, since that button is only assigned there.
			mviewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
			mviewPager.setCurrentItem(0);
			initPageButtons();

			ratingView = findViewById(R.id.left_rating);
			ratingView.setOnClickListener(MainActivity.this);

			settingView = findViewById(R.id.left_setting);
			settingView.setOnClickListener(MainActivity.this);

			storageView = findViewById(R.id.btnStorage);
			storageView.setOnClickListener(MainActivity.this);

			adviceView = findViewById(R.id.left_advice);
			adviceView.setOnClickListener(MainActivity.this);

			pushBox 	= (ImageView) findViewById(R.id.pushBox);

			noticeView = findViewById(R.id.left_notice);
			noticeView.setOnClickListener(MainActivity.this);

			movieView = findViewById(R.id.left_movie);
			movieView.setOnClickListener(MainActivity.this);

			performanceView = findViewById(R.id.left_PFRTS);
			performanceView.setOnClickListener(MainActivity.this);

			guideLinkView = findViewById(R.id.left_guide);
			guideLinkView.setOnClickListener(MainActivity.this);

			float scale = mainLayout.getResources().getDisplayMetrics().density;
			int dpLowerMargin = (int) (60 * scale + 0.5f);
			int dpHeight = (int) (388 / scale);
			// When platformCode is 1 the logged-in label in the side menu is shrunk to 15sp.
			if (globalClass.platformCode == 1) {
				TextView tv = (TextView) findViewById(R.id.left_login_txt);
				tv.setTextSize(15f);
			}

			// A limit of five keeps every one of the six pages alive from any position, so the
			// fragments held in the fields stay attached.
			mviewPager.setOffscreenPageLimit(5);
			mviewPager.setOnPageChangeListener(new PageChangeListener(this));

			menuList = (ExpandableListView) findViewById(R.id.lvExp);
			// An opaque light-gray divider one pixel high between the menu rows.
			menuList.setDivider(new ColorDrawable(0xFFEDEDED));
			menuList.setDividerHeight(1);

			pageHomeButton.setSelected(true);

			// firstRun is an instance field that starts true, so the LNB menu request is made once
			// per created activity.
			if (firstRun) {
				initLnbMenu();
				firstRun = false;
			}
			// Sends a "HOT" statistics event tagged with this class name once setup has finished.
			TaskLauncher.getInstance().sendStatistics("HOT", tag);
		}
	}

	/**
	 * Runs the two-step simple login on a worker thread. loginTasking is true from onPreExecute
	 * until the result arrives, and onResume reads it to park login-requiring share links on
	 * WaitLoginActivity.
	 */
	private class SimpleAutoLoginTask extends AsyncTask {

		String loginKey = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			globalClass.loginInfo.loginTasking = true;
			AppLog.logError(tag, "---> final : taskSimpleAutoLogin start");
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestSimpleLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoginResult((LoginTask2) result);
		}

		/**
		 * Type 1 checks whether simple login is available. Only a "1" leads to the type 5 request
		 * with the saved login ID, whose session and credential IDs feed a LoginTask2 that logs in
		 * synchronously on this thread. If the first check fails, the SIMPLE_LOGIN preference is
		 * set to 0 and the login info and retry count are reset. A failed second step returns null
		 * without that reset.
		 */
		protected LoginTask2 requestSimpleLogin(String... params) {
			LoginTask2 loginTask = null;
			SimpleLoginTask task = new SimpleLoginTask(MainActivity.this, 1);
			task.executeTask();
			AppLog.logError(tag,"2taskeSimChk.getResultCode() : " + task.getResultCode());
			if (task.getResultCode().equals("1")) {
				task = new SimpleLoginTask(MainActivity.this, 5, globalClass.getLoginId(), "");
				task.executeTask();
				task.showResultDialog(null);
				if (task.getResultCode().equals("1")) {
					loginTask = new LoginTask2(MainActivity.this, task.getSessionId(),
										globalClass.getLoginPwd(), task.getCredentialId(), true, true, globalClass);
					loginTask.requestLogin();
				}
			} else {
				globalClass.loginInfo.sessionExpired = true;
				SharedPreferences.Editor editor = getSharedPreferences("MY_PREF", MODE_PRIVATE).edit();
				editor.putInt("SIMPLE_LOGIN", 0);
				editor.commit();
				globalClass.loginInfo.reset();
				globalClass.retryCount = 0;
			}

			return loginTask;
		}

		/**
		 * With a null result only the side menu and both widgets are refreshed. Otherwise the
		 * result is applied, the ninety-day check runs for a logged-in user, and, when no call-out
		 * command was handled, the event popup and then possibly the card screen are shown.
		 */
		protected void onLoginResult(LoginTask2 result) {
			super.onPostExecute(result);
			AppLog.logError(tag,"---> final : taskSimpleAutoLogin end");
			globalClass.loginInfo.loginTasking = false;
			if (result == null) {
				refreshLoginState();
				WidgetProvider.refreshWidgets(MainActivity.this);
				WidgetProvider2.refreshWidgets(MainActivity.this);
			} else if (!checkedFlag || !GlobalClass.firstActivityName.equals("FristActivity")) {
				result.handleLoginResult(null);

				if (globalClass.getLoginStatus() == 1) checkNintyDay();

				refreshLoginState();
				if (!handleCallOutCommand()) {
					showEventPopup();
					// The card opens by itself only for a logged-in user whose card status and
					// mobile-card visibility are both 1.
					if (globalClass.getLoginStatus() == 1 && globalClass.loginInfo.cardStatus == 1
							&& globalClass.loginInfo.mobileCardVisible == 1) {
						// On Android 6.0+ the live storage and call grants are required; older
						// versions need the three GlobalClass flags.
						if (isMarshmallowOrLater()) {
							if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
									== PackageManager.PERMISSION_GRANTED
									&& checkSelfPermission(Manifest.permission.CALL_PHONE)
									== PackageManager.PERMISSION_GRANTED) {
								// consumeWidgetEvent is evaluated first and clears one pending
								// widget flag as a side effect. showEventPopup, called just
								// before, may already have cleared one.
								if (!consumeWidgetEvent() && cardPending==false && cardShown==false){
									cardShown=true;
									Intent intent = new Intent(MainActivity.this, MainCardViewControl.class);
									startActivity(intent);
									overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
									cardPending=false;
								}
							}
						} else {
							if ( globalClass.isStoragePermitted()
									&& globalClass.isCallPermitted()
									&& globalClass.isAccountPermitted() ) {
								if (!consumeWidgetEvent() && cardPending==false && cardShown==false){
									cardShown=true;
									Intent intent = new Intent(MainActivity.this, MainCardViewControl.class);
									startActivity(intent);
									overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
									cardPending=false;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Runs the stored-credential login on a worker thread, with the same loginTasking bracketing
	 * as SimpleAutoLoginTask.
	 */
	private class AutoLoginTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			globalClass.loginInfo.loginTasking = true;
			AppLog.logError(tag, "---> final : taskAutoLogin start");
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestAutoLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoginResult((LoginTask2) result);
		}

		/**
		 * Logs in only when a stored password exists and is not "0", passing the SIM number. Any
		 * other case returns null, which onLoginResult treats as an expired session.
		 */
		protected LoginTask2 requestAutoLogin(String... params) {
			LoginTask2 loginTask = null;
			if (!TextUtils.isEmpty(globalClass.getLoginPwd())
					&& !globalClass.getLoginPwd().equals("0")) {
				loginTask = new LoginTask2(MainActivity.this,
						globalClass.getLoginId(), globalClass.getLoginPwd(),
						globalClass.getSimNumber(), true, false, globalClass);
				loginTask.requestLogin();
			}
			return loginTask;
		}

		protected void onLoginResult(LoginTask2 result) {
			super.onPostExecute(result);
			AppLog.logError(tag, "---> final : taskAutoLogin end");
			globalClass.loginInfo.loginTasking = false;
			// A null result marks the session expired and resets the login info on the UI thread
			// before the side menu and both widgets are refreshed.
			if (result == null) {
				globalClass.loginInfo.sessionExpired = true;
				globalClass.loginInfo.reset();
				refreshLoginState();
				WidgetProvider.refreshWidgets(MainActivity.this);
				WidgetProvider2.refreshWidgets(MainActivity.this);
			} else if (!checkedFlag || !GlobalClass.firstActivityName.equals("FristActivity")) {
				result.handleLoginResult(null);
				if (globalClass.getLoginStatus() == 1) checkNintyDay();
				refreshLoginState();
				if (!handleCallOutCommand()) {
					showEventPopup();
					if (globalClass.getLoginStatus() == 1 && globalClass.loginInfo.cardStatus == 1
					&& globalClass.loginInfo.mobileCardVisible == 1) {
						if (isMarshmallowOrLater()) {
							if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
									== PackageManager.PERMISSION_GRANTED
									&& checkSelfPermission(Manifest.permission.CALL_PHONE)
									== PackageManager.PERMISSION_GRANTED) {
								if (!consumeWidgetEvent() && cardPending==false && cardShown==false){
									cardShown=true;
									Intent intent = new Intent(MainActivity.this, MainCardViewControl.class);
									startActivity(intent);
									overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
									cardPending=false;
								}
							}
						} else {
							if ( globalClass.isCallPermitted()
									&& globalClass.isStoragePermitted()
									&& globalClass.isAccountPermitted() ) {
								if (!consumeWidgetEvent() && cardPending==false && cardShown==false){
									cardShown=true;
									Intent intent = new Intent(MainActivity.this, MainCardViewControl.class);
									startActivity(intent);
									overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
									cardPending=false;
								}
							}
						}
					}
				}
			}
		}

	}

	///권한체크용 변수
	private final int codeA = 100;
	/**
	 * With codeA these are permission request codes. Being private final ints with constant
	 * values, they are compile-time constants, which lets onRequestPermissionsResult switch on
	 * them. Only codeA, codeC and codeF are requested in this class.
	 */
	private final int codeB = 200;
	private final int codeC = 300;
	private final int codeD = 400;
	private final int codeE = 500;
	private final int codeF = 600;
	private final int codeG = 700;
	/**
	 * Set when a storage-and-call request comes back granted; onResume then re-runs the
	 * permission-layer check.
	 */
	public boolean permissionGranted = false;
	private boolean firstRun = true;

	RelativeLayout locationPermissionLayer;

	/**
	 * Cached checkSelfPermission results, refreshed only on Android 6.0+ by
	 * updatePermissionChecks. Their initial 0 equals PackageManager.PERMISSION_GRANTED, and
	 * onClick consults them only on 6.0+.
	 */
	private int storageState = 0;
	private int coarseState = 0;
	private int fineState = 0;
	private int callState = 0;

	@Override
	protected void onActivityResult(int actRequestCode, int actResultCode, Intent actResultIntent) {
		super.onActivityResult(actRequestCode, actResultCode, actResultIntent);

		AppLog.logInfo("tester","onActivityResult!!!!");
		// After result 5 the ninety-day check runs first, then the login panel is redrawn from
		// globalClass.
		if(actResultCode == 5){
			checkNintyDay();
			refreshLoginState();
			if (globalClass.getLoginStatus() == 1) {
				findViewById(R.id.layerNoLogin).setVisibility(View.GONE);
				loginLayer = (RelativeLayout) findViewById(R.id.layerLogin);
				loginLayer.setVisibility(View.VISIBLE);

				((TextView) loginLayer.findViewById(R.id.Leftnavi_user)).setText(CommonUtility.maskLastChar(globalClass.getCardSubId()) + " 님");
				((TextView) loginLayer.findViewById(R.id.Leftnavi_point)).setText(CommonUtility.formatWithComma(globalClass.getCardRank()) + " P");
				((TextView) loginLayer.findViewById(R.id.Leftnavi_rating)).setText(globalClass.getCardAccount());
				globalClass.getCookieString();

			} else {
				findViewById(R.id.layerLogin).setVisibility(View.GONE);
				findViewById(R.id.layerNoLogin).setVisibility(View.VISIBLE);
			}
		}else{
			if (actResultCode != -1) {
				switch (actRequestCode) {
					case 1003:
						if (actResultCode == RESULT_OK) finish();
						else if (   actResultCode == RESULT_CANCELED
								&& globalClass != null
								&& globalClass.loginInfo != null
								&& globalClass.loginInfo.isLoggedIn()
								&& globalClass.isSimpleLogin()) {
							SharedPreferences.Editor editor = getSharedPreferences("MY_PREF", MODE_PRIVATE).edit();
							editor.putInt("SIMPLE_LOGIN", 0);
							editor.commit();
							android.support.v4.app.ActivityCompat.finishAffinity(this);
							System.exit(0);
						}
						break;
				}
			} else {
				switch (actRequestCode) {
					// These three request codes share one handler. A pending call-out command is
					// retried once the user is logged in.
					case 1001:
					case 1004:
					case 1008:
						refreshLoginState();
						if (globalClass.getLoginStatus() == 1) {
							if (appCallOut != null) handleCallOutCommand();
							findViewById(R.id.layerNoLogin).setVisibility(View.GONE);
							loginLayer = (RelativeLayout) findViewById(R.id.layerLogin);
							loginLayer.setVisibility(View.VISIBLE);

							((TextView) loginLayer.findViewById(R.id.Leftnavi_user)).setText(CommonUtility.maskLastChar(globalClass.getCardSubId()) + " 님");
							((TextView) loginLayer.findViewById(R.id.Leftnavi_point)).setText(CommonUtility.formatWithComma(globalClass.getCardRank()) + " P");
							((TextView) loginLayer.findViewById(R.id.Leftnavi_rating)).setText(globalClass.getCardAccount());
							globalClass.getCookieString();
						} else {
							findViewById(R.id.layerLogin).setVisibility(View.GONE);
							findViewById(R.id.layerNoLogin).setVisibility(View.VISIBLE);
						}
						break;
					default:
						// Each picker returns "DownResult" as a position; for request 1, positions
						// 0, 1 and 2 pick the three DOWN screens. The start is posted 500 ms later
						// through the runnable.
						if (actRequestCode == 1) {
							Intent intent = null;
							Bundle resultBundle = actResultIntent.getExtras();
							int posion = resultBundle.getInt("DownResult");
							switch (posion) {
								case 0:
									intent = new Intent(MainActivity.this, DownSubViewControl.class);
									break;
								case 1:
									intent = new Intent(MainActivity.this, DownCommunicationServiceView.class);
									break;
								case 2:
									intent = new Intent(MainActivity.this, DownMobileShoppingView.class);
									break;
							}
							Handler handler = new Handler();
							handler.postDelayed(new DelayedStartRunnable(this, intent), 500);


						} else if (actRequestCode == 4) {
							Intent intent = null;
							Bundle resultBundle = actResultIntent.getExtras();
							int posion = resultBundle.getInt("DownResult");

							switch (posion) {
								case 0:
									intent = new Intent(MainActivity.this, VipChoiceView.class);
									break;
								case 1:
									intent = new Intent(MainActivity.this, VipBenefitView.class);
									break;
								case 2:
									intent = new Intent(MainActivity.this, VipFreeView.class);
									break;

							}
							Handler handler = new Handler();
							handler.postDelayed(new LaunchRequest4Task(this, intent), 500);

						} else if (actRequestCode == 3) {
							Intent intent = new Intent(MainActivity.this, FreeWebView.class);

							Bundle resultBundle = actResultIntent.getExtras();
							int posion = resultBundle.getInt("DownResult");
							switch (posion) {
								case 0:
									intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1001");
									intent.putExtra("Posion", 0);
									intent.putExtra("Title", "득템 FREE");
									break;
								case 1:
									intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/coupon/globalFree/gf01MainList");
									intent.putExtra("Posion", 1);
									intent.putExtra("Title", "글로벌 Free");
									break;
								case 2:
									intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1058");
									intent.putExtra("Posion", 2);
									intent.putExtra("Title", "체험 Free");
									break;
								case 3:
									intent = new Intent(MainActivity.this, UpGreatCulture.class);
									intent.putExtra("Posion", 0);
									intent.putExtra("url", actResultIntent.getExtras().getString("DownURL"));
									break;
							}
							if(intent!=null && posion!=3) {
								Handler handler = new Handler();
								handler.postDelayed(new LaunchRequest3Task(this, intent), 500);
							}else if(intent!=null && posion==3){
								Handler handler = new Handler();
								handler.postDelayed(new LaunchRequest2Task(this, intent), 500);
							}
						} else if (actRequestCode == 2) {
							Intent intent = null;
							Bundle resultBundle = actResultIntent.getExtras();
							int posion = resultBundle.getInt("DownResult");

							switch (posion) {
								case 0:
									intent = new Intent(MainActivity.this, UpGreatCulture.class);
									intent.putExtra("Posion", 0);
									break;
								case 1:
									intent = new Intent(MainActivity.this, UPGreatFestival.class);
									intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1006");
									intent.putExtra("Posion", 1);
									break;
								case 2:
									intent = new Intent(MainActivity.this, UPGreatDesign.class);
									intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1003");
									intent.putExtra("Posion", 2);
									break;
								case 3:
									intent = new Intent(MainActivity.this, UpGreatCulture.class);
									intent.putExtra("Posion", 0);
									intent.putExtra("url", resultBundle.getString("DownURL"));
									break;
							}
							Handler handler = new Handler();
							handler.postDelayed(new LaunchRequestTask(this, intent), 500);

						}
				}
			}
		}
	}

	/**
	 * Returns whichever instance onCreate stored last, whether or not that instance is still
	 * running.
	 */
	public static MainActivity getInstance() {
		return (MainActivity) appActivity;
	}

	public void toggleMenu(View view) {
		mainLayout.toggleMenu();
	}

	// Closes the side menu when it is open, otherwise hands the back key to the exit handler
	@Override
	public void onBackPressed() {
		if((mainLayout.isMenuShown()))
			mainLayout.toggleMenu();
		else
			backPressHandler.exitApp();

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
			case R.id.btn_pageHome:
				mviewPager.setCurrentItem(0);
				break;

			case R.id.btn_pageDown:
				mviewPager.setCurrentItem(1);
				break;

			case R.id.btn_pageUp:
				mviewPager.setCurrentItem(2);

				break;
			case R.id.btn_pageFree:
				mviewPager.setCurrentItem(3);

				break;
			case R.id.btn_pageVip:
				mviewPager.setCurrentItem(4);

				break;
			case R.id.btn_pageVip1:
				mviewPager.setCurrentItem(5);
				break;
			case R.id.main_card:
				// A logged-in user gets the card screen unless a widget event was pending, in
				// which case that one flag is cleared instead. Otherwise constructing
				// LoginRequiredDialog is the whole response.
				if (globalClass.getLoginStatus() == 1) {
					AppLog.logError("중복코드", ProductCodes.tagLabels[0] + "-----" + ProductCodes.htCodes[0]);
					if (!consumeWidgetEvent()) {
						intent = new Intent(MainActivity.this, MainCardViewControl.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					}
				} else {
					loginRequiredDialog = new LoginRequiredDialog( MainActivity.this);
				}
				break;


			case R.id.check_storage:
				// On Android 6.0+ a ticked check whose permission is already granted cannot be
				// unticked; a notice explains where to change it. The all-check is set from
				// storage, call and location only. Before 6.0 the account check is also required.
				if (isMarshmallowOrLater()) {
					if (checkStorage.isSelected()){
						if (storageState == PackageManager.PERMISSION_GRANTED){
							showConfirmView("알림", "고객님 기기의 저장 권한이 이미 허용되었습니다. 휴대폰 설정 > 일반 > 앱 > ACME 멤버십 > 권한 메뉴에서 저장 권한 사용 설정이 가능합니다.", checkStorage);
						}else {
							checkStorage.setSelected(false);
							checkAll.setSelected(false);
						}
					}else {
						checkStorage.setSelected(true);
						if (checkCall.isSelected() && checkLocation.isSelected()) {
							checkAll.setSelected(true);
						}
					}
				} else {
					if (checkStorage.isSelected()){
						checkStorage.setSelected(false);
						checkAll.setSelected(false);
					}else {
						checkStorage.setSelected(true);
						if (checkCall.isSelected() && checkLocation.isSelected() && checkAccount.isSelected()){
							checkAll.setSelected(true);
						}
					}
				}

				break;

			case R.id.check_call:
				if (isMarshmallowOrLater()) {
					if (checkCall.isSelected()){
						if (callState == PackageManager.PERMISSION_GRANTED){
							showConfirmView("알림", "고객님 기기의 전화 권한이 이미 허용되었습니다. 휴대폰 설정 > 일반 > 앱 > ACME 멤버십 > 권한 메뉴에서 전화 권한 사용 설정이 가능합니다.", checkCall);
						}else {
							checkCall.setSelected(false);
							checkAll.setSelected(false);
						}
					}else {
						checkCall.setSelected(true);
						if (checkStorage.isSelected() && checkLocation.isSelected()) {
							checkAll.setSelected(true);
						}
					}
				} else {
					if (checkCall.isSelected()){
						checkCall.setSelected(false);
						checkAll.setSelected(false);
					}else {
						checkCall.setSelected(true);
						if (checkStorage.isSelected() && checkLocation.isSelected() && checkAccount.isSelected()){
							checkAll.setSelected(true);
						}
					}
				}
				break;

			case R.id.check_account:
				// Account has no version branch. Ticking it sets the all-check only when storage,
				// call and location are ticked too.
				if (checkAccount.isSelected()){
					checkAccount.setSelected(false);
					checkAll.setSelected(false);
				}else {
					checkAccount.setSelected(true);
					if (checkStorage.isSelected() && checkCall.isSelected() && checkLocation.isSelected()){
						checkAll.setSelected(true);
					}
				}
				break;

			case R.id.check_location:
				if (isMarshmallowOrLater()) {
					if (checkLocation.isSelected()){
						if (coarseState == PackageManager.PERMISSION_GRANTED && fineState == PackageManager.PERMISSION_GRANTED){
							showConfirmView("알림", "고객님 기기의 위치 권한이 이미 허용되었습니다. 휴대폰 설정 > 일반 > 앱 > ACME 멤버십 > 권한 메뉴에서 위치 권한 사용 설정이 가능합니다.", checkLocation);
						}else {
							checkLocation.setSelected(false);
							checkAll.setSelected(false);
						}
					}else {
						checkLocation.setSelected(true);
						if (checkCall.isSelected() && checkStorage.isSelected()) {
							checkAll.setSelected(true);
						}
					}
				} else {
					if (checkLocation.isSelected()){
						checkLocation.setSelected(false);
						checkAll.setSelected(false);
					}else {
						checkLocation.setSelected(true);
						if (checkCall.isSelected() && checkStorage.isSelected() && checkAccount.isSelected()){
							checkAll.setSelected(true);
						}
					}
				}
				break;

			case R.id.check_all:
				// Unticking all on 6.0+ clears the three checks and re-ticks each one whose
				// permission is granted; location needs both fine and coarse. Before 6.0 the
				// account check is cleared as well. Ticking all sets the three, plus account
				// before 6.0.
				if (checkAll.isSelected()){
					checkStorage.setSelected(false);
					checkCall.setSelected(false);
					checkLocation.setSelected(false);

					if (isMarshmallowOrLater()) {
						if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
							checkStorage.setSelected(true);
						}
						if (checkSelfPermission(Manifest.permission.CALL_PHONE)
								== PackageManager.PERMISSION_GRANTED) {
							checkCall.setSelected(true);
						}
						if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_GRANTED
							&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
								== PackageManager.PERMISSION_GRANTED) {
							checkLocation.setSelected(true);
						}
					} else {
						checkAccount.setSelected(false);
					}
					checkAll.setSelected(false);
				}else {
					checkStorage.setSelected(true);
					checkCall.setSelected(true);
					checkLocation.setSelected(true);
					if (!isMarshmallowOrLater()) {
						checkAccount.setSelected(true);
					}

					checkAll.setSelected(true);
				}
				break;

			case R.id.mainPermission_btn_exit:
				finish();
				break;

			// On 6.0+ the runtime request is made; older versions store the ticked choices through
			// onPermissionDenied.
			case R.id.mainPermission_btn:
				if (isMarshmallowOrLater()) {
					requestAppPermissions();
				} else {
					onPermissionDenied();
				}
				break;


			case R.id.mainPermission_btn_location:
				// On 6.0+ coarse and fine location are requested under codeF. Older versions ask
				// in a non-cancelable dialog with allow and deny listeners.
				if (isMarshmallowOrLater()) {
					requestPermissions(new String[]{
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION},
							codeF);
				} else {
					TitleIconDialogBuilder m_dialog = new TitleIconDialogBuilder(this);
					m_dialog.setTitle("알림");
					m_dialog.setMessage("ACME멤버십에서 위치정보 사용 허용하시겠습니까?");
					m_dialog.setCancelable(false);
					m_dialog.setPositiveButton("허용", new StoreMapConfirmListener(this));
					m_dialog.setNegativeButton("거부", new StoreMapNoticeListener(this));
					m_dialog.create();
				}
				break;

			case R.id.Leftnavi_join:
				// Opens the sign-up page in an external browser and records the statistics event.
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setData(Uri.parse("https://login.portal.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0"));
				startActivity(intent2);
				TaskLauncher.getInstance().sendStatistics("LNB/회원가입", tag);

				break;
			case R.id.Leftnavi_login:
				// Login from the side menu goes through the same SimpleLoginCheckTask used by the
				// widget extra.
				String code = ProductCodes.lgCodes[0];
				new SimpleLoginCheckTask(this).execute(new String[0]);
				TaskLauncher.getInstance().sendStatistics("LNB/로그인", tag);
				break;
			case R.id.left_rating:
				// The entries below that need a logged-in user answer with LoginRequiredDialog
				// otherwise, and each records its own statistics label after starting the screen.
				if (globalClass.getLoginStatus() == 1) {
					String code_r = ProductCodes.lgCodes[1];
					intent = new Intent(MainActivity.this, MySubViewControl.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					TaskLauncher.getInstance().sendStatistics("LNB/마이페이지", tag);

				} else {
					loginRequiredDialog = new LoginRequiredDialog(this);
				}
				break;
			case R.id.btnStorage:
				if (globalClass.getLoginStatus() == 1) {
					String code_st = ProductCodes.lgCodes[2];
					intent = new Intent(MainActivity.this, LnbCubbyhole.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					TaskLauncher.getInstance().sendStatistics("LNB/보관함", tag);

				} else {

					loginRequiredDialog = new LoginRequiredDialog(this);
				}
				break;
			case R.id.left_advice:
				if (globalClass.getLoginStatus() == 1) {
					intent = new Intent(MainActivity.this, OuterWebviewActivity.class);
					intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/announce/list");
					intent.putExtra("SNS_DISABLE","TRUE");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					// After opening the notification list, the menu and push-box icons are reset
					// to their normal drawables; Context.getDrawable exists only from API 21,
					// hence the deprecated Resources call for older versions.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						menuButton.setImageDrawable(getInstance().getDrawable(R.drawable.common_menu_icon_normal));
						pushBox.setImageDrawable(getInstance().getDrawable(R.drawable.lnb_menu_03));
					} else {
						menuButton.setImageDrawable(getInstance().getResources().getDrawable(R.drawable.common_menu_icon_normal));
						pushBox .setImageDrawable(getInstance().getResources().getDrawable(R.drawable.lnb_menu_03));
					}
					TaskLauncher.getInstance().sendStatistics("LNB/알림함", tag);
				} else {
					loginRequiredDialog = new LoginRequiredDialog(this);
				}

				break;
			case R.id.left_setting:
				String code_s = ProductCodes.lgCodes[3];
				intent = new Intent(MainActivity.this, SetSubView.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
				TaskLauncher.getInstance().sendStatistics("LNB/설정", tag);
				break;
			case R.id.left_notice:
				intent = new Intent(MainActivity.this, LnbNotice.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
				TaskLauncher.getInstance().sendStatistics("LNB/공지사항", tag);
				break;
			case R.id.left_movie:
				if (globalClass.getLoginStatus() == 1) {
					intent = new Intent(MainActivity.this, OuterWebviewActivity.class);
					intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=135");
					intent.putExtra("FORWHAT", "MOVIE");
					intent.putExtra("SNS_DISABLE","TRUE");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					TaskLauncher.getInstance().sendStatistics("LNB/영화예매", tag);
				} else {

					loginRequiredDialog = new LoginRequiredDialog(this);
				}
				break;
			case R.id.left_PFRTS:
				if (globalClass.getLoginStatus() == 1) {
					intent = new Intent(MainActivity.this, UpGreatCulture.class);
					intent.putExtra("Posion", 0);
					// Started for result with request code 2, so whatever the page returns in
					// "DownResult" is routed through the request-2 branch of onActivityResult.
					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					TaskLauncher.getInstance().sendStatistics("LNB/공연예매", tag);

				} else {

					loginRequiredDialog = new LoginRequiredDialog(this);
				}

				break;
			case R.id.left_guide:
				intent = new Intent(MainActivity.this, OuterWebviewActivity.class);
				intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1013");
				intent.putExtra("SNS_DISABLE","TRUE");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
				TaskLauncher.getInstance().sendStatistics("LNB/안내", tag);
				break;
		}
	}


	/**
	 * Finds the six page buttons and routes their clicks to onClick. It must run before any of
	 * these fields is used.
	 */
	public void initPageButtons() {

		pageHomeButton = (Button) findViewById(R.id.btn_pageHome);
		pageHomeButton.setOnClickListener(this);

		pageDownButton = (Button) findViewById(R.id.btn_pageDown);
		pageDownButton.setOnClickListener(this);

		pageUpButton = (Button) findViewById(R.id.btn_pageUp);
		pageUpButton.setOnClickListener(this);

		pageFreeButton = (Button) findViewById(R.id.btn_pageFree);
		pageFreeButton.setOnClickListener(this);

		pageVipButton = (Button) findViewById(R.id.btn_pageVip);
		pageVipButton.setOnClickListener(this);

		pageVip1Button = (Button) findViewById(R.id.btn_pageVip1);
		pageVip1Button.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initImageLoader() {

		// Thread priority is NORM_PRIORITY - 2, which is 3. Only one size of each image is kept in
		// the memory cache, disk files are named by MD5 hash, the disk cache is capped at 50 *
		// 1024 * 1024 = 52,428,800 bytes, and LIFO loads the newest requests first.
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024) // 50 MiB
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();

		ImageLoader.getInstance().init(conf);
	}

	private void initServerData() {
		TaskLauncher.getInstance().loadBanner(appContext, "VERSION:initServerData", eventTask, eventCallback);
		new NoticeTask(this, handlerSelf).execute(new Void[0]);
	}

	public void refreshServerData() {
		new NoticeTask(this, handlerSelf).execute(new Void[0]);
	}

	/**
	 * Returns false only when globalClass is unset, as on the rooted path. Otherwise it switches
	 * the side menu between the logged-in and logged-out layers and calls onResume directly on
	 * every page fragment created so far, so each re-reads the login state.
	 */
	public boolean refreshLoginState() {
		if (globalClass == null) {
			return false;
		}
		if (globalClass.getLoginStatus() == 1) {
			findViewById(R.id.layerNoLogin).setVisibility(View.GONE);
			RelativeLayout layerLogin = (RelativeLayout) findViewById(R.id.layerLogin);
			layerLogin.setVisibility(View.VISIBLE);

			((TextView) layerLogin.findViewById(R.id.Leftnavi_user)).setText(CommonUtility.maskLastChar(globalClass.getCardSubId()) + " 님");
			((TextView) layerLogin.findViewById(R.id.Leftnavi_point)).setText(CommonUtility.formatWithComma(globalClass.getCardRank()) + " P");
			((TextView) layerLogin.findViewById(R.id.Leftnavi_rating)).setText(globalClass.getCardAccount());
			globalClass.getCookieString();

		} else {
			findViewById(R.id.layerLogin).setVisibility(View.GONE);
			findViewById(R.id.layerNoLogin).setVisibility(View.VISIBLE);
		}

		if (homeFragment != null) homeFragment.onResume();
		if (loginFragment2 != null) loginFragment2.onResume();
		if (mainFragment != null) mainFragment.onResume();
		if (loginFragment != null) loginFragment.onResume();
		if (upPageFragment != null) upPageFragment.onResume();
		if (freePageFragment != null) freePageFragment.onResume();

		return true;
	}

	/**
	 * Returns true only for the cases counted as handled. Callers show the event popup and card
	 * only when it returns false. An empty appCallOut, the value when no extras came, fails the
	 * "call" test and returns false.
	 */
	public boolean handleCallOutCommand() {

		boolean handled=false;
		if (appCallOut == null) {
			return handled;
		}
		if (appCallOut.equals("call")) {
			// The text after "command=" is the command, so "x?command=U-2/" yields "U-2/".
			String[] args = command.split("command=");
			String cmdPrefix = args[0];
			String cmdValue = args[1];
			
			// The festival page is opened and SelectTabRunnable is posted 2000 ms later. This case
			// is not counted as handled, so the popup and card logic still follow.
			if (cmdValue.equalsIgnoreCase("U-2/")) {
				if (globalClass.getLoginStatus() != 1) {
					loginRequiredDialog = new LoginRequiredDialog(this);
				} else {
					delayedTask = new SelectTabRunnable(this);
					delayHandler = new Handler();
					delayHandler.postDelayed(delayedTask, 2000);

					Intent intent = new Intent(MainActivity.this, UPGreatFestival.class);
					intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1006");
					intent.putExtra("Posion", 1);
					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
				}
			} else if (cmdValue.contains("movie_reserve")) {

				if (globalClass.getLoginStatus() != 1) {
					loginRequiredDialog = new LoginRequiredDialog(this);
					handled = true;
				} else {

					Intent intent = new Intent(this, OuterWebviewActivity.class);
					intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=135");
					intent.putExtra("FORWHAT", "MOVIE");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					handled = true;
				}
			} else  if (cmdValue.contains("move_myposition")) {
				if (globalClass.getLoginStatus() != 1) {
					loginRequiredDialog = new LoginRequiredDialog(this);
					handled = true;
				} else {
					Intent intent = new Intent(this, MapViewControl.class);
					intent.putExtra("STORE_CODE", "ALL");
					CommonUtility.showLocationTermsDialog(appContext, intent);
					handled = true;
				}
			} else if (cmdValue.contains("gcm")) {
				if (globalClass.getLoginStatus() != 1) {
					loginRequiredDialog = new LoginRequiredDialog(this);
				} else {
					// Splitting at the first hyphen only keeps later hyphens in the target, so
					// "gcm-page-2" gives the target "page-2".
					String[] gdata = cmdValue.split("-", 2);
					if (gdata.length > 1) {
						String tempurl = gdata[1];
						Intent intent = new Intent(this, OuterWebviewActivity.class);
						intent.putExtra("TARGET_URL", tempurl);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_info, R.anim.no_change);
					}
				}
			}
		}
		return handled;
	}

	/**
	 * Opens NintydayControll for request 1006 when the smaller of two counts passes 90. The first
	 * count is days since the "Day1" date stored in the "Nine" preferences; the second is days
	 * since the server's last login plus 90. With no stored date the second count is used, so a
	 * last login 10 days ago gives 100 and the screen opens.
	 */
	public void checkNintyDay() {

		SharedPreferences prefs = getSharedPreferences("Nine", MODE_PRIVATE);
		prefs.edit();

		int serverLastLoginDate;
		String nineDay = prefs.getString("Day1", "");
		String yearStr = "";
		String monthStr = "";
		String dayStr = "";

		int value = 0;
		if (nineDay != null && nineDay.length() != 0) {
			// "Day1" is only tested for being non-zero here; its yyyyMMdd text is cut into year,
			// month and day below.
			value = Integer.parseInt("" + nineDay);
		}
		if (!TextUtils.isEmpty(globalClass.loginInfo.lastLoginDate))
			serverLastLoginDate = Integer.parseInt(globalClass.loginInfo.lastLoginDate.substring(0, 8));
		else serverLastLoginDate = 0;

		// A missing or empty server date leaves serverLastLoginDate at 0, which skips the whole
		// check.
		if (1 <= serverLastLoginDate) {
			if (value != 0) {
				yearStr = String.valueOf(nineDay).substring(0, 4);
				monthStr = String.valueOf(nineDay).substring(4, 6);
				dayStr = String.valueOf(nineDay).substring(6, 8);
			} else {
				yearStr = String.valueOf(serverLastLoginDate).substring(0, 4);
				monthStr = String.valueOf(serverLastLoginDate).substring(4, 6);
				dayStr = String.valueOf(serverLastLoginDate).substring(6, 8);
			}

			String syear = globalClass.loginInfo.lastLoginDate.substring(0, 4);
			String smonth = globalClass.loginInfo.lastLoginDate.substring(4, 6);
			String sdate = globalClass.loginInfo.lastLoginDate.substring(6, 8);

			Calendar calendar = Calendar.getInstance();
			Calendar calenderSecond = Calendar.getInstance();

			// Calendar months are zero-based, hence the minus one. set keeps the current time of
			// day, so each difference below is a whole number of days apart from daylight-saving
			// shifts.
			calendar.set(Integer.parseInt(syear),Integer.parseInt(smonth) - 1,Integer.parseInt(sdate));
			calenderSecond.set(Integer.parseInt(yearStr),Integer.parseInt(monthStr) - 1,Integer.parseInt(dayStr));

			long day = (Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis()) / 1000L / 86400L;

			int day1 = (int) ((Calendar.getInstance().getTimeInMillis() - calenderSecond.getTimeInMillis()) / 1000L / 86400L);

			int day2 = (int) day + 90;
			if (value == 0) {
				day1 = day2;
			}
			// Caps the stored-date count at the server count plus 90. For example, a stored date
			// 100 days back with a last login 5 days back gives min(100, 95) = 95, which opens the
			// screen.
			if (day1 >= day2) {
				day1 = day2;
			}
			if (day1 > 90) {
				Intent nineintent = new Intent(this,NintydayControll.class);
				startActivityForResult(nineintent, 1006);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes onResume read this intent's data URI; only the widget simple-login extra
		// is re-read here.
		setIntent(intent);
		AppLog.logError(tag, "onNewIntent");
		Bundle extras = intent.getExtras();
		if (extras != null) {
			widgetSimpleLogin = extras.getString("widget_simplelogin");
		}
		if (TextUtils.equals(widgetSimpleLogin, "1")) {
			new SimpleLoginCheckTask(this).execute(new String[0]);
			widgetSimpleLogin = "";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.logError(tag, "onResume");
		// After a runtime grant, the permission layer is re-evaluated each time the activity
		// resumes.
		if (permissionGranted) {
			if (isMarshmallowOrLater()) {
				showPermissionLayer();
			} else {
				showPermissionLayerIfNeeded();
			}
		}

		// checkStorage is null on the rooted path, where the views were never looked up.
		if (checkStorage != null) updatePermissionChecks();
		RootDetector rootcheck = new RootDetector();
		if (!rootcheck.isRooted()) {
			refreshLoginState();
		}
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		Boolean LNBcheck = prefs.getBoolean("checked", false);
		// onPause stores "MainActivity", so returning from the background with the lock option on
		// starts LockWakeup. showPermissionLayer's "MainActivityFFF" marker prevents this until
		// the next pause.
		if (LNBcheck && GlobalClass.firstActivityName.equals("MainActivity")) {
			AppLog.logError(tag, "onResume LockWakeup.class");
			Intent lockintent = new Intent(MainActivity.this,LockWakeup.class);
			lockintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(lockintent);

		}

		Intent intent_data = getIntent();
		String data = intent_data.getDataString();
		// Share links are read from the current intent's VIEW data and must contain one of the two
		// share-link markers. The query keys disptype, menutype, name, linkurl, vendorcode,
		// imageurl and login drive the routing below.
		if (Intent.ACTION_VIEW.equals(intent_data.getAction()) && data != null) {
			Uri targetUri = Uri.parse(data);
			AppLog.logError(tag, "uri : " + targetUri.toString());
			if(data != null){
				if(data.contains("ktmembershipsns") || data.contains(getResources().getText(R.string.kakao_scheme).toString())) {
					String displayType = targetUri.getQueryParameter("disptype");
					String menuType = targetUri.getQueryParameter("menutype");
					String shareName = targetUri.getQueryParameter("name");
					String targetUrl = targetUri.getQueryParameter("linkurl");
					String vendorCode = targetUri.getQueryParameter("vendorcode");
					String imageUrl = targetUri.getQueryParameter("imageurl");
					String needLogin = targetUri.getQueryParameter("login");
					AppLog.logError(tag, "login : " +needLogin);
					AppLog.logError(tag, "gGlobalClass.loginInfo.isLoginTasking : " +globalClass.loginInfo.loginTasking);
					// A link that needs login while a login task is still running is parked on
					// WaitLoginActivity. If no login is running and the user is logged out, the
					// dialog is shown and the intent data is kept, so a later resume sees the link
					// again.
					if (globalClass.loginInfo.loginTasking && "Y".equalsIgnoreCase(needLogin)) {
						startActivity(new Intent(this, WaitLoginActivity.class));
						overridePendingTransition(0, 0);
					} else if ("Y".equalsIgnoreCase(needLogin) && globalClass.getLoginStatus() != 1) {
						loginRequiredDialog = new LoginRequiredDialog(this);
					} else {
						// Clearing action and data makes the link run once; later resumes find no
						// VIEW data.
						intent_data.setAction(null);
						intent_data.setData(null);
						AppLog.logError(tag,"Delete Intent data");
						if (displayType == null) {
							AppLog.logInfo(tag, "dispType : " + displayType);
						}
						else if (!displayType.equalsIgnoreCase("0")) {
							if (displayType.equalsIgnoreCase("1")) { //disptype:1 external browser

								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(targetUrl));
								startActivity(i);

							} else if (displayType.equalsIgnoreCase("2")) { //disptype:2 inner web

								Intent intent_OuterWebview;
								if (TextUtils.equals(menuType, "gc")) {   //공연예매
									intent_OuterWebview = new Intent(this, ClubSubWebViewActivity.class);
									intent_OuterWebview.putExtra("TITLE", "공연예매");
								} else {
									intent_OuterWebview = new Intent(this, OuterWebviewActivity.class);
								}
								intent_OuterWebview.putExtra("TARGET_URL", targetUrl);
								intent_OuterWebview.putExtra("LINK_TYPE", displayType);
								intent_OuterWebview.putExtra("SHARE_NAME", shareName);
								intent_OuterWebview.putExtra("IMG_URL", imageUrl);
								intent_OuterWebview.putExtra("LOGIN", needLogin);
								intent_OuterWebview.putExtra("FORWHAT", "SHARE");
								startActivity(intent_OuterWebview);
								overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

							} else if (displayType.equalsIgnoreCase("3")) { //disptype:3 app inner webview
								Intent intent_inner = new Intent(this, InnerWebView.class);
								intent_inner.putExtra("TARGET_URL", targetUrl);
								intent_inner.putExtra("LINK_TYPE", displayType);
								intent_inner.putExtra("SHARE_NAME", shareName);
								intent_inner.putExtra("IMG_URL", imageUrl);
								intent_inner.putExtra("LOGIN", needLogin);
								startActivity(intent_inner);
								overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							} else {

								AppLog.logError(tag, "GoActivity: " + menuType + "/" + vendorCode);
								if ("dad".equalsIgnoreCase(menuType)) {
									Intent intent_inner = new Intent(this, DownAllianceDetailView.class);
									intent_inner.putExtra("STORE_CODE", vendorCode);
									intent_inner.putExtra("STORE_TITLE", "제휴사상세");
									intent_inner.putExtra("MAP_FLAG", "TRUE");
									intent_inner.putExtra("MENU_TYPE", "dad");
									intent_inner.putExtra("LOGIN", needLogin);
									startActivity(intent_inner);
									overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
								} else if ("double".equalsIgnoreCase(menuType)) {
									Intent intent_inner = new Intent(this, DownAllianceDetailView.class);
									intent_inner.putExtra("STORE_CODE", vendorCode);
									intent_inner.putExtra("STORE_TITLE", "더블할인 멤버십");
									intent_inner.putExtra("MAP_FLAG", "FALSE");
									intent_inner.putExtra("MENU_TYPE", "double");
									intent_inner.putExtra("LOGIN", needLogin);
									startActivity(intent_inner);
									overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
								} else if ("vcd".equalsIgnoreCase(menuType)) {
									Intent intent_inner = new Intent(this, VipChoiceDetailView.class);
									intent_inner.putExtra("STORE_IDX", vendorCode);
									intent_inner.putExtra("STORE_TITLE", "VIP 초이스");
									intent_inner.putExtra("IMG_URL", imageUrl);
									intent_inner.putExtra("LOGIN", needLogin);
									startActivity(intent_inner);
									overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
								} else if ("map".equalsIgnoreCase(menuType)) {
									Intent intent_inner = new Intent(this, DownAllianceDetailView.class);
									intent_inner.putExtra("STORE_CODE", vendorCode);
									intent_inner.putExtra("STORE_TITLE", shareName);
									intent_inner.putExtra("MAP_FLAG", "FALSE");
									intent_inner.putExtra("MENU_TYPE", "map");
									intent_inner.putExtra("LOGIN", needLogin);
									startActivity(intent_inner);
								} else if ("free".equalsIgnoreCase(menuType)) {
									// For the "free" menu type the share name selects one of the
									// three Free pages, each requiring login and sending "LOGIN"
									// as "Y".
									switch (shareName) {
										case "득템 Free":
											if (globalClass.getLoginStatus() != 1) {
												loginRequiredDialog = new LoginRequiredDialog(this);
											} else {
												Intent intent_inner = new Intent(this, FreeWebView.class);
												intent_inner.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1001");
												intent_inner.putExtra("Posion", 0);
												intent_inner.putExtra("Title", shareName);
												intent_inner.putExtra("LOGIN", "Y");
												startActivity(intent_inner);
												overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
											}
											break;
										case "글로벌 Free":
											if (globalClass.getLoginStatus() != 1) {
												loginRequiredDialog = new LoginRequiredDialog(this);
											} else {
												Intent intent_inner = new Intent(this, FreeWebView.class);
												intent_inner.putExtra("TARGET_URL", "https://app.service.example/membership/webview/coupon/globalFree/gf01MainList");
												intent_inner.putExtra("Posion", 1);
												intent_inner.putExtra("Title", shareName);
												intent_inner.putExtra("LOGIN", "Y");
												startActivity(intent_inner);
												overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
											}
											break;
										case "체험 Free":
											if (globalClass.getLoginStatus() != 1) {
												loginRequiredDialog = new LoginRequiredDialog(this);
											} else {
												Intent intent_inner = new Intent(this, FreeWebView.class);
												intent_inner.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1058");
												intent_inner.putExtra("Posion", 2);
												intent_inner.putExtra("Title", shareName);
												intent_inner.putExtra("LOGIN", "Y");
												startActivity(intent_inner);
												overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
											}
											break;

									}
								}
							}
						}
					}
				}
			}
		}
	}
	@Override
	protected void onPause() {
		// Marks this activity as the last one paused; onResume's lock-screen test and onCreate's
		// test both read this static value.
		GlobalClass.firstActivityName = "MainActivity";
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		RootDetector rootcheck = new RootDetector();
		// popupHelper is only assigned on the non-rooted path, so the root check is repeated
		// before it is used.
		if (!rootcheck.isRooted()) {
			popupHelper.a(handlerDestroy);
		}
			super.onDestroy();
	}

	/**
	 * Fetches the user's available points. The worker thread returns the points as a string or
	 * null, errors are reported through progress updates on the UI thread, and onPostExecute
	 * writes the points into the side menu.
	 */
	class AuthLoginTask extends AsyncTask {

		int resultCode = -1;
		int lastCode = -1;
		ServerConnector loginHelper = null;
		JsonWrapper resultData;
		int errorCode = 0;
		boolean isAutoLogin = false;

		public AuthLoginTask(boolean autoLogin) {
			this.isAutoLogin = autoLogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestAuthLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleAuthResult((String) result);
		}

		@Override
		protected void onProgressUpdate(Object[] result) {
			handleProgress((Integer[]) result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected String requestAuthLogin(String... params) {
			loginHelper = new ServerConnector(MainActivity.this);
			String pointValue = null;
			try {
				// A value of 1 from the network check means connected. The request carries authKey
				// plus the member type and ID encrypted to URL-safe Base64.
				if (loginHelper.checkNetworkConnected2() == 1) {
					ArrayList<String> urlQueue = new ArrayList<>();
					loginHelper.putHeader("authKey", globalClass.loginInfo.authKey);
					loginHelper.putHeader("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
					loginHelper.putHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
					loginHelper.sendGet(globalClass.userPointUrl);
					resultCode = loginHelper.getStatusCode();
					if (resultCode == 200) {
						String resultBodyValue = loginHelper.getBody();
						if (resultBodyValue != null) {
							resultData = new JsonWrapper(resultBodyValue);
							int statusCode = resultData.getInt("code");
							// Server codes 1000 to 1200, 98 and 9999 replace resultCode, so
							// resultCode is no longer 200 and handleAuthResult passes them to
							// handleResponseCode.
							if ((statusCode >= 1000 && statusCode <= 1200)|| statusCode == 98 || statusCode == 9999) {
								resultCode = statusCode;
								pointValue = null;
							} else {
								CommonUtility.decryptFromBase64(resultBodyValue);
								pointValue = parseAvailablePoint(resultBodyValue);
								// A successful code with no points becomes error -100, and an
								// empty body becomes error 49, each shown through progress value
								// -1.
								if (TextUtils.isEmpty(pointValue)) {
									errorCode = -100;
									publishProgress(new Integer[]{-1});
								} else publishProgress(new Integer[]{0});
							}
						} else {
							errorCode = 49;
							errorMessage = null;
							publishProgress(new Integer[]{-1});
							pointValue = null;
						}
					} else {
						errorCode = resultCode;
						errorMessage = null;
						publishProgress(new Integer[]{-1});
						pointValue = null;
					}
					urlQueue.clear();
				} else {
					// With no network, resultCode 8 and error 503 show an alert from
					// handleProgress. handleAuthResult then sees a code other than 200 outside the
					// server range and shows a confirm dialog with the same message.
					resultCode= 8;
					errorCode = 503;
					errorMessage = globalClass.getErrorMessage(errorCode);
					publishProgress(new Integer[]{-1});
					pointValue = null;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				loginHelper.close();
			}
			loginHelper = null;
			return pointValue;
		}

		/**
		 * Value -1 shows the pending error alert and 0 does nothing. Exceptions while showing the
		 * alert are swallowed.
		 */
		protected void handleProgress(Integer... result) {
			try {
				if (result[0] == -1) {
					showErrorAlert(errorCode, errorMessage, MainActivity.this);
				} else if (result[0] == 0) {

				}
			} catch (Exception e) {

			}
			super.onProgressUpdate(result);
		}

		protected void handleAuthResult(String result) {
			try {
				// Only a non-empty, non-zero points value from an HTTP 200 call updates the label,
				// so 12500 is shown formatted with commas and a " P" suffix, while 0 leaves the
				// label as it was.
				if ((resultCode == 200) && (!TextUtils.isEmpty(result)) && (Integer.parseInt(result) != 0)) {
					globalClass.loginInfo.availablePoint = Integer.parseInt(result);
					availablePoint = Integer.parseInt(result);
					loginLayer = (RelativeLayout) findViewById(R.id.layerLogin);
					((TextView) loginLayer.findViewById(R.id.Leftnavi_point)).setText(CommonUtility.formatWithComma(availablePoint) + " P");
				} else if (resultCode != 200){
					if ((resultCode >= 1000 && resultCode <= 1200) || resultCode == 98 || resultCode == 9999) {
						CommonUtility.handleResponseCode(appContext, resultData);
					}else {
						String btnConfirm = getString(R.string.confirm);
						ConfirmCallback callback = new EmptyActivityCallback(this);
						showConfirmDialog(btnConfirm, null, errorMessage, callback);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Code 0 returns availablePoint as text; for example {"code":0,"availablePoint":1500} gives
	 * "1500". Any other code returns null and sets errorMessage from the server's message, or from
	 * getErrorMessage(code) when that message is empty. Bad JSON or a missing key sets the message
	 * for error 49.
	 */
	private String parseAvailablePoint(String strData) {
		String resultPoint = null;
		try {
			if (strData != null) {
				if (strData.length() > 0) {
					JSONObject responseJson = new JSONObject(strData);
					String statusCode = String.valueOf(responseJson.getInt("code"));
					String statusMsg = responseJson.getString("message");
					if (GlobalClass.isEmptyString(statusCode)) {
						errorMessage = globalClass.getErrorMessage(49);
					} else if (!statusCode.equals("0")) {
						if (GlobalClass.isNotEmptyString(statusMsg)) {
							errorMessage = statusMsg;
						} else {
							errorMessage = globalClass.getErrorMessage(Integer.parseInt(statusCode));
						}
						resultPoint = null;
					} else {
						resultPoint = String.valueOf(responseJson.getInt("availablePoint"));
					}
				} else {
					resultPoint = null;
				}
			} else {
				resultPoint = null;
			}
		} catch (Exception e) {
			errorMessage = globalClass.getErrorMessage(49);
		}
		return resultPoint;
	}

	/**
	 * A missing message is looked up from the error code before the alert is shown with the app's
	 * alert title.
	 */
	public void showErrorAlert(int errorCode, String errorMessage, Context context) {
		if (GlobalClass.isEmptyString(errorMessage)) {
			errorMessage = globalClass.getErrorMessage(errorCode);
		}
		if (errorCode == 1 || errorCode == 6) {
			showAlert(context, getString(R.string.alert_title), errorMessage);
		} else {
			showAlert(context, getString(R.string.alert_title), errorMessage);
		}
	}

	@SuppressWarnings("deprecation")
	public void showConfirmDialog(String positiveLabel, String negativeLabel, String alertMessage, ConfirmCallback callback) {
		try {
			TitleIconDialogBuilder alertDialog = new TitleIconDialogBuilder(appContext);
			alertDialog.setTitle(getString(R.string.alert_title));
			alertDialog.setMessage(alertMessage);
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(positiveLabel, new ResultOkListener(this, callback));
			if (!TextUtils.isEmpty(negativeLabel)) {
				alertDialog.setNegativeButton(negativeLabel, new ResultCancelListener(this, callback));
			}
			alertDialog.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike showConfirmDialog, this builds on the given context and resolves the confirm label
	 * through it.
	 */
	public void showAlert(Context context, String title, String msg) {
		try {
			TitleIconDialogBuilder alertDialog = new TitleIconDialogBuilder(context);
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(context.getString(R.string.confirm), new DismissListener(this));
			alertDialog.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True from API 23, the level at which Activity.checkSelfPermission and requestPermissions,
	 * used throughout this class, exist.
	 */
	public boolean isMarshmallowOrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return true;
		} else {
			return false;
		}
	}

	private void onPermissionDenied() {
		// 옵션권한 패스
		boolean permittedStorage = checkStorage.isSelected();
		boolean permittedCall = checkCall.isSelected();
		boolean permittedMatching = checkAccount.isSelected();
		boolean permittedLocation = checkLocation.isSelected();

			// Before 6.0, storage, call and account are required while location is stored as
			// ticked. When the required three are saved, the layer is hidden; otherwise the
			// blocking dialog is shown.
			if (permittedStorage && permittedCall && permittedMatching) {
				globalClass.setStoragePermitted(permittedStorage);
				globalClass.setCallPermitted(permittedCall);
				globalClass.setAccountPermitted(permittedMatching);
				globalClass.setCoarseLocationPermitted(permittedLocation);
				if (globalClass.isCallPermitted()
						&& globalClass.isStoragePermitted()
						&& globalClass.isAccountPermitted()) {

					permissionRoot.setVisibility(View.GONE);
					permissionLayout.setVisibility(View.GONE);
				}
			} else {
				showPermissionDialog();
			}
	}

	// 안드로이드 6.0이상에서 있는 권한 팝업 호출
	private void requestAppPermissions() {

		// 필수권한만 패스
		boolean permittedStorage = checkStorage.isSelected();
		boolean permittedCall = checkCall.isSelected();
		boolean permittedLocation = checkLocation.isSelected();

			// Storage and call are required and location only widens the request. With all four,
			// results come back in the order storage, coarse, fine, call, so codeA checks indexes
			// 0 and 3; without location, codeC checks indexes 0 and 1.
			if (permittedStorage && permittedCall) {
				if (permittedStorage && permittedCall && permittedLocation) {

					requestPermissions(
							new String[]{
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.CALL_PHONE
							},
							codeA);
				} else if (permittedStorage && permittedCall) {
					requestPermissions(
							new String[]{
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.CALL_PHONE
							},
							codeC);
				}
			} else {
				showPermissionDialog();
			}

	}

	// 권한에 대한 결과 값
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case codeA: {
				boolean firstCheck = false;
				boolean secondCheck = false;
				// The length guards treat an empty results array, which the platform returns for
				// an interrupted request, as denied. The location results at indexes 1 and 2 are
				// not consulted.
				if (grantResults != null && grantResults.length > 0) {
					firstCheck = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
				}
				if (grantResults != null && grantResults.length > 3) {
					secondCheck = (grantResults[3] == PackageManager.PERMISSION_GRANTED);
				}
				if (firstCheck && secondCheck) {
					permissionGranted = true;
					permissionRoot.setVisibility(View.GONE);
					permissionLayout.setVisibility(View.GONE);
				} else {
					showPermissionDialog();
				}
			}
			break;

			case codeC: {
				boolean firstCheck = false;
				boolean secondCheck = false;
				if (grantResults != null && grantResults.length > 0) {
					firstCheck = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
				}
				if (grantResults != null && grantResults.length > 1) {
					secondCheck = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
				}

				if (firstCheck && secondCheck) {
					permissionGranted = true;
					permissionRoot.setVisibility(View.GONE);
					permissionLayout.setVisibility(View.GONE);
				} else {
					showPermissionDialog();
				}
			}
			break;
			case codeF: {
				// The location layer and button are hidden and the map terms dialog is shown
				// whatever the grant results were.
				locationPermissionLayer.setVisibility(View.GONE);
				locationButton.setVisibility(View.GONE);

				Intent intent = new Intent(this, MapViewControl.class);
				intent.putExtra("STORE_CODE",  "ALL");
				CommonUtility.showLocationTermsDialog(appContext, intent);
			}
			break;
		}
	}

	// 앱에서 최초로 보여지는 권한 제목 팝업창
	private void showPermissionLayer() {
		// Only storage and call decide whether the layer is shown. The "MainActivityFFF" marker
		// keeps onResume's lock-screen test from firing while the layer is up.
		boolean firstCheck = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		boolean secondCheck = (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
		if (firstCheck && secondCheck) {

			AppLog.logInfo(tag, "permission deny");
		} else {
			permissionRoot.setVisibility(View.VISIBLE);
			permissionLayout.setVisibility(View.VISIBLE);
			GlobalClass.firstActivityName = "MainActivityFFF";
		}
	}

	private void showPermissionLayerIfNeeded() {
		// Pre-6.0 version of the same check, driven by the three flags saved in GlobalClass.
		if (!globalClass.isCallPermitted() ||
				!globalClass.isStoragePermitted() ||
				!globalClass.isAccountPermitted()) {

			permissionRoot.setVisibility(View.VISIBLE);
			permissionLayout.setVisibility(View.VISIBLE);
			GlobalClass.firstActivityName = "MainActivityFFF";
		}
	}

	public void registerEventPopup() {
		// Clears the shared eventTask's parameters before making the EVENTPOPUP request on it.
		eventTask.clearParams();
		TaskLauncher.getInstance().loadBanner(appContext, "EVENTPOPUP:addEvent", eventTask, eventCallback);
	}

	public void showEventPopup() {
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		// An empty eventNo means no event, so nothing happens. The saved "PopEvn_NO" and
		// "PopEvn_Date" decide whether the popup for this event is shown again.
		if (!TextUtils.isEmpty(eventNo)) {
			String evnNo = prefs.getString("PopEvn_NO", "0");
			String evnDate = prefs.getString("PopEvn_Date", "0");

			SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
			String today = date.format(new Date());

			// A different event number resets the saved date to "0" and shows the popup when
			// permissions allow and the URL is not the text "null".
			if (!eventNo.equals(evnNo)) {
				prefsEditor = prefs.edit();
				prefsEditor.putString("PopEvn_Date", "0");
				prefsEditor.commit();

				if (!consumeWidgetEvent()) {
					boolean granted = false;
					if (isMarshmallowOrLater()) {
						granted = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
								&& (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
					} else {
						granted = (globalClass.isCallPermitted()
								&& globalClass.isStoragePermitted()
								&& globalClass.isAccountPermitted());
					}
					if (granted && !eventUrl.equalsIgnoreCase("null")) {
						Intent intent = new Intent(getApplicationContext(), Event_Popup.class);
						intent.putExtra("TARGET_URL", eventUrl);
						intent.putExtra("TARGET_NO", eventNo);
						intent.putExtra("TARGET_CLT", eventTarget);
						startActivity(intent);
					}
				}
			} else {
				if (!consumeWidgetEvent()) {
					boolean granted = false;
					if (isMarshmallowOrLater()) {
						granted = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
								&& (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
					} else {
						granted = (globalClass.isCallPermitted()
								&& globalClass.isStoragePermitted()
								&& globalClass.isAccountPermitted());
					}
					if (!granted) return;
					// For the same event, target "1" shows the popup only while the saved date is
					// still "0". Target "2" shows it unless the saved date equals today's date
					// formatted as yyyy.MM.dd. Other targets show nothing.
					if (eventTarget.equals("1")) {
						if (evnDate.equals("0"))
							if (!eventUrl.equalsIgnoreCase("null")) {
								Intent intent = new Intent(getApplicationContext(), Event_Popup.class);
								intent.putExtra("TARGET_URL", eventUrl);
								intent.putExtra("TARGET_NO", eventNo);
								intent.putExtra("TARGET_CLT", eventTarget);
								startActivity(intent);
							}
					} else if (eventTarget.equals("2")) {
						if (!eventUrl.equalsIgnoreCase("null") && !evnDate.equals(today)) {
							Intent intent = new Intent(getApplicationContext(), Event_Popup.class);
							intent.putExtra("TARGET_URL", eventUrl);
							intent.putExtra("TARGET_NO", eventNo);
							intent.putExtra("TARGET_CLT", eventTarget);
							startActivity(intent);
						}
					}
				}
			}
		}

	}

	/**
	 * Checks WidgetEvent1, then WidgetEvent2, in the "prefs" file, resets the first one found at
	 * "1" and returns true. With both set, the first call clears WidgetEvent1, the second clears
	 * WidgetEvent2 and the third returns false. prefs must already be assigned.
	 */
	private boolean consumeWidgetEvent() {

		boolean eventPopShown=true;
		if (prefs.getString("WidgetEvent1", "0").equalsIgnoreCase("1")) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("WidgetEvent1", "0");
			prefsEditor.commit();
		} else if (prefs.getString("WidgetEvent2", "0").equalsIgnoreCase("1")) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("WidgetEvent2", "0");
			prefsEditor.commit();
		} else {
			eventPopShown=false;
		}
		return eventPopShown;
	}

	// Builds the built-in side menu: group titles, child titles and child codes
	final void initDefaultLnbMenu() {
		// Builds all three structures from scratch. Each child-code list is index-aligned with its
		// title list, and group i is keyed by menuGroups.get(i), so reordering one list needs the
		// matching change in the others.
		menuGroups = new ArrayList<>();
		menuChildren = new HashMap<>();
		menuChildCodes = new HashMap<>();
		menuGroups.add("더블할인 멤버십");
		menuGroups.add("VIP초이스");
		menuGroups.add("DOWN");
		menuGroups.add("UP");
		menuGroups.add("FREE");
		menuGroups.add("더보기");
		List<String> downItems = new ArrayList<>();
		downItems.add("제휴서비스 할인");
		downItems.add("통신서비스 할인");
		downItems.add("단말&액세서리 할인");
		List<String> downCodes = new ArrayList<>();
		downCodes.add("Y,4,D-1");
		downCodes.add("Y,4,D-2");
		downCodes.add("Y,4,D-3");
		List<String> upItems = new ArrayList<>();
		upItems.add("Great Culture");
		upItems.add("Great Festival");
		upItems.add("Great Design");
		List<String> upCodes = new ArrayList<>();
		upCodes.add("Y,4,U-1");
		upCodes.add("Y,4,U-2");
		upCodes.add("Y,4,U-3");
		List<String> freeItems = new ArrayList<>();
		freeItems.add("득템 Free");
		freeItems.add("글로벌 Free");
		freeItems.add("체험 Free");
		List<String> freeCodes = new ArrayList<>();
		freeCodes.add("Y,4,F-1");
		freeCodes.add("Y,4,F-2");
		freeCodes.add("Y,4,F-3");
		List<String> moreItems = new ArrayList<>();
		moreItems.add("ACME 멤버십 안내");
		moreItems.add("공지사항");
		moreItems.add("이용문의");
		moreItems.add("이용약관");
		List<String> moreCodes = new ArrayList<>();
		moreCodes.add("Y,4,M-1");
		moreCodes.add("Y,4,M-2");
		moreCodes.add("Y,4,M-3");
		moreCodes.add("Y,4,M-4");
		List<String> doubleItems = new ArrayList<>();
		doubleItems.add("이용안내");
		doubleItems.add("제휴사 안내");
		List<String> doubleCodes = new ArrayList<>();
		doubleCodes.add("N,4,MC-1");
		doubleCodes.add("N,4,MC");
		List<String> vipItems = new ArrayList<>();
		vipItems.add("이용안내");
		vipItems.add("제휴사 안내");
		List<String> vipCodes = new ArrayList<>();
		vipCodes.add("N,4,VC-1");
		vipCodes.add("N,4,VC");
		menuChildren.put(menuGroups.get(0), doubleItems);
		menuChildren.put(menuGroups.get(1), vipItems);
		menuChildren.put(menuGroups.get(2), downItems);
		menuChildren.put(menuGroups.get(3), upItems);
		menuChildren.put(menuGroups.get(4), freeItems);
		menuChildren.put(menuGroups.get(5), moreItems);
		menuChildCodes.put(menuGroups.get(0), doubleCodes);
		menuChildCodes.put(menuGroups.get(1), vipCodes);
		menuChildCodes.put(menuGroups.get(2), downCodes);
		menuChildCodes.put(menuGroups.get(3), upCodes);
		menuChildCodes.put(menuGroups.get(4), freeCodes);
		menuChildCodes.put(menuGroups.get(5), moreCodes);
		// Only menuChildren is passed to the adapter; the codes stay in menuChildCodes.
		setupMenuList();
	}

	public void initLnbMenu() {
		// Resets the three menu structures to empty. The previous LNBLIST request is read from
		// eventTask before its parameters are cleared for the new request, whose result goes to
		// eventCallback.
		menuGroups = new ArrayList<>();
		menuChildren = new HashMap<>();
		menuChildCodes = new HashMap<>();
		lnbMenuData = eventTask.findRequest("LNBLIST");
		eventTask.clearParams();
		TaskLauncher.getInstance().loadBanner(appContext, "LNBLIST:addLNBMenu", eventTask, eventCallback);
	}

	/**
	 * Builds a new adapter on each call and expands every group so all children are visible at
	 * once.
	 */
	public void setupMenuList() {
		menuAdapter = new MenuListAdapter(this, menuGroups, menuChildren);
		menuList.setAdapter(menuAdapter);
		for (int i = 0; i < menuGroups.size(); i++) {
			menuList.expandGroup(i);
		}
		menuList.setOnGroupClickListener(new GroupClickListener(this));
		menuList.setOnGroupExpandListener(new GroupExpandListener(this));
		menuList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		menuList.setOnChildClickListener(new ChildClickListener(this));
	}

	// Swallows touches so the permission layers block the views beneath them
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	public void updatePermissionChecks() {
		// On 6.0+ the four cached states are refreshed from the platform and the storage, call and
		// location checks follow them. The account check is left unchanged but is still required
		// for the all-check.
		if (isMarshmallowOrLater()) {
			storageState = getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			callState = getApplicationContext().checkSelfPermission(Manifest.permission.CALL_PHONE);
			coarseState = getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			fineState = getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			if (storageState == PackageManager.PERMISSION_GRANTED) {
				checkStorage.setSelected(true);
			} else {
				checkStorage.setSelected(false);
			}
			if (callState == PackageManager.PERMISSION_GRANTED) {
				checkCall.setSelected(true);
			} else {
				checkCall.setSelected(false);
			}
			if (coarseState == PackageManager.PERMISSION_GRANTED && fineState == PackageManager.PERMISSION_GRANTED) {
				checkLocation.setSelected(true);
			} else {
				checkLocation.setSelected(false);
			}
			if (checkStorage.isSelected() && checkCall.isSelected() && checkLocation.isSelected() && checkAccount.isSelected()) {
				checkAll.setSelected(true);
			} else {
				checkAll.setSelected(false);
			}
		} else {
			// Before 6.0 all four checks mirror the flags saved in GlobalClass, location included.
			checkStorage.setSelected(globalClass.isStoragePermitted());
			checkCall.setSelected(globalClass.isCallPermitted());
			checkAccount.setSelected(globalClass.isAccountPermitted());
			checkLocation.setSelected(globalClass.isCoarseLocationPermitted());
			if (checkStorage.isSelected() && checkCall.isSelected() && checkLocation.isSelected() && checkAccount.isSelected()) {
				checkAll.setSelected(true);
			} else {
				checkAll.setSelected(false);
			}
		}
	}

	private void showConfirmView(String title, String msg, TextView view) {
		// A non-cancelable notice whose single confirm button passes the tapped check to
		// EnableViewListener.
		TitleIconDialogBuilder m_dialog = new TitleIconDialogBuilder(this);
		m_dialog.setTitle(title);
		m_dialog.setMessage(msg);
		m_dialog.setCancelable(false);
		m_dialog.setPositiveButton("확인", new EnableViewListener(this, view));
		m_dialog.create();
	}

	// 앱에서 최초로 보여지는 권한 제목 팝업창 설정 화면 이동, 종료 처리
	@SuppressWarnings("deprecation")
	private void showPermissionDialog() {

		// The dialog cannot be cancelled, so the user must choose between setting permissions
		// again (RefreshListener) and exiting (FinishActivityListener).
		TitleIconDialogBuilder m_dialog = new TitleIconDialogBuilder(this);
		m_dialog.setTitle("알림");
		m_dialog.setMessage("필수 항목은 ACME 멤버십 앱 서비스를 위해 반드시 필요하며, 동의를 해 주셔야 서비스를 이용하실 수 있습니다.");
		m_dialog.setCancelable(false);
		m_dialog.setNegativeButton("다시 설정", new RefreshListener(this));
		m_dialog.setPositiveButton("종료", new FinishActivityListener(this));
		m_dialog.create();
	}

	/**
	 * Creates each page fragment on first request and caches it in the activity's fields.
	 * FragmentPagerAdapter calls getItem only for positions whose fragment its manager does not
	 * already hold.
	 */
	private class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		Context context;

		public MainPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			android.support.v4.app.Fragment fragment;
			switch (position) {
				case 0:
					// Position 0 is built with the activity itself; positions 1 to 5 are built
					// with this adapter's context field.
					if (homeFragment == null) {
						homeFragment = new HomeFragment(MainActivity.this);
					}
					fragment = homeFragment;
					break;
				case 1:
					if (loginFragment2 == null) {
						loginFragment2 = new LoginFragment2(context);
					}
					fragment = loginFragment2;
					break;
				case 2:
					if (mainFragment == null) {
						mainFragment = new MainFragment(context);
					}
					fragment = mainFragment;
					break;
				case 3:
					if (loginFragment == null) {
						loginFragment = new LoginFragment(context);
					}
					fragment = loginFragment;
					break;
				case 4:
					if (upPageFragment == null) {
						upPageFragment = new UpPageFragment(context);
					}
					fragment = upPageFragment;
					break;
				case 5:
					if (freePageFragment == null) {
						freePageFragment = new FreePageFragment(context);
					}
					fragment = freePageFragment;
					break;
				default:
					fragment = null;
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

}
