/*
 * Dialog button handler for InterparkDateWebViewActivity dialogs: a click dismisses the dialog,
 * then finishes the activity, closing that screen.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class DateDialogEndListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;

    DateDialogEndListener(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
