/*
 * Parses the banner menu response into BannerItem objects and fills the owning LoginFragment. The
 * first entry goes to the list header through showBanner, later entries go to the adapter, and
 * every entry's requiredLoginYn value goes to loginRequiredFlags. Because of this split, flag
 * index i+1 matches adapter position i, which ItemClickListener relies on.
 */
package com.selrefen.android.app;

import android.os.Build;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.json.JSONArray;
import org.json.JSONException;

class BannerMenuCallback implements ResultCallback<JsonWrapper> {

    BannerMenuCallback(LoginFragment owner){
        this.owner = owner;
        response = null;
    }

    final LoginFragment owner;

    private JsonWrapper response;

    @Override
    public void onResult(String jobId, JsonWrapper result) {
        response = result;

        if (response != null) {
            JSONArray items = response.getArray("list");
            if (items != null) {
                // Both lists are cleared together so flags and items start in step. A response
                // without a "list" array leaves their old contents and only triggers the refresh
                // below.
                owner.adapter.clearItems();
                owner.loginRequiredFlags.clear();

                try {
                    for (int i = 0; i < items.length(); i++) {
                        BannerItem item = new BannerItem();
                        item.setType(items.getJSONObject(i).getString("type"));
                        item.setTitle(items.getJSONObject(i).getString("name"));
                        item.setSubtitle(items.getJSONObject(i).getString("contents"));
                        item.setImageUrl(items.getJSONObject(i).getString("imageUrl"));
                        item.setGoText(items.getJSONObject(i).getString("buttonName"));
                        item.setLinkUrl(items.getJSONObject(i).getString("buttonType"));
                        item.setExtraInfo(items.getJSONObject(i).getString("linkUrl"));
                        item.setBackgroundColor(items.getJSONObject(i).getString("buttonColor"));
                        item.setExtraInfo2(items.getJSONObject(i).getString("requiredLoginYn"));

                        // The first item goes to the header banner, the rest to the list
                        if (i == 0 ) {
                            owner.showBanner(item);
                        } else {
                            owner.adapter.addItem(item);
                        }
                        // The flag is added after the item is placed, so the flag at index i
                        // always describes entry i of the response.
                        owner.loginRequiredFlags.add(items.getJSONObject(i).getString("requiredLoginYn"));

                    }
                } catch (JSONException e) {
                    // A missing key or bad entry ends the loop at that entry. Entries already
                    // parsed stay shown, and no later ones are added.
                    e.printStackTrace();
                }
                // On old, low-density devices the header gets a fixed height of 310dp
                if (owner.isAdded()) {
                    float density = owner.getResources().getDisplayMetrics().density;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (density < 2.0) {
                            // getChildAt(0) is the first visible child, which is the header only
                            // while the list is scrolled to the top.
                            owner.listView.getChildAt(0).getLayoutParams().height = CommonUtility
                                    .dpToPx(owner.context, 310);
                        }
                    }
                }
            }
            // Runs for any non-null response, even when "list" is absent, so the adapter redraws
            // with whatever it holds.
            owner.adapter.refresh();
        }
    }
}
