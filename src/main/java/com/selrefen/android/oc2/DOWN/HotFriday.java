/*
 * An activity that shows a list of Hot Friday items. onCreate wires the list's item clicks and the
 * back button, then requests the items through TaskLauncher with a type value taken from the
 * screen-width level. A non-cancelable loading dialog is shown while HotFridayResponseHandler
 * waits for the answer. Like the alliance screen, it records its name on pause and reopens
 * LockWakeup on resume when it was the last activity paused.
 */
package com.selrefen.android.oc2.DOWN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

public class HotFriday extends Activity {
	SharedPreferences prefs;
	ListView hotList;
	DownInfo presenter;
	HotFridayAdapter adapter;
	private ImageView backImage;
	FullscreenDialog loadingDialog = null;
	JsonWrapper result = null;
	private ConnectionManager requestParams = new ConnectionManager();
	/**
	 * Built as a field initializer, so it already exists when onCreate calls loadHotFridayList.
	 */
	private ResultCallback<JsonWrapper> callback = new HotFridayResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_friday);
		hotList = (ListView)findViewById(R.id.hot_list);
		adapter = new HotFridayAdapter(getApplicationContext());
		backImage = (ImageView)findViewById(R.id.hot_back);
		backImage.setOnClickListener(new BackClickListener(this));

		hotList.setOnItemClickListener(new HotFridayItemClickListener(this));

		loadHotFridayList();
	}

	// type 파라미터를 담아 목록을 요청하고, 로딩 다이얼로그를 띄운다.
	public void loadHotFridayList() {
		requestParams.clearParams();
		// The type sent is the screen-width level written as a decimal string.
		requestParams.addParam("type", Integer.toString(CommonUtility.getScreenWidthLevel(HotFriday.this)));
		loadingDialog = new FullscreenDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		loadingDialog.setContentView(v);
		loadingDialog.show();
		TaskLauncher.getInstance().loadBanner(HotFriday.this, "HOTFRIDAY:recvAllianceList", requestParams, callback);
	}

	@Override
	protected void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Only reopens the lock screen when the "checked" preference is set and this activity was
		// the last one paused.
		if(Boolean.valueOf(prefs.getBoolean("checked", false))){
			if(GlobalClass.firstActivityName.equals("HotFriday")){
				Intent i = new Intent(this, LockWakeup.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Read back by onResume to tell whether this activity was the last one paused.
		GlobalClass.firstActivityName = "HotFriday";
		super.onPause();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
}
