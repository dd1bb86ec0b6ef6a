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

        // 화면 이동 시 gps refresh 켬
        activity.locationHelper.refreshLocation(true);

        activity.bannerView.setVisibility(View.GONE);
        activity.bannerLayout.setVisibility(View.GONE);

        // 매장확인 지도보기
        Intent intent = new Intent(activity, MapViewControl.class);
        intent.putExtra("STORE_CODE", "ALL");

        CommonUtility.showLocationTermsDialog(activity.currentActivity, intent);
    }
}
