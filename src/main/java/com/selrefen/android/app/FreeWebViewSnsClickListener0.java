/*
 * Click handler that collapses the FreeWebView actions menu, then passes the content from its
 * shareBridge to ShareLauncher.shareToKakaoTalk with the activity's context.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class FreeWebViewSnsClickListener0 implements View.OnClickListener {
    final FreeWebView webView;

    FreeWebViewSnsClickListener0(FreeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.actionsMenu.collapse();
        ShareLauncher.shareToKakaoTalk(this.webView.context, this.webView.shareBridge.getContentToShare());
    }
}
