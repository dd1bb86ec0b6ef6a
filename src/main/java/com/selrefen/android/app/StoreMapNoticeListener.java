/*
 * Decline path of the location dialog: it stores that coarse location use is not permitted and
 * hides the permission layer and the location button. The same MapViewControl intent with
 * STORE_CODE "ALL" still goes to showLocationTermsDialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.selrefen.android.mobilepay.util.CommonUtility;

/**
 * 매장 지도 보기 팝업 버튼에 대한 리스너
 */
class StoreMapNoticeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StoreMapNoticeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Storing false here is the only difference from the steps in StoreMapConfirmListener.
        activity.globalClass.setCoarseLocationPermitted(false);
        activity.locationPermissionLayer.setVisibility(View.GONE);
        activity.locationButton.setVisibility(View.GONE);

        // 매장확인 지도보기
        Intent intent = new Intent(activity, MapViewControl.class);
        intent.putExtra("STORE_CODE", "ALL");

        CommonUtility.showLocationTermsDialog(activity.appContext, intent);
    }
}
