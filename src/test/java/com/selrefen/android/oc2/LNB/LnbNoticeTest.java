/*
 * Drives the notice screen against the local server: it opens the activity with no extras, waits
 * for the adapter to load a first page, checks how rows are drawn and expanded, then scrolls to
 * the bottom to pull the second page. waitFor is the only wait, and every check reads the
 * activity's adapter, listView and endReached fields.
 */
package com.selrefen.android.oc2.LNB;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notices as the side menu opens them (an intent without extras). */
@RunWith(RobolectricTestRunner.class)
public class LnbNoticeTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
	}

	private static void waitFor(LnbNotice notice, int count) {
		// Polls at most 50 rounds of settle(100) while the adapter holds fewer than count groups,
		// then settles once more even if the count came at once; it never fails by itself, so a
		// missing page shows up in the assertEquals that follows.
		for (int i = 0; i < 50 && notice.adapter.getGroupCount() < count; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(100);
	}

	@Test
	public void pagesTheNoticesWithBadgeTopColourAndOneOpenAtATime() {
		LnbNotice notice = Robolectric.buildActivity(LnbNotice.class).setup().get();
		waitFor(notice, 10);
		assertEquals(10, notice.adapter.getGroupCount());
		assertFalse(notice.endReached);
		// The query carries offset=0 here and offset=1 after the second load, so offset counts
		// pages rather than rows.
		assertEquals("mainYn=N&offset=0", AppTestSupport.lastQuery("/membership/app/notice"));

		ExpandableListView list = notice.listView;
		// the pinned notice first: the top colour and the "new" badge
		View top = notice.adapter.getGroupView(0, false, null, list);
		assertEquals("시스템 점검 안내 (매주 화요일 새벽)", ((TextView) top.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(View.VISIBLE, top.findViewById(R.id.imgNewBadge).getVisibility());
		assertEquals(notice.getResources().getColor(R.color.Color11),
				((ColorDrawable) top.findViewById(R.id.notice_main_layout).getBackground()).getColor());
		// Row 2 is an ordinary notice, so its badge is gone.
		View plain = notice.adapter.getGroupView(2, false, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.imgNewBadge).getVisibility());
		// the text breaks lines where the server wrote \n
		View content = notice.adapter.getChildView(0, 0, true, null, list);
		assertTrue(((TextView) content.findViewById(R.id.txtContent)).getText().toString()
				.startsWith("안녕하세요. 멤버십 운영팀입니다.\n"));

		// Expanding group 3 while group 0 is open collapses group 0, so only one notice is open at
		// a time.
		list.expandGroup(0);
		list.expandGroup(3);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(3));

		// at the end of the full first page the next page comes
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First visible 5 plus 5 visible rows equals the total of 10, so the last row is on
		// screen; the idle state change that follows starts the next page.
		scroll.onScroll(list, 5, 5, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(notice, 13);
		assertEquals(13, notice.adapter.getGroupCount());
		// The second page brings 3 notices, fewer than the 10 of a full page, and endReached is
		// now true.
		assertTrue(notice.endReached);
		assertEquals("mainYn=N&offset=1", AppTestSupport.lastQuery("/membership/app/notice"));
	}
}
