/*
 * Builds the category picker from an empty intent, checks how many rows it lists and what the
 * first row is, then picks the fifth row and presses the check button. The test then reads the
 * result code and the two extras the screen set before finishing.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category picker lists nine categories and returns the pick with result code 2. */
@RunWith(RobolectricTestRunner.class)
public class MapCatSelectTest {

	@Test
	public void pickedCategoryReturnsItsCodeWithResultTwo() {
		MapCatSelect screen = Robolectric.buildActivity(MapCatSelect.class, new Intent()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.cat_list);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("전체", ((LocationItem) list.getAdapter().getItem(0)).getName());

		// Position 4 is the fifth row; its code "0400" and its name come back as data_cat and
		// data_catname, so this test fixes both the list order and the code each row returns.
		shadowOf(list).performItemClick(4);
		screen.findViewById(R.id.cat_check).performClick();

		ShadowActivity shadow = shadowOf(screen);
		assertEquals(2, shadow.getResultCode());
		assertEquals("0400", shadow.getResultIntent().getStringExtra("data_cat"));
		assertEquals("카페", shadow.getResultIntent().getStringExtra("data_catname"));
		assertTrue(screen.isFinishing());
	}
}
