/*
 * On any message, reloads the card bitmap and updates every widget when the network is connected
 * and either the file at cachePath validates as 1 or a saved barcode exists.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

final class WidgetRefreshHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {

		if(WidgetProvider.globalClass.isNetworkConnected(WidgetProvider.globalClass)) {
			
			if((WidgetProvider.globalClass.isCachedFileValid(WidgetProvider.cachePath) == 1) || 
			   (WidgetProvider.globalClass.loadWidgetBarcode() != null)) {
				
				WidgetProvider.loadCardBitmap();
				WidgetProvider.updateAllWidgets();
			}
		}
	}
}
