/*
 * Refusal button handler: it dismisses the dialog, records coarse-location permission as not
 * granted on globalApp, then calls the page's setLocationNotAgree() JavaScript function.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class InnerWebviewDisagreeListener implements DialogInterface.OnClickListener {
    final InnerWebView webView;

    InnerWebviewDisagreeListener(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.webView.globalApp.setCoarseLocationPermitted(false);
        this.webView.webView.loadUrl("javascript:setLocationNotAgree()");
    }
}
