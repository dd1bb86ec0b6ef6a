/*
 * Launches an external payment app from a dialog button. key picks an address from params; the
 * address is parsed, logged and sent as a VIEW intent. When no activity can handle the intent, the
 * entry under the same key in names starts a toast message instead.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selrefen.android.mobilepay.util.AppLog;

import java.util.Hashtable;

class PaymentAppLaunchListener implements android.content.DialogInterface.OnClickListener {

    final InterparkDateWebViewActivity activity;
    final Hashtable names;
    final Hashtable params;
    final String key;

    /**
     * The second argument becomes params and the fourth becomes names. Callers must therefore pass
     * the address table before the key and the name table after it.
     */
    PaymentAppLaunchListener(InterparkDateWebViewActivity interparkdatewebviewactivity, Hashtable hashtable, String s, Hashtable hashtable1) {
        activity = interparkdatewebviewactivity;
        params = hashtable;
        key = s;
        names = hashtable1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Uri uri = Uri.parse((String) params.get(key));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        AppLog.logError("<INIPAYMOBILE>", (new StringBuilder("Call : ")).append(uri.toString()).toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Toast.makeText(activity, (new StringBuilder((String) names.get(key))).append("\uc124\uce58 url\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4").toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
