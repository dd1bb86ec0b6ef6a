/*
 * Handles the home menu response for HomeFragment. It stops the pull-to-refresh spinner, rebuilds
 * menuAdapter and menuItems from the response's list, then either schedules delayedTask after two
 * seconds or removes the splash view and progress dialog. On Android 6.0 and later the task is
 * posted only when four runtime permissions are already granted; otherwise the splash goes at
 * once. A null result also removes the splash and dialog, and from API 14 the touch interceptor.
 * In every path isBusy on the global app ends true.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

class MainListLoadCallback implements ResultCallback<JsonWrapper> {
    MainListLoadCallback(HomeFragment owner){
        this.owner = owner;
    }

    final HomeFragment owner;

    @Override
    public void onResult(String jobId, JsonWrapper result) {
        // Called first so the spinner stops whether or not the response parses.
        owner.refreshLayout.setRefreshing(false);

        // The raw result stays on the fragment as selectedItem, even when it is null.
        owner.selectedItem = result;

        if (owner.selectedItem != null) {
            JSONArray items = owner.selectedItem.getArray("list");

            // Clearing happens before the list check, so a response without "list" empties the
            // menu.
            owner.menuAdapter.clear();
            owner.menuItems.clear();


            if (items != null) {
                try {
                    // menuItems and menuAdapter get one entry per parsed item in the same order,
                    // so index i of one matches index i of the other, as HotItemClickListener
                    // expects.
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
                        // The RTD fields are optional; a missing one does not stop the item
                        try {
                            // Each optional field has its own try, so a missing rtdEventId does
                            // not skip rtdCampaignReactionInfo.
                            item.setExtraInfo3(items.getJSONObject(i).getString("rtdEventId"));
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        try {
                            item.setExtraInfo4(items.getJSONObject(i).getString("rtdCampaignReactionInfo"));
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        owner.menuItems.add(items.getJSONObject(i).getString("requiredLoginYn"));
                        owner.menuAdapter.addItem(item);
                    }

                } catch (JSONException e) {
                    // A missing required key stops parsing at that entry. Earlier entries stay,
                    // and the refresh below still runs.
                    e.printStackTrace();
                }
            }
            owner.menuAdapter.refresh();
            owner.globalApp.isBusy = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Marshmallow+
                owner.writeStoragePermission = owner.activity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                owner.coarseLocationPermission = owner.activity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                owner.fineLocationPermission = owner.activity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                owner.callPhonePermission = owner.activity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

                // All four must be granted. With any one denied, the splash is hidden at once and
                // delayedTask is never posted from here.
                if (owner.writeStoragePermission == PackageManager.PERMISSION_GRANTED && owner.coarseLocationPermission == PackageManager.PERMISSION_GRANTED
                        && owner.fineLocationPermission == PackageManager.PERMISSION_GRANTED && owner.callPhonePermission == PackageManager.PERMISSION_GRANTED) {
                    // The 2000 ms delay keeps the splash view up before delayedTask runs on
                    // delayHandler.
                    owner.delayHandler.postDelayed(owner.delayedTask, 2000);
                } else {
                    owner.mainSplitView.setVisibility(View.GONE);
                    // The dialog is dismissed only while the activity is alive and not finishing,
                    // but the reference is cleared either way.
                    if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                            owner.progressDialog.dismiss();
                        }
                    }
                    owner.progressDialog = null;
                }
            } else {
                // Below Marshmallow
                owner.delayHandler.postDelayed(owner.delayedTask, 2000);
            }
        } else {
            if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
            }
            owner.progressDialog = null;
            owner.mainSplitView.setVisibility(View.GONE);
            // The touch interceptor is hidden only from API 14 on; below that it keeps its state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                owner.touchInterceptorView.setVisibility(View.GONE);
            }
            owner.globalApp.isBusy = true;
        }
    }
}
