/*
 * Opens the partner search the way the partner browser does. The browser is first filled from the
 * stub server, the intent its search icon starts is captured, and DownSearchView is built from it,
 * so the search filters the partners the browser had already loaded. Each setText changes the
 * count at once, and the vendor request count taken before and after shows that filtering never
 * asks the server.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner search as the partner browser's search icon opens it, over the lists the browser loaded. */
@RunWith(RobolectricTestRunner.class)
public class DownSearchViewTest {

	@Before
	public void setUp() {
		AppTestSupport.startServerAsMainActivityLeavesIt();
	}

	@Test
	public void filtersTheLoadedPartnersAsTheUserTypesWithoutAServerCall() {
		DownSubViewControl browser = DownSubViewControlTest.openFilled();
		browser.findViewById(R.id.down_search).performClick();
		Intent open = shadowOf(browser).getNextStartedActivity();
		assertEquals(DownSearchView.class.getName(), open.getComponent().getClassName());
		// The count is taken after the browser loaded, so any request the search made would raise
		// it.
		int requests = StubServer.requestsTo("/membership/vendor").size();

		DownSearchView search = Robolectric.buildActivity(DownSearchView.class, open).setup().get();
		// Before any input the count shows all 13 vendors of the browser's first list.
		assertEquals("총 13", search.countText.getText().toString());
		EditText input = (EditText) search.findViewById(R.id.search_down);
		// name, keyword and benefit: "숲 커피", the lounge's keyword "커피", the doughnut shop's keyword
		input.setText("커피");
		assertEquals("총 3", search.countText.getText().toString());
		input.setText("영화 예매");
		assertEquals("총 1", search.countText.getText().toString());
		ListView list = (ListView) search.findViewById(R.id.listview);
		// With a single match left, item position 1 opens its detail, with its code and title as
		// extras.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DownAllianceDetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals("V0101", detail.getStringExtra("STORE_CODE"));
		assertEquals("시네마 하나", detail.getStringExtra("STORE_TITLE"));
		// emptied again, or only spaces: every partner
		input.setText("");
		assertEquals("총 13", search.countText.getText().toString());
		// A query of only spaces is treated like an empty one and shows every partner again.
		input.setText("  ");
		assertEquals("총 13", search.countText.getText().toString());
		AppTestSupport.settle(200);
		// The earlier settle lets any posted or asynchronous work run, so an unexpected server
		// call would already be in the log here.
		assertEquals(requests, StubServer.requestsTo("/membership/vendor").size());
		// the back arrow (bound in the layout)
		search.findViewById(R.id.detail_back).performClick();
		assertTrue(search.isFinishing());
	}
}
