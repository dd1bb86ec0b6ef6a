/*
 * Checks that the D-4 route starts HotFriday, that the screen asks the vendor endpoint with the
 * width type, and that it fills its list with five partners from the stub server. It also checks
 * that clicking a row starts the partner detail with that row's store code and title.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Intent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Hot Friday as a banner or link with target D-4 opens it, on a 1080-pixel-wide phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HotFridayTest {

	@Before
	public void setUp() {
		// The stub server must be running before the activity is built, because the screen
		// requests its list during setup.
		AppTestSupport.startServer();
		// Gives the shared image loader a default configuration on the application context, so row
		// views that load pictures have a configured loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void listsTheHotFridayPartnersForTheScreenWidth() {
		Intent started = DownMenuScreens.routedIntent("D-4");
		assertEquals(HotFriday.class.getName(), started.getComponent().getClassName());

		HotFriday hot = Robolectric.buildActivity(HotFriday.class, started).setup().get();
		// Polls in 100 ms steps, at most 100 times. The test takes a null loadingDialog as the end
		// of the load.
		for (int i = 0; i < 100 && hot.loadingDialog != null; i++) {
			AppTestSupport.settle(100);
		}
		// HOTFRIDAY type=6 (1080 pixels wide): the images come in that width
		assertEquals("type=6", AppTestSupport.lastQuery("/membership/vendor"));
		assertEquals(5, hot.adapter.getCount());
		android.view.View first = hot.adapter.getView(0, null, hot.hotList);
		assertEquals("VIP 라운지 카페", ((TextView) first.findViewById(R.id.Hot_cell_title)).getText().toString());
		assertEquals("음료 1잔 무료", ((TextView) first.findViewById(R.id.Hot_cell_content)).getText().toString());
		// getMenuType holds the row's image URL here. Its w=1080 matches the @Config qualifiers:
		// 360dp at xxhdpi (3×) is 1080 pixels.
		assertEquals("https://img.membership.example/stub/img/vip_2.png?w=1080&h=720", ((DownInfo) hot.adapter.getItem(0)).getMenuType());

		// Position 1 is the second row, a different partner from the first one checked above.
		hot.hotList.performItemClick(null, 1, 1);
		// Pops the next intent the activity recorded as started, here the one from the row click.
		Intent detail = shadowOf(hot).getNextStartedActivity();
		assertEquals(DownAllianceDetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals("V0101", detail.getStringExtra("STORE_CODE"));
		assertEquals("시네마 하나", detail.getStringExtra("STORE_TITLE"));
	}
}
