/*
 * Dialog button handler that opens an external app or page: it reads a URI string from params
 * under key, logs it and starts a VIEW intent for it. If no activity can handle that intent, it
 * shows a toast built from the display name stored under the same key in names.
 */
package com.selrefen.android.app;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selrefen.android.mobilepay.util.AppLog;

import java.util.Hashtable;

class InnerWebviewIntentListener implements DialogInterface.OnClickListener {
    final String key;
    final Hashtable names;
    final Hashtable params;
    final InnerWebView webView;

    InnerWebviewIntentListener(InnerWebView webView, Hashtable params, String key, Hashtable names) {
        this.webView = webView;
        this.params = params;
        this.key = key;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both tables are read with the same key, so each entry in params is expected to have a
        // matching name in names.
        Uri uri = Uri.parse((String) this.params.get(this.key));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        AppLog.logError("<INIPAYMOBILE>", "Call : " + uri.toString());
        try {
            this.webView.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.webView, ((String) this.names.get(this.key)) + "설치 url이 올바르지 않습니다", Toast.LENGTH_SHORT).show();
        }
    }
}
