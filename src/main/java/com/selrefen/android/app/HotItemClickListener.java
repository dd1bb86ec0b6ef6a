/*
 * Handles taps on rows of the home fragment's menu list. It turns the list position into an
 * adapter index, then either asks a logged-out user to log in or runs the item's banner action and
 * reports it.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class HotItemClickListener implements AdapterView.OnItemClickListener {
    HotItemClickListener(HomeFragment owner){
        this.owner = owner;
    }

    final HomeFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.logError(owner.tag, "Item Click: "+position);
        if(position != 0) {
            // Header rows shift list positions: with one header, position 3 becomes adapter index
            // 2. menuItems is read at the same index because MainListLoadCallback fills it in step
            // with menuAdapter.
            int pos = position -(owner.listView).getHeaderViewsCount();

            if (pos >= 0) {
                // Items that require login open the login dialog instead
                if(owner.menuItems.get(pos).equals("Y") && owner.globalApp.getLoginStatus() != 1){
                    owner.sessionHelper = new LoginRequiredDialog(owner.activity);
                }else{
                    new BannerActionHandler(owner.activity).handleBannerItem((BannerItem)owner.menuAdapter.getItem(pos));
                    // Report the click for statistics
                    TaskLauncher.getInstance().sendStatistics("HOT/" + ((BannerItem)owner.menuAdapter.getItem(pos)).getTitle(), ((BannerItem)owner.menuAdapter.getItem(pos)).getImageUrl());
                }
            }
        }
    }
}
