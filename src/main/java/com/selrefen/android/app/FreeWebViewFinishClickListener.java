/*
 * Dialog button handler that finishes the FreeWebView activity reached through the owning client's
 * webView field, whichever button was clicked.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class FreeWebViewFinishClickListener implements DialogInterface.OnClickListener {
    final FreeWebView.FreeWebViewClient owner;

    FreeWebViewFinishClickListener(FreeWebView.FreeWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.webView.finish();
    }
}
