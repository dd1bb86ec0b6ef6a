/*
 * Dialog button handler for ClubSubWebViewActivity dialogs: a click dismisses the dialog, then
 * finishes the activity, closing that screen.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class ClubDialogFinishListener implements android.content.DialogInterface.OnClickListener {

    final ClubSubWebViewActivity activity;

    ClubDialogFinishListener(ClubSubWebViewActivity clubwebviewactivity) {
        activity = clubwebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
