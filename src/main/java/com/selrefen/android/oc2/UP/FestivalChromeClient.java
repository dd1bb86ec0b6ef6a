/*
 * Replaces the WebView's JavaScript alert and confirm dialogs with TitleIconDialogBuilder dialogs.
 * Each button listener receives the JsResult and resolves it, which unblocks the waiting page
 * script.
 */
package com.selrefen.android.oc2.UP;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class FestivalChromeClient extends WebChromeClient {
	final UPGreatFestival festival;
	
	FestivalChromeClient(UPGreatFestival paramUPGreatFestival) {
		festival = paramUPGreatFestival;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result){
		final JsResult localJsResult = result;
		new TitleIconDialogBuilder(festival)
          .setTitle("알림")
          .setMessage(message)
          .setCancelable(false)
          .setPositiveButton(R.string.confirm, new JsAlertClickListener(this,localJsResult))
          .setCancelable(false)
          .create();
		// Returning true tells the WebView the alert is handled here, so the page waits until
		// JsAlertClickListener confirms the result.
		return true;
    }
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
		final JsResult localJsResult = result;
		// The positive slot carries the cancel label and cancels the result, while the negative
		// slot carries the confirm label and confirms it. Each label therefore matches the value
		// the script's confirm() call receives.
		new TitleIconDialogBuilder(view.getContext())
            .setTitle("메세지")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.cancel, new JsConfirmCancelClickListener(this,localJsResult))
            .setNegativeButton(R.string.confirm, new JsConfirmOkClickListener(this,localJsResult))
            .create();
		return true;
	}
}
