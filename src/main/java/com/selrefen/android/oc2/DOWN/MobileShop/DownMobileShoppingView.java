/*
 * Shows the device and accessory discount list: it requests the banner list from the server, fills
 * a BannerAdapter through ShoppingListCallback and routes taps through ShoppingItemClickListener.
 * A drop-down option menu slides over the list, driven by MenuToggleListener and
 * SlideAnimationListener, which share the menuOpen, menuOffset and canToggle fields with this
 * activity. While the request runs, a non-cancelable progress dialog is shown and PollingThread
 * watches the response field; MessageHandler reports a network error if nothing arrives in about
 * thirty seconds. On API 23 and later, missing storage or call permissions stop setup and show a
 * fallback layout instead.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.oc2.DOWN.BannerAdapter;
import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.util.ArrayList;

/*
 * 단말 액세서리 할인몰
 * 단말 액세서리 할인몰 리스트를 띄워줌.
 */
public class DownMobileShoppingView extends Activity implements View.OnClickListener {
	String tag = getClass().getSimpleName();
	public ListView shoppingList = null;
	BannerAdapter shoppingAdapter;
	String[] discountLabels = {"제휴서비스 할인", "통신서비스 할인", "단말기쇼핑 할인"};
	/**
	 * Holds the item last built by ShoppingListCallback or last tapped; ConfirmBrowseListener
	 * reads its link after a tap.
	 */
	BannerItem currentItem;
	/**
	 * One flag per adapter item in the same order ("Y" means login is needed), so flag i matches
	 * adapter item i.
	 */
	ArrayList<String> requiredLoginFlags = new ArrayList<>();

	/**
	 * Menu height, measured in onWindowFocusChanged; it is the slide distance in both directions.
	 */
	int menuHeight = 0;
	/**
	 * False while a slide runs, so toggle taps are ignored until SlideAnimationListener sets it
	 * back.
	 */
	boolean canToggle = true;
	int actionBarHeight = 0;
	boolean menuOpen = false;
	/**
	 * Distance of the current slide: positive opens the menu, negative closes it, zero on pre-ICS
	 * platforms.
	 */
	int menuOffset = 0;
	PollingThread pollingThread = null;
	FullscreenDialog progressDialog = null;
	/**
	 * Set by ShoppingListCallback; PollingThread stops waiting once it is non-null.
	 */
	JsonWrapper response = null;
	View listShadow;
	Animation slideAnim;
	Animation rotateUpAnim;
	Animation rotateDownAnim;

	/**
	 * Permission states from checkPermissions, compared with PackageManager.PERMISSION_GRANTED.
	 */
	private int storagePermission = 0;
	private int reservedA = 0;
	private int reservedB = 0;
	private int callPermission = 0;

	LoginRequiredDialog loginPrompt;

	ImageView backButton;
	RelativeLayout listLayout;
	ImageView comboIcon;

	// DOWN/단말액세서리 할인
	ListView optionList;
	Intent resultIntent;
	LinearLayout downLayout;
	LinearLayout actionBarLayout;
	SharedPreferences prefs;
	private ConnectionManager requestParams = new ConnectionManager();
	private ArrayList<CheckableItem> menuItems;
	private DownListAdapter menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API 23 and later both permissions must already be granted; otherwise checkPermissions
		// runs, the fallback layout is shown and setup returns early, leaving every view field
		// below null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//권한 부여 확인
	        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED){
				checkPermissions();
				setContentView(R.layout.mtlayout);
				return;
			}
			else
				setContentView(R.layout.down_mobile_shopping_view);
		}
		else
			setContentView(R.layout.down_mobile_shopping_view);

		shoppingList = (ListView)findViewById(R.id.down_Shopping_list);

		// Starts the request, the progress dialog and the timeout thread; the result is delivered
		// to ShoppingListCallback.
		requestMenu();

		shoppingAdapter = new BannerAdapter(getApplicationContext());

		View actionbar = getLayoutInflater().inflate(R.layout.header_actionbar, null, false);
		// The header takes list position 0, which is why the click listener subtracts one to index
		// the adapter and the login flags.
		shoppingList.addHeaderView(actionbar);

		shoppingList.setAdapter(shoppingAdapter);
		shoppingList.setOnItemClickListener(this.itemClickListener);

		listLayout = (RelativeLayout)findViewById(R.id.down_listLayout);

		comboIcon = (ImageView)findViewById(R.id.down_Shopping_combo);

		backButton  = (ImageView)findViewById(R.id.down_Shopping_back);
		backButton.setOnClickListener(this);

		optionList = (ListView)findViewById(R.id.down_Shopping_listop);
		listShadow = findViewById(R.id.down_Shopping_listshadow);

		rotateUpAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		rotateDownAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);
		downLayout = (LinearLayout)findViewById(R.id.layoutdown);
		downLayout.setOnClickListener(new MenuToggleListener(this));

		// The third entry is checked because it names this screen; ResultItemClickListener does
		// nothing when it is tapped.
		menuItems = new ArrayList<CheckableItem>();
		menuItems.add(new CheckableItem("제휴서비스 할인", false));
		menuItems.add(new CheckableItem("통신서비스 할인", false));
		menuItems.add(new CheckableItem("단말&액세서리 할인", true));

		menuAdapter = new DownListAdapter(this, menuItems);
		optionList.setAdapter(menuAdapter);

		// result Click
		optionList.setOnItemClickListener(new ResultItemClickListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// DOWN/단말액세서리 할인, 옵션바의 높이 얻기
		actionBarLayout = (LinearLayout)findViewById(R.id.down_Shopping_layout_actionbar);

		// The menu views are not set up while permissions are missing
		if (actionBarLayout == null || optionList == null)
			return;
		
		// Measured only when firstActivityName differs from this activity's name, which onPause
		// stores; view heights are known only after layout, hence focus time rather than onCreate.
		if(!GlobalClass.firstActivityName.equals("DownMobileShoppingView")) {	
		   actionBarHeight = actionBarLayout.getHeight();
		   menuHeight = optionList.getHeight();
		   
		   // Pre-ICS platforms get only the top padding; later ones also move the menu up by its
		   // own height so it sits hidden above the list, with padding keeping entries below the
		   // action bar.
		   if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			   optionList.setPadding(0, actionBarHeight, 0, 0);
		   } else {
		   optionList.setY( -1 * menuHeight);
		   optionList.setPadding(0, actionBarHeight, 0, 0);
		   }
		   
			   // The menu starts hidden; MenuToggleListener makes it visible before sliding it
			   // down.
			   optionList.setVisibility(View.GONE);
		   }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same exit transition as the back button in onClick.
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.down_Shopping_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener exists when
	 * onCreate attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ShoppingItemClickListener(this);

	/**
	 * Builds the request with code 0402, shows the progress dialog, starts PollingThread, then
	 * asks TaskLauncher to load the list with responseCallback. The dialog is removed by
	 * ShoppingListCallback on a response or by MessageHandler on timeout; setCancelable(false)
	 * keeps the user from closing it meanwhile.
	 */
	private void requestMenu() {
		//여기서 TR전송
		requestParams.clearParams();
		requestParams.addParam("code", "0402");

		progressDialog = new FullscreenDialog(this);

		View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.setContentView(view);
		progressDialog.show();

		pollingThread = new PollingThread();
		pollingThread.start();

		TaskLauncher.getInstance().loadBanner(this, "DOWN08:addMenu", requestParams, responseCallback);
	}

	/**
	 * Created at construction, so it is ready when requestMenu passes it from onCreate.
	 */
	private ResultCallback<JsonWrapper> responseCallback = new ShoppingListCallback(this);

	@Override
	public void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Permissions are checked again on each resume on API 23 and later.
			checkPermissions();
		}
		prefs = getSharedPreferences ("prefs", 0);
		boolean TIMER_CHECK = prefs.getBoolean ("checked", false);

		// LockWakeup is brought forward only when the "checked" preference is true and
		// firstActivityName already holds this activity's name, as onPause sets it.
		if(TIMER_CHECK && GlobalClass.firstActivityName.equals("DownMobileShoppingView")){
			Intent intent = new Intent(DownMobileShoppingView.this, LockWakeup.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Records this activity as the last one paused; onResume and onWindowFocusChanged test
		// this value.
		GlobalClass.firstActivityName = "DownMobileShoppingView";
		super.onPause();
	}

	/**
	 * Finishes a menu slide: a TranslateAnimation moves only the drawing, so at the end the view's
	 * layout is shifted by the same offset to stay where it was drawn.
	 */
	public class SlideAnimationListener implements Animation.AnimationListener {
		View view;
		int offset;
		Context context;

		public SlideAnimationListener(View view, int offset, Context context) {
			this.view = view;
			this.offset = offset;
			this.context = context;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Both top and bottom shift, e.g. top 0 and offset -300 gives top -300 with unchanged
			// height.
			int[] coordinates = {view.getLeft(), view.getTop() + offset, view.getRight(), view.getBottom() + offset};
			view.layout(coordinates[0], coordinates[1], coordinates[2], coordinates[3]);

			// A negative offset means closing, so the menu is hidden; otherwise the list behind is
			// dimmed with black at alpha 60 of 255 and disabled so taps reach only the menu.
			if(menuOffset < 0) {
				optionList.setVisibility(View.GONE);
			}
			else {
				Paint layer = new Paint();
				layer.setColor(Color.BLACK);
				 
				layer.setAlpha(60);
				listShadow.setBackgroundColor(layer.getColor());
				shoppingList.setEnabled(false);
			}

			// Toggling is allowed again now that the slide is done.
			canToggle = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}

	// Waits for the menu response and reports a timeout after 30 seconds
	class PollingThread extends Thread implements Runnable {
		private boolean running = false;

		public PollingThread() {
			running = true;
		}

		/**
		 * Flips the loop flag; with running set true by the constructor, one call ends the loop.
		 */
		public void toggleRunning() {
			running = !running;
		}

		@Override
		public void run() {
			super.run();
			int counter = 0;

			while(running) {
				counter++;

				if(counter == 30 && response == null) {
					Message myMessage = messageHandler.obtainMessage();
					messageHandler.sendMessage(myMessage);
				}
				else if(response != null)
					pollingThread.toggleRunning();

				try {
					Thread.sleep(1000);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created on the thread that builds the activity, so messages posted by PollingThread are
	 * handled there.
	 */
	final Handler messageHandler = new MessageHandler(this);

	/**
	 * Reads both permission states; if either is missing it builds the settings dialog whose
	 * confirm button exits through ExitDialogListener. Only storage decides the result: false when
	 * it is missing, true otherwise, even without the call permission.
	 */
	private boolean checkPermissions() {
		boolean flag = true;

		storagePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		callPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE);

		if(storagePermission != PackageManager.PERMISSION_GRANTED ||
				callPermission != PackageManager.PERMISSION_GRANTED) {
			new TitleIconDialogBuilder(this)
			.setTitle("앱 권한 설정 필요")
			.setMessage("폰 설정 > 일반 > 앱 > 예제 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
			.setCancelable(false)
			.setPositiveButton(getApplicationContext().getString(R.string.confirm), new ExitDialogListener(this))
			.create();
		}

		if(storagePermission != PackageManager.PERMISSION_GRANTED)
			flag = false;

		return flag;
	}

}
