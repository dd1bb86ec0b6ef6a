/*
 * On click, cancels the load held by the first tab's SslErrorHandler and dismisses the dialog, so
 * the page behind the certificate error is not loaded.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslErrorProceedListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final LnbTab1.TabWebViewClient client;

    SslErrorProceedListener(LnbTab1.TabWebViewClient tabwebviewclient, SslErrorHandler sslerrorhandler) {
        super();
        client = tabwebviewclient;
        handler = sslerrorhandler;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
        dialogInterface.dismiss();
    }

}
