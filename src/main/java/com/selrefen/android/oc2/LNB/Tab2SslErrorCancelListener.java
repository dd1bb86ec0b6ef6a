/*
 * On click, cancels the load behind the second tab's certificate error through
 * SslErrorHandler.cancel, then dismisses the dialog.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class Tab2SslErrorCancelListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final LnbTab2.TabWebViewClient client;

    Tab2SslErrorCancelListener(LnbTab2.TabWebViewClient tabwebviewclient, SslErrorHandler sslerrorhandler) {
        super();
        client = tabwebviewclient;
        handler = sslerrorhandler;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
        dialogInterface.dismiss();
    }
}
