/*
 * Dialog button handler that exits the app: it dismisses the dialog, moves the task to the back,
 * finishes every activity in its affinity, then ends the process.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
  final BroadwayWebview webview;

  ExitDialogListener(BroadwayWebview webview) {
    this.webview = webview;
  }

  @Override
  public void onClick(android.content.DialogInterface dialog, int id) {
    dialog.dismiss();
    webview.moveTaskToBack(true);
    android.support.v4.app.ActivityCompat.finishAffinity(webview);
    System.exit(0);
  }
}
