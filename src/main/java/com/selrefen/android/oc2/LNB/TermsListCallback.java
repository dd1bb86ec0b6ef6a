/*
 * Appends each entry of the terms response's "list" array to the terms adapter as a TermsItem. A
 * page with other than ten entries marks the list complete; then the adapter is refreshed and the
 * loading dialog is closed. A null response skips parsing and refreshing, but the dialog is still
 * closed.
 */
package com.selrefen.android.oc2.LNB;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

class TermsListCallback implements ResultCallback<JsonWrapper> {
    final LnbAccessTerms terms;

    TermsListCallback(LnbAccessTerms lnbaccessterms) {
        terms = lnbaccessterms;
    }

    @Override
    public void onResult(String s, JsonWrapper jsonwrapper) {
        terms.response = jsonwrapper;
        if (terms.response != null) {
        JSONArray jsonarray = terms.response.getArray("list");
        if (jsonarray != null) {
                try {
                    for (int j = 0; j < jsonarray.length(); j++) {
                        TermsItem termsitem = new TermsItem();
                        // getString throws if a key is missing, which ends the loop; items added
                        // before that entry stay in the adapter.
                        termsitem.setId(jsonarray.getJSONObject(j).getString("id"));
                        termsitem.setTitle(jsonarray.getJSONObject(j).getString("title"));
                        termsitem.setDetailUrl(jsonarray.getJSONObject(j).getString("detailUrl"));
                        
                        AppLog.logInfo("", "어댑터 추가11");
                        terms.adapter.addItem(termsitem);
                    }
                } catch(JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }

                // Runs after the catch, so even a partly parsed page is judged by its raw length:
                // 10 entries leave more to fetch, while 4 set termsReceived.
                if(jsonarray.length() != 10) {
                	terms.termsReceived = true;
                }
            }
            terms.adapter.refresh();
        }
        // The dialog is dismissed only while the screen is alive, but its reference is always
        // cleared.
        if(!terms.isFinishing()){
            if(terms.dialog != null && terms.dialog.isShowing())
                terms.dialog.dismiss();
        }
        terms.dialog = null;
    }
}
