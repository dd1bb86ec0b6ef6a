/*
 * Tests the store map screen against the local stub server. Each test sets a member and a GPS fix,
 * reaches the map by the same location-terms path the app takes, and advances the clock so that
 * the requests answer. It then checks the stores, markers, list, popup and the queries that were
 * sent. The static controller holds the screen that show() built last, and the tests that pause,
 * resume or destroy the map act on it.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beldatro.android.map.Coord;
import beldatro.android.map.FloatPoint;
import beldatro.android.map.KMap;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailViewTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store map around the user's position, and the map view behind its key check; stores and partners agree, the location terms, areas of each city. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewControlTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.framesWithTheClock();
		AppTestSupport.grantPermissions();
		stubs.StubServer.requestLog().clear();
	}

	/**
	 * Each show() replaces this field, so lifecycle steps such as pause, resume and destroy always
	 * reach the latest map screen, never an earlier one.
	 */
	static ActivityController<MapViewControl> controller;

	/** The logged-in member at a GPS fix near Gangnam station opens the map as the main screen's map button does. */
	static MapViewControl open(String memberId, String authKey, double lat, double lon, String storeCode) {
		// Writes the login fields straight onto the running application before the map exists,
		// because the screen reads them when it makes its first member and store requests.
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.memberId = memberId;
		app.loginInfo.authKey = authKey;
		app.loginInfo.memberType = "1";
		gpsFix(lat, lon);

		// the member agreed to the location terms on an earlier visit
		app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putBoolean("LOCATION_TERMS_AGREE", true).commit();
		// The terms helper needs an activity to start the map from, and the intent it starts is
		// then read back from this bare caller's shadow.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(caller, MapViewControl.class);
		intent.putExtra("STORE_CODE", storeCode);
		// No dialog button is pressed here. With the preference already true, the helper starts
		// the map at once, and the next two lines check that it did.
		CommonUtility.showLocationTermsDialog(caller, intent);
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(MapViewControl.class.getName(), started.getComponent().getClassName());
		return show(started);
	}

	/** The phone's last GPS fix. */
	static void gpsFix(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Turns on the GPS provider in the shadow location manager and stores one fix, stamped
		// with the current time, as that provider's last known location.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The map screen the app started, once its requests have answered. */
	static MapViewControl show(Intent started) {
		// setup() carries the screen through create, start and resume. settle(4000) then moves the
		// clock on so that the member request, the store request and the marker image downloads
		// have all answered before the screen is handed back.
		controller = Robolectric.buildActivity(MapViewControl.class, started).setup();
		MapViewControl map = controller.get();
		AppTestSupport.settle(4000);
		return map;
	}

	/** One frame of the view, as the screen draws it. */
	static Bitmap frame(View view) {
		// Draws the whole view into an off-screen bitmap the size of its current layout. The view
		// must already be laid out, since a width or height of zero makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	static void tap(View view, float x, float y) {
		// Draws one frame before the touch, then sends a down and an up 50 ms apart at the same
		// point, so there is no movement. The 600 ms settle lets the tap's effects, such as the
		// popup, appear.
		frame(view);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppTestSupport.settle(600);
	}

	@Test
	public void storesAroundTheUserShowOnTheMapInTheListAndInTheDetail() {
		MapViewControl map = open("stubuser01", "STUB-AUTH-0001", 37.4979, 127.0276, "ALL");

		assertEquals(1, stubs.StubServer.requestsTo("/membership/user").size());
		String query = AppTestSupport.lastQuery("/membership/vendor/franchise/location");
		// The query's latitude begins with 95 and not with the fix's 37.4979, which shows that the
		// map sends converted coordinates and not raw degrees.
		assertTrue(query, query.startsWith("type=near&latitude=95"));
		assertEquals("서울특별시 강남구 역삼동", ((TextView) map.findViewById(R.id.userLocInfo)).getText().toString());

		// the four stores within 3 km of Gangnam station, nearest first, plus the user's own marker
		assertEquals(4, map.storeMap.size());
		assertEquals(5, map.markerLayer.size());
		// The marker image must be in the app cache before the icons are checked, because the
		// markers take their icons from the downloaded images.
		assertTrue(new java.io.File(map.app.getCacheFile("map_cafe_on_on.png")).length() > 0);
		// each marker shows its icon once the marker images are downloaded
		for (int i = 0; i < map.markerLayer.size(); i++) {
			assertNotNull("marker " + i + " has no icon", map.markerLayer.get(i).getIcon());
		}

		// the list tab
		map.findViewById(R.id.sel_list).performClick();
		ListView list = (ListView) map.findViewById(R.id.alliance_list);
		assertEquals(View.VISIBLE, map.findViewById(R.id.list_layout).getVisibility());
		assertEquals(4, list.getAdapter().getCount());
		// The first row is the nearest store, matching the nearest-first order of the store
		// response.
		assertEquals("숲 커피 강남역점", ((AllianceItem) list.getAdapter().getItem(0)).getName());
		map.findViewById(R.id.sel_map).performClick();

		// a tap on the nearest store's marker opens its popup with the distance from the user
		KMap mapView = map.mapView;
		// Projects the store's map coordinates to screen pixels with the view's current
		// projection, so the tap lands on the marker whatever the zoom and centre are. The tap
		// lands 5 px above the projected point.
		Coord pixel = mapView.getProjection().toPixels(new FloatPoint(958640.0f, 1944480.0f));
		tap(mapView, pixel.x.floatValue(), pixel.y.floatValue() - 5);
		assertEquals(View.VISIBLE, map.findViewById(R.id.popup_store_info).getVisibility());
		assertEquals("숲 커피 강남역점", ((TextView) map.findViewById(R.id.store_name)).getText().toString());
		// Only the street part of the address is fixed by the test, because the city and district
		// prefix is removed before the comparison.
		assertEquals("강남대로 396", ((TextView) map.findViewById(R.id.store_addr)).getText().toString()
				.replace("서울특별시 강남구 ", ""));
		String distance = ((TextView) map.findViewById(R.id.store_dist)).getText().toString();
		// Only a number followed later by "m" is required, so the check does not depend on the
		// exact result of the distance calculation.
		assertTrue(distance, distance.matches(".*[0-9]+.*m.*"));

		// the popup opens its own partner's detail
		map.findViewById(R.id.popup_store_info).performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(DownAllianceDetailView.class.getName(), detail.getComponent().getClassName());
		// The popup passes the store's partner code and the string "FALSE", not a boolean, as
		// extras.
		assertEquals("V0401", detail.getStringExtra("STORE_CODE"));
		assertEquals("FALSE", detail.getStringExtra("MAP_FLAG"));
		AppTestSupport.startServerAsMainActivityLeavesIt();
		DownAllianceDetailView partner = Robolectric.buildActivity(DownAllianceDetailView.class, detail).setup().get();
		AppTestSupport.settle(1000);
		assertEquals("숲 커피", ((TextView) partner.findViewById(R.id.down_alliance_detail_title)).getText().toString());
	}

	@Test
	public void zoomButtonsMyLocationAndAPanFetchAgainAndClosingStopsTheLocationUpdates() {
		MapViewControl map = open("stubuser01", "STUB-AUTH-0001", 37.4979, 127.0276, "ALL");
		KMap mapView = map.mapView;
		// The store requests already made are counted first, because open() has already fetched
		// once, and the drag is judged by the count growing past this number.
		int before = stubs.StubServer.requestsTo("/membership/vendor/franchise/location").size();

		map.findViewById(R.id.plus).performClick();
		// One plus click gives 12. The later 1 to 2 step shows that each click moves one level, so
		// the map opened at level 11.
		assertEquals(12, mapView.getZoomLevel());
		// Fifteen minus clicks from 12 would go below 1, yet the level stays at 1, so the zoom is
		// held at that lower bound.
		for (int i = 0; i < 15; i++) {
			map.findViewById(R.id.minus).performClick();
		}
		assertEquals(1, mapView.getZoomLevel());
		map.findViewById(R.id.plus).performClick();
		assertEquals(2, mapView.getZoomLevel());

		// a drag moves the map; the stores are fetched again at the new centre
		FloatPoint old = mapView.getMapCenter();
		long t = SystemClock.uptimeMillis();
		float cx = mapView.getWidth() / 2f;
		float cy = mapView.getHeight() / 2f;
		// A drag from the centre in five 20 px steps to the left, 100 ms apart, ending 100 px
		// left. Pulling the content left shows land further east, so the centre's X must grow.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		for (int i = 1; i <= 5; i++) {
			mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, cx - i * 20, cy, 0));
		}
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, cx - 100, cy, 0));
		AppTestSupport.settle(2000);
		assertTrue(mapView.getMapCenter().getX() > old.getX());
		assertTrue(stubs.StubServer.requestsTo("/membership/vendor/franchise/location").size() > before);

		// my-location puts the centre back on the user
		map.findViewById(R.id.myLoc).performClick();
		AppTestSupport.settle(1000);
		// The centre must return to the user's position within one map unit, which allows for
		// rounding in the move.
		assertEquals(map.myPosition.getX(), mapView.getMapCenter().getX(), 1f);

		// closing the map stops its location updates
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		// Listeners are checked to be present first, so that an empty list after destroy shows the
		// screen removed them and not that none were ever registered.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void pickedCategoryAndPlaceFetchTheirStores() {
		MapViewControl map = open("stubuser01", "STUB-AUTH-0001", 37.4979, 127.0276, "ALL");

		// category screen: 카페
		map.findViewById(R.id.selCategory).performClick();
		Intent request = shadowOf(map).getNextStartedActivity();
		MapCatSelect categories = Robolectric.buildActivity(MapCatSelect.class, request).setup().get();
		shadowOf((ListView) categories.findViewById(R.id.cat_list)).performItemClick(4);
		categories.findViewById(R.id.cat_check).performClick();
		// The picker's result is delivered between pause and resume, the same order as a real
		// return: the map is paused while the picker shows, gets the result, and then resumes.
		controller.pause();
		shadowOf(map).receiveResult(request, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		controller.resume();
		AppTestSupport.settle(2000);
		// The store query switches from type=near to type=category with code 0400, the code
		// MapCatSelectTest expects for the same fifth row.
		assertTrue(AppTestSupport.lastQuery("/membership/vendor/franchise/location").startsWith("type=category&categoryCode=0400&"));
		assertEquals(2, map.storeMap.size());
		assertEquals("카페", ((TextView) map.findViewById(R.id.selCategory)).getText().toString());

		// location screen: 부산광역시 해운대구 (the cafe there, and a Busan address)
		map.findViewById(R.id.selLocation).performClick();
		request = shadowOf(map).getNextStartedActivity();
		MapLocSelect places = Robolectric.buildActivity(MapLocSelect.class, request).setup().get();
		shadowOf((ListView) places.findViewById(R.id.loc_list_1)).performItemClick(1);
		// Position 0 after choosing the second city is 해운대구. Its coordinates, not the GPS fix, are
		// then sent as the query's latitude and longitude.
		shadowOf((ListView) places.findViewById(R.id.loc_list_2)).performItemClick(0);
		places.findViewById(R.id.loc_check).performClick();
		controller.pause();
		shadowOf(map).receiveResult(request, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		controller.resume();
		AppTestSupport.settle(2000);
		assertTrue(AppTestSupport.lastQuery("/membership/vendor/franchise/location").contains("&latitude=1151502.5&longitude=1686582.2"));
		assertEquals("부산광역시", ((TextView) map.findViewById(R.id.selLocation)).getText().toString());
		assertEquals("부산광역시 해운대구 중동", ((TextView) map.findViewById(R.id.userLocInfo)).getText().toString());
		assertEquals(1, map.storeMap.size());
		// Each storeMap value is an array, and index 4 holds the store's display name.
		assertEquals("숲 커피 해운대점", map.storeMap.values().iterator().next()[4]);
	}

	@Test
	public void noConsentLeavesTheMapEmptyAndTheNextResumeAsksAgain() {
		MapViewControl map = open("stubuser02", "STUB-AUTH-0002", 37.4979, 127.0276, "ALL");
		// For this member the member request is made, but no store request follows, so the map
		// keeps no stores.
		assertEquals(1, stubs.StubServer.requestsTo("/membership/user").size());
		assertEquals(0, stubs.StubServer.requestsTo("/membership/vendor/franchise/location").size());
		assertEquals(0, map.storeMap.size());

		// Pausing and resuming makes a second member request, which shows that the check is made
		// again on each resume and not only once.
		controller.pause().resume();
		AppTestSupport.settle(1000);
		assertEquals(2, stubs.StubServer.requestsTo("/membership/user").size());
	}

	@Test
	public void theFirstLoadShowsItsProgressAndStoresTheSameDistanceAwayBothShow() {
		// near Daejeon station two stores are both 1.5km away
		MapViewControl map = open("stubuser01", "STUB-AUTH-0001", 36.3504, 127.3845, "ALL");
		// Two stores at the same distance both stay in storeMap, and the marker layer holds three
		// markers: those two plus the user's own.
		assertEquals(2, map.storeMap.size());
		assertEquals(3, map.markerLayer.size());

		// the first load's blocking dialog, then the progress of its store request: each closes once the stores come
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	/** A partner's map button: the location terms agreed on the way are recorded, and the list holds that partner's own stores. */
	@Test
	public void aPartnersMapButtonRecordsTheTermsAndListsItsOwnStores() {
		AppTestSupport.startServerAsMainActivityLeavesIt();
		// This member has not agreed to the location terms yet, so the partner's map button shows
		// the terms dialog. Its positive button is pressed below.
		AppTestSupport.logIn(); // M1001: no location consent in the stand-in's data
		gpsFix(37.4979, 127.0276);
		DownAllianceDetailView partner = DownAllianceDetailViewTest.open("DAlliance-V0401");
		partner.findViewById(R.id.down_alliance_detail_map).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The test waits for the agree request itself before settling, so the consent has been
		// recorded before the map is built from the intent the partner screen started.
		AppTestSupport.waitForRequest("/membership/user/agreeLocationTerms");
		AppTestSupport.settle(500);

		MapViewControl map = show(shadowOf(partner).getNextStartedActivity());
		// The query type is vendor, with the partner's code, in place of a search around the user.
		assertTrue(AppTestSupport.lastQuery("/membership/vendor/franchise/location").startsWith("type=vendor&vendorCode=V0401&"));
		// Here the list shows at once, without a press on the list tab as in the first test, and
		// it holds only this partner's two stores, nearest first.
		assertEquals(View.VISIBLE, map.findViewById(R.id.list_layout).getVisibility());
		ListView list = (ListView) map.findViewById(R.id.alliance_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("숲 커피 강남역점", ((AllianceItem) list.getAdapter().getItem(0)).getName());
		assertEquals("숲 커피 역삼점", ((AllianceItem) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void theMapKeyCheckStaysInForceAndTheStoresStillCome() {
		MapViewControl map = open("stubuser01", "STUB-AUTH-0001", 37.4979, 127.0276, "ALL");

		// Two key-check requests and no bounds request, with a toast asking for a user key: the
		// tile setup stops at the key check, yet the store request still answers with all four
		// stores.
		assertEquals(2, stubs.StubServer.requestsTo("/TileResource/AuthSDK.jsp").size());
		assertEquals(0, stubs.StubServer.requestsTo("/TileResource/Bounds.jsp").size());
		assertEquals("UserKey를 입력해 주세요", ShadowToast.getTextOfLatestToast());
		// the stores still come: the store list does not depend on the tiles
		assertEquals(4, map.storeMap.size());
	}
}
