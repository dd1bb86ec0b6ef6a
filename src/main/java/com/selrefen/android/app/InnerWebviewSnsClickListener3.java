/*
 * Click handler that collapses the InnerWebView action menu, then passes the content from its
 * jsBridge to ShareLauncher.shareToEtc with the stored activityContext.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class InnerWebviewSnsClickListener3 implements View.OnClickListener {
    final InnerWebView webView;

    InnerWebviewSnsClickListener3(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.actionMenu.collapse();
        ShareLauncher.shareToEtc(this.webView.activityContext, this.webView.jsBridge.getContentToShare());
    }
}
