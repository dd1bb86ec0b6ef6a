/*
 * Requests the next terms page each time scrolling stops with the last row visible, until
 * termsReceived marks the list complete.
 */
package com.selrefen.android.oc2.LNB;

import android.widget.AbsListView;

import com.selrefen.android.mobilepay.util.AppLog;

class TermsScrollListener implements AbsListView.OnScrollListener {
	final LnbAccessTerms terms;
	TermsScrollListener(LnbAccessTerms lnbaccessterms) {
        terms = lnbaccessterms;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    	// Unlike the notice listener, this one has no total-count guard, so every idle stop at the
    	// bottom sends another request.
    	if(k > 0 && i + j >= k) {
    		terms.termsRequested = true;
    	} else {
    		terms.termsRequested = false;
    	}
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    	if(i == SCROLL_STATE_IDLE) {
    		if(terms.termsRequested) {
    			AppLog.logError("TEST", "마지막에 왔습니다.");
    			if(!terms.termsReceived) {
    				// The incremented dialogId is passed as the request argument.
    				terms.requestTerms(++terms.dialogId);
    			}
    			
    		}
    	}
    }

}
