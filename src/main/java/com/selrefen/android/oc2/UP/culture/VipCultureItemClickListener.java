/*
 * Opens the club web view on a VIP invitation event page when a row of VipCultureFragment is
 * tapped, passing the item's code as the eventSeq key and its name and image address as extras.
 * The position is moved back by one to skip that fragment's header row, and a null item ends the
 * tap with no action. After the launch the item is written to the app log under the fragment's
 * logTag.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem2;
import com.selrefen.android.mobilepay.util.AppLog;

class VipCultureItemClickListener implements AdapterView.OnItemClickListener {
	final VipCultureFragment fragment;

	VipCultureItemClickListener(VipCultureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row n of the list maps to adapter index n-1, because position 0 is the header view.
		CultureItem2 item = (CultureItem2)fragment.adapter.getItem(position-1);
		if (item != null)
		{																
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);

			Bundle bundle = new Bundle();


			bundle.putString("TITLE", "VIP컬쳐초대");

			bundle.putString("TARGET_URL", "https://mobile.example/membership/webview/club/culture/csInvEvtView?eventSeq="+item.getCode());
			bundle.putString("FORWHAT", "CULTURE");
			bundle.putString("TOPMYTICKET", "Y");
			bundle.putString("TITLEGUBUN", "2");
			bundle.putString("LINK_TYPE", "2");
			bundle.putString("MENU_TYPE", "gc");
			bundle.putString("SHARE_NAME", item.getName());
			
			bundle.putString("IMG_URL", item.getImageUrl());						
			intent.putExtras(bundle);

			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			// Runs only after a launch, once per tapped item.
			AppLog.logError(fragment.logTag, item.toString());
		}
	}
}
