package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.app.MainActivity;

/**
 * 로그아웃 안내 다이얼로그의 확인 버튼. 메인 화면으로 돌아가고 이 화면을 닫는다.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ClubSubWebViewActivity activity;

    LogoutConfirmListener(ClubSubWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent main = new Intent(activity, MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(main);
        activity.finish();
    }
}
