/*
 * Handles replies to push setting changes. The progress indicator is hidden first, so it clears
 * even for a null reply or an error code. With code 0, the noti_on and noti_off keys set pushOn,
 * redraw the toggles, and store eventNotiFlag as 1 or 0 in the saved login preferences. The
 * marketing keys instead show a dialog built from the reply's sender, regDate and contents fields.
 */
package com.selrefen.android.app;

import android.text.TextUtils;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;

class PushStatusCallback implements ResultCallback<JsonWrapper> {
	final SetSubView settingsView;
	PushStatusCallback(SetSubView setSubView) {
		this.settingsView = setSubView;
	}
	@Override
	public void onResult(String requestKey, JsonWrapper response) {
		settingsView.hideProgress();
		if((response != null) && (response.getInt("code") == 0)) {
			String pushEvent = requestKey;
			switch(pushEvent) {
			case "PUSH_CHANGE_STATUS:noti_on":
				settingsView.pushOn = true;
				settingsView.updateToggleImages();
				settingsView.globalClass.eventNotiFlag = 1;
				settingsView.globalClass.saveLoginPrefs();
				break;
			case "PUSH_CHANGE_STATUS:noti_off":
				settingsView.pushOn = false;
				settingsView.updateToggleImages();
				
				settingsView.globalClass.eventNotiFlag = 0;
				settingsView.globalClass.saveLoginPrefs();
				break;
			}
			// The marketing keys match no switch case, so they reach only this branch. A missing
			// field goes to the catch and no dialog is shown.
			if(TextUtils.equals(requestKey, "MARKETTING_PUSH_CHANGE_STATUS:radio_agree")
					|| TextUtils.equals(requestKey, "MARKETTING_PUSH_CHANGE_STATUS:radio_disagree")) {
				try {
					String sendCode = response.getString("sender");
					String receiveTime = response.getString("regDate");
					String sendText = response.getString("contents");
					TitleIconDialogBuilder dialogBuilder = new TitleIconDialogBuilder(settingsView.context);
					dialogBuilder.setTitle("Provider 멤버십 마케팅 수신 동의 안내");
					dialogBuilder.setMessage("전송자 : " + sendCode + "\n처리일자 : " + receiveTime + "\n처리내용 : " + sendText);
					dialogBuilder.setCancelable(false);
					dialogBuilder.setIcon(null);
					dialogBuilder.setPositiveButton(settingsView.getString(R.string.confirm), new DismissClickListener(this));
					dialogBuilder.create();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
