/*
 * Closes the expanded card screen when its close button is clicked; clicks from any other view id
 * do nothing.
 */
package com.selrefen.android.app;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
    final MainCardExpansion activity;

    CloseButtonListener(MainCardExpansion activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expansion_close:
                activity.finish();
        }
    }
}
