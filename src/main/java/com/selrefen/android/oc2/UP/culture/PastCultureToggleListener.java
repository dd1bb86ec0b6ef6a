/*
 * Switches between the current invitations (tab 2) and the past invitations (tab 4) when the
 * header's toggle text is tapped. The label, the count text, the announcement tab's visibility,
 * selectedTab and the adapter's tab change together, so CultureItemClickListener opens the
 * matching page afterwards. Taps while any other tab is selected do nothing.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;

class PastCultureToggleListener implements View.OnClickListener {
	final GreatCultureFragment fragment;

	PastCultureToggleListener(GreatCultureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.selectedTab == 2)
		{
			fragment.announcementTab.setVisibility(View.VISIBLE);
			fragment.toggleText.setText("< 초대 응모");
			fragment.selectedTab = 4;
			fragment.countText.setText("총 "+fragment.pastCultureList.size()+"개의 지난 초대 공연이 있습니다.");
			fragment.adapter.selectTab(4);
		}
		else if (fragment.selectedTab == 4)
		{
			fragment.announcementTab.setVisibility(View.GONE);
			fragment.toggleText.setText("지난 초대 >");
			fragment.selectedTab = 2;
			fragment.countText.setText("총 "+fragment.vipCultureList.size()+"개의 공연 초대가 있습니다.\n(VIP 고객만 응모 가능)");
			fragment.adapter.selectTab(2);
		}
	}
}
