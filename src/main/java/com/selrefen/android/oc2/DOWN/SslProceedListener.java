/*
 * Dialog button handler that tells the SslErrorHandler to continue the load despite the reported
 * SSL error, then dismisses the dialog; the screen stays open.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

    final DownOuterWebview.WebClient parent;
    final SslErrorHandler sslHandler;

    SslProceedListener(DownOuterWebview.WebClient parentView, SslErrorHandler handler) {
        this.parent = parentView;
        this.sslHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        sslHandler.proceed();
        dialog.dismiss();
    }
}
