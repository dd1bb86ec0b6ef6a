/*
 * Fills UpPageFragment's banners from a banner-list response. Each JSON entry becomes a BannerItem
 * plus a login flag: the first is shown in the parallax header and the rest go into the list
 * adapter, which is then refreshed. The flags and adapter are cleared first, so a reload replaces
 * the old banners.
 */
package com.selrefen.android.app;

import android.os.Build;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.json.JSONArray;
import org.json.JSONException;

class BannerResponseCallback implements ResultCallback<JsonWrapper> {

	final UpPageFragment fragment;
	private JsonWrapper response;

	BannerResponseCallback(final UpPageFragment fragment) {
		this.fragment = fragment;
	
		this.response = null;
	}

	@Override
	public void onResult(String id, JsonWrapper response) {
		this.response = response;
		if (this.response != null) {
			
			// A null response or a missing list skips the clearing, so earlier banners stay. The
			// adapter is still refreshed whenever a response object arrives.
			JSONArray bannerArray = this.response.getArray("list");
			if (bannerArray != null) {
				fragment.bannerAdapter.clearItems();
				fragment.loginRequiredFlags.clear();
				
				// getString throws on a missing key, which ends the loop there. Items parsed
				// before that point stay added and the rest are dropped.
				try {
					for (int index = 0; index < bannerArray.length(); index++) {
						BannerItem bannerItem = new BannerItem();
						bannerItem.setType(bannerArray.getJSONObject(index).getString("type"));
						bannerItem.setTitle(bannerArray.getJSONObject(index).getString("name"));
						bannerItem.setSubtitle(bannerArray.getJSONObject(index).getString("contents"));
						bannerItem.setImageUrl(bannerArray.getJSONObject(index).getString("imageUrl"));
						bannerItem.setGoText(bannerArray.getJSONObject(index).getString("buttonName"));
						// Setter names and JSON keys differ here: setLinkUrl takes buttonType and
						// setExtraInfo takes linkUrl, so readers of the item find those values
						// under these setters.
						bannerItem.setLinkUrl(bannerArray.getJSONObject(index).getString("buttonType"));
						bannerItem.setExtraInfo(bannerArray.getJSONObject(index).getString("linkUrl"));
						bannerItem.setBackgroundColor(bannerArray.getJSONObject(index).getString("buttonColor"));
						// The same requiredLoginYn value is stored on the item and in
						// loginRequiredFlags, where index i matches JSON index i.
						bannerItem.setExtraInfo2(bannerArray.getJSONObject(index).getString("requiredLoginYn"));
						fragment.loginRequiredFlags.add(bannerArray.getJSONObject(index).getString("requiredLoginYn"));

						// the first banner goes to the parallax header, the rest to the list
						if (index == 0) {
							fragment.showBanner(bannerItem);
						} else {
							fragment.bannerAdapter.addItem(bannerItem);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// getResources needs the fragment to be attached, hence the isAdded check.
				if(fragment.isAdded()) {
					final float densityPi = fragment.getResources().getDisplayMetrics().density;
					int extraHeight = 0;

					// Only below API 14 and at densities under 2.0 does the first laid-out list
					// child get a fixed 310dp height; in every other case heights are left alone.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && densityPi < 2.0) {
						extraHeight += CommonUtility.dpToPx(fragment.context, 310);
						fragment.listView.getChildAt(0).getLayoutParams().height = extraHeight;
					}
				}
			}

			fragment.bannerAdapter.refresh();
		}
	}
}
