/*
 * Dialog button handler that shuts the app down: it dismisses the dialog, sends the task to the
 * back, finishes the activity's affinity group and ends the process.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class FreeWebViewExitDialogListener implements DialogInterface.OnClickListener {
    final FreeWebView webView;

    FreeWebViewExitDialogListener(FreeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.webView.moveTaskToBack(true);
        android.support.v4.app.ActivityCompat.finishAffinity(this.webView);
        System.exit(0);
    }
}
