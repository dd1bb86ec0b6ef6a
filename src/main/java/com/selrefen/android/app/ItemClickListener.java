/*
 * Handles taps on the login fragment's banner rows, applying the same login gate as the header
 * banner before running the item's action and sending a statistics event.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class ItemClickListener implements AdapterView.OnItemClickListener {
    ItemClickListener(LoginFragment owner){
        this.owner = owner;
    }

    final LoginFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.logError(owner.tag, "Item Click: "+position);
        // Position 0 is the header banner
        if(position != 0){
            int pos = position -(owner.listView).getHeaderViewsCount();
            if (pos >= 0){
                // Flags are offset by one because flag 0 belongs to the header banner. With one
                // header view, list position 1 gives pos 0, the second parsed entry, whose flag
                // sits at index 1.
                if(owner.loginRequiredFlags.get(pos + 1).equals("Y") && owner.app.getLoginStatus() != 1){
                    owner.loginPopup = new LoginRequiredDialog(owner.activity);
                }else{
                    new BannerActionHandler(owner.activity).handleBannerItem((BannerItem)owner.adapter.getItem(pos));
                    // Report the click for statistics
                    TaskLauncher.getInstance().sendStatistics("DOWN/"+  ((BannerItem)owner.adapter.getItem(pos)).getTitle());
                }

            }
        }
    }
}
