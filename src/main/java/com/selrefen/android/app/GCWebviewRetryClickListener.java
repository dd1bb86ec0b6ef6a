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
        // consentAgreed sets the LoginTask flag, true when consent was given and false otherwise.
        // Each click starts a new task.
        if (this.webView.consentAgreed) {
            new LoginTask(this.webView, this.webView.handler, true).execute(new String[0]);
        } else {
            new LoginTask(this.webView, this.webView.handler, false).execute(new String[0]);
        }
        if (this.message != null && this.message.equals("네트워크에 연결할 수 없습니다.")) {
        }
    }
}
