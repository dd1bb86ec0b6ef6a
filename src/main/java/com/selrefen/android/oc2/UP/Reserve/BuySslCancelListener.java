/*
 * Dialog button handler for the SSL-error prompt of BuyWebViewClient: a click cancels the held
 * SslErrorHandler so the failing load stops, dismisses the dialog, then finishes the owning
 * activity through the client's activity field.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class BuySslCancelListener implements android.content.DialogInterface.OnClickListener {

    final InterparkBuyWebViewActivity.BuyWebViewClient client;
    final SslErrorHandler handler;

    BuySslCancelListener(InterparkBuyWebViewActivity.BuyWebViewClient buywebviewclient, SslErrorHandler sslerrorhandler) {
        client = buywebviewclient;
        handler = sslerrorhandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        handler.cancel();
        dialoginterface.dismiss();
        client.activity.finish();
    }
}
