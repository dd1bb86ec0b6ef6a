/*
 * Dialog button handler for an SSL error. It cancels the pending load through the SslErrorHandler,
 * dismisses the dialog, then calls finish() on the web client's outer field to close the screen.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

    final DownOuterWebview.WebClient parent;
    final SslErrorHandler sslHandler;

    SslCancelListener(DownOuterWebview.WebClient parentView, SslErrorHandler handler) {
        this.parent = parentView;
        this.sslHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        sslHandler.cancel();
        dialog.dismiss();

        parent.outer.finish();
    }
}
