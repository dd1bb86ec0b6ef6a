/*
 * Receives the banner list response and loads it into the screen. Storing the response first lets
 * PollingThread see it and stop; each entry of the "list" array becomes a BannerItem added to the
 * adapter, and its requiredLoginYn flag is appended to requiredLoginFlags in the same order. The
 * progress dialog is then dismissed whether or not data came back.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class ShoppingListCallback implements ResultCallback<JsonWrapper> {
	final DownMobileShoppingView owner;

	ShoppingListCallback(DownMobileShoppingView main) {
		this.owner = main;
	}

	@Override
	public void onResult(String trid, JsonWrapper responseNode) {
		this.owner.response = responseNode;

		if (this.owner.response != null) {
			JSONArray shoppArray = this.owner.response.getArray("list");
			if (shoppArray != null)
				try {
					// A missing key throws JSONException and ends the loop; entries added before
					// it stay, and refresh still runs.
					for(int i=0; i<shoppArray.length(); ++i) {
						this.owner.currentItem = new BannerItem();
						this.owner.currentItem.setType(shoppArray.getJSONObject(i).getString("type"));
						this.owner.currentItem.setTitle(shoppArray.getJSONObject(i).getString("name"));
						this.owner.currentItem.setSubtitle(shoppArray.getJSONObject(i).getString("contents"));
						this.owner.currentItem.setImageUrl(shoppArray.getJSONObject(i).getString("imageUrl"));
						this.owner.currentItem.setGoText(shoppArray.getJSONObject(i).getString("buttonName"));
						// The server's buttonType is stored as linkUrl and its linkUrl as
						// extraInfo.
						this.owner.currentItem.setLinkUrl(shoppArray.getJSONObject(i).getString("buttonType"));
						this.owner.currentItem.setExtraInfo(shoppArray.getJSONObject(i).getString("linkUrl"));
						this.owner.currentItem.setBackgroundColor(shoppArray.getJSONObject(i).getString("buttonColor"));
						// Appended with each item so flag i stays matched with adapter item i.
						this.owner.requiredLoginFlags.add(shoppArray.getJSONObject(i).getString("requiredLoginYn"));
						this.owner.shoppingAdapter.addItem(this.owner.currentItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			this.owner.shoppingAdapter.refresh();
		}

		// A null response skips the list but still closes the dialog; PollingThread then keeps
		// waiting and reports a timeout on its 30th pass.
		if (!this.owner.isFinishing() && this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
			this.owner.progressDialog.dismiss();
		this.owner.progressDialog = null;
	}
}
