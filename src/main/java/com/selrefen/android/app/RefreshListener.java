/*
 * Dialog button handler that dismisses the dialog and then has MainActivity run its permission
 * checks again through updatePermissionChecks().
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class RefreshListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        RefreshListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.updatePermissionChecks();


        }

    }
