/*
 * Opens the winners page for past invitations in the in-app web view when the list-header button
 * is tapped. It then plays a slide-in transition and records a statistics event.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;

class AnnouncementClickListener2 implements android.view.View.OnClickListener {
    final CultureInvitationFragment fragment;

    AnnouncementClickListener2(CultureInvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        Intent localIntent = new Intent(fragment.getActivity(), InnerWebView.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("TITLE", "당첨자 발표");
        localBundle.putString("TARGET_URL", "https://app.service.example/membership/webview/club/culture/csInvEvtList");
        localBundle.putString("TITLEGUBUN", "2");
        localIntent.putExtras(localBundle);
        fragment.startActivity(localIntent);
        // Runs after startActivity so the slide animation applies to the activity just launched;
        // the fragment must still be attached, because getActivity() supplies both the intent's
        // context and this call.
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        TaskLauncher.getInstance().sendStatistics("UP/Great Culture/공연초대/지난초대/당첨자 발표");
    }
}
