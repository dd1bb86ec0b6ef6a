/*
 * Dialog button handler that shows a fixed short toast on the InnerWebView activity and then
 * finishes it; the toast is created before finish() so the activity is still a valid context.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.widget.Toast;

class InnerWebviewCancelPaymentListener implements DialogInterface.OnClickListener {
    final InnerWebView webView;

    InnerWebviewCancelPaymentListener(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.webView, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
        this.webView.finish();
    }
}
