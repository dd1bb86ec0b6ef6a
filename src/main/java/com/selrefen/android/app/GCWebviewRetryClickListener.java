package com.selrefen.android.app;

import android.content.DialogInterface;

class GCWebviewRetryClickListener implements DialogInterface.OnClickListener {
    final String message;
    final GCWebview webView;

    GCWebviewRetryClickListener(GCWebview webView, String message) {
        this.webView = webView;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // consentAgreed sets the LoginAsyncTask flag, true when consent was given and false otherwise.
        // Each click starts a new task.
        if (this.webView.consentAgreed) {
            new LoginAsyncTask(this.webView, this.webView.messageHandler, true).execute(new String[0]);
        } else {
            new LoginAsyncTask(this.webView, this.webView.messageHandler, false).execute(new String[0]);
        }
        if (this.message != null && this.message.equals("네트워크에 연결할 수 없습니다.")) {
        }
    }
}
