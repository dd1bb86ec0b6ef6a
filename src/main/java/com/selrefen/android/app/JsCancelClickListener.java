/*
 * Answers a JavaScript dialog's cancel button by calling cancel on the pending JsResult, which
 * reports the dialog to the page as cancelled; the stored chrome client is not used.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener {
    final BroadwayWebviewChromeClient activityHolder;
    final JsResult result;

    JsCancelClickListener(BroadwayWebviewChromeClient activityHolder, JsResult result) {
        this.activityHolder = activityHolder;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        result.cancel();
    }

}
