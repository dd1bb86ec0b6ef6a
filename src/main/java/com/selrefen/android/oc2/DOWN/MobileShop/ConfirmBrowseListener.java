/*
 * Handles the confirm button of the external-link warning: it closes the dialog and opens the
 * selected item's link with a generic view intent.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ConfirmBrowseListener implements DialogInterface.OnClickListener {
	final ShoppingItemClickListener owner;

	ConfirmBrowseListener(ShoppingItemClickListener main) {
		this.owner = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// The URL comes from currentItem, which ShoppingItemClickListener set just before showing
		// the dialog; any exception, such as no app able to view the link, is swallowed.
		try {
			Intent sendBridgeIntent = new Intent(Intent.ACTION_VIEW);
			sendBridgeIntent.setData(Uri.parse(this.owner.owner.currentItem.getExtraInfo()));
			this.owner.owner.startActivity(sendBridgeIntent);
		}
		catch(Exception e) {}
	}
}
