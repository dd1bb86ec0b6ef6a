/*
 * Receives the menu response for DownCommunicationServiceView and adds a BannerItem to the menu
 * adapter for each entry of its "list" array. It also records each entry's login flag in a
 * parallel list. Setting the activity's volatile response field lets PollingThread stop waiting,
 * and the loading dialog is closed whether or not a response arrived.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class AddMenuCallback implements ResultCallback<JsonWrapper>{
	
	private final DownCommunicationServiceView activity;
	
	AddMenuCallback(DownCommunicationServiceView act){
		activity = act;
		
	}

	@Override
	public void onResult(String tag, JsonWrapper response) {
		
		activity.menuResponse = response;

		if (activity.menuResponse != null) {
			if (activity.menuResponse != null) {
				JSONArray jsonArray = activity.menuResponse.getArray("list");
				if (jsonArray != null) {
					try {
						// "buttonType" is stored as linkUrl and "linkUrl" as extraInfo, which
						// MenuItemClickListener reads as link kind and target. Flag and item are
						// appended for the same entry, so index i matches in both lists. A
						// JSONException stops the loop but keeps the entries already added.
						for (int i = 0; i < jsonArray.length(); i++) {
							activity.currentItem = new BannerItem();
							activity.currentItem.setType(jsonArray.getJSONObject(i).getString("type"));
							activity.currentItem.setTitle(jsonArray.getJSONObject(i).getString("name"));
							activity.currentItem.setSubtitle(jsonArray.getJSONObject(i).getString("contents"));
							activity.currentItem.setImageUrl(jsonArray.getJSONObject(i).getString("imageUrl"));
							activity.currentItem.setGoText(jsonArray.getJSONObject(i).getString("buttonName"));
							activity.currentItem.setLinkUrl(jsonArray.getJSONObject(i).getString("buttonType"));
							activity.currentItem.setExtraInfo(jsonArray.getJSONObject(i).getString("linkUrl"));
							activity.currentItem.setBackgroundColor(jsonArray.getJSONObject(i).getString("buttonColor"));
							activity.requiredLoginFlags.add(jsonArray.getJSONObject(i).getString("requiredLoginYn"));
							activity.menuAdapter.addItem(activity.currentItem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			activity.menuAdapter.refresh();

		}

		if (!activity.isFinishing() && activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
	}

}
