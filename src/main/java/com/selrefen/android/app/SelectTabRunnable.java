/*
 * When run, switches MainActivity's static mviewPager to index 2, the third page.
 */
package com.selrefen.android.app;

class SelectTabRunnable implements Runnable {
    final MainActivity activity;

    SelectTabRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.mviewPager.setCurrentItem(2);
    }
}
