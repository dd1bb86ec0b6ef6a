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
        // Any non-null message triggers the check, and its contents are not read.
        if (msg != null) {
            if (activity.appState.cardStore.isReady()) {
                String barcodeFileName = activity.appState.resolvePath(activity.appState.getCardNumber() + "_olleh.png");

                // Starts a download only when there is neither a stored file with status 1 nor an
                // in-memory bitmap. Otherwise nothing happens here.
                if (activity.appState.getFileStatus(barcodeFileName) != 1 && activity.appState.getBarcodeBitmap() == null) {
                     new CardBarcodeTask(activity, 1, null, activity.appState.resolvePath(activity.appState.getCardNumber() + "_olleh.png")).execute();
                }
            }
        }
    }
}
