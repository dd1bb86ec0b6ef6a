package com.selrefen.android.oc2.old_login;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device's root check: no su to run (the test JVM's PATH has none), then the su files it looks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RootDetectorTest {

	@Test
	public void suFileUnderExternalStorageMeansRooted() throws Exception {
		assertFalse(new RootDetector().isRooted());

		File su = new File(Environment.getExternalStorageDirectory() + "/system/xbin/su");
		su.getParentFile().mkdirs();
		su.createNewFile();
		assertTrue(new RootDetector().isRooted());
	}
}
