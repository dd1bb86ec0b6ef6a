/*
 * Intercepts JavaScript alert and confirm calls from the second tab's web view and builds
 * app-styled dialogs for them. Each button is wired to a Tab2 listener that resolves the page's
 * JsResult. Both handlers return true, so the WebView does not show its own dialog, and the script
 * waits until the result is resolved.
 */
package com.selrefen.android.oc2.LNB;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class Tab2WebChromeClient extends WebChromeClient {
    final LnbTab2 tab;

    Tab2WebChromeClient(LnbTab2 lnbtab2) {
        tab = lnbtab2;
    }

    public boolean onJsAlert(WebView webview, String s, String s1, final JsResult result) {
        (new TitleIconDialogBuilder(tab.getActivity())).setTitle("알림").setMessage(s1).setCancelable(false).setPositiveButton(R.string.confirm, new Tab2JsAlertOkListener(this, result)).setCancelable(false).create();
        // s is the page URL and s1 is the message text shown as the dialog body.
        return true;
    }

    public boolean onJsConfirm(WebView webview, String s, String s1, final JsResult result) {
        (new TitleIconDialogBuilder(webview.getContext())).setTitle("메세지").setMessage(s1).setCancelable(false).setPositiveButton(R.string.cancel, new Tab2JsConfirmCancelListener(this, result)).setNegativeButton(R.string.confirm, new Tab2JsConfirmOkListener(this, result)).create();
        return true;
    }
}
