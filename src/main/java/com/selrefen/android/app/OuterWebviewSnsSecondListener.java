/*
 * Collapses the share menu and then passes the page content from snsJsBridge.getContentToShare to
 * ShareLauncher.shareToTwitter.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class OuterWebviewSnsSecondListener implements View.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewSnsSecondListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareMenu.collapse();
        ShareLauncher.shareToTwitter(activity.context, activity.snsJsBridge.getContentToShare());
    }
}
