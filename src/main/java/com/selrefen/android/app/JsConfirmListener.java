/*
 * Dialog button handler for a web view JavaScript dialog; a click answers the page's waiting
 * script with a positive result.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 웹뷰 JS 대화상자의 확인 버튼 클릭에 대한 리스너
 */
class JsConfirmListener implements DialogInterface.OnClickListener {
    final BroadwayWebviewChromeClient owner;
    final JsResult result;

    JsConfirmListener(BroadwayWebviewChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The JsResult must be answered, because the page's script stays blocked until confirm()
        // or cancel() is called.
        result.confirm();
    }
}
