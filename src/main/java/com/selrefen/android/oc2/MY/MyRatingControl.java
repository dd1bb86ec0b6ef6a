/*
 * Shows the member's rating screen: a fixed three-row expandable list, the member's current grade
 * with its badge, and a forecast row that is only set up when the login info has a forecast title.
 * The list height is set explicitly by measureListHeight, not left to the layout, so a change in
 * the rows needs another call to keep it matching. onResume and onPause share the static
 * GlobalClass.firstActivityName with other screens to decide when LockWakeup opens.
 */
package com.selrefen.android.oc2.MY;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;

public class MyRatingControl extends Activity {

	private GlobalClass app = null;
	ImageView backButton;
	RelativeLayout forecastGradeView;
	private ExpandableListView ratingList;
	private RatingAdapter ratingAdapter = null;
	private TextView titleText;
	boolean hasLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_rating_control);
		app = (GlobalClass) getApplication();
		
		backButton = (ImageView)findViewById(R.id.rating_back);
		backButton.setOnClickListener(new BackClickListener(MyRatingControl.this));

		// When the title is empty the forecast row is never made visible or wired up, and
		// forecastGradeView stays null, which onResume checks for.
		if (!TextUtils.isEmpty(app.loginInfo.forecastTitle)) {
			forecastGradeView = (RelativeLayout) findViewById(R.id.forecast_grade_view);
			forecastGradeView.setVisibility(View.VISIBLE);
			forecastGradeView.setOnClickListener(new ForecastClickListener(this));
			
			titleText = (TextView) findViewById(R.id.txt_title);
			titleText.setText(app.loginInfo.forecastTitle);
		}

		ratingList = (ExpandableListView)findViewById(R.id.listRating);
		ratingAdapter = new RatingAdapter(this);
		ratingList.setOnGroupClickListener(new GroupClickListener(MyRatingControl.this));
		ratingList.setAdapter(ratingAdapter);
		
		String[] data = new String[] { "Acme 상품 추가 이용하기",
									   "Acme 멤버십 VIP요금제 이용하기",
									   "모바일 6년이상 사용하기"};
												
		// Each row's grade is its index, 0 to 2, in data.
		for (int i = 0; i < 3; i++) {
			RatingItem item = new RatingItem();
			item.setTitle(data[i]);
			item.setGrade(i);
			ratingAdapter.addItem(item);
		}
		
		// With (0, true) and no group expanded yet, no children are counted, so the height is the
		// three group heights plus two divider heights.
		measureListHeight(ratingList, 0, true);
		
		showUserRating();
	}
	
	/** 펼쳐진 그룹의 항목까지 포함해 목록 높이를 다시 계산 */
	final void measureListHeight(ExpandableListView list, int rawHeight, boolean expanding) {
		ExpandableListAdapter listAdapter = list.getExpandableListAdapter();
		
		int listWidth = list.getWidth();
		
		int itemHeight = View.MeasureSpec.makeMeasureSpec(listWidth,
				View.MeasureSpec.EXACTLY);
		int totalHeight = 0;

		View listItem;

		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			listItem = listAdapter.getGroupView(i, false, null, list);
			listItem.measure(itemHeight, 0);
			totalHeight += listItem.getMeasuredHeight();

			// Children count for every expanded group other than group rawHeight; group
			// rawHeight's children count only while it is still collapsed and expanding is false.
			if ( ( list.isGroupExpanded(i) && (i != rawHeight) )
					|| ( !list.isGroupExpanded(i)
							&& (i == rawHeight) && !expanding ) ) {
				for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
					listItem = listAdapter.getChildView(i, j, false, null,
							list);
					listItem.measure(itemHeight, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();

		// Dividers sit only between groups, hence group count minus one.
		int height = totalHeight + (list.getDividerHeight() * (listAdapter.getGroupCount() - 1));

		// A total under 10 px, for example when rows measured to nothing, falls back to a fixed
		// 200 px.
		if (height < 10) {
			height = 200;
		}

		params.height = height;
		list.setLayoutParams(params);
		list.requestLayout();
	}
	
	private void showUserRating() {
		TextView ratingName = ((TextView)findViewById(R.id.rating_name));
		ratingName.setText(CommonUtility.maskLastChar(app.getCardSubId())+"님은 현재");

		TextView ratingContent = ((TextView)findViewById(R.id.rating_content));
		String currentState = null;
		int resId = 0;
		// Two codes share most grades, e.g. 1 and 12 both give Silver; 10 alone gives Basic. Any
		// other code leaves the label null, so it shows empty, and passes resource id 0 to the
		// image.
		switch (app.getCardState()) {
		case (0):
		case (11):
			resId = R.drawable.my_level_2_white;
			currentState = "White";
			break;
		case (1):
		case (12):
			resId = R.drawable.my_level_2_silver;
			currentState = "Silver";
			break;
		case (2):
		case (13):
			resId = R.drawable.my_level_2_gold;
			currentState = "Gold";
			break;
		case (3):
		case (14):
			resId = R.drawable.my_level_2_vip;
			currentState = "VIP";
			break;
		case (10):
			resId = R.drawable.my_level_2_basic;
			currentState = "Basic";
			break;
		default:
			break;
		}
		ratingContent.setText(currentState);

		((ImageView)findViewById(R.id.imgLevelIndicator)).setImageResource(resId);
	}

	@Override
    public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }
	
	SharedPreferences prefs;
	@Override
	public void onResume() {
		if(forecastGradeView != null){
		    forecastGradeView.setEnabled(true);
		}
	    prefs = getSharedPreferences("prefs", MODE_PRIVATE);
	    // LockWakeup starts only when the "checked" preference is true and this screen was the
	    // last to write its name in onPause.
	    if (Boolean.valueOf(prefs.getBoolean("checked", false))) {
	        if (GlobalClass.firstActivityName.equals("MyRatingControl")) {
	            startActivity(new Intent(MyRatingControl.this, LockWakeup.class));
	        }
	    }
        
	    super.onResume();
	}
	
	@Override
	protected void onPause(){
	    // Writing the name here lets onResume tell that this screen was the last one paused.
	    GlobalClass.firstActivityName = "MyRatingControl";
		super.onPause();
	}
}
