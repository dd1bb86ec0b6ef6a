/*
 * Shows a short payment-cancelled toast and finishes the web view activity; the dialog is not
 * dismissed first.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.widget.Toast;

class OuterWebviewPaymentCancelListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewPaymentCancelListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
