/*
 * Collapses the detail screen's actions menu, then hands its context and shareInfo to
 * ShareLauncher's general share path.
 */
package com.selrefen.android.oc2.VIP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

/**
 * fourth 공유버튼 클릭 리스너.
 */
class VipChoiceDetailFourthShareListener implements View.OnClickListener {

    final VipChoiceDetailView detailView;

    VipChoiceDetailFourthShareListener(VipChoiceDetailView v) {
        detailView = v;
    }

    @Override
    public void onClick(View v) {
        detailView.actionsMenu.collapse();
        ShareLauncher.shareToEtc(detailView.context, detailView.shareInfo);
    }
}
