/*
 * Tapping the announcement control in the main list header opens the Topten screen from the
 * fragment's activity, with the same transition the store rows use.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Intent;
import android.view.View;

import com.selrefen.android.oc2.DOWN.Topten;
import com.selrefen.android.app.R;

class AllianceAnnouncementClickListener implements android.view.View.OnClickListener {

    final AllianceMainFragment fragment;

    AllianceAnnouncementClickListener(final AllianceMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), Topten.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
    }
}
