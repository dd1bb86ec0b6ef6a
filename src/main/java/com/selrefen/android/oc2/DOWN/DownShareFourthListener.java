/*
 * Click handler that collapses the owning web view's action menu, then passes its current share
 * content to ShareLauncher.shareToEtc.
 */
package com.selrefen.android.oc2.DOWN;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class DownShareFourthListener implements View.OnClickListener {

    final DownOuterWebview owner;

    DownShareFourthListener(DownOuterWebview owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionMenu.collapse();
        ShareLauncher.shareToEtc(owner.context, owner.shareBridge.getShareContent());
    }
}
