/*
 * Collapses the share menu and then passes the page content from snsJsBridge.getContentToShare to
 * ShareLauncher.shareToEtc.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class OuterWebviewSnsFourthListener implements View.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewSnsFourthListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareMenu.collapse();
        ShareLauncher.shareToEtc(activity.context, activity.snsJsBridge.getContentToShare());
    }
}
