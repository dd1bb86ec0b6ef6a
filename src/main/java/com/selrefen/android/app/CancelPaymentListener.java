/*
 * Dialog click handler that shows a short toast saying the payment was cancelled, then finishes
 * the activity it was given, so its button always closes that screen.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 결제 취소 팝업에 대한 리스너
 */
class CancelPaymentListener implements DialogInterface.OnClickListener {
    final Activity activity;

    CancelPaymentListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        Toast.makeText(activity,
                "(-1)결제를 취소 하셨습니다.",
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
