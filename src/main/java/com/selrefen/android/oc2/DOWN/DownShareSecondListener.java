/*
 * Click handler that collapses the owning web view's action menu, then passes its current share
 * content to ShareLauncher for sharing to Twitter.
 */
package com.selrefen.android.oc2.DOWN;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class DownShareSecondListener implements View.OnClickListener {

    final DownOuterWebview owner;

    DownShareSecondListener(DownOuterWebview owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionMenu.collapse();
        ShareLauncher.shareToTwitter(owner.context, owner.shareBridge.getShareContent());
    }
}
