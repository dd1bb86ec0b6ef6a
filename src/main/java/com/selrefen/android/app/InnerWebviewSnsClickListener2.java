/*
 * Click handler that collapses the InnerWebView action menu, then passes the content from its
 * jsBridge to ShareLauncher.shareToFacebook with the stored activityContext.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class InnerWebviewSnsClickListener2 implements View.OnClickListener {
    final InnerWebView webView;

    InnerWebviewSnsClickListener2(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        this.webView.actionMenu.collapse();
        ShareLauncher.shareToFacebook(this.webView.activityContext, this.webView.jsBridge.getContentToShare());
    }
}
