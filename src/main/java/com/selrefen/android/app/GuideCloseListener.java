/*
 * Hides the guide pager, its layout and both guide buttons, then sets the guidecheck preference to
 * true through the activity's shared editor.
 */
package com.selrefen.android.app;

import android.view.View;

class GuideCloseListener implements View.OnClickListener{
        final MainActivity activity;

        GuideCloseListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.guidePager.setVisibility(View.GONE);
            activity.guideLayout.setVisibility(View.GONE);
            activity.guideStart.setVisibility(View.GONE);
            activity.guideNext.setVisibility(View.GONE);
            activity.prefsEditor.putBoolean("guidecheck", true);
            // commit() writes synchronously, so the flag is stored before onClick returns.
            activity.prefsEditor.commit();
        }

    }
