/*
 * Runs once the home screen has loaded. It removes the splash view and progress dialog and may
 * show MainActivity's event popup. For a logged-in user it then carries out pending work flagged
 * on the global app: opening the card expansion screen and routing a pending link.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

class MainResumeRunnable implements Runnable {
    MainResumeRunnable(HomeFragment owner){
        this.owner = owner;
    }
    final HomeFragment owner;

    @Override
    public void run() {
        owner.mainSplitView.setVisibility(View.GONE);
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        }
        owner.progressDialog = null;

        // The comparison is strictly greater than API 14, so the popup needs API 15 or newer and a
        // finished login check.
        if( ((MainActivity) owner.activity).loginChecked && Build.VERSION.SDK_INT >  Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            ((MainActivity) owner.activity).showEventPopup();

        // Pending actions only run for a logged-in user
        if (owner.globalApp.getLoginStatus() == 1){
            if (owner.globalApp.isHalted){
                // Each flag is cleared before acting, so each pending action runs once.
                owner.globalApp.isHalted = false;
                Intent intent = new Intent(owner.getActivity(), MainCardExpansion.class);
                owner.startActivity(intent);
                owner.activity
                        .overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
            }
            if( owner.globalApp.isPendingRedirect ) {
                owner.globalApp.isPendingRedirect = false;
                if( owner.globalApp.pendingUrl == null ) {
                    // A null pending URL falls back to the saved widget banner URL, and the value
                    // "MAIN" is never routed.
                    owner.globalApp.pendingUrl = owner.globalApp.loadWidgetBannerUrl();
                }
                if (!TextUtils.equals("MAIN", owner.globalApp.pendingUrl))
                    new LinkRouter(owner.getActivity())
                        .route(owner.globalApp.pendingTitle, owner.globalApp.pendingUrl);
            }
        }

    }
}
