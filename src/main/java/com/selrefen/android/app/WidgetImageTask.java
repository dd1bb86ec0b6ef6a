/*
 * Downloads the bitmap at WidgetProvider2.imageUrl into WidgetProvider2.bannerBitmap, ignoring any
 * exception.
 */
package com.selrefen.android.app;

final class WidgetImageTask implements Runnable {
	
	@Override
	public void run() {
		
		try {
			WidgetProvider2.bannerBitmap = WidgetProvider2.downloadBitmap(WidgetProvider2.imageUrl);
		} catch (Exception exception) {}
	}
}
