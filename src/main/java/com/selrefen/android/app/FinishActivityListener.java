/*
 * Dialog button handler that dismisses the dialog and then finishes MainActivity.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        FinishActivityListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before finish() so it is not left attached to the closing
            // activity.
            dialog.dismiss();

            activity.finish();
        }

    }
