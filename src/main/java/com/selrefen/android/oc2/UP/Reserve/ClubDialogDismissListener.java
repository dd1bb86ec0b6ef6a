/*
 * Dialog button handler for ClubSubWebViewActivity dialogs: a click dismisses the dialog and
 * leaves the activity open.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class ClubDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final ClubSubWebViewActivity activity;

    ClubDialogDismissListener(ClubSubWebViewActivity clubwebviewactivity) {
        activity = clubwebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
