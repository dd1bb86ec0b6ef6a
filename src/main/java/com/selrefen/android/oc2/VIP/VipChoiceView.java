/*
 * Runs the VIP choice screen, a list fed by a menu request of type 6 with a drop-down option list
 * above it. On Android M and later, a missing storage or phone permission stops setup, shows a
 * permission dialog and uses a fallback layout instead. Otherwise fetchMenu shows a full-screen
 * spinner, starts a watchdog thread and sends the request; the response goes to
 * VipChoiceResponseCallback and a timeout message goes to timerHandler. The option list lists
 * three screens with this one checked, and ChoiceSlideListener finishes its slide. onPause writes
 * this class's name to GlobalClass.firstActivityName, which gates the focus-time list setup and
 * the lock screen launched in onResume.
 */
package com.selrefen.android.oc2.VIP;

import android.Manifest;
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

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

import java.util.ArrayList;

public class VipChoiceView extends Activity implements View.OnClickListener {

	final String className = this.getClass().getSimpleName();

	BannerItem bannerItem;
	public ListView choiceList = null;
	/**
	 * Measured height of the option list, taken in onWindowFocusChanged once layout has run.
	 */
	int listHeight = 0;
	LinearLayout actionBarLayout,vipLayout;
	RelativeLayout listLayout;
    ListView optionList;
    ImageView comboImage, backImage;
	View listShadow;
    Animation animation;
    Animation rotateAnimation;
	Animation rotateDownAnimation;
	Intent launchIntent;

	SharedPreferences prefs;
	int actionBarHeight = 0;
	/**
	 * Set back to true each time a slide animation ends.
	 */
	boolean canAnimate = true;
	boolean unusedFlag = false;
	/**
	 * Read when a slide ends: below zero means the list was closing and is hidden; zero or more
	 * means it opened.
	 */
	int slideDirection = 0;
	
	VipChoiceAdapter  choiceAdapter;

	private ArrayList<CheckableItem> menuItems;
	private DownListAdapter menuAdapter; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// If either permission is missing, onCreate stops after the fallback layout, so
			// choiceList, optionList and the other views stay null; that is why
			// onWindowFocusChanged checks for null.
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
					|| checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				 checkPermissions();
				this.setContentView(R.layout.mtlayout);
				return;
			}else{
				setContentView(R.layout.vip_choice_view);
			}
		}else{
			setContentView(R.layout.vip_choice_view);
		}	
		
		choiceList =  (ListView) findViewById(R.id.vip_choice_list);
		choiceAdapter = new VipChoiceAdapter(getApplicationContext());

		// responseListener is a field initializer, so it already exists when this request is sent
		// during onCreate.
		fetchMenu();
		View header = getLayoutInflater().inflate(R.layout.header_actionbar, null, false);
		// The header is added before setAdapter because older ListView versions reject headers
		// added after an adapter is set; it also shifts item click positions by one.
		choiceList.addHeaderView(header);	
		choiceList.setAdapter(choiceAdapter);
		listLayout = (RelativeLayout) findViewById(R.id.vip_choice_listLayout);
		comboImage = (ImageView) findViewById(R.id.vip_choice_combo);
		backImage = (ImageView) findViewById(R.id.vip_choice_back);
		backImage.setOnClickListener(this);
		optionList = (ListView) findViewById(R.id.vip_choice_listop);
		choiceList.setOnItemClickListener(new VipChoiceItemClickListener(this));
		listShadow = findViewById(R.id.vip_choice_listshadow);

		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		rotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);

		vipLayout = (LinearLayout) findViewById(R.id.layoutvip);
		vipLayout.setOnClickListener(new VipChoiceToggleListener(this));

		menuItems = new ArrayList<CheckableItem>();
		// The first entry is checked, marking this screen as the current one in the drop-down.
		menuItems.add(new CheckableItem("VIP 초이스",true));
		menuItems.add(new CheckableItem("VIP 전용혜택",false));
		menuItems.add(new CheckableItem("VIP 전용공간",false));

		menuAdapter = new DownListAdapter(this, menuItems);		
		optionList.setAdapter(menuAdapter);					
		optionList.setOnItemClickListener(new VipChoiceResultClickListener(this));

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizes are read here rather than in onCreate because views report a height of 0 until
		// they have been laid out.
		actionBarLayout = (LinearLayout) findViewById(R.id.vip_choice_layout_actionbar);
		if (actionBarLayout == null || optionList == null)
			return;
		// Runs only while the last paused screen was another one; after this activity pauses,
		// later focus changes leave the list where it is, unless another screen has since changed
		// the name.
		if(!GlobalClass.firstActivityName.equals("VipChoiceView")) {
			actionBarHeight = actionBarLayout.getHeight();
			listHeight = optionList.getHeight();
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				optionList.setPadding(0, actionBarHeight, 0, 0);
			else{
				// Moves the list up by its own height so it sits fully above its slot, e.g. a
				// 600-pixel list goes to y = -600; the top padding keeps its rows clear of the
				// action bar.
				optionList.setY(-listHeight);
				optionList.setPadding(0, actionBarHeight, 0, 0);
			}
			// The list stays hidden until the vipLayout toggle slides it in.
			optionList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has finished the activity, replacing the default exit
		// transition.
		this.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.vip_choice_back :
			finish();
			this.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}

	}

	private ConnectionManager requestParams = new ConnectionManager();

	RefreshThread refreshThread = null;
	FullscreenDialog progressDialog = null;
	JsonWrapper serverResponse = null;


	/**
	 * Each call reuses requestParams after clearing it, then replaces progressDialog and
	 * refreshThread with new ones. The dialog cannot be cancelled, so it stays until the response
	 * callback or the timeout handler closes it.
	 */
	public void fetchMenu(){
		requestParams.clearParams();
		requestParams.addParam("type", "6");

					
		progressDialog = new FullscreenDialog(VipChoiceView.this);
		LayoutInflater inflater = LayoutInflater.from(VipChoiceView.this);
		View view = inflater.inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.setContentView(view);
		progressDialog.show();
		
		refreshThread = new RefreshThread();
		refreshThread.start();
		
		TaskLauncher.getInstance().loadBanner(this, "NEWHOME01:addMenu", requestParams, responseListener);
	}	
	
	/**
	 * Finishes a slide of the option list: a tween animation only moves the drawing, so the view's
	 * real bounds are shifted by yOffset with layout when it ends.
	 */
	public class ChoiceSlideListener implements Animation.AnimationListener {
        View animatedView;
        int yOffset;
        Context context;
        
        public ChoiceSlideListener(View view, int yDelta, Context c) {
            this.animatedView = view;
            this.yOffset = yDelta;
            this.context = c;
        }
        
        public void onAnimationEnd(Animation animation) {
            int left = animatedView.getLeft();
            int top = animatedView.getTop() + yOffset;
            int right = animatedView.getRight();
            int bottom = animatedView.getBottom() + yOffset;
            
            animatedView.layout(left, top, right, bottom);
            
            if(slideDirection < 0)
                optionList.setVisibility(View.GONE);
            else {
                // The Paint only builds the colour: black with alpha 60 of 255 gives 0x3C000000, a
                // light dim over the list while the drop-down is open.
                Paint shadowPaint = new Paint();
                shadowPaint.setColor(Color.BLACK);
                shadowPaint.setAlpha(60);
                listShadow.setBackgroundColor(shadowPaint.getColor());
                
                // While the drop-down is open, the list underneath takes no clicks.
                choiceList.setEnabled(false);
            }
            
            canAnimate = true;
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
        
    }
    
    // Sends a timeout message if no response has arrived after 30 seconds
    class RefreshThread extends Thread implements Runnable {
        
        private boolean running = false;
        
        public  RefreshThread() {
            this.running = true;
        }
        
        public void toggleRunning() {
            this.running = !this.running;
        }
        
        public void run() {
            super.run();
            
            // Ticks once per second. A message is sent only when the counter is exactly 30 and
            // there is still no response, which is after 29 sleeps, about 29 seconds. Once
            // serverResponse is set, the loop stops through the activity's refreshThread field.
            int i = 0;
            
            while(running) {
                i++;
                
                if(i == 30 && serverResponse == null) {
                    Message msg = timerHandler.obtainMessage();
                    timerHandler.sendMessage(msg);
                } else if(serverResponse != null) {
                    refreshThread.toggleRunning();
                }
                
                try {
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	
	/**
	 * Receives the single timeout message posted by RefreshThread.
	 */
	final Handler timerHandler = new VipChoiceMessageHandler(this);


	private int storagePermission = 0;
	private int spareStatusB = 0, spareStatusC = 0;
    private  int phonePermission = 0;

	@Override
	public void onResume() {
		// The check runs on every resume, so the permission dialog comes back each time until both
		// permissions are granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		}

		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		Boolean checked = prefs.getBoolean("checked", false);

		// Opens LockWakeup only when the "checked" preference is set and this screen was the last
		// one paused, i.e. when returning to it.
		if (checked == true && GlobalClass.firstActivityName.equals("VipChoiceView")) {
			startActivity(new Intent(this, LockWakeup.class));
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Written before super.onPause; onWindowFocusChanged and onResume compare against this
		// name.
		GlobalClass.firstActivityName = "VipChoiceView";
		super.onPause();
	}

	/**
	 * Builds the permission dialog when either permission is missing, with a confirm button
	 * handled by VipChoiceExitDialogListener. The return value reflects the storage permission
	 * only.
	 */
	private boolean checkPermissions(){
        String permissionMessage = "폰 설정 > 일반 > 앱 > 샘플 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.";
        storagePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phonePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

        if(storagePermission != PackageManager.PERMISSION_GRANTED || phonePermission != PackageManager.PERMISSION_GRANTED) {
            TitleIconDialogBuilder par = new TitleIconDialogBuilder(this);
            par.setTitle("앱 권한 설정 필요");
            par.setMessage(permissionMessage);
            par.setCancelable(false);
            par.setPositiveButton(getApplicationContext().getString(R.string.confirm), new VipChoiceExitDialogListener(this));
            par.create();
        }
 		return (storagePermission == PackageManager.PERMISSION_GRANTED) ? true : false;
 	}

	private ResultCallback<JsonWrapper> responseListener = new VipChoiceResponseCallback(this);

}
