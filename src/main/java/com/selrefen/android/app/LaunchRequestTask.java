/*
 * Starts the held intent from MainActivity with request code 2, the same code LaunchRequest2Task
 * uses, so both results arrive under it.
 */
package com.selrefen.android.app;

import android.content.Intent;

/**
 * 요청 코드 2로 Activity를 실행
 */
class LaunchRequestTask implements Runnable {
    final MainActivity activity;
    final Intent intent;

    LaunchRequestTask(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivityForResult(intent, 2);
        // Must directly follow the start call to replace that launch's transition with
        // slide_right_info for entry and no_change_x for exit.
        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
    }
}
