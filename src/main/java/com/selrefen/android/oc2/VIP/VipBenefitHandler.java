/*
 * Treats any non-null message as a network failure for the benefit screen: it dismisses and clears
 * the progress dialog, toggles the polling thread, then shows the network error alert. A null
 * message does nothing.
 */
package com.selrefen.android.oc2.VIP;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class VipBenefitHandler extends Handler {

    final VipBenefitView benefitView;

    VipBenefitHandler(final VipBenefitView v) {
        benefitView = v;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg != null) {
            if (benefitView.progressDialog != null) {
                benefitView.progressDialog.dismiss();
            }
            benefitView.progressDialog = null;
            benefitView.pollingThread.toggle();
            NetworkAlert.getInstance(benefitView).showNetworkError();
        }
    }
}
