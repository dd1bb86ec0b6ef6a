/*
 * Shows a window with no layout and no dimming, waits in the background until login finishes or
 * stops, then closes itself. WaitLoginTask watches the GlobalClass login status and
 * loginInfo.loginTasking, and finish runs on the main thread in onPostExecute.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

public class WaitLoginActivity extends Activity {
	Context context;

	private final String logTag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		this.context = this;
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Dim-behind with an amount of 0 leaves whatever is underneath fully visible.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.0f;

		getWindow().setAttributes(params);

		new WaitLoginTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public class WaitLoginTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Built in onPreExecute from the activity context, with a transparent window background
		 * behind the inflated progress layout.
		 */
		private FullscreenDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			AppLog.logError(logTag, "onPreExecute");
			super.onPreExecute();
			progressDialog = new FullscreenDialog(context);
			View dialogView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.setContentView(dialogView);
		}

		@Override
		protected Void doInBackground(Void... params) {
			AppLog.logError(logTag, "doInBackground");
			// Wait until logged in or the launch request stops waiting
			while (GlobalClass.getInstance().getLoginStatus() != 1) {
				if (!GlobalClass.getInstance().loginInfo.loginTasking)
					break;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			AppLog.logError(logTag, "onPostExecute");
			// Closing here, after the loop returns, ends the wait screen on the main thread.
			finish();
		}

	}
	
}
