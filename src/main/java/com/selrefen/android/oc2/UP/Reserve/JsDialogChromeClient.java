/*
 * Routes JavaScript alert and confirm calls from a WebView into native dialogs built with
 * TitleIconDialogBuilder on the owning activity. Each dialog is non-cancelable, and its buttons
 * hold the page's JsResult, so the script waits until a button's listener calls confirm or cancel.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;

class JsDialogChromeClient extends WebChromeClient {
    final com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity activity;
    JsDialogChromeClient(com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Builds a single-button dialog whose listener confirms the result. The label comes from
        // the activity's cancel string resource, and returning true tells the WebView the alert is
        // handled here.
        new TitleIconDialogBuilder(activity)
                .setTitle("\uc54c\ub9bc")
                .setMessage(message).setCancelable(false)
                .setPositiveButton(activity.getString(R.string.cancel), new JsResultConfirmListener(this, result))
                .create();
        return true;
    }
    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        AppLog.logError("InterparkBuyWebViewActivity", "========>confirm message["+message+"]");
        // Logs the message, then builds a two-button dialog: the positive button's listener
        // cancels the JsResult and the negative button's listener confirms it.
        new TitleIconDialogBuilder(activity)
                .setTitle("\uba54\uc138\uc9c0")
                .setMessage(message).setCancelable(false)
                .setPositiveButton("\ucde8\uc18c", new JsConfirmCancelListener(this, result))
                .setNegativeButton("\ud655\uc778", new JsConfirmOkListener(this, result))
                .create();
        return true;
    }
}
