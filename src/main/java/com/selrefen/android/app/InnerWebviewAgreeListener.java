/*
 * Consent button handler: it dismisses the dialog, records coarse-location permission as granted
 * on globalApp, then calls the page's setLocationAgree() JavaScript function.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class InnerWebviewAgreeListener implements DialogInterface.OnClickListener {
    final InnerWebView webView;

    InnerWebviewAgreeListener(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.webView.globalApp.setCoarseLocationPermitted(true);
        this.webView.webView.loadUrl("javascript:setLocationAgree()");
    }
}
