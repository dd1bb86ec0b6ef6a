/*
 * Parses the login page's banner response the same way the free page does. Element 0 of "list"
 * goes to showBanner as the header, later elements go into bannerAdapter, and each requiredLoginYn
 * goes into requiredLoginList, so adapter item k maps to flag k + 1. The list and adapter are
 * cleared before parsing, so a new response replaces the old one. A null result is ignored;
 * without a list, only the adapter refresh runs.
 */
package com.selrefen.android.app;

import android.os.Build;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.json.JSONArray;
import org.json.JSONException;

class LoginBannerResultCallback implements ResultCallback<JsonWrapper> {

  final LoginFragment2 fragment;

  private JsonWrapper banner = null;

  LoginBannerResultCallback(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String id, JsonWrapper result) {
    banner = result;

    if (banner != null) {

      JSONArray list = banner.getArray("list");
      if (list != null) {
        fragment.bannerAdapter.clearItems();
        fragment.requiredLoginList.clear();

        try {
          for (int i = 0; i < list.length(); i++) {
            BannerItem bItem = new BannerItem();
            bItem.setType(list.getJSONObject(i).getString("type"));
            bItem.setTitle(list.getJSONObject(i).getString("name"));
            bItem.setSubtitle(list.getJSONObject(i).getString("contents"));
            bItem.setImageUrl(list.getJSONObject(i).getString("imageUrl"));
            bItem.setGoText(list.getJSONObject(i).getString("buttonName"));
            // buttonType is stored through setLinkUrl and linkUrl through setExtraInfo.
            bItem.setLinkUrl(list.getJSONObject(i).getString("buttonType"));
            bItem.setExtraInfo(list.getJSONObject(i).getString("linkUrl"));
            bItem.setBackgroundColor(list.getJSONObject(i).getString("buttonColor"));
            bItem.setExtraInfo2(list.getJSONObject(i).getString("requiredLoginYn"));

            fragment.requiredLoginList.add(list.getJSONObject(i).getString("requiredLoginYn"));

            // Example: 4 elements give the header element 0, and adapter positions 0 to 2 hold
            // elements 1 to 3.
            if (i == 0)
              fragment.showBanner(bItem);
            else
              fragment.bannerAdapter.addItem(bItem);
          }
        } catch (JSONException e) {
          // An element with a missing key ends parsing there; its item and flag are both skipped,
          // because the flag is added last.
          e.printStackTrace();
        }

        // isAdded guards getResources, which throws when the fragment is detached.
        if (fragment.isAdded()) {
          float density = fragment.getResources().getDisplayMetrics().density;
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && density < 2.0) {
            fragment.listView.getChildAt(0).getLayoutParams().height = CommonUtility.dpToPx(fragment.context, 310);
          }
        }
      } // end if

      // The refresh runs even after a parse failure, so any items parsed before it are shown.
      fragment.bannerAdapter.refresh();
    }
  }
}
