package com.selrefen.android.oc2.LNB;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

/**
 * LNB 이용약관 목록 화면.
 * 약관 목록을 요청하고 리스트로 보여준다.
 */
public class LnbAccessTerms extends Activity {
	SharedPreferences prefs;
	
	/** The connection manager. */
	private ConnectionManager connectionManager = new ConnectionManager();
	
	LnbTermsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lnb_access_terms);
		termListView = (ListView) findViewById(R.id.access_list);

		backButton = (ImageView) findViewById(R.id.access_back);
		backButton.setOnClickListener(new AccessTermsCloseListener(this));
		
		adapter = new LnbTermsAdapter(this);
		termListView.setAdapter(adapter);
	
		bindListeners();
		// dialogId starts at 0, so this call sends the request unless something has changed the
		// field first.
		requestTerms(dialogId);
	}
	
	/**
	 * 
	 * bindListeners
	 *
	 * 약관 리스트에 이벤트 핸들러 등록하는 메서드
	 *
	 */
	private boolean bindListeners() {
		termListView.setOnScrollListener(new TermsScrollListener(this));

		termListView.setOnItemClickListener(new TermsItemClickListener(this));
				
		return true;

	}
	
	boolean termsRequested = false;
	boolean termsReceived = false;
	int dialogId = 0;
	// 약관 요청 응답 대기 처리를 위한 Thread 객체
	WatchdogThread watchdogThread = null;
	
	/**
	 * 
	 * requestTerms
	 *
	 * 약관 요청하는 메서드
	 *
	 */
	final boolean requestTerms(int dialogId) {
		boolean requested = false;
		// Only dialogId 0 shows the progress dialog, starts the watchdog and sends the request;
		// any other value does nothing and returns false.
		if (dialogId == 0) {
			connectionManager.clearParams();
			
			dialog = new FullscreenDialog(this);
			View customView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
			// Not cancelable, so the back key cannot close the progress dialog while the request
			// is pending.
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			dialog.setContentView(customView);
			dialog.show();
			
			// The watchdog starts before the request, so its count runs from before the request
			// goes out.
			watchdogThread = new WatchdogThread();
			watchdogThread.start();
			
			// responseCallback is a field set at construction, so it is already assigned when
			// onCreate reaches this call.
			TaskLauncher.getInstance().loadBanner(this
					, "LNB11:reqTermList"
					, connectionManager
					, responseCallback);
			
			requested = true;
		}
		
		return requested;
	}

	/** The response callback. 약관 목록 응답을 받는다. */
	private ResultCallback<JsonWrapper> responseCallback 
									= new TermsListCallback(this);
	
	/**
	 * 
	 * onResume
	 *
	 * 잠금 설정이 켜져 있고 이 화면에서 일시정지되었다면 잠금 화면을 띄운다.
	 */
	@Override
	public void onResume() {
		//SharedPreferences에 설정값 불러오기
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		boolean checked = prefs.getBoolean("checked", false);
		// onPause stores this screen's name in GlobalClass.firstActivityName, so this passes only when the last
		// recorded pause was this screen and "checked" is on.
		if(Boolean.valueOf(checked) && GlobalClass.firstActivityName.equals("LnbAccessTerms") ){
			Intent i = new Intent(this, LockWakeup.class);
    		// Brings an existing LockWakeup in the task to the front instead of stacking a new
    		// one.
    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(i);
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
			GlobalClass.firstActivityName = "LnbAccessTerms";
		super.onPause();		
	}
	
	  
	
	// 약관 응답이 30초 동안 없으면 핸들러에 메시지를 보내고, 응답이 오면 멈춘다.
	class WatchdogThread extends Thread implements Runnable {

		private boolean running = false;
		
		public WatchdogThread() {
			running = true;
		}
		
		public void toggleRunning() {
			running = !running;
		}
		
		@Override
		public void run() {
			super.run();
			int count = 0;
			
			while (running) {
				// The first check runs with count 1 before any sleep, so count reaches 30 after 29
				// one-second sleeps, about 29 s. The message goes out at most once; without a
				// response the loop keeps polling every second.
				if (++count == 30 && response == null) {
					// The message carries no what or data.
					final Message message = handler.obtainMessage();
					handler.sendMessage(message);
				} else if (null != response) {
					// This goes through the outer watchdogThread field, which refers to this
					// thread once requestTerms starts it, so the loop ends at the next check.
					watchdogThread.toggleRunning();
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/** 진행 다이얼로그. */
	FullscreenDialog dialog = null;
	
	/** 응답 수신 데이터. */
	JsonWrapper response = null;

	
	/** 응답 대기 스레드가 메시지를 보내는 핸들러 */
	final Handler handler = new TermsHandler(this);

	private ImageView backButton;
	private ListView termListView = null; 
	
}
