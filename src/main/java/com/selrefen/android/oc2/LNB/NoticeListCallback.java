/*
 * Handles one page of the notice list response. Each entry of the "list" array becomes a
 * NoticeBadgeItem added to the notice screen's adapter, and a page with other than ten entries
 * sets endReached so the scroll listener stops asking for more. A null response shows the network
 * error alert instead. In both cases the progress dialog is closed and its reference on the screen
 * is cleared.
 */
package com.selrefen.android.oc2.LNB;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import org.json.JSONArray;
import org.json.JSONException;

class NoticeListCallback implements ResultCallback<JsonWrapper> {
    final LnbNotice notice;
    NoticeListCallback(LnbNotice lnbnotice) {
        notice = lnbnotice;
    }

    @Override
    public void onResult(String s, JsonWrapper jsonwrapper) {
        // Stored on the screen before parsing, so the latest response is kept even if parsing
        // fails partway.
        notice.result = jsonwrapper;

        if (notice.result != null) {
            if (notice.result != null) {
                JSONArray jsonarray = notice.result.getArray("list");
                if (jsonarray != null)
                    try {
                        for (int j = 0; j < jsonarray.length(); j++) {
                        	NoticeBadgeItem noticebadgeitem = new NoticeBadgeItem();
                            // One-based position within this page only; it starts again at 1 on
                            // each page.
                            noticebadgeitem.setIndex(String.valueOf(j+1));
                            noticebadgeitem.setNew(false);
                            // Only "Y", in any case, marks a notice new; a missing key reads as an
                            // empty string.
                            if (jsonarray.getJSONObject(j).optString("newYn").equalsIgnoreCase("Y"))
                            	noticebadgeitem.setNew(true);
                            noticebadgeitem.setTitle(jsonarray.getJSONObject(j).optString("title"));
                            noticebadgeitem.setDate(jsonarray.getJSONObject(j).optString("regDate"));
                            // Turns each two-character backslash-n sequence in the text into a
                            // real line break.
                            noticebadgeitem.setContents(jsonarray.getJSONObject(j).optString("contents").replace("\\n", "\n"));
                            noticebadgeitem.setTopYn(jsonarray.getJSONObject(j).optString("topYn"));
                            // Every notice from this response is marked pinned, so the adapter
                            // always shows its pinned text block for them.
                            noticebadgeitem.setPinned(true);
                            
                            notice.adapter.addItem(noticebadgeitem);
                        }
                        
                        // Ten entries means more pages may follow. Fewer, for example 7, or 0 for
                        // an empty list, sets endReached. A JSONException skips this check and
                        // leaves endReached unchanged.
                        if(jsonarray.length() != 10) {
                        	notice.endReached = true;
                        }

                    } catch(JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }
            } else {
            	notice.endReached = true;
            }
            // Refreshing after the loop shows any rows that were added before an exception.
            notice.adapter.refresh();
        } else {
        	NetworkAlert.getInstance(notice).showNetworkError();
        }
        // The dialog is dismissed only while the screen is still alive, but its reference is
        // always cleared.
        if(!notice.isFinishing()) {
            if(notice.progressDialog != null && notice.progressDialog.isShowing())
            	notice.progressDialog.dismiss();
        }
        notice.progressDialog = null;
    }

}
