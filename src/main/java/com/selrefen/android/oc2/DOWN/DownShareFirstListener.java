/*
 * Click handler that collapses the owning web view's action menu, then passes its current share
 * content to ShareLauncher for sharing to KakaoTalk.
 */
package com.selrefen.android.oc2.DOWN;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class DownShareFirstListener implements View.OnClickListener {

    final DownOuterWebview owner;

    DownShareFirstListener(DownOuterWebview owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionMenu.collapse();
        ShareLauncher.shareToKakaoTalk(owner.context, owner.shareBridge.getShareContent());
    }
}
