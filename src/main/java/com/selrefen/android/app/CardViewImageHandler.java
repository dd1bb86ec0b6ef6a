/*
 * Starts a barcode download for the card view screen when a message arrives, the device is online,
 * isCachedFileValid does not return 1 and no widget barcode exists. Unlike the expansion handler,
 * it never draws the image itself.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class CardViewImageHandler extends Handler {
    final MainCardViewControl activity;

    CardViewImageHandler(MainCardViewControl activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (activity.appState.isNetworkConnected(activity)) {
                String barcodeFileName = activity.appState.getCacheFilePath(activity.appState.getMobileCardNumber() + "_olleh.png");

                if (activity.appState.isCachedFileValid(barcodeFileName) != 1 && activity.appState.loadWidgetBarcode() == null) {
                     new CardBarcodeTask(activity, 1, null, activity.appState.getCacheFilePath(activity.appState.getMobileCardNumber() + "_olleh.png")).execute();
                }
            }
        }
    }
}
