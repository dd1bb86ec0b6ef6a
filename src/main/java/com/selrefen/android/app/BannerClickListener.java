/*
 * Handles taps on the header banner image, applying the same login gate as the list rows before
 * running the banner's action and sending a statistics event.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class BannerClickListener implements View.OnClickListener {
    BannerClickListener(LoginFragment owner, BannerItem item){
        this.owner = owner;
        this.banner = item;
    }

    final LoginFragment owner;
    final BannerItem banner;

    @Override
    public void onClick(View v) {
        // Index 0 of the flag list belongs to the header banner, because BannerMenuCallback adds
        // the first entry's flag first.
        if(owner.loginRequiredFlags.get(0).equals("Y") && owner.app.getLoginStatus() != 1){
            owner.loginPopup = new LoginRequiredDialog(owner.activity);
        }else{
            new BannerActionHandler(owner.activity).handleBannerItem(banner);
            TaskLauncher.getInstance().sendStatistics("DOWN/\ube45\ubc30\ub108");
        }

    }


}
