/*
 * Sends a row choice back to the activity that started the benefit screen. For an accepted
 * position it puts DownResult in a result intent, sets RESULT_OK, finishes the screen and plays a
 * slide-left exit.
 */
package com.selrefen.android.oc2.VIP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class VipBenefitResultListener implements AdapterView.OnItemClickListener {

    final VipBenefitView benefitView;

    VipBenefitResultListener(final VipBenefitView v) {
        benefitView = v;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int selectionPos, final long layoutId) {

        // The intent on the view is replaced on every click, even for positions that return
        // nothing.
        benefitView.intent = new Intent();
        final Bundle b = new Bundle();
        // Only positions 0 and 2 return a result, and DownResult equals the position. Any other
        // position leaves intent empty and the screen open.
        switch (selectionPos) {

        case 0:
            b.putInt("DownResult", 0);
            benefitView.intent.putExtras(b);
            // The result is set before finish so the caller receives this bundle, and the
            // transition is applied after finish for the closing animation.
            benefitView.setResult(Activity.RESULT_OK, benefitView.intent);
            benefitView.finish();
            benefitView.overridePendingTransition(R.anim.no_change_x,
                    R.anim.slide_left_info);
            break;
        case 2:
            b.putInt("DownResult", 2);
            benefitView.intent.putExtras(b);
            benefitView.setResult(Activity.RESULT_OK, benefitView.intent);
            benefitView.finish();
            benefitView.overridePendingTransition(R.anim.no_change_x,
                    R.anim.slide_left_info);
            break;
        }

    }

}
