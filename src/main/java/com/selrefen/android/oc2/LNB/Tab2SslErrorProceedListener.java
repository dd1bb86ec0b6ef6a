/*
 * On click, cancels the load held by the second tab's SslErrorHandler and dismisses the dialog, so
 * the page behind the certificate error is not loaded.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class Tab2SslErrorProceedListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final LnbTab2.TabWebViewClient client;

    Tab2SslErrorProceedListener(LnbTab2.TabWebViewClient tabwebviewclient, SslErrorHandler sslerrorhandler) {
        super();
        client = tabwebviewclient;
        handler = sslerrorhandler;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
        dialogInterface.dismiss();
    }
}
