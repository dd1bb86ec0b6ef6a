/*
 * Drives paging for the notice list. onScroll records whether the last row is visible and what the
 * current total is. When scrolling settles at the bottom with a new total, the listener asks the
 * notice screen for the next page, unless endReached is set.
 */
package com.selrefen.android.oc2.LNB;

import android.widget.AbsListView;

import com.selrefen.android.mobilepay.util.AppLog;

class NoticeScrollListener implements AbsListView.OnScrollListener {
    final LnbNotice notice;
    NoticeScrollListener(LnbNotice lnbnotice) {
        notice = lnbnotice;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    	// i is the first visible position, j the number of visible rows and k the total; i + j ==
    	// k means the last row is on screen.
    	if(k > 0 && i + j == k) {
    		notice.loading = true;
    	} else {
    		notice.loading = false;
    	}
    	notice.pendingCount = k;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    	if(i == SCROLL_STATE_IDLE) {
    		if(notice.loading) {
    			// groupCount keeps the total from the last request. Stopping at the bottom again
    			// while the total is still 10 sends nothing; once 20 rows have loaded, the next
    			// stop requests another page.
    			if(notice.groupCount != notice.pendingCount) {
    				AppLog.logError("TEST", "마지막에 왔습니다.");
    				notice.groupCount = notice.pendingCount;
    				if(!notice.endReached) {
    					notice.requestPage(++notice.pageIndex);
    				}
    			}
    			
    		}
    	}
    }

}
