/*
 * Collapses the share menu and then passes the page content from snsJsBridge.getContentToShare to
 * ShareLauncher.shareToKakaoTalk.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class OuterWebviewSnsFirstListener implements View.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewSnsFirstListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareMenu.collapse();
        ShareLauncher.shareToKakaoTalk(activity.context, activity.snsJsBridge.getContentToShare());
    }
}
