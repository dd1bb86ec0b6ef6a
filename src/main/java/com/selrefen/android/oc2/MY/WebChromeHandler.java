/*
 * Replaces WebView's own JavaScript alert and confirm dialogs with TitleIconDialogBuilder dialogs
 * whose buttons settle the JsResult through the listener classes. Both methods return true, which
 * tells WebView that the dialog is handled here and that the script waits until confirm() or
 * cancel() is called. setCancelable(false) means only a button can answer.
 */
package com.selrefen.android.oc2.MY;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class WebChromeHandler extends WebChromeClient {

	final MyResiduumPointView activity;

	WebChromeHandler(MyResiduumPointView myresiduumpointview)
	{
		
		super();

		activity = myresiduumpointview;
	}

	@Override
	public boolean onJsAlert(WebView webview, String url, String s, JsResult jsresult)
	{
		// Built from the activity itself, whereas onJsConfirm builds from the WebView's context.
		TitleIconDialogBuilder b = new TitleIconDialogBuilder(activity);
		b.setTitle("알림")
		.setMessage(s)
		.setCancelable(false)
		.setPositiveButton(R.string.confirm, new JsAlertClickListener(this, jsresult))
		.setCancelable(false)
		.create();
		
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView webview, String url, String s, JsResult jsresult)
	{
		TitleIconDialogBuilder b = new TitleIconDialogBuilder(webview.getContext());
		b.setTitle("메세지")
		.setMessage(s)
		.setCancelable(false)
		.setPositiveButton(R.string.cancel, new JsConfirmCancelListener(this, jsresult))
		.setNegativeButton(R.string.confirm, new JsConfirmYesListener(this, jsresult))
		.create();
		
		return true;
	}
}
