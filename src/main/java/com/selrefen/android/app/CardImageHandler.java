/*
 * Redraws the barcode on the expanded card screen whenever a message arrives. It prefers a valid
 * cached barcode file, then the stored widget barcode, and starts a CardBarcodeTask download only
 * when neither exists. All state is read through the activity's globalClass, and nothing happens
 * while the device is offline.
 */
package com.selrefen.android.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

class CardImageHandler extends Handler {
    /**
     * Screen whose globalClass this handler reads and whose expansionBarcodeImg view it fills.
     */
    final MainCardExpansion activity;

    CardImageHandler(MainCardExpansion activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            AppLog.logDebug(activity.tag, "확장 카드 다시 다운로드 시도 함");
            if (activity.globalClass.isNetworkConnected(activity)) {

                // The barcode file name is the card number plus "_olleh.png", resolved through
                // globalClass.
                String barcodeFileName = activity.globalClass.getCacheFilePath(activity.globalClass.getMobileCardNumber() + "_olleh.png");

                // A download starts only when isCachedFileValid returns anything other than 1 and
                // no widget barcode is stored. The task gets 2 as its second argument, where the
                // card view handler passes 1.
                if (activity.globalClass.isCachedFileValid(barcodeFileName) != 1 && activity.globalClass.loadWidgetBarcode() == null) {
                    new CardBarcodeTask(activity, 2, null, activity.globalClass.getCacheFilePath(activity.globalClass.getMobileCardNumber() + "_olleh.png")).execute();
                } else if (activity.globalClass.isCachedFileValid(barcodeFileName) == 1) {
                    ImageView cardBarcodeView = (ImageView) activity.findViewById(R.id.expansionBarcodeImg);
                    Bitmap bitmap = activity.globalClass.loadCachedBitmap(barcodeFileName);
                    // Both display branches turn the bitmap 90 degrees before setting it on the
                    // view.
                    bitmap = CommonUtility.rotateBitmap(bitmap, 90);
                    cardBarcodeView.setImageBitmap(bitmap);

                } else if (activity.globalClass.loadWidgetBarcode() != null) {
                    ImageView cardBarcodeView = (ImageView) activity.findViewById(R.id.expansionBarcodeImg);
                    Bitmap bitmap = activity.globalClass.loadWidgetBarcode();
                    bitmap = CommonUtility.rotateBitmap(bitmap, 90);
                    cardBarcodeView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
