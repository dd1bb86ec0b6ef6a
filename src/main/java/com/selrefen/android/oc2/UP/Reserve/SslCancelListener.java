/*
 * SSL-error dialog handler that cancels the pending load through the SslErrorHandler, dismisses
 * the dialog and then finishes the activity held by the web client.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity.ClubWebViewClient webClient;
    final SslErrorHandler handler;
    SslCancelListener(com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity.ClubWebViewClient webClient, SslErrorHandler handler) {
        this.webClient = webClient;
        this.handler = handler;
    }
    public void onClick(DialogInterface dialog, int which) {
        // Cancel comes first so the handler is answered before the activity goes away.
        handler.cancel();
        dialog.dismiss();
        webClient.activity.finish();
    }
}
