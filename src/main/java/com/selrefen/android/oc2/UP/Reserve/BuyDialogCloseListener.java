/*
 * Dialog button handler for InterparkBuyWebViewActivity dialogs: a click dismisses the dialog and
 * leaves the activity open.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class BuyDialogCloseListener implements android.content.DialogInterface.OnClickListener {

    final InterparkBuyWebViewActivity activity;

    BuyDialogCloseListener(InterparkBuyWebViewActivity interparkbuywebviewactivity) {
        activity = interparkbuywebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
