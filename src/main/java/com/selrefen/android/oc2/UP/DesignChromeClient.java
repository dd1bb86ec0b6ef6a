/*
 * Handles JavaScript alert and confirm calls from UPGreatDesign's web view by building
 * TitleIconDialogBuilder dialogs. Each JsResult is handed to a Design listener that confirms or
 * cancels it.
 */
package com.selrefen.android.oc2.UP;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class DesignChromeClient extends WebChromeClient {
	final UPGreatDesign design;

	DesignChromeClient(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// The alert builder takes the UPGreatDesign activity as its context, while the confirm
		// builder below takes the web view's context.
		TitleIconDialogBuilder builder = new TitleIconDialogBuilder(design);

		builder.setTitle("알림");
		builder.setMessage(message);
		builder.setCancelable(false).setPositiveButton(R.string.confirm,
				new DesignAlertOkListener(this, result));
		builder.setCancelable(false);
		builder.create();

		// True marks the alert as handled here, so WebView skips its default dialog.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, final String url,
			final String message, final JsResult result) {
		final TitleIconDialogBuilder builder = new TitleIconDialogBuilder(
				view.getContext());

		builder.setTitle("메세지");
		builder.setMessage(message);
		builder.setCancelable(false);
		// The positive slot carries the cancel label and cancels the result, while the negative
		// slot carries confirm and confirms it.
		builder.setPositiveButton(R.string.cancel,
				new DesignConfirmCancelListener(this, result));
		builder.setNegativeButton(R.string.confirm,
				new DesignConfirmOkListener(this, result));
		builder.create();

		return true;
	}
}
