/*
 * A Robolectric test that opens VipBenefitView with no extras, waits for its benefit list to fill
 * from the server, and checks what each row tap starts. Row 1 opens OuterWebviewActivity on a
 * fixed page, and row 2 opens InnerWebView on a URL that carries the benefit's number.
 */
package com.selrefen.android.oc2.VIP;

import android.content.Intent;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VIP-only benefits as MainActivity opens them for DownResult 1 (no extras). */
@RunWith(RobolectricTestRunner.class)
public class VipBenefitViewTest {

	@Before
	public void setUp() {
		// Puts the server in the state MainActivity leaves it in before opening this screen, so
		// the benefit request is answered.
		AppTestSupport.startServerAsMainActivityLeavesIt();
	}

	@Test
	public void listsTheBenefitsAndOpensThemByButtonType() {
		VipBenefitView screen = Robolectric.buildActivity(VipBenefitView.class).setup().get();
		// Polls up to 50 times at 100 ms until two benefits are present. The extra settle
		// afterwards lets any later answer land, so the count checked is the final one.
		for (int i = 0; i < 50 && screen.benefitAdapter.getCount() < 2; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(100);
		// NEWHOME01 type=7, kept after the answer
		assertEquals(2, screen.benefitAdapter.getCount());

		ListView list = (ListView) screen.findViewById(R.id.vip_benefit_list);
		// Row 1 is tapped with a null view; the item-click listener decides from the position
		// alone.
		list.performItemClick(null, 1, 1);
		Intent outer = shadowOf(screen).getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), outer.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/html/webview/vip_invite.html", outer.getStringExtra("TARGET_URL"));
		// buttonType 4: the benefit page of its number
		list.performItemClick(null, 2, 2);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("https://app.membership.carrier.example/membership/webview/myClub/starview/vipOnlyView?vipIdx=21",
				page.getStringExtra("TARGET_URL"));
	}
}
