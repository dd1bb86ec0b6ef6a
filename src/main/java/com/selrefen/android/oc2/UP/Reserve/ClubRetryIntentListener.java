/*
 * Dialog button handler that dismisses the dialog, then builds an intent from the activity's
 * pendingUrl through ChcompIntentHelper and starts it.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.content.Intent;

class ClubRetryIntentListener implements android.content.DialogInterface.OnClickListener {

    final ClubSubWebViewActivity activity;

    ClubRetryIntentListener(ClubSubWebViewActivity clubwebviewactivity) {
        activity = clubwebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // Any exception from building or starting the intent is caught and printed, and the user
        // stays on the current screen.
        try {
            Intent intent = ChcompIntentHelper.createChcompIntent(activity, activity.pendingUrl);
            activity.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
