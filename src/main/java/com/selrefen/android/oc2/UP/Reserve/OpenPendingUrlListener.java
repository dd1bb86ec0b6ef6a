/*
 * Opens the activity's pendingUrl in an external viewer when the dialog's button is pressed: the
 * dialog is dismissed first, then an ACTION_VIEW intent is started, and any failure, such as no
 * app able to open the link, is swallowed.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * shellexecute: 링크를 외부 브라우저로 여는 확인 버튼.
 */
class OpenPendingUrlListener implements DialogInterface.OnClickListener {
    final ClubSubWebViewActivity activity;

    OpenPendingUrlListener(ClubSubWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.pendingUrl));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
