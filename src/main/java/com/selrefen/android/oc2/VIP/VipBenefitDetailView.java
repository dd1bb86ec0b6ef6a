/*
 * Shows one VIP benefit's details: onCreate reads the STORE_IDX extra, builds a divider-less list
 * with an inflated header, and sends a recvDetailInfo request keyed by that index. The result goes
 * to a BenefitDetailCallback constructed with this activity. While the request runs, a
 * non-cancelable fullscreen progress dialog covers the screen. onPause writes this class's name
 * into the static GlobalClass.firstActivityName and onResume reads it back, so the lock screen
 * starts only when the "checked" preference is set and this same activity was the last one to
 * pause.
 */
package com.selrefen.android.oc2.VIP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.mobilepay.util.ProductCodes;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

public class VipBenefitDetailView extends Activity implements View.OnClickListener {
	private final String className = this.getClass().getSimpleName();
	public ListView listView = null;
	ImageLoadingListener imageLoadingListener = new FadeInImageListener();
	private VipEventAdapter adapter;
	ImageView backButton;
	SharedPreferences prefs;
	GlobalClass globalClass;
	View headerView;
	private String storeIdx = null;
	FullscreenDialog progressDialog = null;
	
	JsonWrapper jsonWrapper = null;
	//Params
	private ConnectionManager request = new ConnectionManager();
	//Callback
	private ResultCallback<JsonWrapper> callback = new BenefitDetailCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_benefit_detail_view);
		Intent intent = getIntent();
		storeIdx = intent.getStringExtra("STORE_IDX");
		listView = (ListView)findViewById(R.id.vip_detail_list);
		listView.setDivider(null);
		// STORE_IDX must parse as a decimal integer from 1 upward, because it is shifted to a
		// zero-based index: "3" reads vp2Codes[2].
		AppLog.logError("중복코드", ProductCodes.vp2Codes[Integer.parseInt(storeIdx)-1]);
		headerView = getLayoutInflater().inflate(R.layout.vip_benefit_detail_view_header, null, false);
		// The request goes out before the header and adapter are attached; its result arrives
		// later through callback.
		loadDetailInfo();
		backButton = (ImageView)findViewById(R.id.vip_detail_back);
		backButton.setOnClickListener(this);
		// The header is added before setAdapter, which ListView on releases older than KitKat
		// requires.
		listView.addHeaderView(headerView);
		adapter = new VipEventAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has finished the activity, and replaces the default exit
		// animation.
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_detail_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}
	
	public void loadDetailInfo(){
		request.clearParams();
		// request is a reused field, so parameters from any earlier call are cleared before vipIdx
		// is set.
		request.addParam("vipIdx", storeIdx);
		progressDialog = new FullscreenDialog(this);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.setContentView(progressView);
		progressDialog.show();
		TaskLauncher.getInstance().loadBanner(this, "VIP_BENERFIT_DETAIL:recvDetailInfo", request, callback);
	}
	
	@Override
	public void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The lock screen opens only when the "checked" preference is true and no other activity
		// has overwritten firstActivityName since this one paused.
		if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("VipBenefitDetailView"))
        {
            Intent lock = new Intent(this,LockWakeup.class);
            startActivity(lock);
        }
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		GlobalClass.firstActivityName = "VipBenefitDetailView";
		super.onPause();
	}
}
