/*
 * Toggles the side menu on every click and, for a logged-in user, also starts a new AuthLoginTask
 * created with false.
 */
package com.selrefen.android.app;

import android.view.View;

class MenuToggleLoadListener implements View.OnClickListener {
        final MainActivity activity;

        MenuToggleLoadListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.toggleMenu(v);
            if (activity.globalClass.getLoginStatus() == 1)
            {
                // The new task replaces activity.loginTask, so the field refers to the task
                // started most recently.
                activity.loginTask = activity.new AuthLoginTask(false);
                activity.loginTask.execute();
            }
        }

    }
