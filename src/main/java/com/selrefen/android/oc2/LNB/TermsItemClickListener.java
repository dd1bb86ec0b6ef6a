/*
 * Opens the tapped terms entry's detail page in the in-app web view screen, passing the URL and a
 * fixed title as extras and sliding the new screen in from the right.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;

class TermsItemClickListener implements AdapterView.OnItemClickListener {
    final LnbAccessTerms terms;

    TermsItemClickListener(LnbAccessTerms lnbaccessterms) {
        terms = lnbaccessterms;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // i is used directly as the adapter index, so list positions must line up with adapter
        // items.
        TermsItem termsitem = (TermsItem) terms.adapter.getItem(i);
        // Entries with a null or empty URL ignore the tap.
        if (!TextUtils.isEmpty(termsitem.getDetailUrl())) {
            Intent intent = new Intent(terms, InnerWebView.class);
            intent.putExtra("TARGET_URL", termsitem.getDetailUrl());
            intent.putExtra("TITLE", "이용약관");
            terms.startActivity(intent);
            terms.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        }
    }
}
