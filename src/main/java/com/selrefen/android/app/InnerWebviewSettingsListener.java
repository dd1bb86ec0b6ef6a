package com.selrefen.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 위치 권한 안내의 "지금설정" 버튼: 대화상자를 닫고 이 앱의 권한(앱 정보) 설정 화면을 연다.
 */
class InnerWebviewSettingsListener implements DialogInterface.OnClickListener {
    final InnerWebView webView;

    InnerWebviewSettingsListener(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + this.webView.getPackageName()));
        this.webView.startActivity(intent);
    }
}
