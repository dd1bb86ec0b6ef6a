/*
 * Robolectric tests for VipChoiceView, the VIP choice list opened with no extras. The first test
 * waits until four choices arrive, checks their order, then taps rows to check that buttonType 4
 * starts the store detail with its code and title and buttonType 3 starts the in-app web view. It
 * then picks a drop-down row and reads the DownResult the screen finishes with. The second test
 * denies the phone permission and checks that the screen shows the permission message instead of
 * its list.
 */
package com.selrefen.android.oc2.VIP;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.banner.BannerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP choice list as MainActivity opens it (no extras; DownResult 0, the VCHOICE links). */
@RunWith(RobolectricTestRunner.class)
public class VipChoiceViewTest {

	@Before
	public void setUp() {
		// Puts the server in the state MainActivity leaves it in before opening this screen, so
		// the choice request is answered.
		AppTestSupport.startServerAsMainActivityLeavesIt();
	}

	@Test
	public void listsTheChoicesOpensThemByButtonTypeAndReturnsTheDropDownChoice() {
		VipChoiceView screen = Robolectric.buildActivity(VipChoiceView.class).setup().get();
		// Polls until four choices are in, up to 50 rounds of 100 ms; one more settle lets any
		// late answer land.
		for (int i = 0; i < 50 && screen.choiceAdapter.getCount() < 4; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(100);
		// NEWHOME01 type=6, by order
		assertEquals(4, screen.choiceAdapter.getCount());
		// Adapter index 2 is the third choice; in the ListView it sits at position 3 because the
		// header takes position 0.
		assertEquals("VIP 라운지 카페", ((BannerItem) screen.choiceAdapter.getItem(2)).getTitle());

		ListView list = (ListView) screen.findViewById(R.id.vip_choice_list);
		// the header row is position 0: row 3 is the third choice (buttonType 4: its detail)
		list.performItemClick(null, 3, 3);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(VipChoiceDetailView.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the vendor code and title through its extras.
		assertEquals("V1001", detail.getStringExtra("STORE_IDX"));
		assertEquals("VIP 라운지 카페", detail.getStringExtra("STORE_TITLE"));
		// buttonType 3: the in-app web view
		list.performItemClick(null, 4, 4);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/html/webview/vip_choice_guide.html",
				web.getStringExtra("TARGET_URL"));

		// the drop-down's second row: VIP-only benefits, for MainActivity's request 4
		ListView menu = (ListView) screen.findViewById(R.id.vip_choice_listop);
		// Drop-down row 1 finishes with RESULT_OK and DownResult 1, the VIP-only benefits.
		menu.performItemClick(null, 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("DownResult", -1));
	}

	@Test
	public void withoutThePhonePermissionItAsksForItOnAPlaceholder() {
		// The permission is denied before the screen is built, so its check during start sees the
		// denial.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		// Window focus is delivered after setup() before the dialog is looked up.
		VipChoiceView screen = Robolectric.buildActivity(VipChoiceView.class).setup().windowFocusChanged(true).get();
		// No choice list exists in the view tree, so the list layout was not put in place.
		assertNull(screen.findViewById(R.id.vip_choice_list));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertTrue(message.getText().toString().contains("권한 사용 설정이 필요합니다."));
	}
}
