/*
 * Dialog button handler for InterparkDateWebViewActivity dialogs: a click dismisses the dialog and
 * keeps the activity running.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class DateDialogBackListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;

    DateDialogBackListener(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
