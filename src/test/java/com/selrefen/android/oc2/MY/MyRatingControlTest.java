/*
 * Checks the grade screen for a member whose session is written straight into the application's
 * loginInfo before the activity is built: the masked name, the grade text and icon, the three
 * groups of the rating list, and the forecast row that opens a web dialog with FORWHAT GRADE.
 */
package com.selrefen.android.oc2.MY;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.DialogWebView;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Grade info as my page's rating button opens it (no extras), for a Gold member with a forecast. */
@RunWith(RobolectricTestRunner.class)
public class MyRatingControlTest {

	@Before
	public void loggedIn() {
		AppTestSupport.grantPermissions();
		// loginInfo lives on the application object, so these fields must be set before
		// buildActivity so the screen sees them when it is created.
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.logonState = 1;
		app.loginInfo.memberName = "김예시";
		// Grade level 13 is the value this test pins to the Gold text and the my_level_2_gold
		// icon.
		app.loginInfo.gradeLevel = 13;
		app.loginInfo.forecastTitle = "내년 예상 등급: VIP";
	}

	@Test
	public void showsMaskedNameGradeTipsAndTheForecast() {
		MyRatingControl rating = Robolectric.buildActivity(MyRatingControl.class).setup().get();
		// The member name is shown with its last character replaced by * and followed by the rest
		// of the label.
		assertEquals("김예*님은 현재", ((TextView) rating.findViewById(R.id.rating_name)).getText().toString());
		assertEquals("Gold", ((TextView) rating.findViewById(R.id.rating_content)).getText().toString());
		assertEquals(R.drawable.my_level_2_gold,
				shadowOf(((ImageView) rating.findViewById(R.id.imgLevelIndicator)).getDrawable()).getCreatedFromResId());
		assertEquals(3, ((android.widget.ExpandableListView) rating.findViewById(R.id.listRating)).getExpandableListAdapter().getGroupCount());

		View forecast = rating.findViewById(R.id.forecast_grade_view);
		assertEquals(View.VISIBLE, forecast.getVisibility());
		// The forecast row is visible because forecastTitle is set, and that title is shown as is
		// in txt_title.
		assertEquals("내년 예상 등급: VIP", ((TextView) rating.findViewById(R.id.txt_title)).getText().toString());
		forecast.performClick();
		Intent next = shadowOf(rating).getNextStartedActivity();
		assertEquals(DialogWebView.class.getName(), next.getComponent().getClassName());
		assertEquals("GRADE", next.getStringExtra("FORWHAT"));
	}
}
