/*
 * Dialog button handler that dismisses the dialog, moves the benefit screen's task to the back,
 * finishes every activity in its affinity, then ends the process.
 */
package com.selrefen.android.oc2.VIP;

import android.content.DialogInterface;

class VipBenefitExitListener implements DialogInterface.OnClickListener {

    final VipBenefitView benefitView;

    VipBenefitExitListener(final VipBenefitView v) {
        benefitView = v;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        benefitView.moveTaskToBack(true);
        android.support.v4.app.ActivityCompat.finishAffinity(benefitView);
        System.exit(0);
    }
}
