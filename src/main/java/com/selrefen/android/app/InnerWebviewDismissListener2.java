/*
 * Dialog button handler that only dismisses the dialog; the stored InnerWebView reference is never
 * read.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class InnerWebviewDismissListener2 implements DialogInterface.OnClickListener {
    final InnerWebView webView;

    InnerWebviewDismissListener2(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
