/*
 * Click handler that collapses the GCWebview actions menu, then passes the content from its
 * jsBridge to ShareLauncher.shareToKakaoTalk with the activity's context.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class GCWebviewSnsClickListener0 implements View.OnClickListener {
    final GCWebview webView;

    GCWebviewSnsClickListener0(GCWebview webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.actionsMenu.collapse();
        ShareLauncher.shareToKakaoTalk(this.webView.context, this.webView.jsBridge.getContentToShare());
    }
}
