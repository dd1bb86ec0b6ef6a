/*
 * Click handler that collapses the owning web view's action menu, then passes its current share
 * content to ShareLauncher for sharing to Facebook.
 */
package com.selrefen.android.oc2.DOWN;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class DownShareThirdListener implements View.OnClickListener {

    final DownOuterWebview owner;

    DownShareThirdListener(DownOuterWebview owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionMenu.collapse();
        ShareLauncher.shareToFacebook(owner.context, owner.shareBridge.getShareContent());
    }
}
