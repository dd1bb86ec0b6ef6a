/*
 * Dialog button handler that points the WebView of InterparkDateWebViewActivity at a fixed page
 * address, without dismissing the dialog or leaving the activity.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class InstallAppDownloadListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;

    InstallAppDownloadListener(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Loads the download page in the activity's WebView.
        activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
    }
}
