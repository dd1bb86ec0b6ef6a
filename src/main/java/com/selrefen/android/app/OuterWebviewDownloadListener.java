/*
 * Loads a fixed URL into the activity's WebView and then finishes the activity straight away.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class OuterWebviewDownloadListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewDownloadListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
        activity.finish();
    }
}
