/*
 * Shows JavaScript alert and confirm calls from the GCWebview page as TitleIconDialogBuilder
 * dialogs, and each button listener holds the page's JsResult and settles it. Returning true from
 * both callbacks tells the WebView the app handles the dialog, so the script waits until a
 * listener calls confirm() or cancel().
 */
package com.selrefen.android.app;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class GCWebviewChromeClient extends WebChromeClient {
    final GCWebview webView;

    GCWebviewChromeClient(GCWebview webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert dialog uses the activity as its context, while the confirm dialog uses the
        // calling view's context.
        TitleIconDialogBuilder builder = new TitleIconDialogBuilder(this.webView);
        builder.setTitle("알림");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new GCWebviewAlertOkListener(this, result));
        builder.setCancelable(false);
        builder.create();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        TitleIconDialogBuilder builder = new TitleIconDialogBuilder(view.getContext());
        builder.setTitle("메세지");
        builder.setMessage(message);
        builder.setCancelable(false);
        // The positive slot carries the cancel label and cancels the result, so the page's
        // confirm() returns false; the negative slot carries the confirm label and makes it return
        // true.
        builder.setPositiveButton(R.string.cancel, new GCWebviewConfirmCancelListener(this, result));
        builder.setNegativeButton(R.string.confirm, new GCWebviewConfirmOkListener(this, result));
        builder.create();
        return true;
    }
}
