/*
 * Cancel button of the SSL error dialog: it cancels the pending load through the SslErrorHandler,
 * dismisses the dialog and finishes the InnerWebView that owns the web client, closing that
 * screen.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL 오류 경고 팝업창 버튼(취소)에 대한 리스너
 */
class SslCancelListener implements DialogInterface.OnClickListener {
    final InnerWebView.InnerWebClient owner;
    final SslErrorHandler handler;

    SslCancelListener(InnerWebView.InnerWebClient client, SslErrorHandler handler) {
        owner = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        handler.cancel();
        dialog.dismiss();
        owner.outer.finish();
    }
}
