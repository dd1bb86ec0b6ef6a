package com.selrefen.android.oc2.DOWN.Alliance;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

/**
 * Share-menu option: closes the menu, then hands the detail view's context and share helper to
 * ShareLauncher.shareToEtc.
 */
class DetailShareFourthClickListener implements android.view.View.OnClickListener {

    final DownAllianceDetailView detailView;

    DetailShareFourthClickListener(final DownAllianceDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        detailView.shareMenu.collapse();
        ShareLauncher.shareToEtc(detailView.context, detailView.shareHelper);
    }

}
