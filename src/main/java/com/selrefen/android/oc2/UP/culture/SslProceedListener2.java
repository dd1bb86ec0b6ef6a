/*
 * Dialog button listener for the SSL error dialog. Its onClick cancels the load through the stored
 * SslErrorHandler and dismisses the dialog; the web client reference is not read.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener2 implements DialogInterface.OnClickListener {
    final CultureInvitationFragment.InvitationWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslProceedListener2(CultureInvitationFragment.InvitationWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
        dialog.dismiss();
    }
}
