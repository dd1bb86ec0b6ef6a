/*
 * Click handler that collapses the action menu first, then sends the shareMenuController's current
 * share content through the other ShareLauncher target with the host context.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity;
    ShareClickListener(com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.actionMenu.collapse();
        com.selrefen.android.oc2.SNS.ShareLauncher.shareToFacebook(activity.hostContext, activity.shareMenuController.getShareContent());
    }
}
