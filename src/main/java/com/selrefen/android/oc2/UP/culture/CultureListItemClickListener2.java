/*
 * Opens the club web view on a performance's product page when a row in CultureListFragment3 is
 * tapped. The position is moved back by one because that list has a header view at position 0, and
 * the item's code, name and image address go to the web view as extras.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem2;

class CultureListItemClickListener2 implements AdapterView.OnItemClickListener {
	final CultureListFragment3 fragment;

	CultureListItemClickListener2(CultureListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CultureItem2 item = (CultureItem2)fragment.adapter.getItem(position-1);
		// Only a non-null item launches; unlike the main culture list listener, there is no status
		// check here.
		if (item != null)
		{							
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
			Bundle bundle = new Bundle();					
			bundle.putString("TITLE", "공연예매");					
			bundle.putString("TARGET_URL", "https://mobile.example/membership/webview/club/culture/prGoodsInfo?goodsCode="+item.getCode());
			bundle.putString("FORWHAT", "CULTURE");
			bundle.putString("TOPMYTICKET", "Y");
			bundle.putString("TITLEGUBUN", "2");
			bundle.putString("LINK_TYPE", "2");
			bundle.putString("MENU_TYPE", "gc");
			bundle.putString("SHARE_NAME", item.getName());						
			bundle.putString("IMG_URL", item.getImageUrl());						
			intent.putExtras(bundle);

			// No transition override follows, so this launch uses the default activity animation.
			fragment.startActivity(intent);
		}
	}
}
