package com.selrefen.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.selrefen.android.mobilepay.util.AppLog;

/**
 * 단말 위치 조회 (GPS, 네트워크).
 * Listens to the GPS and network providers and keeps the newest fix. canGetLocation() is true once
 * a provider is on and a position is known.
 */
public class GpsTracker implements LocationListener {

	private static final long MIN_TIME_MS = 10 * 1000;
	private static final float MIN_DISTANCE_M = 10;

	Context context;
	MapViewControl mapViewControl;
	/** GPS provider switched on (as of the last look-up). */
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	/** Set when the user went to the location settings screen from the alert. */
	boolean openedSettings = false;

	private LocationManager locationManager;
	private Location location;

	public GpsTracker(Context context) {
		this.context = context;
		requestLocationUpdate();
	}

	/**
	 * Looks the providers up again, listens to the ones that are on and takes their last known fix.
	 */
	public void requestLocationUpdate() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		try {
			if (networkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
				keepNewer(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			}
			if (gpsEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
				keepNewer(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			}
		} catch (SecurityException e) {
			// 위치 권한 없음
			AppLog.logError("GpsTracker", "location permission missing");
		}
	}

	/**
	 * Stops listening to both providers. The screen that made the tracker calls it when it closes.
	 */
	public void removeLocationUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	private void keepNewer(Location candidate) {
		if (candidate != null && (location == null || candidate.getTime() >= location.getTime())) {
			location = candidate;
		}
	}

	public boolean canGetLocation() {
		return (gpsEnabled || networkEnabled) && location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/**
	 * Tells the user that no position is available and offers the location settings screen.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("위치 서비스 설정");
		alert.setMessage("위치 서비스가 꺼져 있습니다. 설정 화면으로 이동하시겠습니까?");
		alert.setPositiveButton("설정", new LocationSettingsListener(this));
		alert.setNegativeButton("취소", new MapLocationCancelListener(this));
		alert.show();
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		keepNewer(newLocation);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			gpsEnabled = true;
		} else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			networkEnabled = true;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			gpsEnabled = false;
		} else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			networkEnabled = false;
		}
	}
}
