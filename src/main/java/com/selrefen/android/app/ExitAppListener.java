/*
 * Handles the app-exit dialog: it dismisses the dialog, sends the LockWakeup task to the
 * background, finishes every activity in its affinity, then ends the process with System.exit(0).
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

/**
 * 앱 종료 팝업창에 대한 리스너
 */
class ExitAppListener implements DialogInterface.OnClickListener {
    final LockWakeup wakeup;

    ExitAppListener(LockWakeup wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        wakeup.moveTaskToBack(true);
        android.support.v4.app.ActivityCompat.finishAffinity(wakeup);
        System.exit(0);
    }
}
