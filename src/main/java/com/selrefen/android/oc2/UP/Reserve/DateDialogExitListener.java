/*
 * Dialog button handler for InterparkDateWebViewActivity dialogs: a click dismisses the dialog
 * first and then finishes the activity, so the user leaves that screen.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class DateDialogExitListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;

    DateDialogExitListener(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
