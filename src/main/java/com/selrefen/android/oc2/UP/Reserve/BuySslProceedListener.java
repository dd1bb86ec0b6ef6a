/*
 * Dialog button handler for the SSL-error prompt of BuyWebViewClient: a click cancels the held
 * SslErrorHandler, so the failing load does not continue, and dismisses the dialog while the
 * activity stays open.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class BuySslProceedListener implements android.content.DialogInterface.OnClickListener {

    final InterparkBuyWebViewActivity.BuyWebViewClient client;
    final SslErrorHandler handler;

    BuySslProceedListener(InterparkBuyWebViewActivity.BuyWebViewClient buywebviewclient, SslErrorHandler sslerrorhandler) {
        client = buywebviewclient;
        handler = sslerrorhandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        handler.cancel();
        dialoginterface.dismiss();
    }
}
