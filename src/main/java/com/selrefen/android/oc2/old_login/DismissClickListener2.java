/*
 * Dialog button listener that only dismisses the clicked dialog, whatever button was pressed; it
 * is built with the owning login activity.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    final OldLoginActivity activity;

    DismissClickListener2(OldLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
