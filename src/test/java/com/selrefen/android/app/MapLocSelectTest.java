/*
 * Opens the location picker from an empty intent and walks its two linked lists. A city pick
 * reloads the district list, a district pick and the check button return the city, the district
 * and that district's two coordinates as string extras with RESULT_OK, and then the screen
 * finishes.
 */
package com.selrefen.android.app;

import android.app.Activity;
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

/** The location picker lists cities and districts of assets/loc.txt and returns the pick. */
@RunWith(RobolectricTestRunner.class)
public class MapLocSelectTest {

	@Test
	public void pickedDistrictReturnsItsNameAndCoordinates() {
		// MapViewControl starts it for result 1 with a plain intent
		MapLocSelect screen = Robolectric.buildActivity(MapLocSelect.class, new Intent()).setup().get();
		// The two lists are read by id once here, and their adapters are read again after each
		// click, since a city pick changes what the district list holds.
		ListView cities = (ListView) screen.findViewById(R.id.loc_list_1);
		ListView districts = (ListView) screen.findViewById(R.id.loc_list_2);

		// the header row is no city; "기본" rows are no district
		assertEquals("서울특별시", ((LocationItem) cities.getAdapter().getItem(0)).getName());
		assertEquals("강남구", ((LocationItem) districts.getAdapter().getItem(0)).getName());
		// Five rows are listed for the first city once its "기본" rows are left out, so this count
		// changes if the asset file gains or loses districts for that city.
		assertEquals(5, districts.getAdapter().getCount());

		// Position 1 is the second city. After the click, the district list's first row changes
		// from 강남구 to 해운대구, which shows that the list was refilled for the new city.
		shadowOf(cities).performItemClick(1);
		ListView busan = (ListView) screen.findViewById(R.id.loc_list_2);
		assertEquals("해운대구", ((LocationItem) busan.getAdapter().getItem(0)).getName());
		// Position 1 of the refilled list is the second district of that city. Its coordinates
		// come back as text and are compared as exact strings, so any change in how they are
		// formatted fails the test.
		shadowOf(busan).performItemClick(1);
		screen.findViewById(R.id.loc_check).performClick();

		ShadowActivity shadow = shadowOf(screen);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals("부산광역시", result.getStringExtra("data_city"));
		assertEquals("부산진구", result.getStringExtra("data_district"));
		assertEquals("1141456.49", result.getStringExtra("data_X"));
		assertEquals("1686397.64", result.getStringExtra("data_Y"));
		assertTrue(screen.isFinishing());
	}
}
