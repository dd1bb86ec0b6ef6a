/*
 * Turns page alerts and confirms in InterparkDateWebViewActivity's WebView into
 * TitleIconDialogBuilder dialogs and returns true, so the WebView shows none of its own. The
 * single alert button confirms the JsResult through AlertOkListener. In the confirm dialog, the
 * positive slot holds the cancel label with DateConfirmCancelListener and the negative slot holds
 * the confirm label with DateConfirmOkListener.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class DateWebChromeClient extends WebChromeClient {

    final InterparkDateWebViewActivity activity;

    DateWebChromeClient(InterparkDateWebViewActivity interparkdatewebviewactivity) {
        activity = interparkdatewebviewactivity;
    }

    @Override
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        TitleIconDialogBuilder titleicondialogbuilder = new TitleIconDialogBuilder(activity);
        titleicondialogbuilder.setTitle(("\uc54c\ub9bc"));
        titleicondialogbuilder.setMessage(s1);
        titleicondialogbuilder.setPositiveButton(R.string.confirm, new AlertOkListener(this, jsresult));
        // Non-cancelable, so the alert can close only through its button, which resolves the
        // JsResult and lets the page continue.
        titleicondialogbuilder.setCancelable(false);
        titleicondialogbuilder.create();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult) {
        AppLog.logError("InterparkDateWebViewActivity", (new StringBuilder("========>confirm message[")).append(s1).append("]").toString());
        // The confirm dialog is built on the WebView's context rather than directly on the
        // activity.
        TitleIconDialogBuilder titleicondialogbuilder = new TitleIconDialogBuilder(webview.getContext());
        titleicondialogbuilder.setTitle(("\uba54\uc138\uc9c0"));
        titleicondialogbuilder.setMessage(s1);
        titleicondialogbuilder.setPositiveButton(R.string.cancel, new DateConfirmCancelListener(this, jsresult));
        titleicondialogbuilder.setNegativeButton(R.string.confirm, new DateConfirmOkListener(this, jsresult));
        titleicondialogbuilder.create();
        return true;
    }
}
