/*
 * View click handler that collapses the activity's action menu, then passes the share content from
 * shareMenuController, together with hostContext, to a ShareLauncher sharing method.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class ClubSnsBookmarkListener implements android.view.View.OnClickListener {

    final ClubSubWebViewActivity activity;

    ClubSnsBookmarkListener(ClubSubWebViewActivity clubwebviewactivity) {
        activity = clubwebviewactivity;
    }

    @Override
    public void onClick(View view) {
        activity.actionMenu.collapse();
        ShareLauncher.shareToTwitter(activity.hostContext, activity.shareMenuController.getShareContent());
    }
}
