/*
 * Collapses the fragment's floating share menu, then passes the bridge's current share content to
 * ShareLauncher's general send option, using the fragment's context.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class SendToShareClickListener implements View.OnClickListener
{
	final SpecialOfferFragment fragment;
	
	SendToShareClickListener(SpecialOfferFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		this.fragment.actionMenu.collapse();
		
		// 보내기
		ShareLauncher.shareToEtc(this.fragment.context, this.fragment.shareJsBridge.getShareContent());
	}
}
