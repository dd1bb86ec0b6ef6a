/*
 * Turns the banner-list response into adapter rows. The raw response is stored on the shared
 * MySubViewControl. Each entry of body.list becomes a BannerItem added to the control's
 * bannerAdapter, and then the adapter is refreshed.
 */
package com.selrefen.android.oc2.MY;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class BannerListCallback implements ResultCallback<JsonWrapper> {

	final MySubViewControl control;

	BannerListCallback(MySubViewControl control) {
		this.control = control;
	}

	@Override
	public void onResult(String result_code, JsonWrapper result) {
		// The result is stored even when it is null. A null result skips everything below,
		// including the refresh.
		control.selectedItem = result;
		if (control.selectedItem != null) {
			control.selectedItem.getObject("header");
			JSONObject body = control.selectedItem.getObject("body");
			if (body != null) {
				// The body is wrapped again from its string form so that getArray and
				// getStringFromArray can read the list out of it.
				JsonWrapper itemObject = new JsonWrapper(body.toString());
				itemObject.getString("totcnt");
				JSONArray list = itemObject.getArray("list");

				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						// menuData is replaced on each pass, so after the loop it holds the last
						// entry. Each item is added to the adapter before the next one overwrites
						// the field.
						control.menuData = new BannerItem();
						control.menuData.setType(itemObject.getStringFromArray(list, i, "banner_menu_type"));
						control.menuData.setTitle(itemObject.getStringFromArray(list, i, "banner_name"));
						control.menuData.setSubtitle(itemObject.getStringFromArray(list, i, "banner_body"));
						control.menuData.setImageUrl(itemObject.getStringFromArray(list, i, "image_url"));
						control.menuData.setGoText(itemObject.getStringFromArray(list, i, "link_name"));
						control.menuData.setLinkUrl(itemObject.getStringFromArray(list, i, "link_type"));
						control.menuData.setExtraInfo(itemObject.getStringFromArray(list, i, "link_url"));
						control.menuData.setBackgroundColor(itemObject.getStringFromArray(list, i, "link_bgcolor"));
						control.bannerAdapter.addItem(control.menuData);
					}
				}
			}
			// This runs even when body or list is missing, so the adapter redraws with whatever
			// items it already held.
			control.bannerAdapter.refresh();
		}
	}
}
