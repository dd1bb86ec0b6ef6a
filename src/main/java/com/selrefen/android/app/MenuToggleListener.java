/*
 * Opens the side menu on a click only while it is hidden, so a tap here never closes it.
 */
package com.selrefen.android.app;

import android.view.View;

class MenuToggleListener implements View.OnClickListener{
        final MainActivity activity;

        MenuToggleListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // mainLayout is static on MainActivity, so this reads shared layout state.
            if (!MainActivity.mainLayout.isMenuShown()) {
                activity.toggleMenu(v);
            }
        }

    }
