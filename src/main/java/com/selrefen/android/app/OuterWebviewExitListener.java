/*
 * Closes the whole app: it dismisses the dialog, sends the task to the background, finishes the
 * activity's affinity stack and ends the process.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class OuterWebviewExitListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewExitListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.moveTaskToBack(true);
        // Finishes this activity and every activity below it in the current task that shares its
        // affinity.
        android.support.v4.app.ActivityCompat.finishAffinity(activity);
        // Terminates the process with status 0 after the activities are finished.
        System.exit(0);
    }
}
