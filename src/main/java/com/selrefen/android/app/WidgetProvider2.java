/*
 * Home-screen widget that shows a membership barcode, card number and event banner, or a login
 * background when no login option is set. Every broadcast and update first runs initLoginState and
 * refreshWidgetImage, which fill the static fields (globalApp, isLoggedIn, currentCardId,
 * barcodeBitmap) that bindWidgetViews later reads, so those two calls must come before any
 * binding. Button taps come back to onReceive as broadcasts, and the action name picks the branch.
 * Barcode and banner loads run on background tasks that call the static update methods, so shared
 * state lives in static fields.
 */
package com.selrefen.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class WidgetProvider2 extends AppWidgetProvider {

	static WidgetBarcodeTask imageTask;
	static String imagePath;
	static String bannerText;
	static String eventTag;
	static String bannerTitle;
	static String bannerSubtitle;
	static String bannerLinkType;
	static String bannerUrl;
	static String imageUrl;
	static String index;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Set from the context in initLoginState, or from GlobalClass.getInstance in
	 * updateWidgetsWithBitmap. It is null until one of those runs, so any static helper that
	 * dereferences it must be called after one of them.
	 */
	static GlobalClass globalApp = null;
	private static ConnectionManager requestManager = new ConnectionManager();
	private static ApiRequest requestTask = null;
	private static JsonWrapper requestResponse = null;

	private static ConnectionManager bannerManager = new ConnectionManager();
	private static ApiRequest bannerRequest = null;
	private static JsonWrapper bannerResponse = null;

	private static ConnectionManager eventManager = new ConnectionManager();
	/**
	 * registerBannerEvent starts a banner load only while this is null, and then sets it to
	 * whatever findRequest returns.
	 */
	private static ApiRequest eventRequest = null;
	private static JsonWrapper eventResponse = null;

	private static String cardId;

	/**
	 * Card number used for the cache file name and the displayed text. It prefers the live mobile
	 * card number and falls back to the saved membership number.
	 */
	static String currentCardId = "";

	/**
	 * The last images bound to the widget; bindWidgetViews reads both, and a null barcode there
	 * triggers a reload from the cache.
	 */
	static Bitmap barcodeBitmap = null;
	static Bitmap bannerBitmap = null;
	private static boolean isLoggedIn = false;
	private Boolean isPending = false;
	/**
	 * These are instance fields, unlike the state above; the throttle in onReceive reloads
	 * lastButtonTime from the WidgetBtn preference each time instead of relying on these values
	 * surviving.
	 */
	private long lastButtonTime = 0;
	private long lastRenewTime = 0;

	/**
	 * Passed to every WidgetBarcodeTask started in loadBannerImage.
	 */
	private static Handler imageHandler = new WidgetProvider2RefreshHandler();
	/**
	 * Callback for the WIDGET_EVENT banner load started in registerBannerEvent.
	 */
	private static ResultCallback<JsonWrapper> eventCallback = new WidgetListCallback();

	@Override
	public void onReceive(Context context, Intent intent) {

		// super.onReceive routes the standard widget broadcasts to onUpdate, onEnabled and the
		// other callbacks before the custom actions are checked.
		super.onReceive(context, intent);
		// Must come before every branch, because it sets globalApp, which all of the branches
		// below dereference.
		initLoginState(context);
		refreshWidgetImage();

		if ("LogInOnClick".equals(intent.getAction())) {

			// When getLoginStatus returns 0, MainActivity opens in a new task with
			// widget_simplelogin set to "1"; any other status makes the tap do nothing.
			if(globalApp.getLoginStatus()==0) {
				// simple(auto) login
				Intent launch = new Intent(context, MainActivity.class);
				launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				launch.putExtra("widget_simplelogin", "1");
				context.startActivity(launch);
				// If the app's preferences are not loaded yet, markWidgetEvents records the widget
				// flags and blocks for one second.
				if (globalApp.isPrefsLoaded() == false) {
					markWidgetEvents();
				}
			}

		} else if ("RenewalOnClick".equals(intent.getAction())) {

			// 60초 이내 버튼 재요청 방지
			prefs = context.getSharedPreferences("prefs",
					Activity.MODE_PRIVATE);
			// Taps within 60 seconds of the last accepted one are dropped. With WidgetBtn at
			// 1,000,000 ms, a tap at 1,030,000 is ignored and a tap at 1,060,000 passes.
			lastButtonTime = prefs.getLong("WidgetBtn", 0);

			if ((System.currentTimeMillis() - lastButtonTime) >= 60 * 1000) {
				lastRenewTime = System.currentTimeMillis();

				prefsEditor = prefs.edit();
				prefsEditor.putLong("WidgetBtn", lastRenewTime);
				// commit writes synchronously, so the new timestamp is stored before the refresh
				// begins; a missing MCardNum then yields a single space, not null.
				prefsEditor.commit();

				SharedPreferences prefs;
				prefs = context.getSharedPreferences("MY_PREF",
						Activity.MODE_PRIVATE);
				cardId = prefs.getString("MCardNum", " ");
				refreshWidgets(context);
			}

		} else if ("ExpansionOnClick".equals(intent.getAction())) {

			// If preferences are not loaded, MainActivity is launched first, and the sleeps here
			// and in markWidgetEvents block this broadcast for about two seconds before
			// firstActivityName is read.
			if (globalApp.isPrefsLoaded() == false) {
				Intent openDummy = new Intent(context, MainActivity.class);
				openDummy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(openDummy);
				markWidgetEvents();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// While the first activity is still FristActivity, only isHalted is set and
			// MainCardExpansion is not opened.
			if (globalApp.firstActivityName.equals("FristActivity")) {

				globalApp.isHalted = true;

			} else {
				// 위젯 클릭시 펜딩 인탠트로 체크내역 화면을 호출
				MainCardExpansion.wakeupPending = true;
				Intent intent2 = new Intent(globalApp, MainCardExpansion.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				// The PendingIntent is created and sent at once from the application context,
				// which starts MainCardExpansion with the flags above; a cancelled PendingIntent
				// is only logged.
				PendingIntent pi = PendingIntent.getActivity(globalApp, 0,
						intent2, PendingIntent.FLAG_IMMUTABLE);
				try {
					pi.send();

				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}

		} else if ("BannerOnClick".equals(intent.getAction())) {
			// 위젯 배너 클릭시
			AppLog.logInfo("", "_link_type : " + bannerLinkType +"/"+ bannerUrl);

			// Same cold-start handling as the expansion branch, but without the extra one-second
			// sleep.
			if (globalApp.isPrefsLoaded() == false) {
				Intent openDummy = new Intent(context, MainActivity.class);
				openDummy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(openDummy);
				markWidgetEvents();
			}

			// While FristActivity is first, only isPendingRedirect is set. Otherwise MainActivity
			// receives the banner URL and link type when a URL exists, and statistics are sent
			// either way.
			if (globalApp.firstActivityName.equals("FristActivity")) {

				globalApp.isPendingRedirect = true;

			} else {

				if (bannerUrl != null) {

					Intent intent2 = new Intent(context, MainActivity.class);
					AppLog.logInfo("", "_link_type : " + bannerLinkType +"/"+ bannerUrl);
					intent2.putExtra("widget_banner_url", bannerUrl);
					intent2.putExtra("widget_banner_type", bannerLinkType);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);

				}
				TaskLauncher.getInstance().sendStatistics("WIDGET/" + eventTag);
			}
		} else {
			// Any other action, including the standard widget broadcasts already passed to super,
			// triggers a full refresh.
			refreshWidgets(context);
		}
	}

	/**
	 * Sets WidgetEvent1 and WidgetEvent2 to "1" in the prefs file with a synchronous commit, then
	 * blocks the calling thread for one second. Both callers run it on the broadcast thread right
	 * after launching MainActivity.
	 */
	private void markWidgetEvents() {
		SharedPreferences prefs;
		prefs = globalApp.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("WidgetEvent1", "1");
		prefsEditor.putString("WidgetEvent2", "1");
		prefsEditor.commit();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 앱위젯 크기 및 재요청에 따른 업데이트
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// These run before the loop so that each updateWidget call binds the current login state
		// and barcode.
		initLoginState(context);
		refreshWidgetImage();
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			updateWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * 앱위젯이 최초로 추가되었을 때
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		// Placing the first widget triggers a full refresh, which includes banner loading when a
		// login option is on.
		refreshWidgets(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		refreshWidgets(context);
	}

	/**
	 * Chooses the barcode bitmap in priority order. First is the card-specific cache file
	 * <card>_olleh.png when isCachedFileValid returns 1, then the barcode saved for the widget,
	 * then the generic _olleh.png in the cache directory. If none match, barcodeBitmap keeps its
	 * previous value. globalApp must already be set. A WidgetImageTask thread is started afterward
	 * in every case.
	 */
	public static void refreshWidgetImage() {
		if (!TextUtils.isEmpty(globalApp.getMobileCardNumber())) {
			currentCardId = globalApp.getMobileCardNumber();
			// Saving the live card number lets later calls fall back to it once
			// getMobileCardNumber is empty.
			globalApp.saveMembershipCardNum(currentCardId);
		} else {
			currentCardId = globalApp.loadMembershipCardNum();
		}

		imagePath = globalApp.getCacheFilePath(currentCardId + "_olleh.png");

		if (globalApp.isCachedFileValid(imagePath) == 1) {
			barcodeBitmap = globalApp.loadCachedBitmap(imagePath);
			// A fresh cache hit is also saved as the widget barcode, so the second fallback has it
			// next time.
			globalApp.saveWidgetBarcode(barcodeBitmap);
		} else if (globalApp.loadWidgetBarcode() != null) {
			barcodeBitmap = globalApp.loadWidgetBarcode();
		} else {
			imagePath = globalApp.getDirCachePath("_olleh.png");
			if (globalApp.isCachedFileValid(imagePath) == 1) {
				barcodeBitmap = globalApp.loadCachedBitmap(imagePath);
			}
		}

		new Thread(new WidgetImageTask()).start();

	}

	/** 위젯이 일어났을 때 업데이트 체크 */
	private static void initLoginState(Context context) {

		// globalApp is assigned here by casting the application context to GlobalClass.
		globalApp = (GlobalClass) context.getApplicationContext();

		isLoggedIn = globalApp.isAutoLoginOn();

		// isLoggedIn ends true when auto login is on in GlobalClass, or when SIMPLE_LOGIN or
		// AUTO_LOGIN in MY_PREF is nonzero; for example, SIMPLE_LOGIN 1 with AUTO_LOGIN 0 gives
		// true.
		if (!isLoggedIn) { // auto login option 꺼져 있어도 간편로그인 되면 on
			Context ctx = context;
			SharedPreferences pf = ctx.getSharedPreferences("MY_PREF",
					Context.MODE_PRIVATE);
			final int spOption = pf.getInt("SIMPLE_LOGIN", 0);
			final int apOption = pf.getInt("AUTO_LOGIN", 0);

			if (spOption == 0 && apOption == 0) {
				isLoggedIn = false;
			} else {
				isLoggedIn = true;
			}
		}

	}

	/**
	 * 배너 이미지 다운로드
	 */
	static Bitmap downloadBitmap(String strUrl) {
		// A null URL returns null without any request. Network I/O blocks, so this must not run on
		// the main thread. Any exception, such as a malformed URL or a failed connection, returns
		// the banner image saved by an earlier success instead.
		Bitmap bitmap = null;
		if (strUrl == null) {
			return bitmap;
		}
		URL url = null;
		HttpURLConnection connection = null;

		try {
			url = new URL(strUrl);

			connection = (HttpURLConnection) url.openConnection();

			connection.setDoInput(true);
			connection.connect();
			bitmap = BitmapFactory.decodeStream(connection.getInputStream());
			globalApp.saveWidgetBannerImage(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = globalApp.loadWidgetBannerImage();
		} finally {
			if (connection != null) {
				// disconnect sits in finally, so the connection is released on both the success
				// and failure paths.
				connection.disconnect();
			}
		}

		return bitmap;
	}

	public static void refreshWidgets(Context context) {
		initLoginState(context);
		refreshWidgetImage();

		// loadBannerImage may already redraw the widgets through updateWidgetsWithBitmap. The
		// banner event is registered only while no banner bitmap exists, and the final redraw
		// happens only if at least one image is present; with both null, the widgets keep their
		// previous look.
		if (isLoggedIn)
			loadBannerImage();

		if (isLoggedIn && bannerBitmap == null) {
			registerBannerEvent();
		}
		if ((barcodeBitmap != null) || (bannerBitmap != null))
			updateAllWidgets();
	}

	public static void loadBannerImage() {

		// Reloads the barcode in the same cache-then-saved order as refreshWidgetImage, without
		// the directory fallback, and redraws the widgets on a hit.
		imagePath = globalApp.getCacheFilePath(currentCardId + "_olleh.png");

		if (globalApp.isCachedFileValid(imagePath) == 1) {
			barcodeBitmap = globalApp.loadCachedBitmap(imagePath);
			globalApp.saveWidgetBarcode(barcodeBitmap);
			updateWidgetsWithBitmap(barcodeBitmap);
		} else if (globalApp.loadWidgetBarcode() != null) {
			barcodeBitmap = globalApp.loadWidgetBarcode();
			updateWidgetsWithBitmap(barcodeBitmap);
		}

		// A new WidgetBarcodeTask, given imageHandler and the card's cache path, starts only when
		// loginInfo exists and reports a login.
		if ((globalApp.loginInfo != null) && (globalApp.loginInfo.isLoggedIn() == true)) {
			imageTask = new WidgetBarcodeTask(GlobalClass.getInstance(),
					imageHandler, imagePath);
			imageTask.execute();
		}

	}

	static void updateAllWidgets() {

		// Looks up every placed instance of this provider and rebinds each one from the current
		// static state.
		AppWidgetManager awm = AppWidgetManager.getInstance(GlobalClass
				.getInstance());
		int[] ids = awm.getAppWidgetIds(new ComponentName(GlobalClass
				.getInstance(), WidgetProvider2.class.getName()));

		final int N = ids.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = ids[i];
			updateWidget(GlobalClass.getInstance(), awm, appWidgetId);
		}
	}

	public static void updateWidgetsWithBitmap(Bitmap bitmap) {

		// Sets globalApp itself and recomputes currentCardId, then stores the given bitmap as
		// barcodeBitmap and rebinds all widgets.
		globalApp = GlobalClass.getInstance();

		if (!TextUtils.isEmpty(globalApp.getMobileCardNumber())) {
			currentCardId = globalApp.getMobileCardNumber();
			globalApp.saveMembershipCardNum(currentCardId);
		} else {
			currentCardId = globalApp.loadMembershipCardNum();
		}

		AppWidgetManager awm = AppWidgetManager.getInstance(GlobalClass
				.getInstance());
		int[] ids = awm.getAppWidgetIds(new ComponentName(GlobalClass
				.getInstance(), WidgetProvider2.class.getName()));

		barcodeBitmap = bitmap;

		final int N = ids.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = ids[i];
			updateWidget(GlobalClass.getInstance(), awm, appWidgetId);
		}

	}

	/**
	 * synchronized on the class, so two callers cannot bind views at the same time. A fresh
	 * RemoteViews each call replaces the widget's whole layout.
	 */
	public static synchronized void updateWidget(Context context,
												 AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout2);

		bindWidgetViews(context, views);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@SuppressWarnings("deprecation")
	private static void bindWidgetViews(Context context, RemoteViews views) {

		// Logged out, the widget shows the login background with an empty barcode and text, hides
		// the barcode and banner, and makes the whole of mLayout2 send LogInOnClick. In both
		// states the renewal button is wired last.
		if (!isLoggedIn) {
			views.setImageViewBitmap(
					R.id.imgWidgetLargeBG,
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.widget_login_big_bg));
			views.setImageViewBitmap(R.id.imgBarcordSmall, null);
			views.setTextViewText(R.id.mText2, "");
			views.setViewVisibility(R.id.barcodeLayout, View.GONE);
			views.setViewVisibility(R.id.buttonBanner, View.GONE);
			// login
			views.setOnClickPendingIntent(R.id.mLayout2,
					createActionIntent(context, "LogInOnClick"));
		} else {

			// A null barcode is reloaded from the card cache file and then from the saved widget
			// barcode; if both fail, the image view receives null.
			if (barcodeBitmap == null) {
				imagePath = globalApp.getCacheFilePath(currentCardId
						+ "_olleh.png");
				barcodeBitmap = globalApp.loadCachedBitmap(imagePath);
			}
			if (barcodeBitmap == null) {
				barcodeBitmap = globalApp.loadWidgetBarcode();
			}

			views.setImageViewBitmap(
					R.id.imgWidgetLargeBG,
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.widget_big_bg));
			views.setImageViewBitmap(R.id.imgBarcordLarge, barcodeBitmap);
			views.setTextViewText(R.id.mText2,
					CommonUtility.formatDashedNumber(currentCardId));
			views.setViewVisibility(R.id.barcodeLayout, View.VISIBLE);

			// Clearing mLayout2's click intent stops the logged-in layout from acting as the login
			// button it was while logged out.
			views.setOnClickPendingIntent(R.id.mLayout2, null);

			// 체크내역 버튼
			views.setOnClickPendingIntent(R.id.btnExpansion,
					createActionIntent(context, "ExpansionOnClick"));

			views.setViewVisibility(R.id.buttonBanner, View.VISIBLE);
			// The banner view is made visible even while bannerBitmap is still null, in which case
			// no image is set.
			views.setImageViewBitmap(R.id.buttonBanner, bannerBitmap);
			views.setOnClickPendingIntent(R.id.buttonBanner,
					createActionIntent(context, "BannerOnClick"));

		}
		// 재요청 버튼
		views.setOnClickPendingIntent(R.id.btnRenewal,
				createActionIntent(context, "RenewalOnClick"));

	}

	/**
	 * Starts the WIDGET_EVENT banner load through TaskLauncher with eventCallback, after
	 * clearParams runs on eventManager.
	 */
	public static void registerBannerEvent() {
		if ( eventRequest == null ) {
			eventRequest =
					eventManager.findRequest("WIDGET_EVENT");
			eventManager.clearParams();
			TaskLauncher.getInstance().loadBanner(globalApp, "WIDGET_EVENT:recvEventBanner",
					eventManager, eventCallback);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected static PendingIntent createActionIntent(Context context, String actionString) {

		// An explicit broadcast back to this provider. Because the request code is always 0, the
		// PendingIntents differ only by action, so each button keeps its own.
		Intent activityIntent = new Intent(context, WidgetProvider2.class);

		activityIntent.setAction(actionString);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}

	/**
	 * Downloads a banner over HTTPS on a background thread. A decoded bitmap replaces bannerBitmap
	 * and is saved; a failure or an undecodable image leaves bannerBitmap unchanged. onPostExecute
	 * then calls refreshWidgets on the main thread.
	 */
	public static class BannerDownloadTask extends AsyncTask<Void, Void, Void> {

		private String url = null;

		public BannerDownloadTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url = null;
			HttpsURLConnection connection = null;

			try {
				url = new URL(this.url);
				// The cast needs an https URL; an http URL raises a ClassCastException, which the
				// catch below absorbs.
				connection = (HttpsURLConnection) url.openConnection();

				connection.setDoInput(true);
				connection.connect();

				Bitmap bitmap = BitmapFactory.decodeStream(connection
						.getInputStream());
				if (bitmap != null) {
					bannerBitmap = bitmap;
					globalApp.saveWidgetBannerImage(bannerBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			finishDownload(result);
		}

		/**
		 * Refreshes through the application instance, since the task holds no context of its own.
		 */
		protected void finishDownload(Void result) {
			super.onPostExecute(result);
			refreshWidgets(GlobalClass.getInstance());

		}

	}

}
