/*
 * Confirm button of the location dialog: it stores that coarse location use is permitted and hides
 * the permission layer and the location button. It then builds a MapViewControl intent with
 * STORE_CODE "ALL" and passes it to CommonUtility.showLocationTermsDialog instead of starting it
 * directly.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.selrefen.android.mobilepay.util.CommonUtility;

class StoreMapConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StoreMapConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 위치정보 사용 허용 저장
        activity.globalClass.setCoarseLocationPermitted(true);

        activity.locationPermissionLayer.setVisibility(View.GONE);
        activity.locationButton.setVisibility(View.GONE);

        // 매장확인 지도보기
        Intent intent = new Intent(activity, MapViewControl.class);
        intent.putExtra("STORE_CODE", "ALL");

        CommonUtility.showLocationTermsDialog(activity.appContext, intent);
    }
}
