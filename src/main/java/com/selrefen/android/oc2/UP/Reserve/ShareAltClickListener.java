/*
 * Click handler that collapses the activity's action menu, then passes the share content from its
 * shareMenuController to ShareLauncher.shareToEtc along with the host context.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.view.View;

class ShareAltClickListener implements View.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity;
    ShareAltClickListener(com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.actionMenu.collapse();
        com.selrefen.android.oc2.SNS.ShareLauncher.shareToEtc(activity.hostContext, activity.shareMenuController.getShareContent());
    }
}
