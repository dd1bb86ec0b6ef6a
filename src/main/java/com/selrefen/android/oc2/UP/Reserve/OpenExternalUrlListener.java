/*
 * Dialog button handler that dismisses the dialog, then asks the system to open the activity's
 * shellUrl with a VIEW intent so another app handles the address.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenExternalUrlListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;

    OpenExternalUrlListener(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // Any failure, such as no installed app able to open the address, is swallowed, and the
        // click does nothing further.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.shellUrl));
            activity.startActivity(intent);
        } catch (Exception exception) {
            return;
        }
    }
}
