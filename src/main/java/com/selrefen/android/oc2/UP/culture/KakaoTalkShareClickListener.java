/*
 * Collapses the fragment's floating share menu, then hands the bridge's current share content to
 * ShareLauncher for KakaoTalk, using the fragment's context.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class KakaoTalkShareClickListener implements View.OnClickListener
{
	final SpecialOfferFragment fragment;
	
	KakaoTalkShareClickListener(SpecialOfferFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		this.fragment.actionMenu.collapse();
		
		// 카카오톡
		ShareLauncher.shareToKakaoTalk(this.fragment.context, this.fragment.shareJsBridge.getShareContent());
	}
}
