/*
 * Receives GCM callbacks. On registration it saves the id in the application object. For RECEIVE
 * messages it turns selected extras into a system notification unless the EVENT_NOTI preference is
 * off. onMessage copies the extras into a PaymentParams, which carries them to showNotification.
 * showNotification rebuilds them as query parameters of a custom-scheme URI that OllehScheme
 * receives when the notification is tapped. Both paths use the application instance cached in a
 * static field.
 */
package com.selrefen.android.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.selrefen.android.mobilepay.util.AppLog;

import java.net.URLDecoder;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Sender id handed to the base service by the constructor.
     */
    public static String senderId = "YOUR_GCM_SENDER_ID";

    /**
     * Set on registration, or in showNotification if it is still null; being static, it is shared
     * by every instance of this service in the process.
     */
    private static GlobalClass appInstance = null;

    public GCMIntentService() {
        super(senderId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        AppLog.logWarning("GCMIntentService", "onRegistered");

        appInstance = (GlobalClass) context.getApplicationContext();
        appInstance.saveGcmRegId(registrationId);

        AppLog.logWarning("GCMIntentService","Device registered: regId = " + appInstance.gcmRegId);
        AppLog.logWarning("REGISTRATION", "registration completed");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        AppLog.logWarning("GCMIntentService", "onUnregistered");
        GCMRegistrar.checkDevice(getApplicationContext());
        GCMRegistrar.checkManifest(getApplicationContext());
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        AppLog.logWarning("GCMIntentService", "onMessage");
        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            SharedPreferences prefs = getSharedPreferences("MY_PREF", MODE_PRIVATE);
            // EVENT_NOTI defaults to 1, so notifications show unless the preference is stored as
            // exactly 0.
            int showPushMessage = prefs.getInt("EVENT_NOTI", 1);
            if(showPushMessage==0)
                return;//notifications are turned off

            String name = intent.getExtras().getString("title");
            String menutype = intent.getExtras().getString("content");
            String imageUrl = intent.getExtras().getString("menutype");
            String dispType = intent.getExtras().getString("disptype");
            String vendorCode = intent.getExtras().getString("vendorcode");
            String login = intent.getExtras().getString("login");
            String linkUrl = intent.getExtras().getString("linkurl");

            // Extras map by key onto the PaymentParams setters: title to orderId, content to
            // orderName, menutype to amount, disptype to userName, vendorcode to userEmail, login
            // to returnUrl and linkurl to cancelUrl.
            PaymentParams requestParam = new PaymentParams();
            requestParam.setOrderId(name);
            requestParam.setOrderName(menutype);
            requestParam.setAmount(imageUrl);
            requestParam.setUserName(dispType);
            requestParam.setUserEmail(vendorCode);
            requestParam.setReturnUrl(login);
            requestParam.setCancelUrl(linkUrl);

            try {
                // Both title and content must be non-empty. Only these two are URL-decoded, for
                // display; the other values reach the tap URI as received. The notification id is
                // always 0, so each new push replaces the previous notification.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(menutype)) {
                    showNotification(context, URLDecoder.decode(name, "utf-8"), URLDecoder.decode(menutype, "utf-8"), R.drawable.push_icon, 0, requestParam);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotification(Context context, String title, String message, int icon, int codeName,PaymentParams param) {
        if (appInstance == null) {
            appInstance = (GlobalClass) context.getApplicationContext();
        }

        // The tap intent targets OllehScheme, and CLEAR_TOP with SINGLE_TOP reuses an instance
        // already on top of the task.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.setComponent(new ComponentName(context, OllehScheme.class));

        // Values are appended without encoding. The menutype parameter takes the amount field,
        // which holds the original menutype extra, and orderName (the content text) is not
        // included in the URI.
        StringBuilder sb = new StringBuilder();
        sb.append("ktmembershipsns://olleh");
        sb.append("?name=") .append(param.getOrderId());
        sb.append("&menutype=") .append(param.getAmount());
        sb.append("&disptype=") .append(param.getUserName());
        sb.append("&vendorcode=") .append(param.getUserEmail());
        sb.append("&login=") .append(param.getReturnUrl());
        sb.append("&linkurl=") .append(param.getCancelUrl());

        notificationIntent.setData(Uri.parse(sb.toString()));

        // FLAG_IMMUTABLE keeps the intent, including its URI, fixed once it is handed to the
        // system.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{500,500,500});
          builder=  builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(codeName,builder.build());
    }

    @Override
    protected void onError(Context context, String errorId) {
        AppLog.logWarning("GCMIntentService", "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

}
