/*
 * Click handler for the phone number view that passes the number to the owning detail screen's
 * confirmCall with tel: in front.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final DetailLoadCallback owner;
    final String phoneNumber;

    PhoneClickListener(DetailLoadCallback paramDetailLoadCallback, String paramString) {
        this.owner = paramDetailLoadCallback;
        this.phoneNumber = paramString;
    }

    @Override
    public void onClick(View paramView) {
        // An empty number still produces the bare string tel:.
        this.owner.detailView.confirmCall("tel:" + this.phoneNumber);
    }
}
