/*
 * Shows a paged list of notices in an expandable list backed by a badge adapter. onCreate attaches
 * the adapter and the expand and scroll listeners, then requests the first page. requestPage
 * rebuilds the request, shows a blocking progress dialog and launches the request with
 * NoticeListCallback. onPause and onResume use GlobalClass.firstActivityName and the "checked"
 * preference to decide whether to raise the lock screen.
 */
package com.selrefen.android.oc2.LNB;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

public class LnbNotice extends Activity{
	
	ExpandableListView listView;
	NoticeBadgeListAdapter adapter = null;
	boolean loading = false;
	boolean endReached = false;
	int pageIndex = 0;
	FullscreenDialog progressDialog = null;
	int groupCount;
	int pendingCount;
	JsonWrapper result = null;
	SharedPreferences prefs;

	private ConnectionManager request;
	private ResultCallback<JsonWrapper> callback = new NoticeListCallback(this);
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lnb_notice);
		
		TextView tv = (TextView) findViewById(R.id.set_title);
		tv.setText("공지사항");
		
		ImageView backButton = (ImageView) findViewById(R.id.set_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		listView = (ExpandableListView) findViewById(R.id.listNotice);
		
		
		adapter = new NoticeBadgeListAdapter(LnbNotice.this);
		listView.setAdapter(adapter);
		
		setupListeners();
		// pageIndex starts at 0, so the pre-increment requests page 1, which is sent as offset 0.
		requestPage(++pageIndex);
	}
	
	private boolean setupListeners() {
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnScrollListener(new NoticeScrollListener(this));
		return true;
	}

	/**
	 * Synchronized on the activity, so two callers cannot interleave their writes to request and
	 * progressDialog. A new ConnectionManager is made on every call. For example, page 3 sends
	 * offset "2", while a page of 0 or below is sent unchanged. The method always returns true.
	 */
	final synchronized boolean requestPage(int page) { 
		request = new ConnectionManager();
		request.clearParams();
		request.addParam("mainYn", "N");
		// the server offset is zero-based
		request.addParam("offset", Integer.toString(page>0 ? (page-1) : page));
		progressDialog = new FullscreenDialog(this);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.setContentView(progressView);
		progressDialog.show();
 		
		TaskLauncher.getInstance().loadBanner(this, "LNB06:reqNoticeList", request, callback);
		
		return true;
	}
	
	

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
	
	

	public void onResume() {
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
    	// LockWakeup is raised only when "checked" is set and this screen was the last to record
    	// its name in onPause.
    	if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("LnbNotice")){
    		Intent intent = new Intent(LnbNotice.this, LockWakeup.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(intent);
    	}	
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		GlobalClass.firstActivityName ="LnbNotice";
		super.onPause();
	}
}
