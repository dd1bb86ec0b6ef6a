/*
 * SSL error dialog button handler: it cancels the pending SslErrorHandler so the failing page does
 * not load, dismisses the dialog, then finishes the GCWebview activity reached through the
 * client's outer field.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class GCWebviewSslCancelListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final GCWebview.UrlWebViewClient owner;

    GCWebviewSslCancelListener(GCWebview.UrlWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
        dialog.dismiss();
        this.owner.outer.finish();
    }
}
