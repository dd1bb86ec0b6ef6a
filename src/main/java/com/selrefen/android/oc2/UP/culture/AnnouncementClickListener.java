/*
 * Opens the in-app web view on a fixed announcement page with a fixed title when the announcement
 * tab in the culture header is tapped.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;

class AnnouncementClickListener implements View.OnClickListener {
	final GreatCultureFragment fragment;

	AnnouncementClickListener(GreatCultureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), InnerWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", "당첨자 발표");
		bundle.putString("TARGET_URL", "https://mobile.example/membership/webview/club/culture/csInvEvtList");
		bundle.putString("TITLEGUBUN", "2");
		intent.putExtras(bundle);

		// The transition override comes right after startActivity, so it animates this launch and
		// replaces the default animation with a slide in from the right.
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	}
}
