/*
 * Offers one-tap simple login for the stored ollehId. onCreate shows the ID partly masked, and
 * tapping it runs SimpleLoginCheckTask off the main thread. On result code 1, that task chains
 * into SimpleAuthTask, which logs in with the returned session and credential IDs, and a
 * successful login finishes this screen with RESULT_OK. onActivityResult handles returns for
 * request codes 1003 and 1002. onPause and onResume share GlobalClass.firstActivityName to decide
 * when to show the lock screen.
 */
package com.selrefen.android.oc2.old_login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.MainActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;

public class SimpleLoginAuthActivity extends OldLoginActivity implements View.OnClickListener{

	private final String tag = getClass().getSimpleName();
	private TextView idView;
	private String ollehId;
	GlobalClass app = null;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_simple_login_auth_activity);

		// The extras are dereferenced directly, so the launching intent must carry an ollehId
		// string; a null ID fails at length() below.
		ollehId = getIntent().getExtras().getString("ollehId");
		AppLog.logError(tag, "ollehId[" + ollehId+"]");

		app = (GlobalClass) getApplication();
		int pos;
		String viewId = ollehId;
		int curLen = viewId.length();
		if (viewId.contains("@")) {
			pos = viewId.indexOf("@");
			String preStr;
			if (pos < 4) viewId = ollehId;
			else {
				preStr = viewId.substring(0, pos - 3);
				viewId = preStr + "***" + viewId.substring(pos, curLen);
			}
		} else {
			if (curLen < 3) viewId = ollehId;
			else {
				int endPos = curLen - 3;
				viewId = viewId.substring(0, endPos);
				viewId = viewId + "***";
			}
		}
		idView = (TextView) findViewById(R.id.spl_id);
		idView.setOnClickListener(this);
		idView.setText(viewId + "\r\n" + "로 간편로그인");
	}


	@Override
	public void onBackPressed() {
		AppLog.logError(tag, "onBackPressed.............");
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.spl_id:
			new SimpleLoginCheckTask().execute();
			break;

		case R.id.spl_btn_close:
			onBackPressed();
			// The transition is overridden right after finish so that it applies to this screen's
			// exit.
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;

		case R.id.spl_btn_other_id:
			// FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target on to
			// AppLoginActivity, so its result goes to whoever started this screen; this screen
			// then finishes.
			Intent intent = new Intent(SimpleLoginAuthActivity.this, AppLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			SimpleLoginAuthActivity.this.finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		AppLog.logError(tag, "requestCode[" + requestCode + "]resultCode[" + resultCode + "]");
		switch (requestCode) {
		// RESULT_OK needs no action. On RESULT_CANCELED with an active simple-login session,
		// SIMPLE_LOGIN is reset to 0, every activity in the task finishes and the process exits.
		case 1003:
			if (resultCode == RESULT_OK);
			else if(resultCode == RESULT_CANCELED){
				// clear the stored simple login setting and close the app
				if(globalClass != null && globalClass.loginInfo != null && globalClass.loginInfo.isLoggedIn() && globalClass.isSimpleLogin()) {
					SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("SIMPLE_LOGIN", 0);
					// commit() writes synchronously, so the reset is stored before System.exit
					// ends the process.
					editor.commit();
					android.support.v4.app.ActivityCompat.finishAffinity(this);
					System.exit(0);
				} 
				// Reached only when the session check above fails, because System.exit does not
				// return. It runs SimpleLoginMainTask, which then opens MainActivity.
				new SimpleLoginMainTask().execute();
			}
			
			break;
			
		case 1002:
			// Any result for request 1002 brings MainActivity forward and closes this screen.
			Intent mainmenu = new Intent(SimpleLoginAuthActivity.this, MainActivity.class);
			mainmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mainmenu);
			finish();
			break;
		}
	}


	private class SimpleLoginCheckTask extends AsyncTask<String, Integer, SimpleLoginTask> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(true);
		}

		@Override
		protected SimpleLoginTask doInBackground(String... params) {
			return checkLogin(params);
		}

		@Override
		protected void onPostExecute(SimpleLoginTask result) {
			onCheckResult(result);
		}

		protected SimpleLoginTask checkLogin(String... params) {
			// The check passes 5 with an empty string, whereas SimpleLoginMainTask passes 6 with a
			// boolean.
			SimpleLoginTask task = new SimpleLoginTask(SimpleLoginAuthActivity.this, 5, ollehId, "");
			task.executeTask();
			return task;
		}

		protected void onCheckResult(SimpleLoginTask task) {

			super.onPostExecute(task);
			hideProgress();
			task.showResultDialog(null);
			
			
			// Only result code "1" chains into SimpleAuthTask, passing the session ID, an empty
			// string and the credential ID; authenticate reads these as params 0 to 2.
			if (task.getResultCode().equals("1"))
				new SimpleAuthTask().execute(task.getSessionId(), "",task.getCredentialId());
		}

		
		
	}

	private class SimpleAuthTask extends AsyncTask<String, Integer, LoginTask2> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(true);
		}

		@Override
		protected LoginTask2 doInBackground(String... params) {
			return authenticate(params);
		}

		@Override
		protected void onPostExecute(LoginTask2 result) {
			onAuthResult(result);
		}

		protected LoginTask2 authenticate(String... params) {
			// The positional params must stay in the same order as the execute call in
			// onCheckResult.
			LoginTask2 task = new LoginTask2(SimpleLoginAuthActivity.this, params[0], params[1], params[2], true, true, globalClass);
			task.requestLogin();
			return task;
		}

		protected void onAuthResult(LoginTask2 task) {
			super.onPostExecute(task);
			hideProgress();
			// The screen closes with RESULT_OK only when handleLoginResult reports success;
			// otherwise it stays open.
			if (task.handleLoginResult(null)){
				SimpleLoginAuthActivity.this.setResult(RESULT_OK);

				finish();
			
			}
		}
	}

	private class SimpleLoginMainTask extends AsyncTask<String, Integer, SimpleLoginTask> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(true);
		}

		@Override
		protected SimpleLoginTask doInBackground(String... params) {
			return doLogin(params);
		}

		@Override
		protected void onPostExecute(SimpleLoginTask result) {
			onLoginResult(result);
		}

		protected SimpleLoginTask doLogin(String... params) {
			
			
			SimpleLoginTask task = new SimpleLoginTask(SimpleLoginAuthActivity.this, 6, ollehId, false);
			task.executeTask();
			
			return task;
		}

		protected void onLoginResult(SimpleLoginTask task) {
			super.onPostExecute(task);
			hideProgress();

			// serviceFlag is set before MainActivity opens. CLEAR_TOP removes any screens above an
			// existing MainActivity, and this screen does not finish itself here.
			GlobalClass.serviceFlag = true;
			
			Intent mainmenu = new Intent(SimpleLoginAuthActivity.this, MainActivity.class);
			mainmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainmenu);
		}
	}

	@Override
	protected void onPause() {
		// onResume compares against this name when it decides whether to show the lock screen.
		GlobalClass.firstActivityName = "SimpleLoginAuthActivity";
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		Boolean checked = Boolean.valueOf(prefs.getBoolean("checked", false));
		// LockWakeup starts only when the checked preference is on and this screen was the last to
		// pause. That happens on a return from the background, not when coming back from another
		// in-app screen, because that screen's onPause stores its own name.
		if (checked == true && GlobalClass.firstActivityName.equals("SimpleLoginAuthActivity")){
			Intent lockLayer = new Intent(SimpleLoginAuthActivity.this, LockWakeup.class);
			startActivity(lockLayer);
		}
		super.onResume();
	}
}
