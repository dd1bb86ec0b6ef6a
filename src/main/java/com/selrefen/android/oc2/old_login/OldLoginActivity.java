/*
 * Base login screen that owns one reusable full-screen progress dialog, shows error and message
 * dialogs, answers Back with a cancelled result and runs a background login check. startLoginCheck
 * stores the caller activity before starting LoginCheckTask. That task shows the progress dialog,
 * runs SimpleLoginTask off the UI thread and then, going by the result code, opens either a
 * verification screen or the app login screen for that caller.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

public class OldLoginActivity extends Activity {
	protected GlobalClass globalClass = null;
	protected String autoClose = null;
	private FullscreenDialog progressDialog = null;
	public AlertDialog alertDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		globalClass = (GlobalClass) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart(); // Always call the superclass method first
	}
	
	/**
	 * Dialogs are cancelled before the activity goes, so their windows do not outlive it; any
	 * exception here is ignored, so super.onDestroy always runs.
	 */
	@Override
	public void onDestroy() {
		try {
			if(progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			if(alertDialog != null) {
				alertDialog.cancel();
				alertDialog = null;
			}

			globalClass = null;
			autoClose = null;
		}
		catch(Exception e) {}

		super.onDestroy();
	}	
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// autoClose may still be null, in which case the extra is put as null.
		returnIntent.putExtra("AUTO_CLOSE", autoClose);
		OldLoginActivity.this.setResult(RESULT_CANCELED, returnIntent);
		OldLoginActivity.this.finish();
	}
	
    public void showProgress() {
    	try {
	    	// The dialog is built once and reused; later calls only show it if it is hidden.
	    	if(progressDialog == null) {
	    		progressDialog = new FullscreenDialog(this);
	    		LayoutInflater inflater = LayoutInflater.from(this);
	    		View view = inflater.inflate(R.layout.progress_dialog, null);
	    		progressDialog.setCancelable(true);
	    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	    		progressDialog.setContentView(view);
	    	}
	
			if(progressDialog.isShowing() == false) {
				progressDialog.show();
			}
    	}
    	catch(Exception ex) {}
    }
    
	//progressDialog의 cancelable 값을 셋팅하기 위해 필요한 함수
    public void showProgressDialog(boolean isCancelable) {
		try {
			if(progressDialog == null) {
				progressDialog = new FullscreenDialog(this);
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.progress_dialog, null);
				progressDialog.setCancelable(true);
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				progressDialog.setContentView(view);
			}

			// The cancelable flag changes only when the dialog is about to be shown, so a call
			// while it is showing keeps the old setting.
			if(progressDialog.isShowing() == false) {
				progressDialog.setCancelable(isCancelable);
				progressDialog.show();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

    public void hideProgress() {
    	try {
        	// Dismisses but keeps the instance for reuse, and does nothing once the activity is
        	// finishing.
        	if(isFinishing() == false && progressDialog != null && progressDialog.isShowing() == true) {
            	progressDialog.dismiss();
        	}
    	}
    	catch(Exception ex) {}
    }
    
	public void showErrorDialog(Context context, String title, String error) {
		try {
			AppLog.logError("BaseActivity", error);
			
	    	if(isFinishing() == false && progressDialog != null && progressDialog.isShowing() == true) {
	    		progressDialog.dismiss();
	    	}
	    	
	    	// Dropping the instance makes the next showProgress call build a fresh dialog.
	    	progressDialog = null;
	    	
	    	new TitleIconDialogBuilder(context).setTitle(title).setMessage(error).setCancelable(false)
    				.setPositiveButton("알림", new DismissClickListener2(this)).create();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void startLoginCheck(Activity nextActivity, int serviceType) {
		// -1 leaves the stored login state unchanged.
		if(serviceType != -1) {
			globalClass.loginInfo.loginState = serviceType;
		}
		
		callerActivity = nextActivity;
		
		LoginCheckTask task = new LoginCheckTask();
		task.execute();
	}
	
	private Activity callerActivity;
	/**
	 * callerActivity is written before execute and read both in the background step and in
	 * onPostExecute, so it must not change while a check is running.
	 */
	private class LoginCheckTask extends AsyncTask<String, Void, SimpleLoginTask> {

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
		protected void onPostExecute(final SimpleLoginTask msg) {
			onLoginChecked(msg);
		}
		
		protected SimpleLoginTask checkLogin(String... arg0) {
			// Runs the login request synchronously on the background thread with type 1.
			SimpleLoginTask task = new SimpleLoginTask(callerActivity, 1);
			task.executeTask();
			return task;
		}
		
		protected void onLoginChecked(SimpleLoginTask result) {
			super.onPostExecute(result);
			hideProgress();

			// Code "2" opens the verification screen with the session id (request 1004), and any
			// other code opens the app login screen (request 1001); both results come back to
			// callerActivity, not to this activity.
			if(result.getResultCode().equals("2")) {
				//show verification screen
				Intent i = new Intent(callerActivity, SimpleLoginAuthActivity.class);
				i.putExtra("ollehId", result.getSessionId());
				callerActivity.startActivityForResult(i, 1004);
			} else {    		
				Intent i = new Intent(callerActivity, AppLoginActivity.class);
				callerActivity.startActivityForResult(i, 1001);
			}
		}
	}
	
	public void showMessageDialog(Context context, String title, String errorMessage) {
		
		try {
			// An empty message is replaced by the application's error message 0.
			if(GlobalClass.isEmptyString(errorMessage)) {
				errorMessage = globalClass.getErrorMessage(0);
			}
			
			new TitleIconDialogBuilder(this).setTitle(title)
					.setMessage(errorMessage).setCancelable(false).setPositiveButton(getString(R.string.confirm),
							new MainRedirectClickListener(this, context)).create();
		}
		catch(Exception ex) {}
	}
}
