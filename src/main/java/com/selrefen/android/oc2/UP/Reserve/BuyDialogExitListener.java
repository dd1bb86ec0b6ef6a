/*
 * Dialog button handler for InterparkBuyWebViewActivity dialogs: a click dismisses the dialog
 * first and then finishes the activity, closing that screen.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class BuyDialogExitListener implements android.content.DialogInterface.OnClickListener {

    final InterparkBuyWebViewActivity activity;

    BuyDialogExitListener(InterparkBuyWebViewActivity interparkbuywebviewactivity) {
        activity = interparkbuywebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
