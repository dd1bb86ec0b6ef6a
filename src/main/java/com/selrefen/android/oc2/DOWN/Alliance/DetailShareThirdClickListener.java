package com.selrefen.android.oc2.DOWN.Alliance;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

/**
 * Share-menu option: closes the menu, then hands the detail view's context and share helper to
 * ShareLauncher.shareToFacebook.
 */
class DetailShareThirdClickListener implements android.view.View.OnClickListener {

    final DownAllianceDetailView detailView;

    DetailShareThirdClickListener(final DownAllianceDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        detailView.shareMenu.collapse();
        ShareLauncher.shareToFacebook(detailView.context, detailView.shareHelper);
    }

}
