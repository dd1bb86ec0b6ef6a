/*
 * On a non-null message, copies the notice text, the badge and the lists of notice numbers, titles
 * and badges from the message bundle into MainActivity's fields. It then calls refreshLoginState
 * so the activity redraws with the new values.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class NoticeHandler extends Handler {
    final MainActivity activity;

    NoticeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        activity.notice = msg.getData().getString("NOTICE");
        activity.noticeBadge = msg.getData().getString("NOTICE_BADGE");
        activity.noticeNos = msg.getData().getStringArrayList("NOTICE_NOS");
        activity.noticeTitles = msg.getData().getStringArrayList("NOTICE_TITLES");
        activity.noticeBadges = msg.getData().getStringArrayList("NOTICE_BADGES");

        activity.refreshLoginState();
    }
}
