/*
 * Turns the banner-list reply into MainFragment content. Each JSON entry becomes a BannerItem and
 * its login flag is appended to requiredLoginFlags. Entry 0 goes to the list header through
 * showBanner and the rest go to vipAdapter. That makes flag i+1 belong to adapter item i, the
 * offset VipItemClickListener relies on.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.json.JSONArray;
import org.json.JSONException;

class BannerListCallback implements ResultCallback<JsonWrapper> {
	final MainFragment fragment;
	private JsonWrapper response;
	BannerListCallback(MainFragment mainFragment) {
		this.fragment = mainFragment;
		response = null;
	}
	@Override
	public void onResult(String requestKey, JsonWrapper response) {
		this.response = response;
		if(this.response != null) {
			JSONArray banners = this.response.getArray("list");
			if(banners != null) {
				fragment.vipAdapter.clearItems();
				// The flags are cleared together with the adapter so that their indexes stay
				// aligned with the new reply, with no leftover entries from an earlier load.
				fragment.requiredLoginFlags.clear();
				try {
					for(int i = 0; i<banners.length(); i++) {
						BannerItem item = new BannerItem();
						item.setType(banners.getJSONObject(i).getString("type"));
						item.setTitle(banners.getJSONObject(i).getString("name"));
						item.setSubtitle(banners.getJSONObject(i).getString("contents"));
						item.setImageUrl(banners.getJSONObject(i).getString("imageUrl"));
						item.setGoText(banners.getJSONObject(i).getString("buttonName"));
						item.setLinkUrl(banners.getJSONObject(i).getString("buttonType"));
						item.setExtraInfo(banners.getJSONObject(i).getString("linkUrl"));
						item.setBackgroundColor(banners.getJSONObject(i).getString("buttonColor"));
						item.setExtraInfo2(banners.getJSONObject(i).getString("requiredLoginYn"));
						fragment.requiredLoginFlags.add(banners.getJSONObject(i).getString("requiredLoginYn"));
						
						// The first entry fills the header banner and is never added to the
						// adapter.
						if(i==0)
							fragment.showBanner(item);
						else
							fragment.vipAdapter.addItem(item);
					}
				} catch (JSONException e) {
					// A missing key throws here and stops the loop, so any entries after the bad
					// one are dropped while the items already added stay.
					e.printStackTrace();
				}
				
				// on low-density devices before ICS, fix the height of the top list item
				if(fragment.isAdded()){
					float density = fragment.getResources().getDisplayMetrics().density;
					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if(density<2.0) {
							View child = fragment.listView.getChildAt(0);
							child.getLayoutParams().height= CommonUtility.dpToPx(fragment.context, 310);
						}
					}

				}

			}
			// The adapter is refreshed whenever a reply arrives, even if it has no list array.
			fragment.vipAdapter.refresh();
		}
	}
}
