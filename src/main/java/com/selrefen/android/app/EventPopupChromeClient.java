/*
 * Shows the event popup's JavaScript alert and confirm boxes as dialogs that cannot be cancelled.
 * Returning true makes the page wait until a listener settles the JsResult. Alert dialogs are
 * built on the Event_Popup and confirm dialogs on the view's context. In confirm dialogs the
 * positive button, labelled cancel, cancels and the negative button, labelled confirm, confirms.
 */
package com.selrefen.android.app;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class EventPopupChromeClient extends WebChromeClient {
	final Event_Popup popup;
	EventPopupChromeClient(Event_Popup popup) {
		super();
		this.popup = popup;
	}
	  
	public boolean onJsAlert( WebView view, String url, String message, final JsResult result) {    
		new TitleIconDialogBuilder(popup).setTitle("알림").setMessage(message).setCancelable(false)
		.setPositiveButton( R.string.confirm,
			new EventPopupAlertListener(this, result)
		).setCancelable(false).create();
		return true;
	}
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result)
	{

		new TitleIconDialogBuilder(view.getContext()).setTitle("메세지").setMessage(message).setCancelable(false)
		.setPositiveButton(R.string.cancel,
				new EventPopupCancelListener(this, result))
		.setNegativeButton(R.string.confirm,
				new EventPopupConfirmListener(this, result))
		.create();
		return true;
	}
}
