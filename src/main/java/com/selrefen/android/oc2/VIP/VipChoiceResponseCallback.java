package com.selrefen.android.oc2.VIP;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import org.json.JSONArray;
import org.json.JSONException;

// A class that defines the methods to run after response is obtained
// from the server.
class VipChoiceResponseCallback implements ResultCallback<JsonWrapper> {
	final VipChoiceView view;

	VipChoiceResponseCallback(VipChoiceView viewRef) {
		view = viewRef;
	}
	// 서버 응답으로 목록을 채움
	@Override
	public void onResponse(String result, JsonWrapper response) {
		view.serverResponse = response;
		// A null response shows the network error and leaves the list untouched.
		if (view.serverResponse != null) {
			JSONArray contentArray = view.serverResponse.getArray("list");
			if (contentArray != null) {
				try {
					// Items are appended to what the adapter already holds, so each response adds
					// to the list.
					for (int i = 0; i < contentArray.length(); i++) {
						view.choiceHolder = new BannerItem();
						// Type "1" makes the adapter use the vip_choice cell and the item's
						// background colour.
						view.choiceHolder.setType("1");
						view.choiceHolder.setTitle(contentArray
								.getJSONObject(i).getString("name"));
						view.choiceHolder.setSubtitle(contentArray
								.getJSONObject(i).getString("contents"));
						view.choiceHolder.setImageUrl(contentArray
								.getJSONObject(i).getString("imageUrl"));
						view.choiceHolder.setGoText(contentArray
								.getJSONObject(i).getString("buttonName"));
						// buttonType is stored as linkUrl and the link itself as extraInfo, the
						// order VipChoiceItemClickListener reads them in.
						view.choiceHolder.setLinkUrl(contentArray
								.getJSONObject(i).getString("buttonType"));
						view.choiceHolder.setExtraInfo(contentArray
								.getJSONObject(i).getString("linkUrl"));
						view.choiceHolder.setBackgroundColor(contentArray
								.getJSONObject(i).getString("buttonColor"));
						view.choiceAdapter.addItem(view.choiceHolder);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			view.choiceAdapter.refresh();
		} else {
			NetworkAlert.getInstance(view).showNetworkError();
		}

		// The dialog is dismissed only while the activity is alive, yet the reference is dropped
		// either way.
		if (!view.isFinishing() && view.progressDialog != null
				&& view.progressDialog.isShowing())
			view.progressDialog.dismiss();
		view.progressDialog = null;
	}
}
