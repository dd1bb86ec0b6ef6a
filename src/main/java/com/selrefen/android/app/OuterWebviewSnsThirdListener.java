/*
 * Collapses the share menu and then passes the page content from snsJsBridge.getContentToShare to
 * ShareLauncher.shareToFacebook.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class OuterWebviewSnsThirdListener implements View.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewSnsThirdListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareMenu.collapse();
        ShareLauncher.shareToFacebook(activity.context, activity.snsJsBridge.getContentToShare());
    }
}
