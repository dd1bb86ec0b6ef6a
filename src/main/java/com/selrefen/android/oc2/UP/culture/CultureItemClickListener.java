/*
 * Routes taps on rows of the culture list according to the tab currently stored in
 * GreatCultureFragment.selectedTab. Each tap looks up the CultureItem one position earlier,
 * because the list carries a header view, and ignores missing items and items whose status is "0".
 * Tabs 1 and 3 can hand the item to BannerActionHandler, while tabs 1, 2 and 4 otherwise open the
 * club web view on a page built from the item's code. The tap also sets the fragment's loadState,
 * which changes how that fragment behaves when it resumes.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.app.BannerActionHandler;
import com.selrefen.android.oc2.UP.adapter.CultureItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class CultureItemClickListener implements AdapterView.OnItemClickListener {
	final GreatCultureFragment fragment;

	CultureItemClickListener(GreatCultureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position 0 is the list header
		CultureItem item = (CultureItem)fragment.adapter.getItem(position-1);
		// The null check runs before getStatus, so a missing item never reaches it; a status of
		// "0" makes the tap do nothing and leaves loadState unchanged.
		if (item == null || item.getStatus().equals("0"))
			return;
		
		// Once loadState is 2, GreatCultureFragment's onResume and onCreateView skip setAdapter,
		// storeOriginalLists and updateBanner, so returning from the launched screen leaves the
		// adapter bound as it was.
		fragment.loadState = 2;
		if (fragment.selectedTab == 1)
		{
			// On tab 1, type "3" items go through BannerActionHandler instead of a product page;
			// every other type opens the product page keyed by the item's code. Both paths send
			// the same statistics tag with the item's title appended.
			if (item.getType().equals("3"))
			{
				new BannerActionHandler(fragment.activity).handleCultureItem((CultureItem)fragment.adapter.getItem(position-1));
				TaskLauncher.getInstance().sendStatistics("UP/Great Culture/HOT/"+((CultureItem)fragment.adapter.getItem(position-1)).getTitle());
			}
			else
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
				fragment.startActivity(intent);
				fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
				TaskLauncher.getInstance().sendStatistics("UP/Great Culture/HOT/"+((CultureItem)fragment.adapter.getItem(position-1)).getTitle());
			}
		}
		else if (fragment.selectedTab == 2)
		{
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", "초대응모");
			// Tab 2 uses the same item code that tab 1 passes as goodsCode, here as the eventSeq
			// of an invitation event page.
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
		}
		else if (fragment.selectedTab == 3)
		{
			// Tab 3 always delegates to BannerActionHandler, whatever the item's type, and sends
			// no statistics.
			new BannerActionHandler(fragment.activity).handleCultureItem((CultureItem)fragment.adapter.getItem(position-1));			
		}
		else if (fragment.selectedTab == 4)
		{
			// Tab 4 is set by PastCultureToggleListener; its extras omit the LINK_TYPE, MENU_TYPE,
			// SHARE_NAME and IMG_URL entries that tabs 1 and 2 pass.
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", "지난초대");
			bundle.putString("TARGET_URL", "https://mobile.example/membership/webview/club/culture/csInvEvtView?eventSeq="+item.getCode());
			bundle.putString("FORWHAT", "CULTURE");
			bundle.putString("TOPMYTICKET", "Y");
			bundle.putString("TITLEGUBUN", "2");					
			intent.putExtras(bundle);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
		}			
	}
}
