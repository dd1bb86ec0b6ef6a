package com.selrefen.android.oc2.LNB;

import android.content.Context;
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

/**
 * LNB 탭 화면.
 * 탭마다 웹뷰 프래그먼트를 ViewPager로 보여준다.
 */
public class LnbCubbyhole extends android.support.v4.app.FragmentActivity 
						implements View.OnClickListener {

	/** The pager. */
	private mViewPager pager;
	
  /** The prefs. */
  SharedPreferences prefs;
	    
	 ImageView backButton;
	 
	 // 탭 헤더
	 Button cultureCell1Button;
	 Button cultureCell2Button;
	 Button cultureCell3Button;
	 
	 android.support.v4.app.Fragment tab1Fragment = null;
	 android.support.v4.app.Fragment tab2Fragment = null;
	 android.support.v4.app.Fragment tab3Fragment = null;
	 
	 // 탭 활성화 여부(뒤로가기 시 해당 탭 웹뷰의 이전 페이지 이동 여부)
	 boolean tab1Enabled = true;
	 /**
	  * Only tab 1 starts enabled, so at first back presses consult only its web view history.
	  */
	 boolean tab2Enabled = false;
	 boolean tab3Enabled = false;
	 
	 // 탭에 전달된 URL
	 String tab1Url = null;
	 String tab2Url = null;
	 String tab3Url = null;
	 
	 /**
	  * Stays "0" when there are no extras, which selects the first tab below.
	  */
	 String targetType = "0";
	 
	 /** 탭 개수 */
     private int NUM_ITEMS = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.lnb_cubbyhole);
	    
	    Bundle bundle = getIntent().getExtras();
	    if(bundle != null) {
	    	// Only "1", "2" or "3" route TARGET_URL to a tab; any other value leaves all three
	    	// URLs null and selects the first tab.
	    	targetType = bundle.getString("TARGET_TYPE");
	    	
	    	if(targetType.equals("1")) {
	    		tab1Url = bundle.getString("TARGET_URL");
	    	}
	    	else if(targetType.equals("2")) {
	    		tab2Url = bundle.getString("TARGET_URL");
	    	}
	    	else if(targetType.equals("3")) {
	    		tab3Url = bundle.getString("TARGET_URL");
	    	}
	    }

	    backButton = (ImageView) findViewById(R.id.guide_back);
		backButton.setOnClickListener(this);
	    
	    pager = (mViewPager) findViewById(R.id.pager);
	    // Tab URLs are read above before the adapter exists, because each tab fragment receives
	    // its URL only once, when getItem() first creates it.
	    pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
	    pager.setCurrentItem(0);
	    
	    initCellButtons();
	    
	    pager.setOffscreenPageLimit(3);
	    
	    pager.setOnPageChangeListener(new LnbTab1PageChangeListener(this));
	    
	    // 전달받은 TARGET_TYPE에 따라 버튼 탭 선택
	    if(targetType.equals("1")) {
        	// Type "1" keeps page 0 set above; only its button needs selecting.
        	cultureCell1Button.setSelected(true);
        }
        else if(targetType.equals("2")) {
        	cultureCell2Button.setSelected(true);
        	pager.setCurrentItem(1);
        }
	    else if(targetType.equals("3")) {
        	cultureCell3Button.setSelected(true);
        	pager.setCurrentItem(2);
        }
        else {
        	cultureCell1Button.setSelected(true);
        }
	}

	public void initCellButtons(){

		cultureCell1Button = (Button)findViewById(R.id.culture_Cell1);
		cultureCell1Button.setOnClickListener(this);
		cultureCell2Button = (Button)findViewById(R.id.culture_Cell2);
		cultureCell2Button.setOnClickListener(this);
		cultureCell3Button = (Button)findViewById(R.id.culture_Cell3);
		cultureCell3Button.setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		
		// Tabs are checked in order 1, 2, 3; the first enabled tab whose web view has history goes
		// back one page. The null check comes first because a tab fragment exists only after getItem()
		// has built it.
		if(tab1Fragment != null && ((LnbCubbyholeTab1)tab1Fragment).webView.canGoBack() && tab1Enabled) {
			((LnbCubbyholeTab1)tab1Fragment).webView.goBack();
		}
		else if(tab2Fragment != null && ((LnbCubbyholeTab2)tab2Fragment).webView.canGoBack() && tab2Enabled) {
			((LnbCubbyholeTab2)tab2Fragment).webView.goBack();
		}
		else if(tab3Fragment != null && ((LnbCubbyholeTab3)tab3Fragment).webView.canGoBack() && tab3Enabled) {
			((LnbCubbyholeTab3)tab3Fragment).webView.goBack();
		}
		else {
			// No enabled tab has page history left, so the screen closes with the slide-out
			// transition.
			super.onBackPressed();
			
			/** 화면 전환 애니메이션 */
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
		}
	}
	
	/** ViewPager Adapter 클래스 */
	private class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		/**
		 * Instantiates a new tab pager adapter.
		 *
		 * @param fm the fm
		 */
		public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public android.support.v4.app.Fragment getItem(int page) {
			// Stays null for any page outside 0 to 2.
			android.support.v4.app.Fragment fragment = null;
			
			switch(page) {
			case 0:
				// Each tab fragment is built once and cached in its field; onBackPressed reads
				// these same instances.
				if(tab1Fragment == null) {
					tab1Fragment = new LnbCubbyholeTab1(getApplicationContext(), tab1Url);
				}
				
				fragment = tab1Fragment;
				break;
				
			case 1:
				if(tab2Fragment == null) {
					tab2Fragment = new LnbCubbyholeTab2(getApplicationContext(), tab2Url);
				}
				
				fragment = tab2Fragment;
				break;
				
			case 2:
				if(tab3Fragment == null) {
					tab3Fragment = new LnbCubbyholeTab3(getApplicationContext(), tab3Url);
				}
				
				fragment = tab3Fragment;
				break;
				
			default:
				break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the three cases in getItem(); any page beyond them gets null.
			return NUM_ITEMS;
		}
	}

    @Override 
    public void onClick(View v) {
           
          switch(v.getId()){
          case R.id.guide_back:
        	  onBackPressed();
        	  /** 화면 전환 애니메이션 */
			  overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
              break;
                 
                 
          case R.id.culture_Cell1:
              // 리스트의 1번째 TAB으로 이동
        	  pager.setCurrentItem(0);
              break;
                 
          case R.id.culture_Cell2:

        	  pager.setCurrentItem(1);
        	  break;
              
          case R.id.culture_Cell3:

        	  pager.setCurrentItem(2);
        	  break;
              
          }
    }  
    
	@Override
	public void onResume() {
		//SharedPreferences에 설정값 불러오기
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		boolean checked = prefs.getBoolean("checked", false);
		// 잠금 설정이 켜져 있고 이 화면에서 일시정지되었다면 잠금 화면을 띄운다.
		if(Boolean.valueOf(checked) && GlobalClass.firstActivityName.equals("LnbCubbyhole") ){
			Intent i = new Intent(this, LockWakeup.class);
    		// Brings an existing LockWakeup forward rather than stacking another.
    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(i);
		}
		super.onResume();
	}
	    
	@Override
	protected void onPause() {
			// Set before super.onPause so onResume can recognize a return to this screen.
			GlobalClass.firstActivityName = "LnbCubbyhole";
		super.onPause();		
	}	
	
}
