/*
 * Reacts to any non-null message, whatever its content. If the activity is still alive and showing
 * the loading dialog, it closes that dialog, then empties loadTracker and shows the network error
 * alert.
 */
package com.selrefen.android.oc2.UP;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class DismissDialogHandler extends Handler {

    final UpGreatCulture culture;

    DismissDialogHandler(UpGreatCulture culture) {
        this.culture = culture;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (!culture.isFinishing() && culture.loadingDialog != null && culture.loadingDialog.isShowing()) {
                culture.loadingDialog.dismiss();
            }

            culture.loadTracker.clear();
            NetworkAlert.getInstance(culture).showNetworkError();
        }
    }
}
