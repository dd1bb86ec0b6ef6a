/*
 * Dialog button handler that dismisses the dialog, then asks the system to open the activity's
 * shellUrl with an ACTION_VIEW intent, so an installed app that handles that URI takes over.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUriListener implements DialogInterface.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity activity;
    OpenUriListener(com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any failure, such as no app being able to handle the URI, is caught and ignored, leaving
        // the user on the current screen.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.shellUrl) );
            activity.startActivity(intent);
        } catch(Exception e) {
        }
    }
}
