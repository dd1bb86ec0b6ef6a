/*
 * Shows the signed-in member's point balance, level icon and a banner list, and sends taps to
 * other screens. onCreate starts a PointLoadTask that does an authenticated GET off the UI thread.
 * It parses the JSON reply with parsePoint and reports failures through publishProgress so that
 * showError runs on the UI thread. On success, onPostExecute writes the balance to app.loginInfo
 * and to the point field, then redraws it with updateLevelIcon. The task and parsePoint share the
 * errorMessage field. onPause and onResume use GlobalClass.firstActivityName to decide whether to
 * open LockWakeup.
 */
package com.selrefen.android.oc2.MY;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.oc2.DOWN.BannerAdapter;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class MySubViewControl extends Activity implements View.OnClickListener {

	private GlobalClass app = null;
	private View backView;
	private Intent intent;
	SharedPreferences prefs;
	private PointLoadTask pointLoadTask;
	private TextView contentText;
	/**
	 * Written by requestPoint and parsePoint on the background thread and read by handleProgress
	 * on the UI thread; null means showError looks the text up from the error code.
	 */
	private String errorMessage; 
	/**
	 * Stays 0 until a point load succeeds; updateLevelIcon formats it with thousands separators.
	 */
	int point = 0;

	JsonWrapper selectedItem = null;

	// Banner menu section
	public ListView listView = null;
	private ConnectionManager bannerRequest = new ConnectionManager();
	private ResultCallback<JsonWrapper> bannerCallback = new BannerListCallback(this);
	BannerAdapter bannerAdapter;
	private AdapterView.OnItemClickListener itemClickListener = new SubViewItemClickListener(this);
    BannerItem menuData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sub_view_control);

		app = (GlobalClass) getApplication();

		contentText = (TextView) findViewById(R.id.my_My_content);

		backView = findViewById(R.id.my_back);
		backView.setOnClickListener(this);

		// The task is started with no params, and requestPoint ignores them.
		pointLoadTask = new PointLoadTask(false);
		pointLoadTask.execute();
		
	    //banner
        listView = (ListView) findViewById(R.id.main_list_down);
		loadBannerMenu();
        bannerAdapter = new BannerAdapter(getApplicationContext());
        listView.setAdapter(bannerAdapter);
        listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Progress values are one-element Integer arrays: -1 means an error to show, 0 means success.
	 */
	private class PointLoadTask extends AsyncTask<String, Object, String> {

		/**
		 * Stays -1 until a reply arrives and is set to 8 when offline; applyPoint only uses a
		 * result when this is 200.
		 */
		int statusCode = -1;
		int retryCode = -1;
		ServerConnector helper = null;
		/**
		 * Set to -100 for a reply that cannot be parsed, 49 for an empty body or an exception, 503
		 * when offline, or otherwise the HTTP status.
		 */
		int errorCode = 0;

		boolean forceRefresh = false;

		public PointLoadTask(boolean forceRefresh) {
			super();
			this.forceRefresh = forceRefresh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			return requestPoint(params);
		}

		/**
		 * Every path ends with helper closed and dropped, and the result is non-null only when
		 * parsePoint found a zero code.
		 */
		protected String requestPoint(String... params) {
			helper = new ServerConnector(MySubViewControl.this);
			String result = null;
			try {
				// Only a return of 1 counts as connected; any other value takes the offline branch
				// with error 503.
				if (helper.checkNetworkConnected2() == 1) {
					ArrayList<Object> post = new ArrayList<Object>();
					// The auth key is sent as is, while member type and id are encrypted and
					// URL-safe Base64 encoded.
					helper.putHeader("authKey", app.loginInfo.authKey);
					helper.putHeader("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
					helper.putHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
					helper.sendGet(app.userPointUrl);
					statusCode = helper.getStatusCode();

					if (statusCode == 200) {
						String jsonMsg = helper.getBody();

						if (jsonMsg != null) {
							CommonUtility.decryptFromBase64(jsonMsg);
							AppLog.logError("final", "param : " + jsonMsg);
														
							result = parsePoint(jsonMsg);

							// parsePoint has already set errorMessage here. For example,
							// {"code":0,"message":"","availablePoint":1500} gives "1500" and
							// progress 0, while a non-zero code gives null and progress -1.
							if( TextUtils.isEmpty(result) ) { // json parsing error
								errorCode = -100;
								publishProgress(new Integer[] { -1 });
							} else {
								publishProgress(new Integer[] { 0 });
							}
						} else {
							// Clearing the message makes showError use the generic text for code
							// 49.
							errorCode = 49;
							errorMessage = null;
							publishProgress(new Integer[] { -1 });
						}
					} else {
						errorCode = statusCode;
						errorMessage = null;
						publishProgress(new Integer[] { -1 });
					}
					post.clear();

				} else {
					statusCode = 8;
					errorCode = 503;
					errorMessage = app.getErrorMessage(errorCode);
					publishProgress(new Integer[] { -1 });
				}

				// close runs whether or not an exception is thrown earlier, and helper is then
				// dropped below.
			} catch (Exception e) {
				e.printStackTrace();
				errorCode = 49;
				errorMessage = null;
				publishProgress(new Integer[] { -1 });
			} finally {
				try {
					helper.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reset so the finished task keeps no reference to the closed connector.
			helper = null;
			return result;
		}

		/**
		 * Runs on the UI thread; only -1 opens a dialog, and any exception while showing it is
		 * ignored.
		 */
		protected void handleProgress(Integer... progress) {

			try {
				switch (progress[0]) {
				case -1:
					
					showError(errorCode, errorMessage, MySubViewControl.this);
					break;

				default:
					break;
				}
			} catch (Exception e) {

			}
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onProgressUpdate(Object... progress) {
			// The cast holds because requestPoint publishes only Integer arrays, which reach this
			// varargs parameter unchanged.
			handleProgress((Integer[]) progress);
		}


		protected void applyPoint(String result) {

			try {
				// A result comes from String.valueOf on an int, so parseInt does not fail on it.
				if (statusCode == 200 && !TextUtils.isEmpty(result)) {
					
					// Updating the shared login info lets other screens see the new balance, not
					// just this one.
					app.loginInfo.availablePoint = Integer.parseInt(result);
					
					point = Integer.parseInt(result);
					
					updateLevelIcon();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(String result) {
				applyPoint(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	};

	
	private void updateLevelIcon() {
		
		TextView txtPnt = (TextView)findViewById(R.id.txtMyPoint);
		txtPnt.setText(CommonUtility.formatWithComma(point) + " P");
		
		ImageView iconImg = (ImageView)findViewById(R.id.imgMyLevel);

		int icon = 0;
		
		// Each level has two card states (3/14, 2/13, 1/12, 0/11) plus 10 for basic; any other
		// state leaves icon at 0, which clears the image.
		switch (app.getCardState()) {
		case 3:
		case 14:
			icon = R.drawable.my_level_1_vip;
			// The VIP choice button is only ever made visible, never hidden, here.
			findViewById(R.id.my_topChoicefree).setVisibility(View.VISIBLE);
			break;
		case 2:
		case 13:
			icon = R.drawable.my_level_1_gold;
			break;
		case 1:
		case 12:
			icon = R.drawable.my_level_1_silver;
			break;
		case 0:
		case 11:
			icon = R.drawable.my_level_1_white;
			break;
		case 10 :
			icon = R.drawable.my_level_1_basic;
			break;
		}
		
		 iconImg.setImageResource(icon);
	}

	@Override
	public void onClick(View v) {
		intent = new Intent();

		switch (v.getId()) {
		
		// Uses the same exit animation as onBackPressed, so both ways out look alike.
		case R.id.my_back: {
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);

			break;
		}

		case R.id.my_topRating: {
			intent = new Intent(MySubViewControl.this, MyRatingControl.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			break;
		}

		// History and point taps open the same screen and send the same statistics label.
		case R.id.my_tophistory:
		case R.id.my_topPoint: {
			intent = new Intent(MySubViewControl.this, MyResiduumPointView.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			
			TaskLauncher.getInstance().sendStatistics("마이페이지/포인트 사용내역");
			break;
		}

		case R.id.my_topChoicefree: {
			intent = new Intent(this, MyVipChoiceView.class);
			intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/myClub/starview/vipChoice");
			intent.putExtra("TARGET_TITLE", "VIP 초이스");
			startActivity(intent);
			
            overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            
            TaskLauncher.getInstance().sendStatistics("마이페이지/VIP 초이스");
			break;
		}
		
		case R.id.my_topMy: {
			intent = new Intent(this, MyVipChoiceView.class);
			intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/myClub/starview/myChoice");
			intent.putExtra("TARGET_TITLE", "더블할인 멤버십");

			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			
			TaskLauncher.getInstance().sendStatistics("마이페이지/더블할인 멤버십");
			break;
		}

		case R.id.my_toparchive: {
			startActivity(new Intent(this, LnbCubbyhole.class));
			overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			
			TaskLauncher.getInstance().sendStatistics("마이페이지/보관함");
			
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	@Override
	public void onResume() {
		// The lock screen opens only when the saved "checked" flag is true and this activity was
		// the last to record itself in onPause. For example, returning to the app while still on
		// this screen opens it.
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		boolean checked = prefs.getBoolean("checked", false);
		if (Boolean.valueOf(checked) && GlobalClass.firstActivityName.equals("MySubViewControl")) {

			Intent intent = new Intent(this, LockWakeup.class);
			startActivity(intent);
		}

		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Set before the superclass pause so onResume can tell that this screen was the one left.
		GlobalClass.firstActivityName = "MySubViewControl";
		super.onPause();
	}

	/**
	 * Returns availablePoint as text only when code is 0. A missing code, message or point key
	 * throws and sets the message for 49. For example, {"code":7,"message":""} sets the lookup
	 * text for 7 and returns null.
	 */
	private String parsePoint(String result) {
		String pnt = null;
		try {
			if (result != null && result.length() > 0) {
				JSONObject jobj = new JSONObject(result);
				String code = String.valueOf(jobj.getInt("code"));
				String message = jobj.getString("message");
				if( GlobalClass.isEmptyString(code) ) {
					errorMessage = app.getErrorMessage(49);
					return pnt;
				} else {
					if (code.equals("0")) {
						pnt = String.valueOf(jobj.getInt("availablePoint"));
					} else {
						// A non-empty server message is preferred over the local text for the
						// code.
						if( GlobalClass.isNotEmptyString(message) ) {
							errorMessage = message;
						} else {
							int errCode = Integer.parseInt(code);
							errorMessage = app.getErrorMessage(errCode);
						}
					}
					return pnt;
				}
			}
		} catch (Exception e) {
			errorMessage = app.getErrorMessage(49);
		}
		return pnt;
	}

	/**
	 * An empty message is filled from app.getErrorMessage using the code before the alert is
	 * built.
	 */
	public void showError(int errorCode, String errorMessage, Context ctx) {
		if( GlobalClass.isEmptyString(errorMessage) ) {
			errorMessage = app.getErrorMessage(errorCode);
		}

		if(errorCode == 1 || errorCode == 6) {
			showAlert(ctx, getString(R.string.alert_title), errorMessage);
		} else {
			showAlert(ctx, getString(R.string.alert_title), errorMessage);
		}
	}
	
	/**
	 * The dialog cannot be dismissed by back or an outside tap; only the confirm button, handled
	 * by SubViewFinishListener, closes it.
	 */
	public void showAlert(final Context ctx, String title, String error) {
		try {
			new TitleIconDialogBuilder(ctx).setTitle(title).setMessage(error)
					.setCancelable(false)
					.setPositiveButton(ctx.getString(R.string.confirm),
							new SubViewFinishListener(this))
					.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Params are cleared first so repeated calls do not pile up, and only type 0 is sent with the
	 * banner key.
	 */
	public void loadBannerMenu() {
		bannerRequest.clearParams();
		bannerRequest.addParam("type", "0");
		TaskLauncher.getInstance().loadBanner(this, "NEWHOME01:addBannerMenu", bannerRequest, bannerCallback);
	}
}
