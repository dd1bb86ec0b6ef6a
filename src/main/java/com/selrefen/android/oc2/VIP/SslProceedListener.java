/*
 * Handles the positive button of the SSL-error dialog: it tells the handler to go on loading
 * despite the certificate error and closes the dialog, leaving the activity open.
 */
package com.selrefen.android.oc2.VIP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

    final VipFreeView.VipWebViewClient webClient;
    final SslErrorHandler handler;

    SslProceedListener(VipFreeView.VipWebViewClient nClient, SslErrorHandler nH) {
        this.webClient = nClient;
        this.handler = nH;
    }

    @Override
    public void onClick(DialogInterface newDialog, int which) {
        handler.proceed();
        newDialog.dismiss();
    }

}
