/*
 * Click action for the link line of a TitleIconDialogBuilder dialog. It opens InnerWebView with a
 * fixed title extra and the URL given at construction, then applies a slide-in transition. The
 * context must be an Activity because it is cast for that transition after startActivity.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;

class TermsLinkClickListener implements View.OnClickListener {

	final TitleIconDialogBuilder builder;
	final Context context;
	final String url;

	TermsLinkClickListener(TitleIconDialogBuilder builder, Context context, String url) {
		this.builder = builder;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) { 
		final String TITLE = "이용약관";
		
		Intent intent;
		intent = new Intent(context, InnerWebView.class);
		intent.putExtra("TITLE", TITLE);
		intent.putExtra("TARGET_URL", this.url);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	}
	
}
