/*
 * Checks CommonUtility's string helpers and its screen width level under Robolectric. Each sample
 * text goes through encrypt then decrypt, or through encryptToUrlSafeBase64 then
 * decryptFromBase64, and must come back unchanged. Input that is not cipher text or not Base64
 * must give an empty string rather than an exception. The width level is read from a real activity
 * built under each test's own device qualifiers, so the expected level follows the configured
 * width in pixels.
 */
package com.selrefen.android.mobilepay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CommonUtility: the cipher and Base64 round trips, and the screen width level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilityTest {

    @Test
    public void encryptDecryptRoundTrip() {
        // The samples mix digits, Hangul and the characters ; = space / + ? &, so the round trip
        // covers multi-byte text and characters that matter in URLs and delimited values.
        String[] texts = {"M123456789", "01012345678", "홍길동", "a;b=c /+?&"};
        for (String text : texts) {
            String encrypted = CommonUtility.encrypt(text);
            assertNotEquals(text, encrypted);
            // No input may yield a semicolon in the cipher text.
            assertFalse(encrypted.contains(";"));
            assertEquals(text, CommonUtility.decrypt(encrypted));
        }
        // not cipher text of the app's key
        assertEquals("", CommonUtility.decrypt("bm90LWNpcGhlcg"));
        assertEquals("", CommonUtility.decrypt(""));
    }

    @Test
    public void base64RoundTrip() {
        String[] texts = {"/system/xbin/su", "/storage/emulated/0", "아이디?>>", ""};
        for (String text : texts) {
            String encoded = CommonUtility.encryptToUrlSafeBase64(text);
            // Both plus and slash must be absent for the output to be URL-safe; the empty sample
            // checks that an empty text survives the round trip.
            assertFalse(encoded.contains("+"));
            assertFalse(encoded.contains("/"));
            assertEquals(text, CommonUtility.decryptFromBase64(encoded));
        }
        // a JSON body is not Base64: no exception, empty text
        assertEquals("", CommonUtility.decryptFromBase64("{\"code\":0}"));
    }

    /**
     * A fully set-up plain Activity gives getScreenWidthLevel the display that the running test's
     * qualifiers configure.
     */
    private static int level() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return CommonUtility.getScreenWidthLevel(activity);
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void screenWidthLevel320px() {
        assertEquals(1, level());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenWidthLevel720px() {
        // 360 dp at xhdpi (scale 2) is 720 px, level 5; at xxhdpi (scale 3) it is 1080 px, level
        // 6.
        assertEquals(5, level());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenWidthLevel1080px() {
        assertEquals(6, level());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxxhdpi")
    public void screenWidthLevel1644px() {
        // 411 dp at xxxhdpi (scale 4) is 1644 px, the highest level asserted here.
        assertEquals(7, level());
    }
}
