/*
 * Hosts a two-page pager of guide fragments, with two header buttons that jump to each page.
 * GuidePagerAdapter builds each fragment once and keeps it in tab1 or tab2, and
 * GuidePageChangeListener is registered for page changes. onPause and onResume share the
 * lock-screen check used by the other screens, keyed on this screen's name in GlobalClass.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selrefen.android.oc2.DOWN.mViewPager;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;

public class LnbOllehGuide extends android.support.v4.app.FragmentActivity implements View.OnClickListener
{
	android.support.v4.app.Fragment tab1 = null;
	android.support.v4.app.Fragment tab2 = null;
	
	Button cell1Button;
	Button cell2Button;
	ImageView backButton;
	SharedPreferences prefs;
	
	private mViewPager pager;	
	/**
	 * Page count reported by the adapter; getItem returns a fragment only for positions 0 and 1,
	 * so this must stay at 2 or less.
	 */
	private int pageCount = 2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lnb_olleh_guide);
        
        backButton = (ImageView)findViewById(R.id.guide_back);
        backButton.setOnClickListener(this);
        
        pager = (mViewPager) findViewById(R.id.pager);
		GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
        
        // Must run before cell1Button.setSelected below, because this method is what assigns the
        // buttons.
        initCellButtons();
		
		// With only two pages, a limit of 2 keeps both fragments alive while the user swipes.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		
		// Highlights the first button to match the pager's starting page 0.
		cell1Button.setSelected(true);
    }
    
    public void initCellButtons() {
		cell1Button = (Button)findViewById(R.id.culture_Cell1);
		cell1Button.setOnClickListener(this);
		cell2Button = (Button)findViewById(R.id.culture_Cell2);
		cell2Button.setOnClickListener(this);
    }
    
    public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
    
    public void onClick(View v){
    	switch(v.getId()){
    	case R.id.guide_back:
    		// onBackPressed already applies this transition, so it runs twice on this path.
    		onBackPressed();
    		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    		break;
    		
    		
    	case R.id.culture_Cell1:
    		pager.setCurrentItem(0);
    		break;
    	case R.id.culture_Cell2:
    		pager.setCurrentItem(1);
    		break;
    	
    	}
    	
    }
    
    private class GuidePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public GuidePagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}
		/**
		 * Creates each tab with the application context on first request and returns the cached
		 * field after that; any other position returns null.
		 */
		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			android.support.v4.app.Fragment fragment = null;
			switch (position) {
			case 0:
				if(tab1 == null)
					tab1 = new LnbTab1(getApplicationContext());
				fragment = tab1;
				break;
			
			case 1:
				if(tab2 == null)
					tab2 = new LnbTab2(getApplicationContext());
				fragment = tab2;
				break;
			}
					
			return fragment;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

	/**
	 * Raises LockWakeup when "checked" is set and this screen was the last to record its name in
	 * onPause.
	 */
	public void onResume() {
	    	prefs = getSharedPreferences("prefs", MODE_PRIVATE);
	    	if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("LnbOllehGuide")){
	    		Intent intent = new Intent(LnbOllehGuide.this, LockWakeup.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    		startActivity(intent);
	    	}	 
	        //Call the superclass onResume()
	        super.onResume();
	}
	
	@Override
	protected void onPause() {
		GlobalClass.firstActivityName ="LnbOllehGuide";
		super.onPause();
	}
}
