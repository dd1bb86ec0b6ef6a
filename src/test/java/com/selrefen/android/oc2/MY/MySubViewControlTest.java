/*
 * Builds my page for a member set up in loginInfo and waits until both the point total and the
 * banner list have come back from the server, then checks them and clicks each top button in turn.
 * Each click is followed at once by getNextStartedActivity, which hands out started intents in
 * order, so every click's intent has to be read before the next click.
 */
package com.selrefen.android.oc2.MY;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My page as the side menu's left_rating opens it for a logged-in member (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MySubViewControlTest {

	@Before
	public void loggedIn() {
		AppTestSupport.startServerAsMainActivityLeavesIt();
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.logonState = 1;
		app.loginInfo.memberId = "stubuser01";
		app.loginInfo.memberType = "1";
		app.loginInfo.authKey = "STUB-AUTH-0001";
		// Grade level 3 is the value that yields the VIP icon and the visible VIP choice button
		// checked below.
		app.loginInfo.gradeLevel = 3;
	}

	@Test
	public void showsPointsGradeBannersAndTheTopButtonsOpenTheirScreens() {
		MySubViewControl my = Robolectric.buildActivity(MySubViewControl.class).setup().get();
		TextView points = (TextView) my.findViewById(R.id.txtMyPoint);
		// Waits up to 50 rounds of settle(100) until the point text ends in " P" and the banner
		// adapter is non-empty, since either answer can arrive last.
		for (int i = 0; i < 50 && (!points.getText().toString().endsWith(" P") || my.bannerAdapter.getCount() == 0); i++) {
			AppTestSupport.settle(100);
		}
		// the points not expired: 30000 - 4500 - 3000
		assertEquals("22,500 P", points.getText().toString());
		assertEquals(R.drawable.my_level_1_vip, shadowOf(((ImageView) my.findViewById(R.id.imgMyLevel)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_topChoicefree).getVisibility());
		// the banner menu: NEWHOME01 type=0, the five open today
		assertEquals(5, my.bannerAdapter.getCount());

		my.findViewById(R.id.my_topRating).performClick();
		assertEquals(MyRatingControl.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		my.findViewById(R.id.my_topPoint).performClick();
		assertEquals(MyResiduumPointView.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		my.findViewById(R.id.my_topChoicefree).performClick();
		Intent choice = shadowOf(my).getNextStartedActivity();
		assertEquals(MyVipChoiceView.class.getName(), choice.getComponent().getClassName());
		assertEquals("VIP 초이스", choice.getStringExtra("TARGET_TITLE"));
		// For my_topMy only the TARGET_TITLE extra is checked; its target class is not asserted.
		my.findViewById(R.id.my_topMy).performClick();
		assertEquals("더블할인 멤버십", shadowOf(my).getNextStartedActivity().getStringExtra("TARGET_TITLE"));
		my.findViewById(R.id.my_toparchive).performClick();
		assertEquals(LnbCubbyhole.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}
}
