/*
 * Collapses the detail screen's actions menu, then hands its context and shareInfo to the
 * ShareLauncher Facebook share.
 */
package com.selrefen.android.oc2.VIP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

/**
 * third 공유버튼 클릭 리스너.
 */
class VipChoiceDetailThirdShareListener implements View.OnClickListener {

    final VipChoiceDetailView detailView;

    VipChoiceDetailThirdShareListener(VipChoiceDetailView v) {
        detailView = v;
    }

    @Override
    public void onClick(View v) {
        detailView.actionsMenu.collapse();
        ShareLauncher
                .shareToFacebook(detailView.context, detailView.shareInfo);
    }
}
