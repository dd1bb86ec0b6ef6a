package com.selrefen.android.app;

import android.content.DialogInterface;

class InnerWebviewRetryClickListener implements DialogInterface.OnClickListener {
    final String message;
    final InnerWebView webView;

    InnerWebviewRetryClickListener(InnerWebView webView, String message) {
        this.webView = webView;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // agreed sets the LoginAsyncTask flag, true when consent was given and false otherwise. Each
        // click starts a new task.
        if (this.webView.agreed) {
            new LoginAsyncTask(this.webView, this.webView.uiHandler, true).execute(new String[0]);
        } else {
            new LoginAsyncTask(this.webView, this.webView.uiHandler, false).execute(new String[0]);
        }
        if (this.message != null && this.message.equals("네트워크에 연결할 수 없습니다.")) {
        }
    }
}
