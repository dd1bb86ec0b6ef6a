/*
 * Draws a home-screen widget that shows a membership card barcode and number when a login method
 * is on, or a login prompt otherwise. State lives in static fields because each broadcast can
 * reach a fresh provider instance and static callers such as applyBarcodeBitmap have no instance.
 * A refresh runs initGlobals, then loadCardBitmap, then either loadBarcodeTask, which starts
 * WidgetBarcodeTask with widgetHandler, or updateAllWidgets, which redraws each widget through
 * updateWidget and bindViews. Button taps come back to onReceive as broadcasts with actions
 * LogInOnClick, RenewalOnClick and ExpansionOnClick; any other action refreshes. initGlobals must
 * run before loadCardBitmap and updateAllWidgets, which read context and globalClass.
 */
package com.selrefen.android.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;

public class WidgetProvider extends AppWidgetProvider {
	/**
	 * Application object cast from the context in initGlobals, or taken from
	 * GlobalClass.getInstance in applyBarcodeBitmap.
	 */
	static GlobalClass globalClass = null;
	private static ConnectionManager connectionManager = new ConnectionManager();
	private static ApiRequest apiRequest = null;
	private static JsonWrapper jsonWrapper = null;
	private static ConnectionManager cardConnectionManager = new ConnectionManager();
	private static ApiRequest cardApiRequest = null;
	private static JsonWrapper cardJson = null;
	/**
	 * cardNum is the number shown and used in cache file names; cachePath is the last file path
	 * checked, shared across methods.
	 */
	static String cardNum = "", cachePath;
	/**
	 * Last barcode drawn; kept between refreshes, and bindViews falls back to the file and saved
	 * copies when it is null.
	 */
	static Bitmap barcodeBitmap = null;
	static WidgetBarcodeTask barcodeTask;

	/**
	 * True when the app flag or either SIMPLE_LOGIN or AUTO_LOGIN is set; chooses between the
	 * barcode layout and the login layout.
	 */
	private static boolean autoLoginOn = false;
	private static Context context;
	private static boolean busy = false;
	/**
	 * Passed to each WidgetBarcodeTask that loadBarcodeTask starts.
	 */
	private static Handler widgetHandler = new WidgetRefreshHandler();

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private Boolean checked = false;
	
	/**
	 * These fields are per instance; the limit on renewals is enforced by the "WidgetBtn" time
	 * persisted in prefs.
	 */
	private long lastRenewalTime = 0;
	private long renewalTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// super dispatches the standard widget broadcasts, so an update broadcast reaches onUpdate
		// and then also the final else branch below.
		super.onReceive(context, intent);
		Log.d("WidgetProvider", "onReceive");
		initGlobals(context);
		loadCardBitmap();
		if ("LogInOnClick".equals(intent.getAction())) {

			// Only login status 0 opens MainActivity, with extra widget_simplelogin "1"; NEW_TASK
			// is needed to start an activity from a non-activity context.
			if(globalClass.getLoginStatus() == 0){
				Intent i = new Intent(context, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("widget_simplelogin", "1");
				context.startActivity(i);
				if(!globalClass.isPrefsLoaded()){
					markWidgetEvents();
				}
			}
			
		} else if ("RenewalOnClick".equals(intent.getAction())) {
			prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			// Example: stored 1,000,000 and now 1,030,000 gives a gap of 30,000 ms, so the tap is
			// ignored; at 1,060,000 the gap is 60,000 and the refresh runs. A missing value reads
			// as 0, so the first tap passes.
			lastRenewalTime = prefs.getLong("WidgetBtn", 0);
			
			// Allow a manual renewal at most once per minute
			if (System.currentTimeMillis() - lastRenewalTime >= 60 * 1000) {
				renewalTime = System.currentTimeMillis();
				prefsEditor = prefs.edit();
				prefsEditor.putLong("WidgetBtn", renewalTime);
				// Saved before refreshing so a second quick tap already sees the new time.
				prefsEditor.commit();
				
				refreshWidgets(context);
			}

		} else if ("ExpansionOnClick".equals(intent.getAction())) {
			if(!globalClass.isPrefsLoaded()){
				Intent i = new Intent(context, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
				markWidgetEvents();
			}
			
			prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			checked = prefs.getBoolean("checked", false);

			// With firstActivityName "FristActivity" only isHalted is set and nothing launches
			// here; otherwise MainCardExpansion opens, with wakeupPending set beforehand.
			if(globalClass.firstActivityName.equals("FristActivity")){
				globalClass.isHalted = true;
			}else {
				MainCardExpansion.wakeupPending = true;
				Intent mIntent = new Intent(globalClass, MainCardExpansion.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Sent through an immutable PendingIntent built on the application context; a
				// cancelled intent is only logged.
				PendingIntent pIntent = PendingIntent.getActivity(globalClass, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
				try {
					pIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
			
		} else {
			refreshWidgets(context);
		}
	}
	
	/**
	 * commit writes both markers synchronously, then the calling thread sleeps one second before
	 * returning.
	 */
	private void markWidgetEvents(){
		SharedPreferences.Editor editor = globalClass.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		editor.putString("WidgetEvent1", "1");
		editor.putString("WidgetEvent2", "1");
		editor.commit();
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		initGlobals(context);
		
		loadCardBitmap();

		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		refreshWidgets(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		refreshWidgets(context);
	}
	
	/**
	 * Card number prefers the live one, saving it for later, and otherwise uses the saved one.
	 * Barcode source order: "<cardNum>_olleh.png" in the cache when isCachedFileValid returns 1
	 * (also saved as the widget barcode), then the saved widget barcode, then "_olleh.png" from
	 * getDirCachePath. E.g. card 1234 checks "1234_olleh.png" first. If none succeeds,
	 * barcodeBitmap keeps its previous value.
	 */
	public static void loadCardBitmap(){
		if(!TextUtils.isEmpty(globalClass.getMobileCardNumber())){
			cardNum = globalClass.getMobileCardNumber();
			globalClass.saveMembershipCardNum(cardNum);
		}else{	
			cardNum = globalClass.loadMembershipCardNum();
		}
		
		cachePath = globalClass.getCacheFilePath(cardNum + "_olleh.png");
		
		if(globalClass.isCachedFileValid(cachePath) == 1){
    		barcodeBitmap = globalClass.loadCachedBitmap(cachePath);
    		globalClass.saveWidgetBarcode(barcodeBitmap);
		}else{
			if(globalClass.loadWidgetBarcode() != null){
				barcodeBitmap = globalClass.loadWidgetBarcode();
			}else {
				cachePath = globalClass.getDirCachePath("_olleh.png");
				if(globalClass.isCachedFileValid(cachePath) == 1){
		    		barcodeBitmap = globalClass.loadCachedBitmap(cachePath);
				}
			}
		}
	}
	
	
	
	/**
	 * Stores the context for later static use and works out autoLoginOn: the app flag wins;
	 * otherwise MY_PREF values SIMPLE_LOGIN 1 and AUTO_LOGIN 0 give true, and only both 0 give
	 * false.
	 */
	private static void initGlobals(Context context) {
		WidgetProvider.context = context;

        globalClass = (GlobalClass)context.getApplicationContext();
        autoLoginOn = globalClass.isAutoLoginOn();
        if(!autoLoginOn){
        	SharedPreferences prefs =  context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        	int simpleLogin = prefs.getInt("SIMPLE_LOGIN", 0);
        	int autoLogin = prefs.getInt("AUTO_LOGIN", 0);
        	if(simpleLogin == 0 && autoLogin == 0){
        		autoLoginOn = false;
        	}else {
        		autoLoginOn = true;
        	}
        }

	}

	/**
	 * With a login method on, nothing is drawn directly here; if loginInfo is null or not logged
	 * in, no task starts either.
	 */
	public static void refreshWidgets(Context context) {
		initGlobals(context);
		loadCardBitmap();
		if (autoLoginOn) {
    		loadBarcodeTask();
		} else {
			updateAllWidgets();
		}

	}
	
	public static void loadBarcodeTask(){
		
		// Unlike loadCardBitmap this uses only the live card number, with no saved-number
		// fallback, and passes the resulting path to the task.
		cachePath = globalClass.getCacheFilePath(globalClass.getMobileCardNumber() + "_olleh.png");
		
		if(globalClass.isCachedFileValid(cachePath) == 1){
    		barcodeBitmap = globalClass.loadCachedBitmap(cachePath);
    		globalClass.saveWidgetBarcode(barcodeBitmap);
		}else{
			if(globalClass.loadWidgetBarcode() != null){
				barcodeBitmap = globalClass.loadWidgetBarcode();
			}
		}
		
		if(globalClass.loginInfo != null && globalClass.loginInfo.isLoggedIn()){
			barcodeTask = new WidgetBarcodeTask(context, widgetHandler, cachePath);
			barcodeTask.execute(new String[0]);
		}
	}

	static void updateAllWidgets() {
		AppWidgetManager appWidgetManager;

		// Uses the static context, so initGlobals must have run first.
		appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						WidgetProvider.class.getName()));

		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}
	}

	/**
	 * Needs no context: it rebuilds cardNum, swaps in the given bitmap and redraws every widget,
	 * keeping the autoLoginOn value from the last initGlobals.
	 */
	public static void applyBarcodeBitmap(Bitmap bitmap) {
		globalClass = GlobalClass.getInstance();
		if(!TextUtils.isEmpty(globalClass.getMobileCardNumber())){
			cardNum = globalClass.getMobileCardNumber();
			globalClass.saveMembershipCardNum(cardNum);
		}else{	
			cardNum = globalClass.loadMembershipCardNum();
		}

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(GlobalClass.getInstance());

		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(GlobalClass.getInstance(),
						WidgetProvider.class.getName()));
		
		barcodeBitmap = bitmap;

		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(GlobalClass.getInstance(), appWidgetManager,
					appWidgetIds[i]);
		}
	}

	/**
	 * The class-level lock keeps redraws from different callers from interleaving over the shared
	 * static fields. A new RemoteViews is built each time, so bindViews sets every view it uses.
	 */
	public synchronized static void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int widgetId) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		bindViews(context, updateViews);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(widgetId, updateViews);
	}

	private static void bindViews(Context context, RemoteViews updateViews) {
		// Logged-out layout: login background, empty barcode and text, buttons hidden, and the
		// whole layout taps through to LogInOnClick.
		if (!autoLoginOn) {
			updateViews.setImageViewBitmap(
					R.id.imgWidgetSmallBG,
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.widget_login_small_bg));

			updateViews.setImageViewBitmap(R.id.imgBarcordSmall, null);
			updateViews.setTextViewText(R.id.mText, "");
			updateViews.setViewVisibility(R.id.barcodeLayout, View.GONE);
			updateViews.setViewVisibility(R.id.btnExpansion, View.GONE);
			updateViews.setViewVisibility(R.id.btnRenewal, View.GONE);
			updateViews.setOnClickPendingIntent(R.id.mLayout, buildPendingIntent(context, "LogInOnClick"));

		} else {
			// Falls back first to the card's cache file, then to the saved widget barcode; if both
			// are null the image view is set to null.
			if(barcodeBitmap == null){
				cachePath = globalClass.getCacheFilePath(cardNum + "_olleh.png");
				barcodeBitmap = globalClass.loadCachedBitmap(cachePath);
	    	}
			
			if(barcodeBitmap == null){
				barcodeBitmap = globalClass.loadWidgetBarcode();
	    	}

			updateViews.setImageViewBitmap(
					R.id.imgWidgetSmallBG,
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.widget_small_bg_new));

			updateViews.setImageViewBitmap(R.id.imgBarcordSmall, barcodeBitmap);
			updateViews.setTextViewText(R.id.mText, CommonUtility.formatDashedNumber(cardNum));
			updateViews.setViewVisibility(R.id.barcodeLayout, View.VISIBLE);
			updateViews.setViewVisibility(R.id.btnExpansion, View.VISIBLE);
			updateViews.setViewVisibility(R.id.btnRenewal, View.VISIBLE);
			// Removes the whole-layout tap so only the buttons respond in this layout.
			updateViews.setOnClickPendingIntent(R.id.mLayout, null);
			
			updateViews.setOnClickPendingIntent(R.id.btnExpansion, buildPendingIntent(context, "ExpansionOnClick"));
		}
		
		// Set in both layouts, even while the button is hidden.
		updateViews.setOnClickPendingIntent(R.id.btnRenewal,
				buildPendingIntent(context, "RenewalOnClick"));
		
	}

	protected static PendingIntent buildPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(action);
        // Request code and target are the same for every button, so the action alone keeps each
        // PendingIntent distinct. An existing matching one is reused (immutable, as the target SDK
        // requires).
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

}
