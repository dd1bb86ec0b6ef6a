/*
 * Holds process-wide app state as an Application subclass: onCreate registers the single instance
 * for getInstance, fills the static device fields and creates loginInfo, which loadPreferences,
 * the login helpers and getErrorMessage all read. Login settings, the push registration id, widget
 * images, card numbers and permission flags are kept in the private SharedPreferences file
 * "MY_PREF". Card numbers and the SIM number pass through CommonUtility.encrypt on the way in and
 * decrypt on the way out. The many URL fields are built once from baseUrl when the object is
 * constructed. Small helpers parse cookie, query and semicolon-style parameters and map numeric
 * error codes to user-facing messages.
 */
package com.selrefen.android.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.android.gcm.GCMRegistrar;
import com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity;
import com.selrefen.android.oc2.old_login.ServerConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Static fields are shared across the process, and instance fields live on the one Application
 * object that getInstance hands out.
 */
public class GlobalClass extends Application
{
	/**
	 * Stays null until onCreate calls setInstance, so getInstance returns null if it is used
	 * before the Application is created.
	 */
	private static GlobalClass instance = null;

	/**
	 * Static copy of the last non-empty cookie passed to setLoginCookie; an empty cookie there
	 * leaves it unchanged.
	 */
	public static String loginCookie = "";

	public static int retryLimit = 10;
	/**
	 * These defaults hold only until initDeviceInfo overwrites appVersion and osVersion with the
	 * package version name and the OS release string.
	 */
	public static String appVersion = "17.03.03";
	public static String serverVersion = "1.0.0";
	public static String osVersion = "2.3";
	/**
	 * deviceIdHash keeps "" unless initDeviceInfo reads the telephony device id without an
	 * exception.
	 */
	public static String deviceIdHash = "";
	public static String deviceId = "";

	public static int displayMode = 1;

	public static String lastCouponId = "";
	public static String lastPopupId = "";

	public static String membershipUrl = "https://app.membership.example/membership";
	public static String clubBaseUrl = "https://app.club.example";

	public static final String[] facebookPermissions = new String[] { "publish_stream", "read_stream", "offline_access" };

	public static boolean serviceFlag = false;
	
	/**
	 * getErrorMessage sets all five flags to 1 for code 503 and never resets them, so clearing
	 * them is left to callers.
	 */
	public static int errorFlagMain = 0;
	public static int errorFlagSub = 0;
	public static int errorFlagWeb = 0;
	public static int errorFlagCache = 0;
	public static int errorFlagSession = 0;
	public static String lastErrorText = "";
	
	public static String firstActivityName = "FristActivity";
	
	public static String lastUrl = "";
	
	public LoginInfo loginInfo;

	public int loginType;

	public String autoLoginMode = "1";

	public int sessionState = 1;

	public int regState = 1;

	public int autoLoginFlag = 1;
	public boolean simpleLoginOn = false;
	/**
	 * Evaluated once when the object is constructed, from the running device's SDK level.
	 */
	private boolean isLegacyDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	public int retryCount = 10;

	/**
	 * Field initializers run in declaration order while the object is constructed, so baseUrl
	 * takes membershipUrl's value at that moment. Every URL below is concatenated once from it,
	 * and later changes to membershipUrl or baseUrl do not reach the derived fields.
	 */
	public String baseUrl = membershipUrl;
	/**
	 * Appends an explicit port 443 to clubBaseUrl, and starStoreMainUrl is the only URL built on
	 * it.
	 */
	public String secureUrl = clubBaseUrl + ":443";

	public final String registerTermsUrl = baseUrl + "/main4/mw_registerUseTerms.asp";
	public String bannerListUrl = baseUrl + "/api2/banner_list.asp";

	public String giftAlarmUrl = baseUrl + "/api2/alram/giftalram.asp";
	public String eventAlarmUrl = baseUrl + "/api2/alram/eventalram.asp";
	public String newsCountUrl = baseUrl + "/api2/news/newcnt.asp";

	public String userPointUrl = baseUrl + "/user/point";
	public String searchSixMonthUrl = baseUrl + "/api2/ikc/searchSixMonthData.aspx";
	public String vipOrderCountUrl = baseUrl + "/api2/ikc/VipPdOrdCntService.aspx";
	public String reservedUrl = baseUrl + "/api2/interpark/my_reserved.asp";

	public String loginPath = "/login";
	public String loginUrl = baseUrl + loginPath;

	public String joinUrl = baseUrl + "/join/";
	public String agreeInsertUrl = baseUrl + "/api3/agree_insertSDP.asp";

	public String logoutUrl = baseUrl + "/logout";

	public String cardUsedListUrl = baseUrl + "/api2/dotcom/cardusedlistSDP.aspx";
	public String userUrl = baseUrl + "/user";
	public String walletIntroUrl = "http://app.wallet.example/web/intro.html";

	public String pointTreeUrl = baseUrl + "/api2/ikc/srchsvcpointpdtree.asp";
	public String checkBillPaymentUrl = baseUrl + "/api2/ikc/__min_checkbillpaymentsvc.asp";
	public String savePointBillUrl = baseUrl + "/api2/ikc/__min_savecustpointpdbillsvc.asp";
	public String prepayListUrl = baseUrl + "/api2/ikc/prepaypdcdlistsvc.asp";
	public String prepayOrderUrl = baseUrl + "/api2/ikc/prepayordersvc.asp";

	public String pointApplyUrl = baseUrl + "/api2/ikc/pointcntriapplysvc.asp";

	public String recommendStoreUrl = baseUrl + "/api2/alliance/recommend_store_list.asp";
	public String businessClassUrl = baseUrl + "/api2/alliance/business_class.asp";
	public String storeListUrl = baseUrl + "/api2/alliance/store_list.asp";
	public String partnershipListUrl = baseUrl + "/partnership/set_partnershiplist.asp";
	public String myLocStoreListUrl = baseUrl + "/api2/alliance/myloc_storelist2.asp";
	public String allianceStoreListUrl = baseUrl + "/api2/alliance/alliance_storelist.asp";
	public String locStoreViewUrl = baseUrl + "/api2/alliance/loc_storeview.asp";

	public String popupMessageUrl = baseUrl + "/api2/coupon/popup_message.asp";
	
	public String mainCouponListUrl = baseUrl + "/api2/coupon/main_couponlist.asp"; 
	public String publicityListUrl = baseUrl + "/api2/coupon/publicity_list.asp";
	public String myCouponWalletUrl = baseUrl + "/api2/coupon/my_coupon_wallet.asp"; 

	public String myReviewListUrl = baseUrl + "/coupon/set_myreviewlist.asp";
	public String reviewListUrl = baseUrl + "/coupon/set_reviewlist.asp";
	public String couponViewUrl = baseUrl + "/api2/coupon/couponview3.asp";
	public String myCouponViewUrl = baseUrl + "/api2/coupon/my_couponview.asp";

	public String storeViewUrl = baseUrl + "/api2/coupon/storeview.asp";
	public String storeSetListUrl = baseUrl + "/coupon/set_storelist.asp";
	public String couponDownUrl = baseUrl + "/api2/coupon/coupondown.asp"; 
	public String myCouponListUrl = baseUrl + "/api2/coupon/my_couponlist.asp";
	
	public String posCouponApprovalUrl = "http://pos.club.example/apppos/cpn_appr_proc.asp";
	public String giftListUrl = baseUrl + "/api2/coupon/giftlist.asp";
	public String giftViewUrl = baseUrl + "/api2/coupon/giftview.asp";
	public String giftDeleteUrl = baseUrl + "/api2/coupon/giftdelete.asp";

	public String myLocalCouponListUrl = baseUrl + "/api2/coupon/mylocalcouponlist.asp";
	public String couponMapViewUrl = baseUrl + "/api2/coupon/couponviewmap2.asp";

	public String publicityUrl = baseUrl + "/api2/coupon/publicity.asp";

	public String couponListUrl = baseUrl + "/api2/coupon/couponlist.asp";
	public String businessListUrl = baseUrl + "/api2/coupon/businesslist.asp";

	public String giftSendUrl = baseUrl + "/api2/coupon/giftsendSDP.asp";

	public String eventListUrl = baseUrl + "/api2/event/eventlist.asp";
	public String couponBrandUrl = baseUrl + "/api2/coupon_brand.asp";
	public String storeInfoUrl = baseUrl + "/api2/store_info.asp";

	public String serviceBenefitUrl = baseUrl + "/api2/service_benefit.asp";
	public String goodsListUrl = baseUrl + "/api2/interpark/goodslist.asp";
	public String hotUrl = baseUrl + "/api2/hot.asp";
	public String hotListUrl = baseUrl + "/api2/coupon/hotlist.asp";

	public String interestGroupCountUrl = baseUrl + "/api2/coupon/interestgroupcnt.asp";
	public String interestAreaCouponUrl = baseUrl + "/api2/coupon/interest_area_couponlist.asp";
	public String interestCountUrl = baseUrl + "/api2/coupon/interestcnt.asp";

	public String couponReplyUrl = baseUrl + "/api2/coupon/couponreply.asp";
	public String couponReplyInsertUrl = baseUrl + "/api2/coupon/couponreplyinsert.asp";

	public String interestBusListUrl = baseUrl + "/api2/coupon/interestbuslist.asp";
	public String interestAreaInsertUrl = baseUrl + "/api2/coupon/interest_area_insert.asp";

	public String myInterestBusListUrl = baseUrl + "/api2/coupon/my_interestbuslist.asp";
	public String interestBusInsertUrl = baseUrl + "/api2/coupon/interestbusinsert.asp";

	public String snsListUrl = baseUrl + "/api2/coupon/snslist.asp";
	public String snsCouponCountUrl = baseUrl + "/api2/coupon/snscouponcnt.asp";

	public String newCouponListUrl = baseUrl + "/api2/coupon/newcouponlist.asp";

	public String myCouponCountUrl = baseUrl + "/api2/coupon/mycouponcnt.asp";
	public String myGiftCountUrl = baseUrl + "/api2/coupon/mygiftcnt.asp";

	public String presentationListUrl = baseUrl + "/api2/event/presentationlist.asp";
	public String presentationViewUrl = baseUrl + "/api2/event/presentationview.asp";

	public String brandCouponListUrl= baseUrl + "/api2/coupon/brandcouponlist.asp";
	public String barcodeImageUrl = baseUrl + "/api2/coupon/barcode_image.asp";
	public String couponDeleteUrl = baseUrl  + "/api2/coupon/coupondelete.asp";
	public String myLocalBrandCouponUrl = baseUrl + "/api2/coupon/mylocalbrandcouponlist.asp";
	public String myLocalBusListUrl = baseUrl + "/api2/coupon/mylocalbuslist.asp";
	public String myLocalBusinessUrl = baseUrl + "/api2/coupon/mylocalbusinesslist.asp";

	public String interparkGoodsListUrl = baseUrl + "/api2/interpark/goodslist.asp";
	public String goodsSearchListUrl = baseUrl + "/interpark2/goodssearchlist.asp";
	public String interparkEventListUrl = baseUrl + "/api2/interpark/eventlist.asp";

	/**
	 * Holds a %s placeholder, so callers have to fill it with String.format before using it as a
	 * URL.
	 */
	public String seatGradeUrl = baseUrl + "/culture/%s/booking/seatGrade";

	public String cgvPrestigeUrl = baseUrl + "/main3/prestige11_cgv.asp";
	public String waterparkPrestigeUrl = baseUrl + "/main3/prestige15_waterpark.asp";

	public String savingGuideUrl = baseUrl + "/main3/joinguide03_saving.asp";
	public String minLightUrl = baseUrl + "/main4/minlight.asp";

	public String starMonthInfoUrl = baseUrl + "/main3/starmonthinfo.asp";
	public String numStarInfoUrl = baseUrl + "/main3/numstarinfo.asp";
	public String numAddStarInfoUrl = baseUrl + "/main3/numaddstarinfo.asp";
	public String joinMyStarUrl = baseUrl + "/main3/join_mystar_05.asp";

	public String reservationCode = "prReservation";
	public String reservationCodeAlt = "prReservation";
	public String seatViewPage = "AppBookingSeatView.asp";
	public String seatDetailPage = "AppBookingSeatDetail.asp";

	
	public String goodMorningUrl = baseUrl + "/interpark2/goodmorning.asp";
	
	public String hotSaleUrl = baseUrl + "/interpark2/hotsale.asp";
	
    public String beautyHorseUrl = baseUrl + "/main3/prestige03_beauty_horse.asp";
    public String beautyYachtUrl = baseUrl + "/main3/prestige04_beauty_yacht.asp";
    public String beautySpaUrl = baseUrl + "/main3/prestige05_beauty_spa.asp";
    public String globalConciergeUrl = baseUrl + "/main3/prestige06_global_concierge.asp";
    public String globalCityPassUrl = baseUrl + "/main3/prestige07_global_citypass.asp";
    public String globalBroadwayUrl = baseUrl + "/main3/prestige08_global_broadway.asp";
    public String globalTravelUrl = baseUrl + "/main3/prestige09_global_travel.asp";
    public String cgvPrestigeAltUrl = baseUrl + "/main3/prestige11_cgv.asp";
    public String waterparkPrestigeAltUrl = baseUrl + "/main3/prestige15_waterpark.asp";
    public String storeAppUrl = baseUrl + "/main3/store3_app.asp";
    public String marketUrl = baseUrl + "/main3/cuponm01_market.asp";
    public String eventWinnerListUrl = baseUrl + "/main3/event01_winner_list.asp";
    public String faqListUrl = baseUrl + "/main3/setting01_faq_list.asp";
    public String suggestionUrl = baseUrl + "/main3/setting03_suggestion.asp";
    public String globalPartnershipUrl = baseUrl + "/main3/prestige10_global_partnership.asp";
    public String analysisUrl = baseUrl + "/api3/analysis.asp";
    public String hotelPrestigeUrl = baseUrl + "/main3/prestige14_hotel.asp";
    public String themeParkUrl = baseUrl + "/main3/prestige16_themepark.asp";
    public String styleCouponListUrl = baseUrl + "/main3/style_coupon_list.asp"; 
    public String interestAreaListUrl = baseUrl + "/api2/coupon/interest_area_list.asp"; 
    
    public String sslCheckUrl = baseUrl + "/_sslyn.asp"; 
    public String clubAgreeUrl = baseUrl + "/main4/mw_ollehclub_agree.asp";
    
    public String joinClassUrl = baseUrl + "/main4/mw_joinguide06_class.asp";
  
    public String clubJoinUrl04 = baseUrl + "/main4/mw_joinguide01_club_04.asp";
    public String clubJoinUrl05 = baseUrl + "/main4/mw_joinguide01_club_05.asp";
    public String clubJoinUrl06 = baseUrl + "/main4/mw_joinguide01_club_06.asp";
    public String clubJoinUrl07 = baseUrl + "/main4/mw_joinguide01_club_07.asp";
    public String recommendListUrl = baseUrl + "/main4/mw_alliance_recommand_list.asp";
	public String allianceListUrl = baseUrl + "/main4/mw_alliance_all_list.asp"; 
	public String cafeListUrl = baseUrl + "/main4/mw_prestige01_cafe_list_01.asp";
	public String starStoreMainUrl = secureUrl + "/main4/mw_star_store_main3_1.aspx"; 
	public String homeGoodsMainUrl = baseUrl + "/main4/mw_home_goods_main.asp";
	public String culturePopUrl = baseUrl + "/interpark2/mw_culture29_culture_pop_v3.asp";
	public String goodsInfoUrl = baseUrl + "/interpark2/mw_goodsinfo.asp"; 
	public String cultureStarUrl = baseUrl + "/interpark2/mw_culture07_culturestar_v2.asp";
	public String cultureCsUrl = baseUrl + "/interpark2/mw_culture11_cs.asp";
	public String ticketListUrl = baseUrl + "/ver01/myclub/wallet/ticket_list.asp";
	public String cgvAuthUrl = baseUrl + "/api2/auth/cgv.aspx"; 

	public String tourLeisureUrl1 = baseUrl + "/main4/mw_prestige00_tourleisure_main.asp?trv_type=1";
	public String tourLeisureUrl2 = baseUrl + "/main4/mw_prestige00_tourleisure_main.asp?trv_type=2";
	public String tourLeisureUrl3 = baseUrl + "/main4/mw_prestige00_tourleisure_main.asp?trv_type=3";
	public String tourLeisureUrl4 = baseUrl + "/main4/mw_prestige00_tourleisure_main.asp?trv_type=4";

	public String vipUrl01 = baseUrl + "/main4/mw_joinguide05_vip_01.asp";
	public String vipUrl10 = baseUrl + "/main4/mw_joinguide05_vip_10.asp";
	public String vipViewUrl10 = baseUrl + "/main4/mw_joinguide05_vip_10_view.asp";
	public String vipUrl05 = baseUrl + "/main4/mw_joinguide05_vip_05.asp";
	public String vipUrl06 = baseUrl + "/main4/mw_joinguide05_vip_06.asp";
	public String vipUrl07 = baseUrl + "/main4/mw_joinguide05_vip_07.asp"; 
	public String vipUrl08 = baseUrl + "/main4/mw_joinguide05_vip_08.asp";
	public String vipUrl09 = baseUrl + "/main4/mw_joinguide05_vip_09.asp"; 
	public String eventListUrl2 = baseUrl + "/main4/mw_event_list.asp?evt_type=2";
	public String eventListUrl1 = baseUrl + "/main4/mw_event_list.asp?evt_type=1";
	public String publicityViewUrl = baseUrl + "/main4/mw_publicity_view.asp";
	public String eventListUrl3 = baseUrl + "/main4/mw_event_list.asp?evt_type=3";
	public String eventWinnerUrl = baseUrl + "/main4/mw_event01_winner_list.asp";
	public String couponAllListUrl = baseUrl + "/coupon/mw_coupon_all_list.asp";
	public String couponViewAltUrl = baseUrl + "/coupon/mw_coupon_view.asp";
	public String walletCouponListUrl = baseUrl + "/coupon/mw_mywallet_coupon_list.asp";
	public String freeExpListUrl1 = baseUrl + "/coupon/mw_free_exp_list.asp?evt_type=1";
	public String freeExpListUrl2 = baseUrl + "/coupon/mw_free_exp_list.asp?evt_type=2";
	public String publicityViewAltUrl = baseUrl + "/coupon/mw_publicity_view.asp";
	public String freeExpListUrl3 = baseUrl + "/coupon/mw_free_exp_list.asp?evt_type=3";
	public String eventWinnerAltUrl = baseUrl + "/main4/mw_event01_winner_list.asp";
	public String giftShowAuthUrl = baseUrl + "/api2/auth/giftshow.aspx";

	public String myStarUrl1 = baseUrl + "/main4/mw_join_mystar.asp?my_type=1";
	public String myStarUrl2 = baseUrl + "/main4/mw_join_mystar.asp?my_type=2";
	public String myStarUrl3 = baseUrl + "/main4/mw_join_mystar.asp?my_type=3";
		
	public String walletCouponViewUrl = baseUrl + "/coupon/mw_mywallet_coupon_view.asp";
	public String bookedDetailUrl = baseUrl + "/interpark2/mw_bookeddetail.asp";
	
	public String clubJoinUrl01 = baseUrl + "/main4/mw_joinguide01_club_01.asp";
	public String clubJoinUrl02 = baseUrl + "/main4/mw_joinguide01_club_02.asp";
	public String clubJoinUrl03 = baseUrl + "/main4/mw_joinguide01_club_03.asp";
	public String noticeListUrl = baseUrl + "/main4/mw_my02_notice.asp";
	public String noticeDetailUrl = baseUrl + "/main4/mw_my03_notice_detail.asp";
	public String faqListAltUrl = baseUrl + "/main4/mw_setting01_faq_list.asp";
	public String vocUrl1 = baseUrl + "/main4/mw_voc.asp?voc_type=1";
	public String vocUrl2 = baseUrl + "/main4/mw_voc.asp?voc_type=2";
	public String vocUrl3 = baseUrl + "/main4/mw_voc.asp?voc_type=3";
	public String vocUrl4 = baseUrl + "/main4/mw_voc.asp?voc_type=4";
	public String agreeListUrl = baseUrl + "/main4/mw_set_agreelist.asp";
	    
	/**
	 * Keys such as regIdKey and pushTimeKey name entries in the "MY_PREF" preferences file that
	 * the load and save methods below share.
	 */
	public int unreadCount = 0;
	public String gcmRegId = "";

	public final String regIdKey = "C2DM_REG_ID";

	public String redirectCode = "0";
	public String redirectMessage = "";

	public String pushTime = "";
	public final String pushTimeKey = "GCM_PUSH_TIME";

	public final String mobileCardKey = "MOBILE_CARD_NUMBER";

	public final String callPermissionKey = "PERMISSION_CALL";
	public final String storagePermissionKey = "PERMISSION_STORAGE";
	public final String fineLocationPermissionKey = "PERMISSION_FINE_LOCATION";
	public final String coarseLocationPermissionKey = "PERMISSION_COARSE_LOCATION";
	public final String accountPermissionKey = "PERMISSION_GET_ACCOUNT";

	public com.selrefen.android.mobilepay.util.QualityLevel priority = com.selrefen.android.mobilepay.util.QualityLevel.High;

	public boolean isHalted = false;

	public boolean isPendingRedirect = false;
	public String pendingUrl = null;
	public String pendingTitle = null;

	public int presentNotiFlag = 0;
	public int eventNotiFlag = 0;

	public String newsLastIndex = "0";

	/**
	 * Set to true at the start of loadPreferences, before any value is read, so it stays true even
	 * if loading throws partway.
	 */
	public boolean prefsLoaded = false;

	public boolean isBusy = false;

	public int platformCode = 4;
	/**
	 * Queue of seat entries that the constructor creates empty, so it is non-null from
	 * construction on.
	 */
	public LinkedList<InterparkBuyWebViewActivity.SeatInfo> interparkBuyQueue;
	/**
	 * Incremented by notifyPageChanged and read by getInitCounter; nothing here resets it.
	 */
	int initCounter = 0;
	private int alertCount = 0;

	public GlobalClass()
	{
		interparkBuyQueue = new LinkedList<InterparkBuyWebViewActivity.SeatInfo>(); 
	}
	/**
	 * Runs once when the process starts: it registers the instance first so getInstance works
	 * during the following steps, then reads device info, then creates loginInfo. Any exception
	 * from creating loginInfo is swallowed, which leaves loginInfo null, and loadPreferences and
	 * most login helpers dereference it without a check.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		setInstance(this);

		initDeviceInfo();

		try
		{
			loginInfo = new LoginInfo(this);
			// The cache directory is recreated if it is missing, because getCacheFilePath and
			// deleteBarcodeImage build paths inside it.
			java.io.File cacheDir = getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	/**
	 * Fills the static version and device fields one after another inside one try. An exception at
	 * any step, such as a failed permission check on getDeviceId, leaves the later fields at their
	 * previous values, so appVersion may be updated while deviceIdHash and deviceId stay "".
	 */
	public void initDeviceInfo()
	{
		try
		{
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = i.versionName;


			osVersion = android.os.Build.VERSION.RELEASE;

			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

			// The device id is read twice: once to store its encrypted form and once to store it
			// as it is.
			deviceIdHash = com.selrefen.android.mobilepay.util.CommonUtility.encrypt(telephonyManager.getDeviceId());
			deviceId = telephonyManager.getDeviceId();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Synchronized only on the write; getInstance reads the static without locking.
	 */
	public synchronized void setInstance(GlobalClass application)
	{
		instance = application;
	}

	public static GlobalClass getInstance()
	{
		return instance;
	}

	/**
	 * Copies persisted settings into fields and into loginInfo, and then clears the per-session
	 * values so that every run starts logged out. It needs loginInfo to exist, which onCreate
	 * provides.
	 */
	public void loadPreferences()
	{
		prefsLoaded = true;

		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		gcmRegId = pref.getString(regIdKey, "");
		pushTime = pref.getString(pushTimeKey, "");

		// Defaults differ: the present flag starts at 0 and the event flag at 1 when nothing is
		// stored yet.
		presentNotiFlag = pref.getInt("PRESENT_NOTI", 0);
		eventNotiFlag = pref.getInt("EVENT_NOTI", 1);

		String str = null;

		// Saved id and password are passed on only when non-empty, so an empty stored value keeps
		// whatever loginInfo already held.
		str = pref.getString("MY_LOGINID", "");
		if (!TextUtils.isEmpty(str))
		{
			loginInfo.setSavedId(str, false);
		}

		str = pref.getString("MY_LOGINPWD", "");
		if (!TextUtils.isEmpty(str))
		{
			loginInfo.setSavedPassword(str, false);
		}

		// When LOGIN_TYPE was never saved, the default comes from DisplayMode.SHOW's numeric
		// value.
		loginInfo.loginType = pref.getInt("LOGIN_TYPE", com.selrefen.android.mobilepay.util.DisplayMode.SHOW.getValue());

		loginInfo.autoLoginEnabled = pref.getInt("AUTO_LOGIN", 0) == 1;
		loginInfo.simpleLoginOn = pref.getInt("SIMPLE_LOGIN", 0);
		loginInfo.mobileCardVisible = pref.getInt("VIEW_MOBILE_CARD", 1);

		newsLastIndex = pref.getString("NEWS_LAST_INDEX", "0");

		loginInfo.autoLoginStartDate = pref.getString("AUTO_LOGIN_START_DATE", "");

		com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass", "autoLoginStartDate[" + loginInfo.autoLoginStartDate + "]");

		// With auto-login on and no stored start date, today's date is filled in memory only.
		// saveLoginPrefs is what writes it to the preferences.
		if (loginInfo.autoLoginEnabled)
		{
			if (loginInfo.autoLoginStartDate.equals(""))
			{
				loginInfo.autoLoginStartDate = todayDateString();
			}
		}
		com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass", "autoLoginStartDate[" + loginInfo.autoLoginStartDate + "]");

		// The SIM number is stored encrypted and is decrypted only when non-empty, so an empty
		// stored value stays "".
		loginInfo.simNumber = pref.getString("USIM_NUM", "");
		
		if(!isEmptyString(loginInfo.simNumber) && !loginInfo.simNumber.equals(""))
		    loginInfo.simNumber = com.selrefen.android.mobilepay.util.CommonUtility.decrypt(loginInfo.simNumber);		

		// These session fields are always cleared here regardless of what was stored, so
		// logonState 0 means not logged in until a login flow sets it.
		loginInfo.memberCategory = "";
		loginInfo.tempToken = "";
		loginInfo.lastCardNo = "";
		loginInfo.cardToken = "";

		loginInfo.logonState = 0;
		loginInfo.gradeLevel = -1;
		loginInfo.availablePoint = -1;
	}

	public boolean isPrefsLoaded()
	{
		return prefsLoaded;
	}

	public String getCookieString()
	{
		return loginInfo.cookieString;
	}

	public int getLoginStatus()
	{
		return loginInfo.logonState;
	}
	public String toFileKey(String path)
	{
		String rtn = null;

		if (path != null && path.length() > 0)
		{
			rtn = path.replaceAll("[:/.?]", "_");
		}

		return rtn;
	}
	/**
	 * Joins the name onto the app cache directory as it is, with no character replacement, and
	 * returns null for a null or empty name. getCacheFile is identical.
	 */
	public String getCacheFilePath(String fileName)
	{
		if (isEmptyString(fileName))
			return null;

		return getCacheDir().getAbsolutePath() + "/" + fileName;
	}
	/**
	 * Builds a path in the private "cache_dir" directory from getDir, with the name flattened by
	 * toFileKey. Two fixed names gain two extra leading underscores first, so "_phone.png" ends up
	 * as "___phone_png".
	 */
	public String getDirCachePath(String fileName)
	{
		String rtn = null;

		if (isEmptyString(fileName))
			return null;

		if(fileName.equals("_phone.png")){
			fileName = "___phone.png";
		}
		else if(fileName.equals("_olleh.png")){
			fileName = "___olleh.png";
		}

		rtn = getDir("cache_dir", 0).getAbsolutePath() + "/" + toFileKey(fileName);

		return rtn;
	}
	public String getCacheFile(String fileName)
	{
		if (isEmptyString(fileName))
			return null;

		return getCacheDir().getAbsolutePath() + "/" + fileName;
	}
	/**
	 * Returns 1 only for an existing file with non-zero length and 0 otherwise, deleting the file
	 * when it is empty. The path must be non-null, because the File constructor throws
	 * NullPointerException on null.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int isCachedFileValid(String cacheFile)
	{
		int rtn = 0;

		File f = new File(cacheFile);
		if (f.exists())
		{
			// Empty files are treated as broken cache entries and removed
			if (f.length() == 0)
			{
				f.delete();
			}
			else
			{
				rtn = 1;
			}
		}
		return rtn;
	}
	/**
	 * Returns null when isCachedFileValid rejects the path or BitmapFactory cannot decode the
	 * file. A zero-length file is deleted as a side effect of the check.
	 */
	public Bitmap loadCachedBitmap(String imgFullPath)
	{
		com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass","imgFullPath[" + imgFullPath + "]");
		Bitmap bitmap = null;
		if (isCachedFileValid(imgFullPath) == 1)
		{
			bitmap = BitmapFactory.decodeFile(imgFullPath);
		}

		if (bitmap != null)
		{
			com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass","width[" + bitmap.getWidth() + "]");
			com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass","height[" + bitmap.getHeight() + "]");

		}
		return bitmap;

	}

	/**
	 * Reloads the registration id and push time from preferences, and starts GCM registration only
	 * when no id is stored. checkDevice and checkManifest throw when the device or manifest cannot
	 * use GCM, and those exceptions reach the caller. register is asynchronous, so gcmRegId is
	 * still "" when this returns.
	 */
	public void registerGcm()
	{
		loadGcmRegId();
		loadPushTime();

		com.selrefen.android.mobilepay.util.AppLog.logInfo("","regId : " + gcmRegId);

		if (isEmptyString(gcmRegId))
		{
			GCMRegistrar.checkDevice(getApplicationContext());
			GCMRegistrar.checkManifest(getApplicationContext());
			GCMRegistrar.register(getApplicationContext(), GCMIntentService.senderId);
		}
	}

	public String loadGcmRegId()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		gcmRegId = pref.getString(regIdKey, "");

		return gcmRegId;
	}

	/**
	 * Updates the field and commits the preference synchronously, so a following loadGcmRegId
	 * returns the same value.
	 */
	public void saveGcmRegId(String regId)
	{
		gcmRegId = regId;

		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString(regIdKey, regId);
		edit.commit();
	}

	public String loadPushTime()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		pushTime = pref.getString(pushTimeKey, "");

		return pushTime;
	}

	/**
	 * Restores the redirect fields to their initial values, code "0" and an empty message.
	 */
	public void resetRedirectState()
	{
		redirectCode = "0";
		redirectMessage = "";
	}

	public void saveWidgetBannerUrl(String data)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString("widget_banner_url", data);
		edit.commit();
	}

	public String loadWidgetBannerUrl()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

		return pref.getString("widget_banner_url", "");
	}

	/**
	 * Stores the bitmap as Base64 PNG text in preferences. Unlike saveWidgetBarcode there is no
	 * null check, so the bitmap must be non-null or encodeBitmap throws.
	 */
	public void saveWidgetBannerImage(Bitmap bitmap)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString("widget_banner_img_url", encodeBitmap(bitmap));
		edit.commit();
	}

	/**
	 * Returns null when nothing is stored, because decodeBitmap treats "" as empty.
	 */
	public Bitmap loadWidgetBannerImage()
	{
		Bitmap bitmap = null;
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

		bitmap = decodeBitmap(pref.getString("widget_banner_img_url", ""));

		return bitmap;
	}

	/**
	 * A null bitmap is stored as "", which loadWidgetBarcode turns back into null;
	 * deleteBarcodeImage relies on this to clear the image.
	 */
	public void saveWidgetBarcode(Bitmap bitmap)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("widget_barcode_img", bitmap != null ? encodeBitmap(bitmap) : "");
		edit.commit();
	}

	public Bitmap loadWidgetBarcode()
	{
		Bitmap bitmap = null;
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

		bitmap = decodeBitmap(pref.getString("widget_barcode_img", ""));

		return bitmap;
	}

	/**
	 * Resets the stored login entries to fixed defaults: empty id, password, user code and card,
	 * login type 3, auto and simple login off, mobile card visible, event notifications 0. Only
	 * preferences are written; loginInfo in memory and the card numbers under mobileCardKey and
	 * saveMembershipCardNum's key are left as they are.
	 */
	public void clearLoginPrefs()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString("MY_LOGINID", "");
		edit.putString("MY_LOGINPWD", "");
		edit.putInt("LOGIN_TYPE", 3);
		edit.putInt("AUTO_LOGIN", 0);
		edit.putInt("SIMPLE_LOGIN", 0);
		int currentSimpleLogin = loginInfo.simpleLoginOn;
		edit.putString("AUTO_LOGIN_START_DATE", "");
		edit.putInt("VIEW_MOBILE_CARD", 1);

		edit.putString("USER_CODE", "");
		edit.putInt("EVENT_NOTI", 0);
		edit.putString("MCardNum", "");
		edit.commit();
	}

	/**
	 * Writes loginInfo's current login settings back to preferences, the counterpart of
	 * loadPreferences.
	 */
	public void saveLoginPrefs()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString("MY_LOGINID", loginInfo.getSavedId(true));
		edit.putString("MY_LOGINPWD", loginInfo.getSavedPassword(true));
		edit.putInt("LOGIN_TYPE", loginInfo.loginType);

		edit.putInt("AUTO_LOGIN", loginInfo.autoLoginEnabled ? 1 : 0);
		edit.putInt("SIMPLE_LOGIN", loginInfo.simpleLoginOn);
		// The start date is written only when auto-login is on and loginInfo has none. In every
		// other case the stored AUTO_LOGIN_START_DATE is left as it was, and a non-empty in-memory
		// date is not copied.
		if (loginInfo.autoLoginEnabled)
		{
			if (TextUtils.isEmpty(loginInfo.autoLoginStartDate))
				edit.putString("AUTO_LOGIN_START_DATE", todayDateString());
		}
		edit.putInt("VIEW_MOBILE_CARD", loginInfo.mobileCardVisible);
		edit.putString("USER_CODE", loginInfo.memberId);
		edit.putInt("EVENT_NOTI", eventNotiFlag);

		com.selrefen.android.mobilepay.util.CommonUtility.encrypt(loginInfo.cardNo);
		// The card number goes under "MCardNum", a different key from mobileCardKey, which
		// getMobileCardNumber and setMobileCardNumber use.
		edit.putString("MCardNum", com.selrefen.android.mobilepay.util.CommonUtility.encrypt(loginInfo.cardNo));

		edit.commit();
	}

	/**
	 * The literal string "NULL" means there is nothing to store, so no write happens and any
	 * earlier number stays. A null argument throws on equals.
	 */
	public void saveMembershipCardNum(String data)
	{
		if (!data.equals("NULL"))
		{
			SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("MY_OLLEHCARD_NUM", com.selrefen.android.mobilepay.util.CommonUtility.encrypt(data));

			edit.commit();
		}
	}

	/**
	 * Returns "" when nothing is stored, and the decrypted number otherwise.
	 */
	public String loadMembershipCardNum()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		String cardNum = pref.getString("MY_OLLEHCARD_NUM", "");

		if (!isEmptyString(cardNum) && !cardNum.equals(""))
		{
			cardNum = com.selrefen.android.mobilepay.util.CommonUtility.decrypt(cardNum);
		}

		return cardNum;
	}

	/**
	 * Only null or zero length counts as empty, so a string of spaces is not empty.
	 */
	public static boolean isEmptyString(String str)
	{
		return (str == null || str.length() <= 0);
	}

	public static boolean isNotEmptyString(String str)
	{
		return !isEmptyString(str);
	}

	/**
	 * Returns false only when both the mobile and the Wi-Fi network report not connected. Any
	 * other state, including one connected network, returns true.
	 */
	public Boolean isNetworkConnected(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		try
		{
			if (!mobile.isConnected() && !wifi.isConnected())
			{
				return false;
			}
		}
		catch (Exception e)
		{
			// A missing network type is treated as connected
		}

		return true;
	}

	/**
	 * Maps an error code to a Korean message, most of them ending with the code through %d, and
	 * logs the result. Codes not listed fall to default and get the same network-unavailable text
	 * as codes 8 and 503. Code 6 also logs the user out, and code 503 sets the static error flags.
	 */
	public String getErrorMessage(int errorCode)
	{
		String msg = "";

		switch (errorCode)
		{
		case 1:
			msg = "서버 접속이 끊겼습니다. 자동로그인이 되지 않을 경우\n서버 연결을 위해 어플을 다시 실행시켜주시기 바랍니다.";
			break;
		case 2:
			msg = String.format("세션 정보가 잘못 되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 3:
			msg = String.format("서버에 통신에 오류가 발생되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 4:
			msg = String.format("서버에 통신에 오류가 발생되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 5:
			msg = "현재 다른 단말에서 로그인되어\n있습니다.\n해당 단말의 접속은 종료하고, \n현재 단말에서 로그인되었습니다.";
			break;
		// Side effects run before the message is set. When auto-login is off, the simple-login
		// client is asked to recover the saved id. Session cookies are then removed from the
		// WebView cookie store, a logout GET is sent, and both loginInfo and the stored login
		// preferences are cleared.
		case 6:
			{
				// Logged in on another device: log this device out locally and on the server
				if (!loginInfo.autoLoginEnabled)
				{
					HashMap data = new HashMap();
					com.kt.SimpleLogin.simplelogin_lib.SimpleLoginClient.requestRecovery(this, this.getPackageName(), loginInfo.getSavedId(false), "1", data);
				}
				
				SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("MY_LOGINPWD", loginInfo.getSavedPassword(true));
				edit.commit();
				CookieSyncManager.createInstance(this);
				CookieManager manager = CookieManager.getInstance();
				manager.removeSessionCookie();
				CookieSyncManager.getInstance().sync();
				
				// The headers read authKey, memberType and loginMemberId from loginInfo, so this
				// request has to be built before loginInfo.reset runs below.
				ServerConnector serverConnector = new ServerConnector(this);
				serverConnector.putHeader("authKey", loginInfo.authKey);
				serverConnector.putHeader("encMemberType", com.selrefen.android.mobilepay.util.CommonUtility.encrypt(loginInfo.memberType));
				serverConnector.putHeader("encMemberId", com.selrefen.android.mobilepay.util.CommonUtility.encrypt(loginInfo.loginMemberId));
				serverConnector.sendGet(logoutUrl);
				serverConnector.close();
				loginInfo.reset();
				clearLoginPrefs();
				
				msg = "다른 단말에서 로그인하셨습니다.\n현재 단말은 로그아웃되었습니다.";
			}
			break;
		case 8:
			msg = "네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.";
			break;
		case 9:
			msg = String.format("서버에 통신에 치명적인 오류가 발생되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 17:
			msg = String.format("서버에 통신에 오류가 발생되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 20:
			msg = String.format("서버에 요청이 잘못 되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 21:
			msg = String.format("서버에 통신 중 오류가 발생되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 33:
			msg = String.format("서버에 접속할 수 없습니다\n(오류코드:%d)", errorCode);
			break;
		case 34:
			msg = String.format("서버에 접속 시간이 초과 하였습니다\n(오류코드:%d)", errorCode);
			break;
		case 35:
			msg = String.format("서버에 도메인이 잘못되었습니다\n(오류코드:%d)", errorCode);
			break;
		case 36:
			msg = String.format("서버에 데이터를 받은 중 오류가 발생 하였습니다\n(오류코드:%d)", errorCode);
			break;
		case 37:
			msg = String.format("서버에 요청 시간이 초과하였습니다\n(오류코드:%d)", errorCode);
			break;
		case 38:
			msg = String.format("서버와의 통신에 오류가 발생 하였습니다\n(오류코드:%d)", errorCode);
			break;
		case 49:
			msg = String.format("서버와의 통신에 오류가 발생 하였습니다\n(오류코드:%d)", errorCode);
			break;
		case 404:
			msg = String.format("서버와의 통신에 오류가 발생 하였습니다\n(오류코드:%d)", errorCode);
			break;
		// Only this code sets all five static error flags to 1.
		case 503:
			msg = "네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.";
			errorFlagMain = 1;
			errorFlagSub = 1;
			errorFlagWeb = 1;
			errorFlagCache = 1;
			errorFlagSession = 1;
			break;
		case 1000:
			msg = "자동로그인에 실패하였습니다.";
			break;
		case 1001:
			msg = "서버로부터 이미지를 수신하는데, 오류가 발생 하였습니다";
			break;
		default:
			msg = "네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.";
			break;
		}
		com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass","GetErrorMessage(" + errorCode + ") [" + msg + "]");
		return msg;
	}

	/**
	 * A non-empty cookie is kept both in loginInfo and in the static loginCookie, and the member
	 * id, phone and name are parsed from it and decrypted. A null or empty cookie resets
	 * cookieString to just the platform code, which is "platform_code=4;" with the default
	 * platformCode. That path leaves loginCookie and loginMemberId unchanged.
	 */
	public void setLoginCookie(String _loginCookie)
	{
		if (!GlobalClass.isEmptyString(_loginCookie))
		{
			loginInfo.cookieString = _loginCookie;
			loginCookie = _loginCookie;

			loginInfo.loginMemberId = com.selrefen.android.mobilepay.util.CommonUtility.decrypt(parseCookieValue(_loginCookie, "MemberId"));
			loginInfo.phoneNumber = com.selrefen.android.mobilepay.util.CommonUtility.decrypt(parseCookieValue(_loginCookie, "phone"));
			loginInfo.memberName = com.selrefen.android.mobilepay.util.CommonUtility.decrypt(parseCookieValue(_loginCookie, "name"));
		}
		else
		{
			loginInfo.cookieString = "platform_code=" + Integer.toString(platformCode) + ";";
			loginInfo.memberEmail = "";
			loginInfo.phoneNumber = "";
			loginInfo.memberName = "";
		}
	}

	/**
	 * Returns the text between the first "key=" and the next ';'. For "MemberId=abc; phone=123",
	 * key "MemberId" gives "abc". Key "phone" gives "" because no ';' follows it, so the last pair
	 * must end in ';' to be read. The key match is a plain substring search, so "Id" would also
	 * match inside "MemberId=".
	 */
	public String parseCookieValue(String cookie, String key)
	{
		String rtn = "";

		if (!GlobalClass.isEmptyString(cookie) && !GlobalClass.isEmptyString(key))
		{
			String pattern = key + "=";
			int index = cookie.indexOf(pattern);
			if (index >= 0)
			{
				int begin = index + pattern.length();
				int end = cookie.indexOf(";", begin);
				// An empty value such as "name=;" makes end equal begin, so the result stays "".
				if (end >= 0 && end > begin)
				{
					rtn = cookie.substring(begin, end);
				}
			}
		}

		return rtn;
	}

	/**
	 * Any non-zero simpleLoginOn counts here, while isAutoLoginOn and canAutoLogin compare it with
	 * exactly 1.
	 */
	public boolean isSimpleLogin()
	{
		return (loginInfo.simpleLoginOn != 0);
	}

	public boolean isAutoLoginOn()
	{
		return (loginInfo.autoLoginEnabled || loginInfo.simpleLoginOn == 1);
	}

	/**
	 * All of these must hold: auto-login enabled, simpleLoginOn not 1, a non-empty saved id, a
	 * saved password or a SIM number, and loginType 1, 2 or 3.
	 */
	public boolean canAutoLogin()
	{
		return (loginInfo.autoLoginEnabled
				&& loginInfo.simpleLoginOn != 1
				&& !isEmptyString(loginInfo.getSavedId(false)) && (!(isEmptyString(loginInfo.getSavedPassword(false))) || !(isEmptyString(loginInfo.simNumber))) && (loginInfo.loginType == 1
				|| loginInfo.loginType == 2 || loginInfo.loginType == 3));
	}

	/**
	 * Returns the value of param in url. It tries "?param=" first and then "&param=". The value
	 * runs to the next '&' or to the end of the url. For example, with "a?x=1&y=2", x gives "1"
	 * and y gives "2", and with "a?x=&y=2", x gives "". A null or empty url or param, a missing
	 * key, or a key at the very end gives "".
	 */
	public String getQueryParam(String url, String param)
	{
		String rtn = "";
		if (url != null && url.length() > 0)
		{
			if (param != null && param.length() > 0)
			{
				// The "?" form is tried first, so when a parameter appears both after '?' and
				// after '&', the '?' occurrence wins.
				String pattern = "?" + param + "=";
				int index = url.indexOf(pattern);
				if (index < 0)
				{
					// The '&' fallback matches anywhere in the string, including inside a
					// fragment. The value is returned raw, without URL decoding.
					pattern = "&" + param + "=";
					index = url.indexOf(pattern);
					if (index < 0)
					{
						return "";
					}
					else
					{
						int begin = index + pattern.length();
						if (begin < url.length())
						{
							index = url.indexOf("&", begin);
							if (index == -1 && begin < url.length())
							{
								rtn = url.substring(begin, url.length());
							}
							else if (index == begin)
							{
								rtn = "";
							}
							else
							{
								rtn = url.substring(begin, index);
							}
						}
						else
						{
							return "";
						}
					}
				}
				else
				{
					int begin = index + pattern.length();
					if (begin >= url.length())
					{
						return "";
					}
					index = url.indexOf("&", begin);
					if (index == -1 && begin < url.length())
					{
						rtn = url.substring(begin, url.length());
					}
					else if (index == begin)
					{
						rtn = "";
					}
					else
					{
						rtn = url.substring(begin, index);
					}
				}
			}
		}
		return rtn;
	}

	/**
	 * Same scan as getQueryParam, with "/param:" tried first, then ";param:", and the value ending
	 * at the next ';'. For "/path/id:42;type:a", "id" gives "42" and "type" gives "a". A missing
	 * key, an empty value or a key at the very end gives "".
	 */
	public String getSemicolonParam(String url, String param)
	{
		String rtn = "";
		if (url != null && url.length() > 0)
		{
			if (param != null && param.length() > 0)
			{
				String pattern = "/" + param + ":";
				int index = url.indexOf(pattern);
				if (index < 0)
				{
					pattern = ";" + param + ":";
					index = url.indexOf(pattern);
					if (index < 0)
					{
						return "";
					}
					else
					{
						int begin = index + pattern.length();
						if (begin < url.length())
						{
							index = url.indexOf(";", begin);
							if (index == -1 && begin < url.length())
							{
								rtn = url.substring(begin, url.length());
							}
							else if (index == begin)
							{
								rtn = "";
							}
							else
							{
								rtn = url.substring(begin, index);
							}
						}
						else
						{
							return "";
						}
					}
				}
				else
				{
					int begin = index + pattern.length();
					if (begin >= url.length())
					{
						return "";
					}
					index = url.indexOf(";", begin);
					if (index == -1 && begin < url.length())
					{
						rtn = url.substring(begin, url.length());
					}
					else if (index == begin)
					{
						rtn = "";
					}
					else
					{
						rtn = url.substring(begin, index);
					}
				}
			}
		}
		return rtn;
	}
	/**
	 * Formats the current time as eight digits, year, month and day, in the device's default time
	 * zone.
	 */
	public String todayDateString()
	{
		Date date = new Date();
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");

		return format.format(date);
	}

	/**
	 * Deletes the cached barcode image, whose name is the mobile card number plus a fixed suffix,
	 * then clears the stored widget barcode. Returns true unless an exception is thrown, even when
	 * the file did not exist; the delete result is only logged.
	 */
	public boolean deleteBarcodeImage()
	{
		boolean rtn = false;
		String osCardId = getMobileCardNumber();
		String cardNum = osCardId + "_olleh.png";

		// The suffix is never empty, so the name is non-empty and getCacheFilePath always returns
		// a path here.
		String sBarCodeImgPath = getCacheFilePath(cardNum);

		try
		{
			File file;
			file = new File(sBarCodeImgPath);
			com.selrefen.android.mobilepay.util.AppLog.logError("GlobalClass","[" + file.delete() + "]sBarCodeImgPath: " + sBarCodeImgPath);
			saveWidgetBarcode(null);
			saveMembershipCardNum("NULL");
			rtn = true;
		}
		catch (Exception e)
		{
			e.printStackTrace(); 
		}
		return rtn;
	}
	public int getInitCounter(){
		return initCounter;
	}
	/**
	 * Counts calls for getInitCounter; at int range it wraps to negative.
	 */
	public void notifyPageChanged(){
		initCounter++;
	}
	public int getAlertCount(){
		return this.alertCount; 
	}
	public void setAlertCount(int count){
		this.alertCount = count;
	}
	/**
	 * Returns loginInfo.availablePoint while logged in (logonState non-zero) and -1 otherwise.
	 * loadPreferences also sets availablePoint to -1.
	 */
	public int getCardRank()
	{
		int result = -1;
	
		if (loginInfo != null)
		{
			if (loginInfo.logonState != 0)
			{
				result = loginInfo.availablePoint;
			}
		}
		
		return result;
	}
	/**
	 * Gives null instead of an empty string when no member name is set, as do getCardAccount,
	 * getLoginId, getLoginPwd and getSimNumber for their values.
	 */
	public String getCardSubId()
	{
		String result = null;
		
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.memberName))
		{
			result = loginInfo.memberName;
		}
		return result;
	}
	public String getCardAccount()
	{
		String result = null;
		
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.gradeName))
		{
			result = loginInfo.gradeName;
		}
		
		return result;
	}	
	/**
	 * Returns 0 only when loginInfo is null; after loadPreferences gradeLevel starts at -1.
	 */
	public int getCardState()
	{
		int result = 0;
		if (loginInfo != null)
			result = loginInfo.gradeLevel;
		
		return result;
	}
	
	/**
	 * Reads preferences only when loginInfo already holds a non-empty card number. The value
	 * stored under mobileCardKey then replaces it, or it is cleared to "" when none is stored.
	 * With an empty in-memory number, "" is returned and preferences are not read.
	 */
	public String getMobileCardNumber()
	{
		String result = "";
	
		if (loginInfo != null)
		{
			if (!TextUtils.isEmpty(loginInfo.cardNo))
			{
				SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
				String tmpMobileCardNumber = pref.getString(mobileCardKey, "");
				if (!TextUtils.isEmpty(tmpMobileCardNumber))
				{
					loginInfo.cardNo = com.selrefen.android.mobilepay.util.CommonUtility.decrypt(tmpMobileCardNumber);
				}
				else
				{
					loginInfo.cardNo = "";
				}
	
				result = loginInfo.cardNo;
			}
		}
		return result;
	}
	
	/**
	 * Updates memory and the encrypted preference together so that getMobileCardNumber reads back
	 * the same number. Nothing is written when loginInfo is null.
	 */
	public void setMobileCardNumber(String mid)
	{
		if (loginInfo != null)
		{
			loginInfo.cardNo = mid;
			
			SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();

			edit.putString(mobileCardKey, com.selrefen.android.mobilepay.util.CommonUtility.encrypt(mid));
			edit.commit();
		}
	}
	
	public String getLoginId()
	{
		String result = null;
		
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getSavedId(false)))
		{
			result = loginInfo.getSavedId(false);
		}
		
		return result;
	}
	
	public String getLoginPwd()
	{
		String result = null;
		
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getSavedPassword(false)))
		{
			result = loginInfo.getSavedPassword(false);
		}
	
		return result;
	}
	
	public String getSimNumber()
	{
		String result = null;
	
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.simNumber))
		{
			result = loginInfo.simNumber;
		}
		
		return result;
	}
	
	/**
	 * These permission helpers only read and write stored boolean flags, defaulting to false; they
	 * do not query the system's permission state.
	 */
	public boolean isCallPermitted()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		return pref.getBoolean(callPermissionKey, false);
	}
	
	public void setCallPermitted(boolean flag)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
	
		edit.putBoolean(callPermissionKey, flag);
	
		edit.commit();
	}
	
	public boolean isStoragePermitted()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		return pref.getBoolean(storagePermissionKey, false);
	}
	
	public void setStoragePermitted(boolean flag)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
	
		edit.putBoolean(storagePermissionKey, flag);
	
		edit.commit();
	}
	public boolean isCoarseLocationPermitted()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		return pref.getBoolean(coarseLocationPermissionKey, false);
	}
	
	public void setCoarseLocationPermitted(boolean flag)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
	
		edit.putBoolean(coarseLocationPermissionKey, flag);
	
		edit.commit();
	}
	
	public boolean isAccountPermitted()
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		return pref.getBoolean(accountPermissionKey, false);
	}
	
	public void setAccountPermitted(boolean flag)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
	
		edit.putBoolean(accountPermissionKey, flag);
		edit.commit();
	}
	/**
	 * Encodes a bitmap as PNG, which is lossless, so the quality of 100 has no effect. The bytes
	 * are returned as Base64 text with line breaks, and decodeBitmap reverses it. A null bitmap
	 * throws.
	 */
	public static String encodeBitmap(Bitmap bitmap) 
	{
	    ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

		return encodedImage;
	}

	/**
	 * Returns null for empty input. Invalid Base64 throws IllegalArgumentException, which is
	 * caught here and also gives null, and BitmapFactory returns null for bytes it cannot decode
	 * as an image.
	 */
	public Bitmap decodeBitmap(String modelCode)
	{
		Bitmap bmp = null;
		try 
		{
			if(!TextUtils.isEmpty(modelCode))
			{
				byte btInputModel[] = Base64.decode(modelCode, Base64.DEFAULT);
				bmp = BitmapFactory.decodeByteArray(btInputModel, 0, btInputModel.length);
			}
		}
		catch (Exception e) 
		{
			e.getMessage();
		}
		return bmp;
	}
}
