/*
 * Opens the install page for an app scheme when the dialog button is pressed. The scheme is the
 * key into both maps: urlMap supplies the URL that is opened with a VIEW intent, and nameMap
 * supplies the display name for the failure toast.
 */
package com.selrefen.android.app;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selrefen.android.mobilepay.util.AppLog;

import java.util.Hashtable;

class OuterWebviewInstallListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;
    final Hashtable urlMap;
    final String scheme;
    final Hashtable nameMap;

    OuterWebviewInstallListener(OuterWebviewActivity activity, Hashtable urlMap, String scheme, Hashtable nameMap) {
        this.activity = activity;
        this.urlMap = urlMap;
        this.scheme = scheme;
        this.nameMap = nameMap;
    }

     @Override
     public void onClick(DialogInterface dialog, int which) {
         // The scheme must be a key in urlMap whose value is a String; otherwise the cast or the
         // parse throws.
         Uri uri = Uri.parse((String)urlMap.get(scheme));
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         AppLog.logError("<INIPAYMOBILE>", "Call : " + uri.toString());
         try {
             activity.startActivity(intent);
         } catch (ActivityNotFoundException nfe) {
             // Shown when no installed activity can handle the URL; the name comes from nameMap
             // under the same scheme.
             Toast.makeText(activity, (String)nameMap.get(scheme) + "설치 url이 올바르지 않습니다", Toast.LENGTH_SHORT).show();
         }
     }
}
