/*
 * Dialog button handler for InterparkBuyWebViewActivity dialogs: a click dismisses the dialog and
 * leaves the activity on screen.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class BuyDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final InterparkBuyWebViewActivity activity;

    BuyDialogDismissListener(InterparkBuyWebViewActivity interparkbuywebviewactivity) {
        activity = interparkbuywebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
