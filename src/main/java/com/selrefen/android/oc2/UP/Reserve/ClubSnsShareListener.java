/*
 * View click handler that first collapses the activity's action menu, then hands hostContext and
 * the shareMenuController's share content to a ShareLauncher sharing method.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class ClubSnsShareListener implements android.view.View.OnClickListener {

    final ClubSubWebViewActivity activity;

    ClubSnsShareListener(ClubSubWebViewActivity clubwebviewactivity) {
        activity = clubwebviewactivity;
    }

    @Override
    public void onClick(View view) {
        activity.actionMenu.collapse();
        ShareLauncher.shareToKakaoTalk(activity.hostContext, activity.shareMenuController.getShareContent());
    }
}
