/*
 * Dialog button handler that closes the dialog and then starts a call Intent for the number string
 * it was built with.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class CallDialogListener implements DialogInterface.OnClickListener {
    final DownAllianceDetailView detailView;
    final String phoneNumber;

    CallDialogListener(DownAllianceDetailView paramDownAllianceDetailView, String paramString) {
        detailView = paramDownAllianceDetailView;
        phoneNumber = paramString;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();

        try {
            // The string is parsed as a URI, so it must carry its scheme, as in the tel: form
            // PhoneClickListener builds. Any exception from starting the activity is logged and
            // not rethrown.
            Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse(phoneNumber));

            detailView.startActivity(localIntent);
        } catch (Exception ex) {
            Log.w("CallDialogListener", "Could not start call", ex);
        }

    }
}
