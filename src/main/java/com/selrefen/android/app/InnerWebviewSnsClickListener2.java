package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.app.SNS.ShareLauncher;

/**
 * Share-popup button for Facebook, using the activity context and the current shareInfo content.
 */
class InnerWebviewSnsClickListener2 implements View.OnClickListener {
    final InnerWebView webView;

    InnerWebviewSnsClickListener2(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, so it is gone even if the share launch throws.
        this.webView.sharePopup.dismiss();
        ShareLauncher.shareToFacebook(this.webView.activityContext, this.webView.shareInfo.getContent());
    }
}
