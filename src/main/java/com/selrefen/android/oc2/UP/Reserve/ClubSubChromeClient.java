/*
 * Replaces the WebView's JavaScript alert and confirm with TitleIconDialogBuilder dialogs for
 * ClubSubWebViewActivity. Each handler logs the message and builds a non-cancelable dialog whose
 * buttons pass the JsResult to ChromeAlertOkListener, ChromeConfirmCancelListener or
 * ChromeConfirmOkListener. It returns true so the WebView shows no dialog of its own. The page's
 * script waits until one of those listeners confirms or cancels the result.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class ClubSubChromeClient extends WebChromeClient {

    final ClubSubWebViewActivity activity;

    ClubSubChromeClient(ClubSubWebViewActivity clubsubwebviewactivity) {
        activity = clubsubwebviewactivity;
    }

    @Override
    public boolean onJsTimeout() {
        // Only logs the timeout, then keeps the default WebChromeClient decision on whether to
        // stop the script.
        AppLog.logInfo("ClubSubWebViewActivity", "Timeout ERROR!!!!!!!!!!!!!");
        return super.onJsTimeout();
    }

    @Override
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        AppLog.logError("ClubSubWebViewActivity", "Alert message[" + s1 + "]");
        // The alert dialog is built on the activity as its context, while the confirm dialog uses
        // the WebView's context.
        TitleIconDialogBuilder titleicondialogbuilder = new TitleIconDialogBuilder(activity);
        titleicondialogbuilder.setTitle(("\uc54c\ub9bc"));
        titleicondialogbuilder.setMessage(s1);
        // Non-cancelable, so back or an outside touch cannot close the dialog without resolving
        // the JsResult, which would leave the page's script waiting.
        titleicondialogbuilder.setCancelable(false);
        titleicondialogbuilder.setPositiveButton(R.string.confirm, new ChromeAlertOkListener(this, jsresult));
        titleicondialogbuilder.create();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult) {
        AppLog.logError("ClubSubWebViewActivity", "========>confirm message[" + s1 + "]");
        AppLog.logError("ClubSubWebViewActivity", "========>confirm message[" + activity.getString(R.string.no) + "]");
        // The confirm dialog adds the system alert icon, which the alert dialog does not set.
        TitleIconDialogBuilder titleicondialogbuilder = new TitleIconDialogBuilder(webview.getContext());
        titleicondialogbuilder.setIcon(android.R.drawable.ic_dialog_alert);
        titleicondialogbuilder.setTitle(("\ud655\uc778"));
        titleicondialogbuilder.setMessage(s1);
        titleicondialogbuilder.setCancelable(false);
        // The "no" button sits in the positive slot and cancels; "yes" sits in the negative slot and confirms.
        titleicondialogbuilder.setPositiveButton(R.string.no, new ChromeConfirmCancelListener(this, jsresult));
        titleicondialogbuilder.setNegativeButton(R.string.yes, new ChromeConfirmOkListener(this, jsresult));
        titleicondialogbuilder.create();
        return true;
    }

}
