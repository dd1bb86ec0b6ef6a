/*
 * On click, starts loading a fixed page address into the owning InnerWebView's embedded web view,
 * then finishes that InnerWebView, so the load begins just as the screen closes.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

/**
 * 결제 앱 다운로드 안내 팝업창에 대한 리스너
 */
class DownloadGuideListener implements DialogInterface.OnClickListener {
    final InnerWebView webView;

    DownloadGuideListener(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        webView.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
        webView.finish();
    }
}
