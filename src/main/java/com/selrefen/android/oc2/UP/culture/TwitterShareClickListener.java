/*
 * Collapses the fragment's floating share menu, then passes the bridge's current share content to
 * ShareLauncher for Twitter, using the fragment's context.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class TwitterShareClickListener implements View.OnClickListener
{
	final SpecialOfferFragment fragment;
	
	TwitterShareClickListener(SpecialOfferFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		this.fragment.actionMenu.collapse();
		
		// 트위터
		ShareLauncher.shareToTwitter(this.fragment.context, this.fragment.shareJsBridge.getShareContent());
	}
}
