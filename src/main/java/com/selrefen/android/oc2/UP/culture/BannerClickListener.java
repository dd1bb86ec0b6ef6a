/*
 * Handles taps on the large banner image by opening the club web view on the banner's link address
 * and then sending a statistics event. The link flag and address are read from the fragment's
 * banner fields at tap time, so they reflect whatever updateBanner copied in most recently.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.task.TaskLauncher;

class BannerClickListener implements View.OnClickListener {
	final GreatCultureFragment fragment;

	BannerClickListener(GreatCultureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.equals treats a null flag as unequal to "0", so only an explicit "0" disables
		// the banner; any other value, including null, launches.
		if (!TextUtils.equals(fragment.bannerLinkEnabled, "0"))
		{

			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);

			Bundle bundle = new Bundle();


			bundle.putString("TITLE", "공연예매");
			bundle.putString("TARGET_URL",  fragment.bannerLinkUrl);
			bundle.putString("FORWHAT", "CULTURE");

			bundle.putString("TOPMYTICKET", "Y");
			bundle.putString("TITLEGUBUN", "2");

			intent.putExtras(bundle);

			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

			// Statistics are sent only after a launch, so taps on a disabled banner are never
			// counted.
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/빅배너");
		}
	}
}
