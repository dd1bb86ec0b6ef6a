/*
 * Two Robolectric tests of the Top 10 screen. The first opens it as a user would, through the
 * announcement button in the first tab of a filled partner browser. It then checks the header
 * title, the ten ranked rows, the first row's rank icon and the detail intent for a clicked row.
 * The second builds the screen with no intent, turns the screen-lock preference on and runs a
 * background-and-return cycle, expecting the lock screen to start.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceItem;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Top 10 as the header button of the partner browser's first tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ToptenTest {

	@Before
	public void setUp() {
		AppTestSupport.startServerAsMainActivityLeavesIt();
	}

	@Test
	public void showsTheTitleAndTheRankedPartners() {
		// openFilled gives a partner browser whose first tab already holds its view, so the header
		// button can be clicked directly.
		DownSubViewControl browser = DownSubViewControlTest.openFilled();
		((android.support.v4.app.Fragment) browser.page1).getView().findViewById(R.id.spl_btn_announcement).performClick();
		Intent open = shadowOf(browser).getNextStartedActivity();
		assertEquals(Topten.class.getName(), open.getComponent().getClassName());

		Topten top = Robolectric.buildActivity(Topten.class, open).setup().get();
		// Waits in 100 ms steps, at most 100 times, until the screen drops its progress dialog.
		for (int i = 0; i < 100 && top.progressDialog != null; i++) {
			AppTestSupport.settle(100);
		}
		// DOWNTOP10 type=Top10: the title in the header, the ten ranked vendors in rank order
		assertEquals("이번 달 인기 제휴사 TOP 10", top.countView.getText().toString());
		// The adapter holds only the ten ranked items. The list shows a header above them, so item
		// i sits at list position i+1: position 2 is item 1, the second rank.
		assertEquals(10, top.adapter.getCount());
		assertEquals("시네마 하나", ((AllianceItem) top.adapter.getItem(0)).getName());
		assertEquals("온라인 몰", ((AllianceItem) top.adapter.getItem(9)).getName());
		ListView list = top.listView;
		android.view.View first = top.adapter.getView(0, null, list);
		assertEquals("시네마 하나", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
		// The rank icon is compared through the resource id the shadow records for the drawable;
		// the first rank expects the 01 icon.
		assertEquals(R.drawable.ico_top10_01_x3,
				shadowOf(((ImageView) first.findViewById(R.id.imgRank)).getDrawable()).getCreatedFromResId());

		// the second rank (row 2 under the header): its detail
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(top).getNextStartedActivity();
		assertEquals(DownAllianceDetailView.class.getName(), detail.getComponent().getClassName());
		// V0201 and its title belong to the second rank, confirming the one-row header offset.
		assertEquals("V0201", detail.getStringExtra("STORE_CODE"));
		assertEquals("한솥 비스트로", detail.getStringExtra("STORE_TITLE"));
	}

	@Test
	public void withTheScreenLockOnComingBackToTopTenOpensTheLockScreen() {
		// commit writes the flag before the activity is built, so the screen sees the lock turned
		// on.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("checked", true).commit();
		// Set before the build, together with the preference above, as part of the state under
		// which the return path starts the lock screen.
		GlobalClass.firstActivityName = "FristActivity";
		ActivityController<Topten> controller = Robolectric.buildActivity(Topten.class).setup();
		Topten top = controller.get();
		// The first setup starts nothing, so any intent read after the restart can only come from
		// the return to the screen.
		assertNull(shadowOf(top).getNextStartedActivity());
		// the app went to the background on this screen and comes back
		controller.pause().stop().restart().start().resume();
		Intent lock = shadowOf(top).getNextStartedActivity();
		assertEquals(LockWakeup.class.getName(), lock.getComponent().getClassName());
	}
}
