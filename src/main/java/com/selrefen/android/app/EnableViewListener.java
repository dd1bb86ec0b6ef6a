/*
 * Dialog button handler that sets the given TextView enabled again and then dismisses the dialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.widget.TextView;

class EnableViewListener implements DialogInterface.OnClickListener {
        final MainActivity activity;
        final TextView view;

        EnableViewListener(MainActivity activity, TextView view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Runs for whichever button this listener is attached to, whatever value which holds.
            view.setEnabled(true);
            dialog.dismiss();
        }

    }
