/*
 * Handles the negative button of the SSL-error dialog: it cancels the pending load, closes the
 * dialog and finishes the VipFreeView activity through the web client's outer reference.
 */
package com.selrefen.android.oc2.VIP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

    final VipFreeView.VipWebViewClient webClient;
    final SslErrorHandler handler;

    SslCancelListener(VipFreeView.VipWebViewClient client, SslErrorHandler nH) {
        this.webClient = client;
        this.handler = nH;
    }

    @Override
    public void onClick(DialogInterface newDialog, int which) {
        handler.cancel();
        newDialog.dismiss();
        webClient.outer.finish();
    }

}
