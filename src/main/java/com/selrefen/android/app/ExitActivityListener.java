/*
 * Dialog button handler that dismisses its dialog first and then finishes the given MainActivity,
 * so the dialog is not left attached to a finishing activity.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

/**
 * Activity 종료 팝업창에 대한 리스너
 */
class ExitActivityListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
