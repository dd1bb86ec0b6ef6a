/*
 * Handles JavaScript alert and confirm calls from a web view hosted by a UPBroadway by building
 * TitleIconDialogBuilder dialogs. Each button is wired to a listener that settles the page's
 * JsResult.
 */
package com.selrefen.android.oc2.UP;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class BroadwayChromeClient extends WebChromeClient {
	final UPBroadway broadway;

	BroadwayChromeClient(UPBroadway broadway) {
		this.broadway = broadway;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		TitleIconDialogBuilder builder = new TitleIconDialogBuilder(broadway.getActivity());
		builder.setTitle("알림");
		builder.setMessage(message);
		// The dialog is not cancellable, so a back press cannot dismiss it and the buttons remain
		// the way to settle the result.
		builder.setCancelable(false).setPositiveButton(R.string.confirm,new AlertOkListener(this, result));
		builder.setCancelable(false);
		builder.create();


		// Returning true tells WebView that this client handles the alert itself.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, final String url,
			final String message, final JsResult result) {
		final TitleIconDialogBuilder builder = new TitleIconDialogBuilder(view.getContext());
		builder.setTitle("메세지");
		builder.setMessage(message);
		builder.setCancelable(false);
		// The labels are swapped against the slots: the positive slot shows cancel and cancels the
		// result, and the negative slot shows confirm and confirms it.
		builder.setPositiveButton(R.string.cancel, new ConfirmCancelListener(this, result));
		builder.setNegativeButton(R.string.confirm, new ConfirmOkListener(this, result));
		builder.create();


		return true;
	}
}
