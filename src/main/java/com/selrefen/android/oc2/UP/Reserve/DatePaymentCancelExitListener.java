/*
 * Dialog button handler that shows a short toast with a fixed message and then finishes
 * InterparkDateWebViewActivity. The dialog itself is not dismissed here; finishing the activity
 * ends the screen that owns it.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.widget.Toast;

class DatePaymentCancelExitListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;

    DatePaymentCancelExitListener(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Toast.makeText(activity, "(-1)\uacb0\uc81c\ub97c \ucde8\uc18c \ud558\uc168\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
