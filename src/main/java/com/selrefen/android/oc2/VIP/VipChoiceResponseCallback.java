/*
 * Fills the choice adapter from the server's JSON reply and then closes the progress dialog. Each
 * element of the "list" array becomes a BannerItem of type "1", which the adapter draws with the
 * vip cell layout and the item's background color. A null reply shows the network error alert
 * instead.
 */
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
	public void onResult(String result, JsonWrapper response) {
		view.serverResponse = response;
		if (view.serverResponse != null) {
			JSONArray contentArray = view.serverResponse.getArray("list");
			if (contentArray != null) {
				try {
					// A JSONException on any element stops the loop; items added before it stay in
					// the adapter and are still shown by the refresh below.
					for (int i = 0; i < contentArray.length(); i++) {
						view.bannerItem = new BannerItem();
						view.bannerItem.setType("1");
						view.bannerItem.setTitle(contentArray
								.getJSONObject(i).getString("name"));
						view.bannerItem.setSubtitle(contentArray
								.getJSONObject(i).getString("contents"));
						view.bannerItem.setImageUrl(contentArray
								.getJSONObject(i).getString("imageUrl"));
						view.bannerItem.setGoText(contentArray
								.getJSONObject(i).getString("buttonName"));
						// buttonType goes into the link URL field and linkUrl into extra info, the
						// roles the item click listener reads them in.
						view.bannerItem.setLinkUrl(contentArray
								.getJSONObject(i).getString("buttonType"));
						view.bannerItem.setExtraInfo(contentArray
								.getJSONObject(i).getString("linkUrl"));
						view.bannerItem.setBackgroundColor(contentArray
								.getJSONObject(i).getString("buttonColor"));
						view.choiceAdapter.addItem(view.bannerItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			view.choiceAdapter.refresh();
		} else {
			NetworkAlert.getInstance(view).showNetworkError();
		}

		if (!view.isFinishing() && view.progressDialog != null
				&& view.progressDialog.isShowing())
			view.progressDialog.dismiss();
		// Cleared whether or not the reply was null, so later checks see no dialog.
		view.progressDialog = null;
	}
}
