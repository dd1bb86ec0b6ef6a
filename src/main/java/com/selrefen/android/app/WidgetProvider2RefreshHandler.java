/*
 * On any message, redraws the banner widgets from the cached image, but only when the network is
 * connected and isCachedFileValid(imagePath) returns 1.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

final class WidgetProvider2RefreshHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
	
		if(WidgetProvider2.globalApp.isNetworkConnected(WidgetProvider2.globalApp)) {
			
			if(WidgetProvider2.globalApp.isCachedFileValid(WidgetProvider2.imagePath) == 1) {
				
				WidgetProvider2.refreshWidgetImage();
				WidgetProvider2.updateAllWidgets();
			}
		}
	}
}
