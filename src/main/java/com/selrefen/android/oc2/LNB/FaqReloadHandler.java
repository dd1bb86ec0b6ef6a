/*
 * Handles a failed FAQ load: closes and clears the progress dialog, toggles the poll thread
 * carried in the message, and shows the network error alert.
 */
package com.selrefen.android.oc2.LNB;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class FaqReloadHandler extends Handler {

	final LnbFaq faq;

	FaqReloadHandler(LnbFaq faq) {
		this.faq = faq;
	}

    public void handleMessage(Message msg) {
        // A null message is ignored; otherwise msg.obj must be an LnbFaq.PollThread or the cast
        // throws.
        if (msg != null) {
            if (!faq.isFinishing() && null != faq.progressDialog && faq.progressDialog.isShowing()) {
                faq.progressDialog.dismiss();
            }
            faq.progressDialog = null;
            ((LnbFaq.PollThread) msg.obj).toggle();
            NetworkAlert.getInstance(faq).showNetworkError();

        }
    }

}
