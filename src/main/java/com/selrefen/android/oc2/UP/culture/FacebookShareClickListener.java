/*
 * Collapses the fragment's floating share menu, then passes the share content currently held by
 * the fragment's ShareBridge to ShareLauncher for Facebook, using the fragment's context.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class FacebookShareClickListener implements View.OnClickListener
{
	final SpecialOfferFragment fragment;
	
	FacebookShareClickListener(SpecialOfferFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		this.fragment.actionMenu.collapse();
		
		// 페이스북
		ShareLauncher.shareToFacebook(this.fragment.context, this.fragment.shareJsBridge.getShareContent());
	}
}
