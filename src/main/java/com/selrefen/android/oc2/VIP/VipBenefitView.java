/*
 * Lists VIP benefits and lets the user switch between three VIP sections through a drop-down
 * option list that slides out from the action bar. On Android 6 and later it first requires
 * storage and phone-call permissions; without both it shows a placeholder layout and skips all
 * other setup. Setup sends a type-7 menu request whose JsonWrapper result goes to a
 * VipBenefitLoadCallback. Meanwhile a PollingThread counts one-second passes and, if response is
 * still null on the 30th, posts a message to pollHandler. Like the other VIP screens, it shares
 * GlobalClass.firstActivityName between onPause and onResume to decide when to start the lock
 * screen.
 */
package com.selrefen.android.oc2.VIP;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.util.ArrayList;

public class VipBenefitView extends Activity implements View.OnClickListener {
    final String className = this.getClass().getSimpleName();
    public ListView listView = null;
  	VipBenefitAdapter benefitAdapter;
  	Intent intent;
  	int listHeight = 0;
  	/**
  	 * AnimationEndListener sets this back to true once a slide finishes.
  	 */
  	boolean animationReady = true;
  	int actionBarHeight = 0;
  	private ArrayList<CheckableItem> benefitItems;
	private DownListAdapter optionAdapter;
	SharedPreferences prefs;
	LinearLayout actionBarLayout;
	RelativeLayout listLayout;
	ListView optionList; 
	ImageView comboImage, backImage;
	LinearLayout benefitLayout;
	View shadowView;
	Animation slideInAnimation;
	Animation rotateAnimation;
	Animation rotateDownAnimation;
	boolean toggled = false;
	/**
	 * The sign picks the state AnimationEndListener applies: a negative value hides the option
	 * list, while zero or positive dims the screen and disables the main list.
	 */
	int menuOffset = 0;
	BannerItem benefitRequest;
	
	PollingThread pollingThread = null;
	FullscreenDialog progressDialog = null;
	/**
	 * PollingThread treats null as "no reply yet".
	 */
	JsonWrapper response = null;
	private int storagePermission = 0;
	private int permissionSlotB = 0;
	private int permissionSlotC = 0;
	private int callPermission = 0;
	//Params
	private ConnectionManager request = new ConnectionManager();
	//Callback
	private ResultCallback<JsonWrapper> callback = new VipBenefitLoadCallback(this);
	@SuppressLint("HandlerLeak")
	final Handler pollHandler = new VipBenefitHandler(this);
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Both permissions must be granted. If either is missing, onCreate returns early and
			// listView, optionList and the other views stay null, which onWindowFocusChanged
			// checks for.
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
				setContentView(R.layout.vip_benefit_view);
			} else {
				checkPermissions();
				setContentView(R.layout.mtlayout);
				return;
			}
		} else {
			setContentView(R.layout.vip_benefit_view);
		}
		listView = (ListView)findViewById(R.id.vip_benefit_list);
		benefitAdapter = new VipBenefitAdapter(getApplicationContext());
		loadMenu();
		// Inflated from header_actionbar and added as a list header before setAdapter, as ListView
		// before KitKat requires.
		final View footer = getLayoutInflater().inflate(R.layout.header_actionbar, null, false);
		listView.addHeaderView(footer);
		listView.setAdapter(benefitAdapter);
		listLayout = (RelativeLayout)findViewById(R.id.vip_benefit_listLayout);
		comboImage = (ImageView)findViewById(R.id.vip_benefit_combo);
		backImage = (ImageView)findViewById(R.id.vip_benefit_back);
		backImage.setOnClickListener(this);
		optionList = (ListView)findViewById(R.id.vip_benefit_listop);
		listView.setOnItemClickListener(new VipBenefitItemClickListener(this));
		shadowView = findViewById(R.id.vip_benefit_listshadow);
		rotateAnimation = AnimationUtils.loadAnimation(VipBenefitView.this, R.anim.rotate_animation);
	    rotateDownAnimation =  AnimationUtils.loadAnimation(VipBenefitView.this, R.anim.rotate_animation_down);
	    benefitLayout = (LinearLayout)findViewById(R.id.layoutvip);
	    benefitLayout.setOnClickListener(new VipBenefitToggleListener(this));
	    // Three section choices for the drop-down; only the second starts checked.
	    benefitItems = new ArrayList<CheckableItem>();
	    benefitItems.add(new CheckableItem("VIP 초이스",false));
	    benefitItems.add(new CheckableItem("VIP 전용혜택",true));
	    benefitItems.add(new CheckableItem("VIP 전용공간",false));
	    optionAdapter = new DownListAdapter(this, benefitItems);
	    optionList.setAdapter(optionAdapter);
	    optionList.setOnItemClickListener(new VipBenefitResultListener(this));
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
			actionBarLayout = (LinearLayout)findViewById(R.id.vip_benefit_layout_actionbar);
			// Runs on every focus change, whether focus is gained or lost, unless this activity
			// was the last one to pause. optionList is null when onCreate returned early.
			if(optionList != null && !GlobalClass.firstActivityName.equals("VipBenefitView")) {
				actionBarHeight = actionBarLayout.getHeight();
				listHeight = optionList.getHeight();
				    //옵션 리스트를 액션바 위로 숨김
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					optionList.setPadding(0, actionBarHeight, 0, 0);
				} else {
					// Shifts the list up by its full height so it starts out of view: a 300px list
					// gets y = -300. Releases without setY get only the padding.
					optionList.setY(-listHeight);
					optionList.setPadding(0, actionBarHeight, 0, 0);
				}
				optionList.setVisibility(View.GONE);		
			}
		
	}

	@SuppressLint("NewApi")
	public class AnimationEndListener implements Animation.AnimationListener {
	    View view;
	    int offset;
	    Context context;
	    public AnimationEndListener(View _view, int _offset, Context _context) {
	        view = _view;
	        offset = _offset;
	        context = _context;
	        
	    }
	    @Override
	    public void onAnimationStart(Animation animation) { }
	    @Override
	    public void onAnimationRepeat(Animation animation) { }
	    @Override
	    public void onAnimationEnd(Animation animation) {
	        //애니메이션 종료 후 처리
	    	int l= view.getLeft();
	        int t  = view.getTop()+offset;
	        int r  = view.getRight();
	        int b  = view.getBottom()+offset;
	        view.layout(l,t,r,b);
	        // Black at alpha 60 of 255, about 24% opacity, tints the shadow view. The main list is
	        // disabled while the option list is shown.
	        if(menuOffset < 0) {
	        	optionList.setVisibility(View.GONE);
	        } else {
	        	Paint color = new Paint();
	        	color.setColor(Color.BLACK);
	            color.setAlpha(60);
	        	shadowView.setBackgroundColor(color.getColor());
	        	listView.setEnabled(false);
	        }
	        animationReady = true;
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_benefit_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}
	public void loadMenu() {
			//서버로 요청 
		request.clearParams();
		// Clears earlier parameters from the shared request, then asks for menu type 7.
		request.addParam("type", "7");
		progressDialog = new FullscreenDialog(this);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.setContentView(progressView);
		progressDialog.show();
		// The thread starts before the request is sent, so its 30-pass count covers the whole
		// wait.
		pollingThread = new PollingThread();
		pollingThread.start();
		TaskLauncher.getInstance().loadBanner(this, "NEWHOME01:addMenu", request, callback);
	}
 
/***
	 * 30초가 지나도록 응답이 없으면 핸들러에 알리는 쓰레드.
	 */
class PollingThread extends Thread implements Runnable {
	    /** Flag to stop the thread */
	    private boolean running = false;
	    public PollingThread() {
	        running = true;
	    }
	
	    /**
	     * Called from run itself; flipping true to false ends the loop at its next check.
	     */
	    public void toggle() {
	        running = !running;
	    }
	    
	    @Override
	    public void run() {
	        super.run();
	        int cnt = 0;
	        // Each pass sleeps one second. On pass 30, if there is still no response, one empty
	        // message goes to pollHandler; this happens only once because cnt keeps growing. Once
	        // response is set, the next pass flips the running flag of the thread held in
	        // pollingThread, and the loop ends after one more sleep. For example, a reply at
	        // second 12 stops the loop at about second 13.
	        while (running) {
	        	cnt++;
	            if(cnt == 30 && response == null) {
	                Message msg = pollHandler.obtainMessage();
	                pollHandler.sendMessage(msg);
	            } else if(response != null) {
	            	pollingThread.toggle();
	            }
	            try {
	                Thread.sleep(1000);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	@Override
	public void onResume() {
		// From Android 6 on, permissions are rechecked on every resume because they can be revoked
		// in settings while the activity is paused.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkPermissions();
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The lock screen opens only when the "checked" preference is true and this activity was
		// the last one to pause.
		if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("VipBenefitView"))
        {
            Intent lock = new Intent(this,LockWakeup.class);
            startActivity(lock);
        }
		super.onResume();
	}
	@Override
	protected void onPause() {
		GlobalClass.firstActivityName = "VipBenefitView";
		super.onPause();
	}
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermissions(){
		storagePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		callPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
		TitleIconDialogBuilder permissionAlert;
		if(storagePermission != PackageManager.PERMISSION_GRANTED || callPermission != PackageManager.PERMISSION_GRANTED){
			permissionAlert = new TitleIconDialogBuilder(this);
			permissionAlert.setTitle("앱 권한 설정 필요")
					.setMessage("폰 설정 > 일반 > 앱 > Example App > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
					.setCancelable(false)
					.setPositiveButton(getApplicationContext().getString(R.string.confirm), new VipBenefitExitListener(this)).create();
		}
		return ((storagePermission == PackageManager.PERMISSION_GRANTED) ? true : false);
	}
}
