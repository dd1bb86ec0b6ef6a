/*
 * Treats any non-null message it receives as a failed terms request. It closes the loading dialog,
 * clears the dialog reference, toggles the watchdog thread and shows the network error alert. The
 * message's contents are never read.
 */
package com.selrefen.android.oc2.LNB;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class TermsHandler extends Handler {
    final LnbAccessTerms terms;

    TermsHandler(LnbAccessTerms lnbaccessterms) {
        terms = lnbaccessterms;
    }

    public void handleMessage(Message message) {
            if(message != null) {
            	if(!terms.isFinishing()) {
            		if(terms.dialog != null && terms.dialog.isShowing())
                        terms.dialog.dismiss();
            	}
                // Cleared even while the screen is finishing, so later callbacks see no dialog to
                // close.
                terms.dialog = null;
                terms.watchdogThread.toggleRunning();
                NetworkAlert.getInstance(terms).showNetworkError();
              }
    }
}
