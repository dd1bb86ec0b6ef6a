/*
 * Confirm action of the external-link warning: it dismisses the dialog, then opens the current
 * item's URL with ACTION_VIEW. Any failure, such as no app handling the URI, is silently ignored.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkDialogListener implements DialogInterface.OnClickListener{
	
	final MenuItemClickListener parent;
	
	OpenLinkDialogListener(MenuItemClickListener act){
		parent = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		try{
			Intent i = new Intent(Intent.ACTION_VIEW); 
			i.setData(Uri.parse(parent.activity.currentItem.getExtraInfo()));
			parent.activity.startActivity(i);
		}catch(Exception e){
			
		}
		
		
	}

}
