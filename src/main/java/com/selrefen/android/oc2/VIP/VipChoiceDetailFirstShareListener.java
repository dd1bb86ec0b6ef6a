/*
 * Collapses the detail screen's actions menu, then hands its context and shareInfo to the
 * ShareLauncher KakaoTalk share.
 */
package com.selrefen.android.oc2.VIP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

/**
 * first 공유버튼 클릭 리스너.
 */
class VipChoiceDetailFirstShareListener implements View.OnClickListener {

    final VipChoiceDetailView detailView;

    VipChoiceDetailFirstShareListener(VipChoiceDetailView v) {
        detailView = v;
    }

    @Override
    public void onClick(View v) {
        detailView.actionsMenu.collapse();
        ShareLauncher.shareToKakaoTalk(detailView.context,
                detailView.shareInfo);
    }
}
