/*
 * Dialog button handler for a WebView JavaScript dialog that confirms the JsResult, so the page
 * script receives a positive answer.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener2 implements DialogInterface.OnClickListener {
        final BroadwayWebviewChromeClient webActivity;
        final JsResult result;

        JsConfirmListener2(BroadwayWebviewChromeClient webActivity, JsResult result) {
            this.webActivity = webActivity;
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the result is confirmed here; the dialog is left to close on its own.
            result.confirm();
        }

    }
