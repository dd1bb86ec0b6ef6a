/*
 * SSL error dialog button handler that also calls cancel() on the pending SslErrorHandler, so the
 * page does not load, and dismisses the dialog; unlike the cancel listener it leaves the activity
 * open.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class GCWebviewSslProceedListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final GCWebview.UrlWebViewClient owner;

    GCWebviewSslProceedListener(GCWebview.UrlWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
        dialog.dismiss();
    }
}
