/*
 * Dismisses the dialog and does nothing else; MenuItemClickListener attaches it to the
 * external-link warning's cancel-labelled button.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

	final MenuItemClickListener parent;
	
	DismissDialogListener(MenuItemClickListener act){
		parent = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}

}
