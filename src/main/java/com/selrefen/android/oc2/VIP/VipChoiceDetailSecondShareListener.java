/*
 * Collapses the detail screen's actions menu, then hands its context and shareInfo to the
 * ShareLauncher Twitter share.
 */
package com.selrefen.android.oc2.VIP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

/**
 * second 공유버튼 클릭 리스너.
 */
class VipChoiceDetailSecondShareListener implements View.OnClickListener {

    final VipChoiceDetailView detailView;

    VipChoiceDetailSecondShareListener(VipChoiceDetailView v) {
        detailView = v;
    }

    @Override
    public void onClick(View v) {
        detailView.actionsMenu.collapse();
        ShareLauncher.shareToTwitter(detailView.context, detailView.shareInfo);
    }
}
