/*
 * Dismisses the dialog and then finishes the scheme activity.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class OllehSchemeFinishClickListener implements DialogInterface.OnClickListener {
    final OllehScheme scheme;

    OllehSchemeFinishClickListener(OllehScheme scheme) {
        this.scheme = scheme;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        scheme.finish();
    }
}
