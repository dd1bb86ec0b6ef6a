/*
 * Opens the detail page of a tapped past invitation in ClubSubWebViewActivity with its event
 * number, then records a statistics event with the item's name; no share or image extras are
 * passed.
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

class SecondListItemClickListener2 implements AdapterView.OnItemClickListener {
    final CultureInvitationFragment fragment;

    SecondListItemClickListener2(CultureInvitationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Subtracts one for the header row the lists share: position 1 maps to adapter index 0.
		CultureItem item = (CultureItem) fragment.secondAdapter.getItem(arg2 - 1);
		if (item!=null) {
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", "지난초대");
			bundle.putString("TARGET_URL", "https://app.service.example/membership/webview/club/culture/csInvEvtView?eventSeq=" + item.getEventSeq());
			bundle.putString("FORWHAT", "CULTURE");
			bundle.putString("TOPMYTICKET", "Y");
			bundle.putString("TITLEGUBUN", "2" );
			intent.putExtras(bundle);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/공연초대/"+((CultureItem) fragment.secondAdapter.getItem(arg2-1)).getName());
		}
	}
}
