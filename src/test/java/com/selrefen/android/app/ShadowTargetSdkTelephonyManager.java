/*
 * Host setting (test support, not app code): the phone's answer to the device id request. Robolectric's
 * TelephonyManager hands out a null id; a phone on the manifest's target SDK (34) refuses an app without
 * privileged phone state with a SecurityException, which GlobalClass.initDeviceInfo catches, keeping "".
 * Named in src/test/resources/robolectric.properties, so the start and every test get it before the app starts.
 */
package com.selrefen.android.app;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(value = TelephonyManager.class)
public class ShadowTargetSdkTelephonyManager extends ShadowTelephonyManager {

	@Implementation
	@Override
	protected String getDeviceId() {
		throw new SecurityException("getDeviceId: The user " + android.os.Process.myUid()
				+ " does not meet the requirements to access device identifiers.");
	}
}
