/*
 * Shows partner stores on a map and in a distance-sorted list, loaded from the server around the
 * current map center. Start-up takes a position from GPS or a built-in default point and asks the
 * server for location consent. Only when consent comes back does it run MapInfoTask, whose first
 * store request goes through requestMapData and MapListTask. Each response fills storeMap, keyed
 * by distance in meters, and the marker, list, lookup and selection routines all walk a TreeMap
 * copy of it, so a store's distance rank is the same number in each, including the z-index a
 * marker tap reads back. Later moves of the map center reload stores through moveMapCenter, which
 * waits for dataLoadReady; marker icons come from a file cache, and missing images are downloaded
 * in the background.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import beldatro.android.map.Bounds;
import beldatro.android.map.Coord;
import beldatro.android.map.FloatPoint;
import beldatro.android.map.KMap;
import beldatro.android.map.MapGestureListener;
import beldatro.android.map.overlay.MarkerOverlay;
import beldatro.android.map.overlay.Overlay;
import beldatro.android.map.overlay.OverlayGroup;
import beldatro.android.map.overlay.OverlayListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as click listener for the views wired in initViews and as markerLayer's overlay listener
 * from initMap. Among the map and overlay callbacks only onViewportChanged, onScrollStateChanged
 * and onItemUp act; the rest return false, and onFullscreenChanged returns its argument.
 */
public class MapViewControl extends FragmentActivity implements View.OnClickListener, OverlayListener,
        MapGestureListener {
    GlobalClass app;

    RelativeLayout mapLayout, listLayout, storeInfoPopup, userInfoLayout, userInfoLayout2;
    LinearLayout selLoc1, selLoc2;
    ImageView downBack, listToggle, mapToggle, listToggle2, mapToggle2, myLocButton;
    TextView selCategoryText, selLocationText, selLocation2Text, userLocInfo, userLocInfo2, emptyView, mapTitle;
    KMap mapView;
    AllianceListAdapter listAdapter = null;
    ListView allianceList;
    private FullscreenDialog progressDialog;

    /**
     * storeCode comes from the STORE_CODE extra: "ALL" opens the nearby mode on the map, and any
     * other value is sent as the vendor filter and opens the list first. categoryCode holds "NULL"
     * until a category is picked, and both "NULL" and "00" mean no category filter.
     */
    String categoryCode, storeCode, selectedVendorCode, selectedFranchiseCode, currentAddress;
    /**
     * initialMove marks that the map sits at the start or my-location position and decides the
     * my-location button icon. hasSelection, with selectedVendorCode and selectedFranchiseCode,
     * says which store marker is drawn as selected. listPending remembers that the store popup was
     * open when the list was shown. moveFromResult asks the next store response to rebuild the
     * list.
     */
    boolean initialMove, hasSelection, gpsReady, gpsFetched, agreeChecking, listPending, moveFromResult;
    /**
     * Static, so every instance of this activity shares it; it is false while MapInfoTask runs and
     * keeps moveMapCenter idle until the first load has been applied.
     */
    static boolean dataLoadReady;
    int zoomLevel, screenWidth, screenHeight, moveMode;
    GpsTracker gpsTracker;
    float myLongitude, myLatitude;
    FloatPoint currentCenter;
    /**
     * Static like dataLoadReady; the my-location point that each rebuild draws with z-index 999
     * and that showStoreInfo measures distances from. It is copied from currentCenter after each
     * updateMyLocation.
     */
    static FloatPoint myPosition;
    /**
     * Stores from the latest responses, keyed by distance in meters, each value being the 11-field
     * array built in applyMapList; moveMapCenter empties it before each new request.
     */
    Map<Float, String[]> storeMap = new HashMap<Float, String[]>();
    MarkerLayer markerLayer = new MarkerLayer();

    private final String simpleClassName = getClass().getSimpleName();
    private ConnectionManager mapRequest = new ConnectionManager();
    private JsonWrapper mapResponse = null;
    private FullscreenDialog loadingDialog = null;

    private ConnectionManager agreeCheckRequest = new ConnectionManager();

    private ApiRequest agreeCheckUrl;
    private JsonWrapper agreeResponse = null;

    private ConnectionManager listRequest = new ConnectionManager();
    private JsonWrapper listResponse = null;

    private ConnectionManager mapMoveRequest;
    private ApiRequest mapMoveUrl;
    private JsonWrapper mapMoveResponse = null;
    private boolean agreeChecked = false, agreeRequested = false;
    private int writePermission = 0;
    private int listPage = 0;
    private int mapPage = 0;
    private int callPermission = 0;
    ResultCallback<Boolean> agreeCallback = new ResultCallback<Boolean>() {

        @Override
        public void onResult(String resultKey, Boolean resultData) {


        }

    };
    MarkerOverlay myPlaceMarker, storeMarker;
    /**
     * Receives "fileName:key" from MapImageDownloadTask and drops the file name from pendingImages
     * whether the download succeeded or not, so a later response can queue that image again.
     * Example: "logo_on.png:F01" removes "logo_on.png".
     */
    ResultCallback<Boolean> mapImageCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(String resultKey, Boolean resultData) {
            String[] fileInfo = resultKey.split(":");
            pendingImages.remove(fileInfo[0]);
        }
    };

    /**
     * pendingImages holds on-image file names whose download is in flight; imageMarkers maps a
     * franchise code to the marker whose icon was missing when loadMarkerIcon ran.
     */
    List<String> pendingImages = new ArrayList<String>();
    LinkedHashMap<String, MarkerOverlay> imageMarkers = new LinkedHashMap<String, MarkerOverlay>();
    SharedPreferences prefs;


    /**
     * Order matters here: views are bound before initMap because updateMyLocation writes to
     * userLocInfo, and initMap creates gpsTracker before refreshLocation reads GPS and starts the
     * consent request that leads to the first store load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permssionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

            if (permssionCheck) {
                setContentView(R.layout.map_alliance);
            } else {
                setContentView(R.layout.map_alliance);
            }
        } else {
            setContentView(R.layout.map_alliance);
        }

        // Shared progress dialog: requestMapData shows it for each store request and applyMapList
        // hides it through hideProgress.
        progressDialog = new FullscreenDialog(this);
        View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(progressView);

        app = (GlobalClass)getApplicationContext();

        gpsReady = false;
        gpsFetched = false;
        agreeChecking = false;
        initialMove = true;
        moveMode = 0;
        dataLoadReady = false;
        listPending = false;
        moveFromResult = false;
        // The launching intent must carry STORE_CODE, since storeCode.equals(...) is called on
        // this value further down.
        storeCode = getIntent().getStringExtra("STORE_CODE");
        hasSelection = false;
        selectedFranchiseCode = "";

        AppLog.logInfo("mapdev","STORE_CODE : " + storeCode);

        initScreenSize();
        initViews();

        agreeChecked = false;
        initMap();
        
        myLocButton.setImageResource(R.drawable.btn_place_on_red);
        emptyView.setVisibility(View.INVISIBLE);

        // In "ALL" mode the map with the first location bar is shown; with a vendor code the list
        // and the second bar are shown, and the list toggle is drawn active.
        if (storeCode.equals("ALL")) {
            mapTitle.setText("내주변 제휴사");

            mapLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.INVISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
            userInfoLayout2.setVisibility(View.INVISIBLE);
            storeInfoPopup.setVisibility(View.INVISIBLE);

            selLoc1.setVisibility(View.VISIBLE);
            selLoc2.setVisibility(View.INVISIBLE);
        } else {
            mapTitle.setText("매장 찾기");

            listToggle2.setImageResource(R.drawable.btn_list_toggle_on_x3);
            mapToggle2.setImageResource(R.drawable.btn_map_toggle_x3);
            mapLayout.setVisibility(View.INVISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.INVISIBLE);
            userInfoLayout2.setVisibility(View.VISIBLE);
            storeInfoPopup.setVisibility(View.INVISIBLE);

            selLoc1.setVisibility(View.INVISIBLE);
            selLoc2.setVisibility(View.VISIBLE);
        }

        // Passing true shows the GPS settings prompt when no location is available and sends the
        // consent request.
        refreshLocation(true);
    }

    /**
     * Binds the views and makes this activity their click listener; a list row tap reaches
     * onListItemClick with the row index.
     */
    public void initViews(){
        mapTitle = (TextView) findViewById(R.id.map_title);

        mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        listLayout = (RelativeLayout) findViewById(R.id.list_layout);

        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        userInfoLayout2 = (RelativeLayout) findViewById(R.id.userInfoLayout2);

        storeInfoPopup = (RelativeLayout) findViewById(R.id.popup_store_info);
        storeInfoPopup.setOnClickListener(this);

        selLoc1 = (LinearLayout)findViewById(R.id.selLoc1);
        selLoc1.setOnClickListener(this);
        selLoc2 = (LinearLayout)findViewById(R.id.selLoc2);
        selLoc2.setOnClickListener(this);

        downBack = (ImageView) findViewById(R.id.down_back);
        downBack.setOnClickListener(this);

        listToggle = (ImageView) findViewById(R.id.sel_list);
        listToggle.setOnClickListener(this);

        mapToggle = (ImageView) findViewById(R.id.sel_map);
        mapToggle.setOnClickListener(this);

        listToggle2 = (ImageView) findViewById(R.id.sel_list2);
        listToggle2.setOnClickListener(this);

        mapToggle2 = (ImageView) findViewById(R.id.sel_map2);
        mapToggle2.setOnClickListener(this);

        myLocButton = (ImageView) findViewById(R.id.myLoc);
        myLocButton.setOnClickListener(this);

        userLocInfo = (TextView) findViewById(R.id.userLocInfo);
        userLocInfo.setOnClickListener(this);

        userLocInfo2 = (TextView) findViewById(R.id.userLocInfo2);
        userLocInfo2.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.listCountZero);
        allianceList = (ListView) findViewById(R.id.alliance_list);
        // The adapter made here is only attached by refreshList, which replaces it with a new one
        // each time.
        listAdapter = new AllianceListAdapter(getApplicationContext());
        allianceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int index, long lng) {
                onListItemClick(index);
            }
        });

        selLocationText = (TextView) findViewById(R.id.selLocation);
        selLocationText.setOnClickListener(this);

        selLocation2Text = (TextView) findViewById(R.id.selLocation2);
        selLocation2Text.setOnClickListener(this);

        selCategoryText = (TextView) findViewById(R.id.selCategory);
        selCategoryText.setOnClickListener(this);

    }

    /**
     * Fills screenWidth and screenHeight with the full physical size where possible, since the
     * plain DisplayMetrics values can leave out system bars; showStoreInfo later splits
     * screenWidth into quarters.
     */
    public void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // On API 14 to 16 the raw size is read through getRawWidth and getRawHeight by reflection;
        // any exception keeps the DisplayMetrics values.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { // REAL SCREEN SIZE API
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.view.Display");

                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRawWidth");
                screenWidth = (Integer)method.invoke(display);
                method = c.getMethod("getRawHeight");
                screenHeight = (Integer)method.invoke(display);
            } catch (Exception e) {

            }
        }

        // From API 17, getRealSize fills a Point with the full size; a failure again leaves the
        // earlier values.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // REAL SCREEN SIZE API
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } catch (Exception e) {

            }
        }

    }

    /**
     * Resets the map state and draws the start position. agreeChecked is still false when onCreate
     * calls this, so updateMyLocation uses the fixed default point and myPosition copies that
     * center for later marker rebuilds. Zoom starts at 11, inside the 1 to 13 range that applyZoom
     * keeps.
     */
    public boolean initMap() {
        gpsTracker = new GpsTracker(this);
        currentCenter = null;
        myPosition = null;
        zoomLevel = 11;
        categoryCode = "NULL";

        mapView = (KMap)findViewById(R.id.map_view);
        mapView.setZoomLevel(zoomLevel);
        mapView.a(this);
        // The layer is added once; clearMarkers only swaps its inner list, so the layer stays
        // attached to the map.
        mapView.getOverlays().add(markerLayer);
        markerLayer.setListener(this);

        updateMyLocation(agreeChecked);
        myPosition = currentCenter;
        
        return true;
    }

    // 나의 위치정보 변경, GPS 정보가 없어 기본 위치를 쓴 경우 true
    public boolean updateMyLocation(boolean requested) {
        boolean gpsCheck = false;

        // Below API 23, when app.isCoarseLocationPermitted() is false, the call falls back to the
        // default point and its address text as if requested were false.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && app.isCoarseLocationPermitted() == false) {
            requested = false;
        }

        beldatro.android.b.d projection = mapView.getProjection();
        FloatPoint position;

        if (requested == false) {
            // 강남역 위치
            position = new FloatPoint(127.02766f, 37.49798f);
        }else if(requested == true) {
            // Requested but gpsReady is false, because refreshLocation found no location: the
            // default point is used and the method returns true.
            if (gpsReady == false) {
                AppLog.logInfo("mapdev", "GpsCheck is false.. ");
                position = new FloatPoint(127.02766f, 37.49798f);
                gpsCheck = true;
            } else {
                position = new FloatPoint(myLongitude, myLatitude);
            }
        } else {
            position = null;
        }

        FloatPoint center = projection.a(1, 9, position);

        // A new my-location marker is added to the current layer on each call; refreshMapMarkers
        // and moveMapCenter later rebuild the layer with a single one made from myPosition.
        myPlaceMarker = new MarkerOverlay(center);
        myPlaceMarker.setTitle("내위치");
        myPlaceMarker.setIcon(getResources().getDrawable(R.drawable.ico_myplace_x3));
        myPlaceMarker.setZIndex(999);
        markerLayer.addMarker(myPlaceMarker);

        mapView.setMapCenter(center);
        currentCenter = center;

        // Only the default case writes the address labels; otherwise they are filled from the
        // "address" field of the next store response in applyMapList.
        if (requested == false) {
            currentAddress = "강남역 사거리";
            userLocInfo.setText(currentAddress);
            userLocInfo2.setText("현재 위치는 " + currentAddress + " 부근입니다.");
        }
        return gpsCheck;
    }

    // GPS리프레시
    public boolean refreshLocation(boolean value) {
        // GPS 사용시
        if (gpsTracker.canGetLocation()) {
            // The coordinates are stored as floats; gpsFetched stays true once any reading
            // succeeds and lets onResume retry the consent check.
            myLatitude = (float) gpsTracker.getLatitude();
            myLongitude = (float) gpsTracker.getLongitude();
            gpsReady = true;
            gpsFetched = true;
        } else {
            // Without a location the settings prompt appears only for value true, as at start-up;
            // the my-location button passes false and gets no prompt.
            if (value==true) {
                gpsTracker.showSettingsAlert();
            }
            gpsReady = false;
        }
        // Runs in both cases: true sends the server consent request, while false skips it and at
        // once redraws at the my-location point.
        requestAgreeCheck(value);
        return gpsReady;
    }

    /**
     * Converts a server-order store array into the order that the list item, popup and lookups
     * use. Example: newOrder[1] takes org[9] (categoryCode), newOrder[8] and [9] take org[2] and
     * org[3] (latitude, longitude), newOrder[10] takes org[7] (onImageUrl), index 6 is always an
     * empty string, and offImageUrl is dropped.
     */
    public String[] reorderStoreFields(String[] org) {

        // 0 : vendorCode, 1 : franchiseCode, 2 : latitude, 3 : longitude, 4 : name, 5 : benefitBasic, 6 : benefitVip
        // 7 : onImageUrl , 8 : address, 9 : categoryCode, 10 : offImageUrl

        // 0 : vendorCode, 1 : categoryCode, 2 : franchiseCode, 3 : name, 4 : benefitVip, 5 : benefitBasic,
        // 6 : 혜택, 7 : address, 8 : latitude, 9 : longitude, 10 : onImageUrl

        String newOrder[] = {
                org[0], org[9], org[1], org[4], org[6], org[5], "", org[8], org[2], org[3], org[7]
        };

        return newOrder;
    }

    /**
     * Rebuilds the marker layer from storeMap: the my-location marker first, then one marker per
     * store in distance order with its off image, and the selected store, if any, with its on
     * image. Example: keys 120.0, 450.0 and 1500.0 give ranks 0, 1 and 2, which become the
     * z-indexes that onItemUp later passes to selectMarker.
     */
    public boolean refreshMapMarkers() {
        markerLayer.clearMarkers();

        MarkerOverlay myMarker = new MarkerOverlay(myPosition);
        myMarker.setTitle("내위치");
        myMarker.setIcon(getResources().getDrawable(R.drawable.ico_myplace_x3));
        myMarker.setZIndex(999);
        markerLayer.addMarker(myMarker);

        // The rank cnt in this ascending-distance walk is the value given to each marker through
        // setZIndex(). selectMarker, onListItemClick and the tap handler all count in the same order, so
        // they only agree while storeMap is unchanged.
        TreeMap<Float, String[]> treeMap = new TreeMap<Float, String[]>(storeMap);
        Set<Float> treeSet = treeMap.keySet();
        // selIcon turns false for the one entry that became selMarker, so that pass skips adding
        // the plain storeMarker; selIdx keeps that entry's rank and stays -1 when nothing matched.
        boolean selIcon = true;
        MarkerOverlay selMarker = null;
        int selIdx = -1;

        int cnt = 0;
        for (float key : treeSet) {

            // 0 : vendorCode, 1 : franchiseCode, 2 : latitude, 3 : longitude, 4 : name, 5 : benefitBasic, 6 : benefitVip
            // 7 : onImageUrl , 8 : address, 9 : categoryCode, 10 : offImageUrl

            String[] data = treeMap.get(key);

            FloatPoint geo = new FloatPoint(Float.parseFloat(data[2]), Float.parseFloat(data[3]));

            storeMarker = new MarkerOverlay(geo);
            storeMarker.setTitle(data[0]);

            // A store counts as selected only when both vendor code and franchise code match the
            // saved selection; a store of the same vendor with another franchise code gets the off
            // image.
            if (hasSelection) {
                if(selectedVendorCode.equals(data[0])) {
                    if(selectedFranchiseCode.equals(data[1])) {
                        selMarker = new MarkerOverlay(geo);
                        selMarker.setTitle(data[0]);
                        selMarker.setIcon(loadMarkerIcon(selMarker, data[1], data[7], true));
                        selIdx = cnt;
                        selIcon = false;
                        // Clearing hasSelection stops later entries from matching too, so each
                        // rebuild draws at most one marker as selected.
                        hasSelection = false;
                    } else {
                        storeMarker.setIcon(loadMarkerIcon(storeMarker, data[1], data[10], false));
                    }
                } else {
                    storeMarker.setIcon(loadMarkerIcon(storeMarker, data[1], data[10], false));
                }
            } else {
                storeMarker.setIcon(loadMarkerIcon(storeMarker, data[1], data[10], false));
            }

            if (!selIcon) {
                selIcon = true;
            } else {
                storeMarker.setZIndex(cnt);
                markerLayer.addMarker(storeMarker);
                storeMarker = null;
            }

            cnt++;
        }

        // The selected marker is added after the whole walk and still carries its own rank as
        // z-index.
        if (selIdx >= 0) {
            selMarker.setZIndex(selIdx);
            markerLayer.addMarker(selMarker);
        }

        // hasSelection was cleared on a match, so it is set again from selectedFranchiseCode to
        // keep the selection for the next rebuild; an empty code leaves it as the loop left it.
        if (selectedFranchiseCode.length() > 0) {
            hasSelection = true;
        }

        markerLayer.setSelectable(false);
        mapView.invalidate();
        AppLog.logInfo("mapdev", "마커 전체 갯수 : " + markerLayer.size());
        AppLog.logInfo("mapdev", "settingMap sorting end! : " + currentTimeText());

        return true;

    }

    /**
     * Builds a fresh adapter from storeMap in distance order, each row taken from
     * reorderStoreFields plus the key formatted to two decimals as its distance text; a key of
     * 1500.0 becomes "1500.00". The empty-state label replaces the list when no row was added.
     */
    public boolean refreshList() {
        // Old row views are dropped before the new adapter is set.
        allianceList.removeAllViewsInLayout();
        listAdapter = null;
        listAdapter = new AllianceListAdapter(getApplicationContext());

        int s = storeMap.size();

        TreeMap<Float, String[]> treeMap = new TreeMap<Float, String[]>(storeMap);
        Set<Float> treeSet = treeMap.keySet();

        int cnt = 0;

        for (float key : treeSet) {
            String[] data = treeMap.get(key);

            String fields[] = reorderStoreFields(data);

            String tmpDist;

            tmpDist = String.format("%.2f", key);

            AllianceItem item = new AllianceItem(
                    fields[0], fields[1], fields[2], fields[3], fields[4],
                    fields[5], fields[6], fields[7], fields[8], fields[9],
                    tmpDist, fields[10]
            );

            listAdapter.addItem(item);

            cnt++;
        }

        allianceList.setAdapter(listAdapter);
        listAdapter.refresh();

        if (allianceList.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            allianceList.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            allianceList.setVisibility(View.VISIBLE);
        }

        AppLog.logInfo("mapdev", "리스트 전체 갯수 : " + allianceList.getCount());
        AppLog.logInfo("mapdev", "settingList sorting end! : " + currentTimeText());
        return true;
    }

    /**
     * Fills and shows the store popup from a reordered array: name, address, distance from
     * myPosition and the two benefit tags.
     */
    public void showStoreInfo(String[] info) {

        // 0 : vendorCode, 1 : categoryCode, 2 : franchiseCode, 3 : name, 4 : benefitVip, 5 : benefitBasic,
        // 6 : 혜택, 7 : address, 8 : latitude, 9 : longitude, 10 : onImageUrl

        // 1 - name
        TextView tvCtrl = (TextView)storeInfoPopup.findViewById(R.id.store_name);
        tvCtrl.setText(info[3]);

        // 2 - address
        tvCtrl = (TextView)storeInfoPopup.findViewById(R.id.store_addr);
        tvCtrl.setText(info[7]);

        // 3 - distance
        // to meters
        FloatPoint mPos = new FloatPoint(Float.parseFloat(info[8]), Float.parseFloat(info[9]));
        beldatro.android.b.d mProj = mapView.getProjection();
        Coord c1 = mProj.toPixels(myPosition);
        Coord c2 = mProj.toPixels(mPos);

        // The distance is computed from the two points' pixel positions in the current projection
        // and formatted as meters, switching to km above 1000: 2500 gives "2.50 km" and 800 gives
        // "800.00 m".
        float dist = (float) mapView.a(c1, c2);

        String tmpDist;

        if (dist > 1000) {
            tmpDist = String.format("%.2f", dist/1000) + " km";
        } else {
            tmpDist = String.format("%.2f", dist) + " m";
        }

        tvCtrl = (TextView)storeInfoPopup.findViewById(R.id.store_dist);
        tvCtrl.setText("약 " + tmpDist);

        // 4 - benefitVip
        // 제휴사 혜택
        tvCtrl = (TextView)storeInfoPopup.findViewById(R.id.alliance_detail_viptag_text);
        tvCtrl.setText(info[4]);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvCtrl.getLayoutParams();
        // Each benefit tag gets a quarter of the screen width from initScreenSize, for example 270
        // px on a 1080 px screen.
        params.width = screenWidth/4;
        tvCtrl.setLayoutParams(params);

        tvCtrl = (TextView)storeInfoPopup.findViewById(R.id.alliance_detail_normaltag_text);
        tvCtrl.setText(info[5]);

        params = (RelativeLayout.LayoutParams) tvCtrl.getLayoutParams();
        params.width = screenWidth/4;
        tvCtrl.setLayoutParams(params);

        storeInfoPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the nearest store whose name equals storeName and returns its vendor code and its
     * onImageUrl (reordered fields 0 and 10). When no name matches, both entries stay null; when
     * names repeat, the nearest store wins.
     */
    public String[] findStoreInfo(String storeName) {
        String stInfo[] = new String[2];

        TreeMap<Float, String[]> treeMap = new TreeMap<Float, String[]>(storeMap);
        Set<Float> treeSet = treeMap.keySet();

        for (float key : treeSet) {
            String[] data = treeMap.get(key);
            String fields[] = reorderStoreFields(data);

            if (fields[3].equals(storeName)) {
                stInfo[0] = fields[0];
                stInfo[1] = fields[10];
                break;
            }
        }

        return stInfo;
    }

    /**
     * Handles a list row tap: switches both toggle pairs and the layouts to map mode, saves the
     * row's vendor and franchise codes as the selection, and selects that store's marker.
     */
    public void onListItemClick(int position) {
        AppLog.logError("제휴사 리스트 클릭!", String.valueOf(position));

        hasSelection = true;

        listToggle.setImageResource(R.drawable.btn_list_toggle_x3);
        mapToggle.setImageResource(R.drawable.btn_map_toggle_on_x3);
        listToggle2.setImageResource(R.drawable.btn_list_toggle_x3);
        mapToggle2.setImageResource(R.drawable.btn_map_toggle_on_x3);

        mapLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.INVISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        userInfoLayout2.setVisibility(View.INVISIBLE);

        AllianceItem item = (AllianceItem) listAdapter.getItem(position);

        String fField = "";

        if (item != null) {
            selectedVendorCode = item.getVendorCode();
            selectedFranchiseCode = item.getFranchiseCode();
            fField = item.getFranchiseCode();

            // Only vendor mode recenters the map; in "ALL" mode the map stays where it is.
            if(!storeCode.equals("ALL")) {
                String lpx = item.getLatitude();
                String lpy = item.getLongitude();
                currentCenter = new FloatPoint(Float.parseFloat(lpx), Float.parseFloat(lpy));
                mapView.setMapCenter(currentCenter);
            }

            // The row index is not used as the rank; the store is found again in storeMap by
            // franchise code, and the first, nearest, match gives the rank for selectMarker.
            // Passing true keeps the popup open even when it already shows that store.
            TreeMap<Float, String[]> treeMap = new TreeMap<Float, String[]>(storeMap);
            Set<Float> treeSet = treeMap.keySet();

            int cnt = 0;
            for (float key : treeSet) {
                String[] data = treeMap.get(key);

                // 0 : vendorCode, 1 : franchiseCode, 2 : latitude, 3 : longitude, 4 : name, 5 : benefitBasic, 6 : benefitVip
                // 7 : onImageUrl , 8 : address, 9 : categoryCode, 10 : offImageUrl

                if (data[1].equals(fField)) {
                    selectMarker(cnt, true);
                    if(!storeCode.equals("ALL")) {
                        float mX = Float.parseFloat(data[2]);
                        float mY = Float.parseFloat(data[3]);
                        FloatPoint newPos = new FloatPoint(mX, mY);
                        mapView.setMapCenter(newPos);
                    }

                    break;
                }

                cnt++;
            }
        }
    }

    /**
     * Reloads stores around the map's present center, and does nothing until MapInfoTask has set
     * dataLoadReady. The layer keeps only the my-location marker and storeMap is emptied, so
     * stores appear again only when MapListTask's response is applied.
     */
    public void moveMapCenter() {

        if (dataLoadReady) {
            AppLog.logInfo("mapdev", "mapMove data loading start! : " + currentTimeText());

            markerLayer.clearMarkers();
            storeMap.clear();

            MarkerOverlay myMarker = new MarkerOverlay(myPosition);
            myMarker.setTitle("내위치");
            myMarker.setIcon(getResources().getDrawable(R.drawable.ico_myplace_x3));
            myMarker.setZIndex(999);
            markerLayer.addMarker(myMarker);

            FloatPoint nMarker = mapView.getMapCenter();
            float mX = nMarker.getX();
            float mY = nMarker.getY();

            mapView.setMapCenter(nMarker);

            // currentCenter now refers to the map's own center object, which onViewportChanged
            // compares by reference before calling here again.
            if (currentCenter != nMarker) {
                currentCenter = nMarker;
            }

            // A vendor code is sent only outside "ALL" mode and a category only when it is not
            // "NULL" or "00"; requestMapData prefers the category, so with both set only the
            // category is sent.
            String tmpCode;
            if(!storeCode.equals("ALL")) {
                tmpCode = storeCode;
            }else{
                tmpCode = "";
            }

            String categoryCD = "";
            if(!categoryCode.equals("NULL") && !categoryCode.equals("00")) {
                categoryCD = categoryCode;
            }
            requestMapData(Float.toString(currentCenter.getX()), Float.toString(currentCenter.getY()), categoryCD, tmpCode);

            AppLog.logInfo("mapdev", "3333 - mapList count??? " + storeMap.size());

            // The first move after start-up or after a my-location tap keeps the highlighted
            // my-location icon and clears initialMove; each later move shows the plain icon.
            if (initialMove) {
                myLocButton.setImageResource(R.drawable.btn_place_on_red);
                initialMove = false;
            } else {
                if (!initialMove) {
                    myLocButton.setImageResource(R.drawable.btn_place_x3);
                }
            }

            AppLog.logInfo("mapdev", "mapMove data loading end! : " + currentTimeText());

            mapView.invalidate();
        }

    }

    /**
     * Clamps a requested zoom to 1 through 13 and updates the zoom buttons. Only an in-range value
     * reaches mapView.setZoomLevel; out of range, zoomLevel is pinned to the bound, that button
     * gets its active image and a toast reports the limit. Example: 14 sets zoomLevel to 13 with
     * no map change, while 5 sets the map to 5 and resets both button images.
     */
    public void applyZoom(int cnt) {
        ImageView plus = (ImageView) findViewById(R.id.plus);
        ImageView minus = (ImageView) findViewById(R.id.minus);
        if (cnt > 13) {
            zoomLevel = 13;
            plus.setImageResource(R.drawable.btn_map_plus_active_x3);
            Toast.makeText(this, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
        } else {
            if (cnt < 1) {
                zoomLevel = 1;
                minus.setImageResource(R.drawable.btn_map_minus_active_x3);
                Toast.makeText(this, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
            } else {
                plus.setImageResource(R.drawable.btn_map_plus);
                minus.setImageResource(R.drawable.btn_map_minus);
                zoomLevel = cnt;
                mapView.setZoomLevel(zoomLevel);
            }
        }
    }

    /**
     * true sends the consent request, built from app.loginInfo, in AgreeCheckTask, whose answer
     * decides whether stores load. false treats consent as given, moves to the my-location point
     * (GPS or default) and redraws markers from the present storeMap without a request. Returns
     * true in both cases.
     */
    public boolean requestAgreeCheck(boolean value) {
        agreeRequested = value;

        if (agreeRequested == true) {
            agreeCheckUrl = agreeCheckRequest.findRequest("POS_AGREE_CHECK");
            agreeCheckRequest.clearParams();
            agreeCheckRequest.addParam("authKey", app.loginInfo.authKey);
            agreeCheckRequest.addParam("encMemberType", CommonUtility.encrypt(app.loginInfo.memberType));
            agreeCheckRequest.addParam("memberID", app.loginInfo.memberId);
            agreeCheckRequest.addParam("pushYn", "Y");

            AppLog.logInfo("mapdev", "URL : " + agreeCheckUrl.getUrl());
            AppLog.logInfo("mapdev", "user_id : " + app.getUserId());

            // agreeChecking stays true after a success and is reset only on failure, so onResume
            // sends no second request once consent has been given.
            agreeChecking = true;
            new AgreeCheckTask().execute();
        } else {
            agreeChecked = true;
            updateMyLocation(agreeChecked);
            myPosition = currentCenter;
            refreshMapMarkers();
        }

        return true;
    }

    /**
     * Shows the progress dialog and starts MapListTask with a new request. The type is "category"
     * when classCd is non-empty, else "vendor" when vendorCd is, else "near"; for example classCd
     * "03" with vendorCd "V1" sends type=category and categoryCode=03 only. It runs on the UI
     * thread, which is why MapInfoTask posts its call.
     */
    public void requestMapData(String latitude, String longitude, String classCd, String vendorCd) {
        showProgress(true);

        // Each call makes a new ConnectionManager and stores it in the field that MapListTask
        // reads when it sends.
        mapMoveRequest = new ConnectionManager();
        mapMoveUrl = mapMoveRequest.findRequest("MAPMOVEINFO");
        mapMoveRequest.clearParams();

        if (!TextUtils.isEmpty(classCd)) {
            mapMoveRequest.addParam("type", "category");
            mapMoveRequest.addParam("categoryCode", classCd);
        } else if (!TextUtils.isEmpty(vendorCd)) {
            mapMoveRequest.addParam("type", "vendor");
            mapMoveRequest.addParam("vendorCode", vendorCd);
        } else {
            mapMoveRequest.addParam("type", "near");
        }

        mapMoveRequest.addParam("latitude", latitude);
        mapMoveRequest.addParam("longitude", longitude);

        AppLog.logInfo("mapdev_svr", "요청한 중심 x : " + latitude);
        AppLog.logInfo("mapdev_svr", "요청한 중심 y : " + longitude);
        AppLog.logInfo("mapdev_svr", "요청한 classCd : " + classCd);

        new MapListTask().execute();
    }

    /**
     * Rebuilds the layer with the store at distance rank position drawn as selected and the rest
     * off; position must be a rank present in storeMap, since selMarker is made only for the entry
     * whose count equals it. A repeat tap on the store the open popup already names, with
     * changeMapCenter false, closes the popup and clears the selection; every other call opens the
     * popup for that store.
     */
    public void selectMarker(int position, boolean changeMapCenter) {

        markerLayer.clearMarkers();

        TreeMap<Float, String[]> treeMap = new TreeMap<Float, String[]>(storeMap);
        Set<Float> treeSet = treeMap.keySet();

        MarkerOverlay selMarker = null;
        int selIdx = 0;
        int cnt = 0;
        for (float key : treeSet) {
            // 0 : vendorCode, 1 : franchiseCode, 2 : latitude, 3 : longitude, 4 : name, 5 : benefitBasic, 6 : benefitVip
            // 7 : onImageUrl , 8 : address, 9 : categoryCode, 10 : offImageUrl

            String[] data = treeMap.get(key);

            float mX = Float.parseFloat(data[2]);
            float mY = Float.parseFloat(data[3]);

            FloatPoint geo = new FloatPoint(mX, mY);

            storeMarker = new MarkerOverlay(geo);
            storeMarker.setTitle(data[0]);

            if (cnt == position) {

                selMarker = new MarkerOverlay(geo);
                selMarker.setTitle(data[0]);

                TextView tvCtrl = (TextView)storeInfoPopup.findViewById(R.id.store_name);

                String sName = null;

                String fields[] = reorderStoreFields(data);

                if (tvCtrl != null) {
                    // sName stays null when the popup has no name text, so the name test below
                    // fails and the popup opens.
                    if (tvCtrl.getText() != null && !TextUtils.isEmpty(tvCtrl.getText())) {
                        sName = tvCtrl.getText().toString();
                    }
                }

                boolean temp = false;

                if (fields[3].equals(sName) && !changeMapCenter) {
                    temp = true;
                }

                // Closing uses the off suffix and opening the on suffix; both take reordered field
                // 10 (onImageUrl) and key downloads by field 2 (franchise code).
                if (storeInfoPopup.isShown() && temp) {
                    hasSelection = false;
                    selectedFranchiseCode = "";
                    storeInfoPopup.setVisibility(View.INVISIBLE);
                    selMarker.setIcon(loadMarkerIcon(selMarker, fields[2], fields[10], false));
                } else {
                    selMarker.setIcon(loadMarkerIcon(selMarker, fields[2], fields[10], true));
                    showStoreInfo(fields);
                    // The saved codes let refreshMapMarkers and applyMapList find this store again
                    // after storeMap is rebuilt.
                    hasSelection = true;
                    selectedFranchiseCode = fields[2];
                    initialMove = false;
                }

                selIdx = cnt;
                selectedVendorCode = data[0];
            } else {
                storeMarker.setIcon(loadMarkerIcon(storeMarker, data[1], data[10], false));
                storeMarker.setZIndex(cnt);
                markerLayer.addMarker(storeMarker);
                storeMarker = null;
            }
            cnt++;
        }

        selMarker.setZIndex(selIdx);
        markerLayer.addMarker(selMarker);

        mapView.invalidate();
    }

    /**
     * Marker list for the map overlay. get(int) returns null for an index past the end, and
     * clearMarkers swaps in a new empty list.
     */
    class MarkerLayer extends OverlayGroup {
        ArrayList<MarkerOverlay> markers = new ArrayList<MarkerOverlay>();

        @Override
        protected MarkerOverlay get(int i) {
            return i >= markers.size() ? null : markers.get(i);
        }

        @Override
        protected int size() {
            return markers.size();
        }

        public void addMarker(MarkerOverlay o) {
            markers.add(o);
        }

        public void clearMarkers() {
            markers = new ArrayList<MarkerOverlay>();
        }

        @Override
        public Overlay onDown(KMap map, float x, float y) {
            return super.onDown(map, x, y);
        }

    }

    /**
     * Returns the cached marker image for imgUrl, or null when the URL is empty or the file is not
     * cached yet. The file name is the URL's last path segment with a suffix: for a URL ending in
     * "/shop.png" it is "shop_off.png" when mOnOff is false and "shop_on.png" when true. An
     * uncached file starts a MapImageDownloadTask and the marker is kept in imageMarkers under
     * fCode.
     */
    public Drawable loadMarkerIcon(MarkerOverlay cMarker, String fCode, String imgUrl, boolean mOnOff) {
        Drawable dMarker = null;

        AppLog.logError("getDrawableFromPath", "getDrawableFromPath path: " + imgUrl + " / isOn: " + mOnOff);

        if (!TextUtils.isEmpty(imgUrl)) {
            String urlFile = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            if (!mOnOff) {
                urlFile = urlFile.replace(".png", "_off.png");
            } else {
                urlFile = urlFile.replace(".png", "_on.png");
            }

            if(app.isCachedFileValid(app.getCacheFile(urlFile)) != 1) {
                // 아직 내려받지 않은 마커 이미지
                imageMarkers.put(fCode, cMarker);

                new MapImageDownloadTask(imgUrl, urlFile, fCode, new MapViewControlDrawableCallback(this)).execute();
            } else {
                // decodeFile gives null for an unreadable file, which also yields a null icon;
                // setting the bitmap's density to the display's makes the BitmapDrawable draw it
                // at its pixel size.
                Bitmap myBitmap = BitmapFactory.decodeFile(app.getCacheFile(urlFile));
                if (null != myBitmap) {
                    final int densityDpi = app.getResources().getDisplayMetrics().densityDpi;
                    myBitmap.setDensity(densityDpi);
                    dMarker = new BitmapDrawable(app.getResources(), myBitmap);
                }
            }
        }

        return dMarker;
    }

    /**
     * Formats the present time as "yyyy/MM/dd HH:mm:ss" in the default time zone for the timing
     * log lines.
     */
    public String currentTimeText() {
        final Calendar c = Calendar.getInstance();
        final long millis = c.getTimeInMillis();

        Date date = new Date(millis);

        String timePattern = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern);

        final String currentTime = timeFormat.format(date);

        return currentTime;
    }
    /**
     * Shows the shared progress dialog; any exception from showing it is printed and ignored.
     */
    public void showProgress(boolean cancelable) {

        try {
            progressDialog.setCancelable(cancelable);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Dismisses the dialog only while the activity is not finishing and the dialog is showing; any
     * exception is ignored.
     */
    public void hideProgress() {
        try {
            if(!isFinishing() && progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {}

    }

    /**
     * Reads both permissions through the application context and builds the notice dialog when
     * either is missing. The result depends on the storage permission alone: true when it is
     * granted, even without the call permission.
     */
    private boolean checkPermissions() {

        writePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        callPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

        if (writePermission != PackageManager.PERMISSION_GRANTED
                || callPermission != PackageManager.PERMISSION_GRANTED) {

            // 안내 대화상자는 만들기만 하고 표시하지 않음
            new TitleIconDialogBuilder(this)
                    .setTitle("앱 권한 설정 필요")
                    .setMessage("폰 설정 > 일반 > 앱 > 예시 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
                    .setCancelable(false)
                    .setPositiveButton(getApplicationContext().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                          finish();
                        }
                    }).create();
        }

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Runs after onCreate and after every return, including returns from the pickers, whose
     * results arrive just before it. It may open the lock screen, retries the consent check after
     * a failed one, and calls moveMapCenter, which reloads stores around the current center once
     * dataLoadReady is set.
     */
    @Override
    public void onResume() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermissions();
        }

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        Boolean checked = prefs.getBoolean("checked", false);

        // The lock screen opens only when the "checked" preference is set and
        // GlobalClass.firstActivityName holds this activity's name, which onPause writes;
        // REORDER_TO_FRONT brings an existing lock activity forward instead of stacking a new one.
        if(checked.booleanValue() && GlobalClass.firstActivityName.equals("MapViewControl")){
            // Lock Activity 호출 처리
            Intent intent = new Intent(this, LockWakeup.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        super.onResume();

        // Retried only while at the start position, after a GPS reading, with no consent request
        // pending or granted, and with gpsTracker.gpsEnabled true.
        if(initialMove && gpsFetched && !agreeChecking) {
            if(initialMove) {
                if(gpsTracker.gpsEnabled) {
                    requestAgreeCheck(true);
                }
            }
        }

        moveMapCenter();
    }

    @Override
    protected void onPause() {

        GlobalClass.firstActivityName = "MapViewControl";

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        gpsTracker.removeLocationUpdates();
        super.onDestroy();
    }

    /**
     * A back press first closes an open store popup; only the next one leaves, with the slide-out
     * animation.
     */
    @Override
    public void onBackPressed() {
        if (storeInfoPopup.isShown()) {
            storeInfoPopup.setVisibility(View.INVISIBLE);
        } else {
            overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
            super.onBackPressed();
        }
    }


    /**
     * The location and category pickers share request code 1 and are told apart in
     * onActivityResult by resultCode.
     */
    @Override
    public void onClick(View view) {
        Intent locIntent;

        switch (view.getId()) {

            case R.id.down_back:
                finish();
                overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                break;

            case R.id.selLocation:
                storeInfoPopup.setVisibility(View.INVISIBLE);
                locIntent = new Intent(this, MapLocSelect.class);
                startActivityForResult(locIntent, 1);
                break;

            case R.id.selLocation2:
                storeInfoPopup.setVisibility(View.INVISIBLE);
                locIntent = new Intent(this, MapLocSelect.class);
                startActivityForResult(locIntent, 1);
                break;

            case R.id.selCategory:
                storeInfoPopup.setVisibility(View.INVISIBLE);
                locIntent = new Intent(this, MapCatSelect.class);
                startActivityForResult(locIntent, 1);
                break;

            // Showing the map rebuilds the markers from storeMap and reopens the popup if it was
            // open when the list was shown; the two map cases differ only in which toggle pair
            // they redraw.
            case R.id.sel_map:
                refreshMapMarkers();
                if (listPending) {
                    storeInfoPopup.setVisibility(View.VISIBLE);
                    listPending = false;
                }

                listToggle.setImageResource(R.drawable.btn_list_toggle_x3);
                mapToggle.setImageResource(R.drawable.btn_map_toggle_on_x3);

                mapLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.INVISIBLE);
                userInfoLayout.setVisibility(View.VISIBLE);
                userInfoLayout2.setVisibility(View.INVISIBLE);
                break;

            case R.id.sel_map2:
                refreshMapMarkers();
                if (listPending) {
                    storeInfoPopup.setVisibility(View.VISIBLE);
                    listPending = false;
                }

                listToggle2.setImageResource(R.drawable.btn_list_toggle_x3);
                mapToggle2.setImageResource(R.drawable.btn_map_toggle_on_x3);

                mapLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.INVISIBLE);
                userInfoLayout.setVisibility(View.VISIBLE);
                userInfoLayout2.setVisibility(View.INVISIBLE);
                break;

            // Showing the list rebuilds it and hides the popup, recording in listPending whether
            // it was open.
            case R.id.sel_list:
                refreshList();
                if (storeInfoPopup.isShown()) {
                    listPending = true;
                }
                listToggle.setImageResource(R.drawable.btn_list_toggle_on_x3);
                mapToggle.setImageResource(R.drawable.btn_map_toggle_x3);

                storeInfoPopup.setVisibility(View.INVISIBLE);
                mapLayout.setVisibility(View.INVISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
                userInfoLayout2.setVisibility(View.VISIBLE);
                break;

            case R.id.sel_list2:
                refreshList();
                if (storeInfoPopup.isShown()) {
                    listPending = true;
                }
                listToggle2.setImageResource(R.drawable.btn_list_toggle_on_x3);
                mapToggle2.setImageResource(R.drawable.btn_map_toggle_x3);

                storeInfoPopup.setVisibility(View.INVISIBLE);
                mapLayout.setVisibility(View.INVISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
                userInfoLayout2.setVisibility(View.VISIBLE);
                break;

            // refreshLocation(false) reads the GPS with no settings prompt and, through
            // requestAgreeCheck(false), updates myPosition and redraws markers without a server
            // request, so the map then centers on the new point. The selection is cleared and
            // initialMove set, so the next moveMapCenter keeps the highlighted button icon.
            case R.id.myLoc:
            case R.id.userLocInfo:
                gpsTracker.requestLocationUpdate();
                refreshLocation(false);
                selectedVendorCode = "";
                selectedFranchiseCode = "";
                storeInfoPopup.setVisibility(View.INVISIBLE);
                initialMove = true;
                moveMode = 2;
                mapView.setMapCenter(myPosition);
                currentCenter = myPosition;
                break;

            // The pre-increment changes zoomLevel before applyZoom clamps it, so 13 becomes 14 and
            // is pinned back to 13.
            case R.id.plus:
                applyZoom(++zoomLevel);
                break;

            case R.id.minus:
                applyZoom(--zoomLevel);
                break;


            // Opens the detail screen for the store named in the popup, looked up with
            // findStoreInfo; the image URL extra is a fixed base followed by the store's
            // onImageUrl value.
            case R.id.popup_store_info:
                String stName = ((TextView) findViewById(R.id.store_name)).getText().toString();
                String[] stInfo = findStoreInfo(stName);

                Intent intent2 = new Intent(this, DownAllianceDetailView.class);
                intent2.putExtra("STORE_CODE", stInfo[0]);
                intent2.putExtra("STORE_TITLE", stName);
                intent2.putExtra("VIEW_TYPE", stInfo[1]);
                intent2.putExtra("MAP_FLAG", "FALSE");
                intent2.putExtra("MENU_TYPE", "map");
                intent2.putExtra("IMG_URL", "http://img.membership.example/cms_imgs/alliance/on/" + stInfo[1]);
                startActivity(intent2);
                break;
        }
    }

    /**
     * A zoom change made on the map goes through applyZoom to keep the field and buttons in step.
     * A center other than the object stored in currentCenter triggers moveMapCenter; the check
     * compares references, not coordinates.
     */
    @Override
    public boolean onViewportChanged(Bounds bounds) {
        int mapZoom = mapView.getZoomLevel();

        if (zoomLevel != mapZoom) {
            zoomLevel = mapZoom;
            applyZoom(zoomLevel);
        }

        if(mapView.getMapCenter() != currentCenter) {
            moveMapCenter();
        }
        return false;
    }

    /**
     * Pushes an edge zoom one step past the range so applyZoom reports the limit. Example: at
     * level 13 the value 14 is passed, zoomLevel stays 13, the plus button gets its active image
     * and the toast appears; level 1 becomes 0 in the same way, and other levels pass through
     * unchanged.
     */
    @Override
    public boolean onScrollStateChanged(boolean b, int i) {
        int mapZoom = mapView.getZoomLevel();

        if (mapZoom == 13) {
            mapZoom++;
        } else if (mapZoom == 1) {
            mapZoom--;
        }

        zoomLevel = mapZoom;
        applyZoom(zoomLevel);

        return false;
    }

    @Override
    public boolean onTap(Coord coord) {
        return false;
    }

    @Override
    public boolean onDoubleTap(Coord coord) {
        return false;
    }

    @Override
    public boolean onFullscreenChanged(boolean b) {
        return b;
    }

    @Override
    public boolean onPathChanged(Coord[] coords) {
        return false;
    }

    @Override
    public boolean onLongPress(Coord coord) {
        return false;
    }

    @Override
    public boolean onItemDrag(Overlay overlay, float v, float v1) {
        return false;
    }

    @Override
    public boolean onItemDown(Overlay overlay, float v, float v1) {
        return false;
    }

    @Override
    public boolean onItemUp(Overlay overlay, float v, float v1) {

        // A tap on a marker reaches this callback (KMap hands the tap to Overlay.onDown).
        // Any value other than 999, which is the value passed to setZIndex() for the my-location markers,
        // is read as a store's distance rank.
        int sPosition = overlay.getZIndex();

        // 999 : 내위치 마커
        if (sPosition != 999) {
            selectMarker(sPosition, false);
        }
        return false;
    }



    /**
     * Neither branch sends a request; the reload comes from moveMapCenter, which onResume calls
     * next and which also runs on a viewport change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle extras;

        // RESULT_OK carries a location in the extras data_city, data_district, data_X and data_Y;
        // X and Y are parsed as floats and become the new map center.
        if (resultCode == Activity.RESULT_OK) {
            extras = data.getExtras();
            AppLog.logInfo("mapdev", extras.getString("data_city"));
            AppLog.logInfo("mapdev", extras.getString("data_district"));
            AppLog.logInfo("mapdev", extras.getString("data_X"));
            AppLog.logInfo("mapdev", extras.getString("data_Y"));

            String cityName = extras.getString("data_city");
            String districtName = extras.getString("data_district");

            userLocInfo.setText(cityName + ' ' + districtName);
            selLocationText.setText(cityName);
            selLocation2Text.setText(cityName + ' ' + districtName);

            float lpx = Float.parseFloat(extras.getString("data_X"));
            float lpy = Float.parseFloat(extras.getString("data_Y"));

            FloatPoint newPos = new FloatPoint(lpx, lpy);
            mapView.setMapCenter(newPos);

            initialMove = false;

            AppLog.logInfo("mapdev", "move - 4");
            // moveFromResult makes the next applied response rebuild the list and reselect the
            // saved store, even in "ALL" mode.
            moveFromResult = true;


            AppLog.logInfo("mapdev", "onActivityResult - mapList count ::: ?? " + storeMap.size());
        }

        // resultCode 2 carries a category in data_cat and data_catname; storing it in categoryCode
        // makes the next reload search by category.
        if (resultCode == 2) {
            extras = data.getExtras();
            AppLog.logInfo("mapdev", " 선택 카테고리 : " + extras.getString("data_cat"));
            categoryCode = extras.getString("data_cat");
            selCategoryText.setText(extras.getString("data_catname"));
            initialMove = false;

            AppLog.logInfo("mapdev", "move - 5");
            moveFromResult = true;
        }
    }

    /**
     * Sends the consent request prepared in requestAgreeCheck on a background thread and applies
     * the answer on the UI thread; the response passes through the agreeResponse field, which a
     * thrown error leaves null.
     */
    public class AgreeCheckTask extends AsyncTask<Void, Void, Void> {

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        @Override
        protected void onPostExecute(Void result) {
            applyAgreeStatus(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Override this method to perform a computation on a background thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return fetchAgreeStatus(params);
        }

        protected Void fetchAgreeStatus(Void... params) {
            try {
                agreeResponse = agreeCheckRequest.sendRequest(agreeCheckUrl);
            } catch (Exception e) {
                agreeResponse = null;
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Code "0" recenters on the user's position (GPS or default) and starts MapInfoTask; any
         * other result clears both flags so that onResume may ask again.
         */
        protected void applyAgreeStatus(Void result) {
            super.onPostExecute(result);

            String agreeCode = "", serverUserId = "";

            if (agreeResponse != null) {
                // String.valueOf turns a null code into "null", which fails the "0" test below.
                agreeCode = String.valueOf(agreeResponse.getString("code"));
                serverUserId = app.loginInfo.memberId;

                // Only code "0" counts as consent. Any other code, or a failed request, leaves
                // agreeChecked false, and no map data is loaded until onResume asks again.
                if(TextUtils.equals(agreeCode, "0")){
                    agreeChecked = true;
                    updateMyLocation(agreeChecked);
                    myPosition = currentCenter;
                    MapInfoTask mInfoTask = new MapInfoTask();
                    mInfoTask.execute();
                } else {
                    agreeChecked = false;
                    agreeChecking = false;
                }
            } else {
                agreeChecked = false;
                agreeChecking = false;
                AppLog.logInfo("mapdev", "agree check null....");
            }
        }

        /**
         * Runs on the UI thread after cancel(boolean) is invoked and
         * doInBackground(Object[]) has finished.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * First store load after consent. onPreExecute lowers dataLoadReady and may show a blocking
     * loading dialog; doInBackground posts the first requestMapData to the UI thread with the
     * filters of that moment; onPostExecute marks loading as ready and redraws. The posted request
     * runs separately, so this redraw may come before its stores arrive, and applyMapList redraws
     * again when they do.
     */
    public class MapInfoTask extends AsyncTask<Void, Void, Void> {

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        @Override
        protected void onPostExecute(Void result) {
            applyMapInfo(result);
        }

        protected void applyMapInfo(Void result) {
            super.onPostExecute(result);

            if (!storeCode.equals("ALL")) {
                selectedVendorCode = storeCode;
            }


            if (!MapViewControl.this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            AppLog.logInfo("mapdev", "지도 정보를 가져오는 중 끝   : " + currentTimeText());
            // initialMove and currentCenter are reset so the map counts as being at the start
            // position and the next moveMapCenter keeps the highlighted my-location icon.
            initialMove = true;
            currentCenter = myPosition;

            AppLog.logInfo("mapdev", "move - 1");

            // From here on moveMapCenter answers map moves; since the flag is static, every
            // instance sees it.
            dataLoadReady = true;
            refreshMapMarkers();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dataLoadReady = false;
            AppLog.logInfo("mapdev", "지도 정보를 가져오는 중 시작  : " + currentTimeText());

            // The loading dialog appears only when consent was requested and a GPS reading exists;
            // applyMapInfo dismisses it.
            if(agreeRequested && gpsReady) {
                if (!MapViewControl.this.isFinishing()) {
                    loadingDialog = new FullscreenDialog(MapViewControl.this);

                    View progressView = LayoutInflater.from(MapViewControl.this).inflate(R.layout.progress_dialog, null);
                    loadingDialog.setCancelable(false);
                    loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    loadingDialog.setContentView(progressView);
                    loadingDialog.show();
                }
            }
        }

        /**
         * Override this method to perform a computation on a background thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Same filter rules as moveMapCenter: the vendor code outside "ALL" mode, and the
            // category unless it is "NULL" or "00".
            String tmpCode, categoryCD;
            if(!storeCode.equals("ALL")) {
                tmpCode = storeCode;
            }else{
                tmpCode = "";
            }

            categoryCD = "";

            if(!categoryCode.equals("NULL") && !categoryCode.equals("00")) {
                categoryCD = categoryCode;
            }

            // Uses the center set by updateMyLocation just before this task was started. The
            // request shows the progress dialog, so it is made on the UI thread.
            final String strloadLatitude = Float.toString(currentCenter.getX());
            final String strloadLongitude = Float.toString(currentCenter.getY());
            final String classCD = categoryCD, vendorCD = tmpCode;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestMapData(strloadLatitude, strloadLongitude, classCD, vendorCD);
                }
            });


            return null;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }

    /**
     * Downloads one marker image into the app cache file named fileName and, on the UI thread,
     * reports "fileName:key" with a success flag to the callback.
     */
    public class MapImageDownloadTask extends AsyncTask<Void, Void, Void> {

        private String imageUrl = null;
        private String fileName = null;
        private String imageKey = null;
        private ResultCallback<Boolean> callback = null;

        private String resultCode = null;

        private Boolean success = null;

        public MapImageDownloadTask(String imgUrl, String fileNm, String key, ResultCallback<Boolean>
                callback) {
            imageUrl = imgUrl;
            fileName = fileNm;
            imageKey = key;
            this.callback = callback;
        }


        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        @Override
        protected void onPostExecute(Void result) {
            notifyResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AppLog.logError("MapMakerDownloadTask", "MapMakerDownloadTask: " + imageUrl + " / isOn: " + fileName);
        }

        /**
         * Override this method to perform a computation on a background thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return downloadFile(params);
        }


        /**
         * Copies the response body into the cache file in 1 KB chunks until read returns -1; any
         * exception sets the result to FAIL and success to false.
         */
        protected Void downloadFile(Void... params) {

            try {
                URL url = new URL(imageUrl);
                URLConnection urlConn = url.openConnection();
                urlConn.connect();

                InputStream in = new BufferedInputStream(url.openStream(), 1024);
                String urlFile = app.getCacheFile(fileName);
                OutputStream out = new FileOutputStream(urlFile);

                byte[] data = new byte[1024];
                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                out.flush();
                out.close();
                in.close();

                resultCode = "SUCCESS";
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = "FAIL";
                success = false;
            }

            return null;
        }


        /**
         * The callback is also called after a failure, with success false; for downloads started
         * in applyMapList the key is the store's franchise code.
         */
        protected void notifyResult(Void result) {
            super.onPostExecute(result);

            if (callback != null) {
                callback.onResult(fileName + ":" + imageKey, success);
            }
        }

    }

    /**
     * Sends the request that requestMapData last prepared on a background thread; on the UI thread
     * it merges the response into storeMap, updates the address labels, starts missing icon
     * downloads and redraws.
     */
    private class MapListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Override this method to perform a computation on a background thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return fetchMapList(params);
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        @Override
        protected void onPostExecute(Void result) {
            applyMapList(result);
        }

        /**
         * Runs on the UI thread after cancel(Object) is invoked.
         */
        @Override
        protected void onCancelled() {
        }


        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void fetchMapList(Void... params) {
            try {
                mapMoveResponse = mapMoveRequest.sendRequest(mapMoveUrl);
            } catch (Exception e) {
                mapMoveResponse = null;
                e.printStackTrace();
            }

            return null;
        }

        /**
         * A null response from a failed request changes nothing here but still hides the progress
         * dialog at the end.
         */
        protected void applyMapList(Void result) {
            super.onPostExecute(result);

            if (mapMoveResponse != null) {
                // The server's address for the requested center replaces the labels, including the
                // default-point text written by updateMyLocation.
                currentAddress = mapMoveResponse.getString("address");

                userLocInfo.setText(currentAddress);
                userLocInfo2.setText("현재 위치는 " + currentAddress + " 부근입니다.");

                JSONArray mapArr = mapMoveResponse.getArray("list");

                if (mapArr != null) {
                    try {
                        for (int i = 0; i < mapArr.length(); i++) {
                            String tmpUrl = mapArr.getJSONObject(i).getString("onImageUrl");
                            String offTmpUrl = mapArr.getJSONObject(i).getString("offImageUrl");

                            // 0 : vendorCode, 1 : franchiseCode, 2 : latitude, 3 : longitude, 4 : name, 5 : benefitBasic, 6 : benefitVip
                            // 7 : onImageUrl , 8 : address, 9 : categoryCode, 10 : offImageUrl
                            String[] dataField = {
                                    mapArr.getJSONObject(i).getString("vendorCode"),
                                    mapArr.getJSONObject(i).getString("franchiseCode"),
                                    mapArr.getJSONObject(i).getString("latitude"),
                                    mapArr.getJSONObject(i).getString("longitude"),
                                    mapArr.getJSONObject(i).getString("name"),
                                    mapArr.getJSONObject(i).getString("benefitBasic"),
                                    mapArr.getJSONObject(i).getString("benefitVip"),
                                    tmpUrl,
                                    mapArr.getJSONObject(i).getString("address"),
                                    mapArr.getJSONObject(i).getString("categoryCode"),
                                    offTmpUrl
                            };

                            String dist = mapArr.getJSONObject(i).getString("distance");

                            float tmp;
                            boolean isMeter = false;

                            // The "km" test must come first because "km" also contains "m".
                            // Examples: "1.5km" parses as 1.5 and becomes 1500, "350m" becomes
                            // 350, and a bare "42" stays 42; isMeter is true only in the km case.
                            if (dist.contains("km")) {
                                dist = dist.replace("km", "");
                                isMeter = true;
                            } else if (dist.contains("m")) {
                                dist = dist.replace("m", "");
                            }
                            tmp = Float.parseFloat(dist);

                            // km 단위는 m 단위로 환산
                            if (isMeter) {
                                tmp = tmp * 1000;
                            }

                            // Stores are keyed by their distance in meters, so every TreeMap copy
                            // of storeMap walks them nearest first. A second store with exactly
                            // the same distance is keyed just above the earlier one; the same store
                            // (franchise code) replaces itself.
                            while (storeMap.containsKey(tmp) && !storeMap.get(tmp)[1].equals(dataField[1])) {
                                tmp = Math.nextUp(tmp);
                            }
                            storeMap.put(tmp, dataField);

                            String tmpOnUrl = mapArr.getJSONObject(i).getString("onImageUrl");
                            String tmpOffUrl = mapArr.getJSONObject(i).getString("offImageUrl");

                            // Only the on image is fetched ahead here, and only when both URLs are
                            // present; off images are fetched by loadMarkerIcon when a marker
                            // first needs one.
                            if(!TextUtils.isEmpty(tmpOnUrl) && !TextUtils.isEmpty(tmpOffUrl)) {
                                String tmpOnFile = tmpOnUrl.substring(tmpOnUrl.lastIndexOf("/") + 1);
                                tmpOnFile = tmpOnFile.replace(".png", "_on.png");

                                String tmpOffFile = tmpOffUrl.substring(tmpOffUrl.lastIndexOf("/") + 1);
                                tmpOffFile = tmpOffFile.replace(".png", "_off.png");

                                // A file still listed in pendingImages is skipped, so a response
                                // with many stores sharing one image starts a single download for
                                // it.
                                if (app.isCachedFileValid(app.getCacheFile(tmpOnFile)) != 1) {
                                    if (!pendingImages.contains(tmpOnFile)) {
                                        pendingImages.add(tmpOnFile);
                                        new MapImageDownloadTask(tmpOnUrl, tmpOnFile, dataField[1], mapImageCallback).execute();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Markers are redrawn once after all entries are in; a JSON error ends the
                    // loop but keeps the entries already added.
                    refreshMapMarkers();

                    // The list is rebuilt in vendor mode, after a picker result, or while a store
                    // is selected; then the saved franchise code is looked up by rank so the
                    // selected marker and popup come back. With no match nothing is reselected.
                    if (!storeCode.equals("ALL") || moveFromResult || hasSelection) {
                        refreshList();
                        if(moveFromResult) {
                            moveFromResult = false;
                        }

                        TreeMap<Float, String[]> treeMap = new TreeMap<Float, String[]>(storeMap);
                        Set<Float> treeSet = treeMap.keySet();

                        int cnt = 0;
                        for (float key : treeSet) {
                            String[] data = treeMap.get(key);
                            // 0 : vendorCode(vendorCd), 1 : franchiseCode(strCd), 2 : latitude, 3 : longitude,
                            // 4 : name(strTitle), 5 : benefitBasic(memDis), 6 : benefitVip(vipDis),
                            // 7 : onImageUrl(imgUrl), 8 : address, 9 : categoryCode, 10 : offImageUrl

                            if (data[1].equals(selectedFranchiseCode)) {
                                selectMarker(cnt, true);
                                break;
                            }

                            cnt++;
                        }

                    }

                }

            }
            hideProgress();
        }
    }

}
