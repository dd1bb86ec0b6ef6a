/*
 * An activity that shows nine alliance-category pages in a swipeable pager, chosen by a row of
 * nine cell buttons, with a drop-down list panel above them. On Marshmallow and later it first
 * checks the storage and phone permissions. If either is missing it builds a permission dialog,
 * shows a different layout and skips the rest of setup. Otherwise onCreate requests the alliance
 * list through TaskLauncher, shows a loading dialog and starts a PollThread that checks
 * allianceResult once a second and messages the handler if nothing has arrived by the 30th check.
 * PageFragmentAdapter creates page fragments lazily, each bound to one of the nine
 * AllianceListAdapter instances that loadAllianceList makes.
 */
package com.selrefen.android.oc2.DOWN;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceCinemaFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceListAdapter;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceMainFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceShoppingFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceThemeParkFragment;
import com.selrefen.android.oc2.DOWN.Alliance.BakeryListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.CafeListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.ConvenienceListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.OtherCategoryListFragment;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.util.ArrayList;

/*
 * UI Layer
 */
public class DownSubViewControl extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static, so these arrays are shared by every instance and outlive this activity; they are
	 * null until assigned.
	 */
	public static String allianceNames[] = null;
	public static String allianceCodes[] = null;
	public static String allianceUrls[] = null;
	public static String allianceIcons[] = null;
	public static String allianceTitles[] = null;
	public static String allianceDescriptions[] = null;
	public static String allianceLinks[] = null;
	public static String allianceColors[] = null;
	public static String allianceTags[] = null;
	public static String allianceLabels[] = null;
	public static String allianceKeys[] = null;
	public static String allianceIds[] = null;
	public static String allianceTypes[] = null;
	public static String allianceValues[] = null;
	
	/**
	 * Returned by getCount, so it must match the nine cases in getItem; any position from 9 up
	 * would get a null fragment.
	 */
	private int pageCount = 9;
	LinearLayout downLayout;
	RelativeLayout listLayout;
	ImageView comboImage;
	ImageView backImage;
	Button cell1Button;
	Button cell2Button;
	Button cell3Button;
	Button cell4Button;
	Button cell5Button;
	Button cell6Button;
	Button cell7Button;
	Button cell8Button;
	Button cell9Button;
	HorizontalScrollView categoryScroll;
	ListView listView;
	View listShadow;
	ImageView searchImage;
	Animation slideAnimation;
	Animation rotateAnimation;
	Animation rotateAnimationDown;
	mViewPager pager;
	DownListAdapter listAdapter;
	LinearLayout actionBarLayout;
	Intent intent;
	SharedPreferences prefs;
	ArrayList<CheckableItem> items;
	Context context = null;
	/**
	 * Cached page fragments, one per pager position, built on the first getItem call.
	 * SlideAnimationListener casts each one to the concrete type getItem creates for its position,
	 * so the two must stay in step.
	 */
	Fragment page1 = null;
	Fragment page2 = null;
	Fragment page3 = null;
	Fragment page4 = null;
	Fragment page5 = null;
	Fragment page6 = null;
	Fragment page7 = null;
	Fragment page8 = null;
	Fragment page9 = null;
	int selectedIndex = 0;
	String promoTitles[] = {"제휴서비스 할인", "통신서비스 할인", "단말기쇼핑 할인"};
	/**
	 * Measured in onWindowFocusChanged and used as the list's upward offset.
	 */
	int listHeight = 0;
	/**
	 * Set back to true when a slide animation ends.
	 */
	boolean animationDone = true;
	int actionBarHeight = 0;
	boolean flag = false;
	/**
	 * Its sign decides what onAnimationEnd does: a negative value hides the list, and zero or
	 * positive dims the page and locks it.
	 */
	int slideOffset = 0;
	private GlobalClass app = null;	
	PollThread pollThread = null;
	FullscreenDialog loadingDialog = null;
	/**
	 * Null until a response is stored here; PollThread reads it from its own thread to decide when
	 * to stop.
	 */
	JsonWrapper allianceResult = null;
	private JsonWrapper pendingResult = null;

	private int storagePermission = 0;
	private int fineLocationPermission = 0;
	private int coarseLocationPermission = 0;
	private int phonePermission = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are not restored: a restored page would be a placeholder without its list, so
		// the pager builds each one again with its adapter.
		super.onCreate(null);
		// When either permission is missing, setup stops after the alternative layout, so pager,
		// listView and the buttons stay null. onWindowFocusChanged re-checks the same two
		// permissions before it touches them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// marshmallow 체크
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				checkPermissions();
				setContentView(R.layout.mtlayout);
				return;
			}
			setContentView(R.layout.down_sub_view_control);
		} else{
			setContentView(R.layout.down_sub_view_control);
		}

		// Must be set before loadAllianceList, which passes app to loadBanner.
		app = (GlobalClass)getApplication();		

		// Runs before setAdapter because it creates allianceModel1..9, which getItem hands to the
		// fragments.
		loadAllianceList();
		pager = (mViewPager)findViewById(R.id.pager);
		pager.setCurrentItem(0);
		pager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager()));
		listLayout = (RelativeLayout)findViewById(R.id.down_listLayout);
		comboImage = (ImageView)findViewById(R.id.down_combo);
		backImage = (ImageView)findViewById(R.id.down_back);
		backImage.setOnClickListener(this);
		searchImage = (ImageView)findViewById(R.id.down_search);
		searchImage.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.down_listop);
		listShadow = findViewById(R.id.down_listshadow);
		items = new ArrayList<CheckableItem>();
		items.add(new CheckableItem("제휴서비스 할인", true));
		items.add(new CheckableItem("통신서비스 할인", false));
		items.add(new CheckableItem("단말&액세서리 할인", false));
		listAdapter = new DownListAdapter(this, items);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new DownSubItemClickListener(this));				
		// Must come before cell1Button.setSelected below, which would otherwise hit a null field.
		bindCellButtons();
		categoryScroll = (HorizontalScrollView)findViewById(R.id.down_horizontalscrollview);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		rotateAnimationDown = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);		
		downLayout = (LinearLayout)findViewById(R.id.layoutdown);
		downLayout.setOnClickListener(new DownPanelToggleListener(this));
		pager.setOnPageChangeListener(new DownSubPageChangeListener(this));
		// Marks the first cell as selected to match page 0 shown at start.
		cell1Button.setSelected(true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// View heights are only known after layout, so they are read here and not in onCreate.
		// This also runs on every focus change, not only the first.
		actionBarLayout = (LinearLayout)findViewById(R.id.down_layout_actionbar);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Skipped when firstActivityName already equals this activity's name, which onPause
			// sets, so the list is repositioned only while that name differs.
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
					&& !GlobalClass.firstActivityName.equals("DownSubViewControl")) {
				actionBarHeight = actionBarLayout.getHeight();
				listHeight = listView.getHeight();
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					listView.setPadding(0, actionBarHeight, 0, 0);
				} else {
					// Moves the list up by its own height so it sits just above its normal place;
					// with listHeight 400 it goes to y = -400. The top padding keeps its first row
					// below the action bar.
					listView.setY(-listHeight);
					listView.setPadding(0, actionBarHeight, 0, 0);
				}

				listView.setVisibility(View.GONE);
			}
		} else if(!GlobalClass.firstActivityName.equals("DownSubViewControl")){
			actionBarHeight = actionBarLayout.getHeight();
			listHeight = listView.getHeight();
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				listView.setPadding(0, actionBarHeight, 0, 0);
			} else {
				listView.setY(-listHeight);
				listView.setPadding(0, actionBarHeight, 0, 0);
			}

			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Most cells jump straight to their page. Cells 3 and 4 instead post a runnable to the
		// pager that runs 100 ms later.
		switch(v.getId()) {
		case R.id.down_search: 
			startActivity(new Intent(this, DownSearchView.class));
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			// Records a search event under the alliance-discount path.
			TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/search");
			break;
		case R.id.Down_Cell1: 
			pager.setCurrentItem(0);
			break;
		case R.id.Down_Cell2:
			pager.setCurrentItem(1);
			break;
		case R.id.Down_Cell3:
			pager.postDelayed(new DownSubSelectSecondTab(this), 100);
			break;
		case R.id.Down_Cell4:
			pager.postDelayed(new DownSubSelectThirdTab(this), 100);
			break;
		case R.id.Down_Cell5:
			pager.setCurrentItem(4);
			break;
		case R.id.Down_Cell6:
			pager.setCurrentItem(5);
			break;
		case R.id.Down_Cell7:
			pager.setCurrentItem(6);
			break;
		case R.id.Down_Cell8:
			pager.setCurrentItem(7);
			break;
		case R.id.Down_Cell9:
			pager.setCurrentItem(8);
			break;
		case R.id.down_back:
			finish();
			// Uses the same exit animation pair as onBackPressed, so both ways out look alike.
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}
		
	/**
	 * Binds each cell button and routes its clicks to onClick, which maps Down_Cell1..9 to pages
	 * 0..8.
	 */
	public void bindCellButtons() {
		cell1Button = (Button)findViewById(R.id.Down_Cell1);
		cell1Button.setOnClickListener(this);
		cell2Button = (Button)findViewById(R.id.Down_Cell2);
		cell2Button.setOnClickListener(this);
		cell3Button = (Button)findViewById(R.id.Down_Cell3);
		cell3Button.setOnClickListener(this);
		cell4Button = (Button)findViewById(R.id.Down_Cell4);
		cell4Button.setOnClickListener(this);
		cell5Button = (Button)findViewById(R.id.Down_Cell5);
		cell5Button.setOnClickListener(this);
		cell6Button = (Button)findViewById(R.id.Down_Cell6);
		cell6Button.setOnClickListener(this);
		cell7Button = (Button)findViewById(R.id.Down_Cell7);
		cell7Button.setOnClickListener(this);
		cell8Button = (Button)findViewById(R.id.Down_Cell8);
		cell8Button.setOnClickListener(this);
		cell9Button = (Button)findViewById(R.id.Down_Cell9);
		cell9Button.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
	
	// 제휴사 목록을 요청하고, 응답을 기다리는 동안 로딩 다이얼로그를 띄운다.
	public void loadAllianceList() {
		// Request parameters: the list is asked for with type "A".
		ConnectionManager param = new ConnectionManager();
		param.clearParams();
		param.addParam("type", "A");				
		// A fresh adapter per page on each call; getItem passes allianceModelN to the fragment at
		// position N-1.
		allianceModel1 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel2 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel3 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel4 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel5 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel6 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel7 = new AllianceListAdapter(DownSubViewControl.this);				
		allianceModel8 = new AllianceListAdapter(DownSubViewControl.this);
		allianceModel9 = new AllianceListAdapter(DownSubViewControl.this);
		loadingDialog = new FullscreenDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);		
		// The dialog cannot be cancelled with back, so it stays up until code dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		loadingDialog.setContentView(v);
		loadingDialog.show();
		// Started before the request, so the 30-second count covers the whole wait.
		pollThread = new PollThread();
		pollThread.start();	
		// allianceCallback and handler are field initializers, so they are already built when
		// onCreate reaches this call.
		TaskLauncher.getInstance().loadBanner(app, "DOWN02:recvAllianceList", param, allianceCallback);
	}			
	
	/**
	 * Receives the empty timeout message that PollThread sends.
	 */
	final Handler handler = new DownSubHandler(this);
	
	private ResultCallback<JsonWrapper> allianceCallback = new DownAllianceListCallback(this);
	
	// 응답을 1초 간격으로 확인하며, 30초 안에 결과가 없으면 handler에 알린다.
	class PollThread extends Thread implements Runnable {
		/**
		 * Set true in the constructor, so the loop runs from the first pass until toggleRunning
		 * flips it.
		 */
		private boolean running = false;		
		
		public PollThread() {
			super();
			running = true;
		}
		public void toggleRunning() {
			running = running == true ? false : true;
		}
		@Override
		public void run() {			
			super.run();
			// Counts passes, roughly one per second because of the sleep below.
			int count = 0;
			while(running) {
				count++;
				// Fires only on the 30th pass. If the result arrives at 5 s, pass 6 sees it
				// instead, stops the loop after one more sleep and never sends the message.
				if(count == 30 && allianceResult == null){					
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				} else if (allianceResult != null) {
					// Goes through the outer pollThread field, which loadAllianceList set to this
					// same thread.
					pollThread.toggleRunning();
				}
				try{
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * One adapter per pager page, assigned in loadAllianceList before the pager gets its adapter.
	 */
	AllianceListAdapter allianceModel1 = null;
	AllianceListAdapter allianceModel2 = null;
	AllianceListAdapter allianceModel3 = null;
	AllianceListAdapter allianceModel4 = null;
	AllianceListAdapter allianceModel5 = null;
	AllianceListAdapter allianceModel6 = null;
	AllianceListAdapter allianceModel7 = null;
	AllianceListAdapter allianceModel8 = null;
	AllianceListAdapter allianceModel9 = null;
	
	private class PageFragmentAdapter extends FragmentPagerAdapter {
		Context context;
		public PageFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		// 위치별 페이지 프래그먼트 (한 번 만든 뒤 재사용)
		@Override
		public Fragment getItem(int position) {
			// Each page is created once and then returned from its cached field, so repeat calls
			// give the same instance.
			Fragment fragment = null;
			switch(position) {
			case 0: {
				if(page1 == null)
					page1 = new AllianceMainFragment(context, allianceModel1);
				fragment = page1;
				break;
			}
			case 1: {
				if(page2 == null)
					page2 = new AllianceCinemaFragment(context, allianceModel2, DownSubViewControl.this);
				fragment = page2;
				break;
			}
			case 2: {
				if(page3 == null)
					page3 = new OtherCategoryListFragment(context, allianceModel3);
				fragment = page3;
				break;
			}
			case 3: {
				if(page4 == null)
					page4 = new BakeryListFragment(context, allianceModel4);
				fragment = page4;
				break;
			}
			case 4: {
				if(page5 == null)
					page5 = new CafeListFragment(context, allianceModel5);
				fragment = page5;
				break;
			}
			case 5: {
				if(page6 == null)
					page6 = new ConvenienceListFragment(context, allianceModel6);
				fragment = page6;
				break;
			}
			case 6: {
				if(page7 == null)
					page7 = new AllianceThemeParkFragment(context, allianceModel7);
				fragment = page7;
				break;
			}
			case 7: {
				if(page8 == null)
					page8 = new AllianceShoppingFragment(context, allianceModel8);
				fragment = page8;
				break;
			}
			case 8: {
				if(page9 == null)
					page9 = new AllianceListFragment(context, allianceModel9);
				fragment = page9;
				break;
			}
			}
			return fragment;
		}
		
		// 페이지 수
		@Override
		public int getCount() {
			return pageCount;
		}
	}
	
	public class SlideAnimationListener implements Animation.AnimationListener {
		View view;
		int offset;
		Context context;
		public SlideAnimationListener(View target, int offset, Context context) {
			view = target;
			this.offset = offset;
			this.context = context;
		}
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Moves the view's layout bounds down by offset to where the animation left it. With
			// top 0 and offset 300 the new top is 300; a negative offset moves it up.
			int offsets[] = { view.getLeft(), view.getTop() + offset, view.getRight(), view.getBottom() + offset };
			view.layout(offsets[0], offsets[1], offsets[2], offsets[3]);
			if(slideOffset < 0) { 
				listView.setVisibility(View.GONE);
			} else {				
				// Black with alpha 60 of 255 gives a light dim over the page behind the open list.
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAlpha(60);
				listShadow.setBackgroundColor(paint.getColor());				
				// While the list is open, swiping and the list of every page created so far are
				// turned off. Pages not yet created are skipped by the null checks.
				pager.setPagingEnabled(false);				
				if(page1 != null)
					((AllianceMainFragment) page1).listView.setEnabled(false);
				if(page2 != null)
					((AllianceCinemaFragment) page2).listView.setEnabled(false);
				if(page3 != null)
					((OtherCategoryListFragment) page3).listView.setEnabled(false);
				if(page4 != null)
					((BakeryListFragment) page4).listView.setEnabled(false);
				if(page5 != null)
					((CafeListFragment) page5).listView.setEnabled(false);
				if(page6 != null)
					((ConvenienceListFragment) page6).listView.setEnabled(false);
				if(page7 != null)
					((AllianceThemeParkFragment)page7).listView.setEnabled(false);
				if(page8 != null)
					((AllianceShoppingFragment)page8).listView.setEnabled(false);
				if(page9 != null)
					((AllianceListFragment)page9).listView.setEnabled(false);
			}
			// Reset here whichever branch ran.
			animationDone = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	};
	
	// marshmallow 정책관련 권한 확인
	private boolean checkPermissions() {
		// Both checks use the application context. If either permission is missing, a titled
		// dialog is built whose confirm button runs DownExitDialogListener.
		boolean result = false;

		Context ctx = getApplicationContext();
		storagePermission = ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		phonePermission = ctx.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

		if(storagePermission != PackageManager.PERMISSION_GRANTED || phonePermission != PackageManager.PERMISSION_GRANTED) {
			new TitleIconDialogBuilder(this)
					.setTitle("앱 권한 설정 필요")
					.setMessage("폰 설정 > 일반 > 앱 > 샘플앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
					.setCancelable(false)
					.setPositiveButton(ctx.getString(R.string.confirm), new DownExitDialogListener(this)).create();
		}

		// True only when storage is granted; the phone permission does not affect the return
		// value.
		return storagePermission == PackageManager.PERMISSION_GRANTED ? true : result;
	}

	@Override
	public void onResume() {	
		// Checks again on every resume, not only at creation.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {		
			checkPermissions();
		}
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Starts LockWakeup only when the "checked" preference is true and the last activity
		// paused was this one.
		if(Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("DownSubViewControl")){
			Intent i = new Intent(this, LockWakeup.class);
			// Brings an existing LockWakeup instance to the front rather than stacking a new one
			// on top.
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}
		super.onResume();		
	}
	
	@Override
	protected void onPause() {
		// Recorded on every pause; onResume and onWindowFocusChanged compare against this name.
		GlobalClass.firstActivityName = "DownSubViewControl";		
		super.onPause();
	}
}
