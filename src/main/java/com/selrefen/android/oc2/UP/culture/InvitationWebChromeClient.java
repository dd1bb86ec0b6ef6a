/*
 * Replaces the page's JavaScript alert and confirm popups with dialogs from
 * TitleIconDialogBuilder, whose buttons hand the JsResult to the listener classes that answer it.
 */
package com.selrefen.android.oc2.UP.culture;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class InvitationWebChromeClient extends android.webkit.WebChromeClient {
    final CultureInvitationFragment fragment;

    InvitationWebChromeClient(CultureInvitationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the app handles this alert and leaves result to
        // JsAlertOkListener2.
        new TitleIconDialogBuilder(fragment.getActivity())
                .setTitle("알림")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new JsAlertOkListener2(this, result))
                .setCancelable(false)
                .create();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The positive slot carries the cancel label and cancel listener, and the negative slot
        // the confirm label and confirm listener; returning true leaves the answer to them.
        AlertDialog.Builder dialog = new TitleIconDialogBuilder(view.getContext())
                .setTitle("메세지")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, new JsConfirmCancelListener2(this, result))
                .setNegativeButton(R.string.confirm, new JsConfirmOkListener2(this, result));
        dialog.create();
        return true;
    }
}
