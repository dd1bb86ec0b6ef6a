package com.selrefen.android.app;

import android.content.DialogInterface;

class FreeWebViewRetryClickListener implements DialogInterface.OnClickListener {
    final String message;
    final FreeWebView.FreeWebViewClient owner;

    FreeWebViewRetryClickListener(FreeWebView.FreeWebViewClient owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Retry starts a fresh LoginAsyncTask on the client's web view and handler, and this path
        // always passes false.
        new LoginAsyncTask(this.owner.webView, this.owner.handler, false).execute(new String[0]);
        if (this.message != null && this.message.equals("네트워크에 연결할 수 없습니다.")) {
        }
    }
}
