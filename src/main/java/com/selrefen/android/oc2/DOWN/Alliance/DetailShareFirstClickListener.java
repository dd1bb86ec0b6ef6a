package com.selrefen.android.oc2.DOWN.Alliance;

import android.view.View;

import com.selrefen.android.app.SNS.SnsShare;

/**
 * Share-menu option: closes the menu, then hands the detail view's context and share helper to
 * SnsShare.shareFirst.
 */
class DetailShareFirstClickListener implements android.view.View.OnClickListener {

	final DownAllianceDetailView detailView;

    DetailShareFirstClickListener(final DownAllianceDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        detailView.shareMenu.dismiss();
        SnsShare.shareFirst(detailView.context, detailView.shareHelper);
    }

}
