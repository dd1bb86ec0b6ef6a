/*
 * Opens the detail page of a tapped open invitation in ClubSubWebViewActivity, passing its event
 * number, share name and image URL as extras, then records a statistics event with the item's
 * name.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class FirstListItemClickListener2 implements AdapterView.OnItemClickListener {
    final CultureInvitationFragment fragment;

    FirstListItemClickListener2(CultureInvitationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list header counts as row 0, so tapping the first invitation gives position 1 and
		// adapter index 0.
		CultureItem item = (CultureItem) fragment.firstAdapter.getItem(arg2 - 1);
		if (item != null) {
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", "초대응모");
			bundle.putString("TARGET_URL", "https://app.service.example/membership/webview/club/culture/csInvEvtView?eventSeq=" + item.getEventSeq());
			bundle.putString("FORWHAT", "CULTURE");
			bundle.putString("TOPMYTICKET", "Y");
			bundle.putString("TITLEGUBUN", "2" );
			bundle.putString("LINK_TYPE", "2");
			bundle.putString("MENU_TYPE", "gc");
			bundle.putString("SHARE_NAME", item.getShareName());
			bundle.putString("IMG_URL", item.getImgUrl());
			intent.putExtras(bundle);
			// startActivity runs before overridePendingTransition so the slide animation applies
			// to this launch; the statistics label reads the same item again by the same index.
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/공연초대/"+((CultureItem) fragment.firstAdapter.getItem(arg2-1)).getName());
		}
	}
}
