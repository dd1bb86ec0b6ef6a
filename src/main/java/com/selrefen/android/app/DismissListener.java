/*
 * Dialog button handler that only dismisses the dialog; the stored activity is not read here.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        DismissListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }
