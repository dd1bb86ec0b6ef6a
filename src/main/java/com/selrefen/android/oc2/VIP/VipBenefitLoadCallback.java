/*
 * Builds the benefit list from a loaded JSON response. Each object in its "list" array becomes a
 * BannerItem. The keys are mapped this way: type to type, name to title, contents to subtitle, and
 * imageUrl to image url. buttonName becomes the go text, buttonType the link url, linkUrl the
 * extra info and buttonColor the background color. A null response shows the network error
 * instead. Either way the progress dialog is dismissed and cleared at the end.
 */
package com.selrefen.android.oc2.VIP;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import org.json.JSONArray;
import org.json.JSONException;

class VipBenefitLoadCallback implements ResultCallback<JsonWrapper> {

    final VipBenefitView benefitView;

    VipBenefitLoadCallback(final VipBenefitView v) {
        benefitView = v;
    }

    @Override
    public void onResult(final String id, final JsonWrapper json) {

        // Kept on the view even when null, so the view always holds the latest response.
        benefitView.response = json;

        if (benefitView.response != null) {
            final JSONArray items = benefitView.response.getArray("list");

            // When "list" is missing, the old items stay, but refresh below still runs.
            if (items != null) {
                benefitView.benefitAdapter.clearItems();
                // A JSONException, for example an object without "buttonColor", ends the loop.
                // Items added before it stay and later ones are dropped.
                try {
                    for (int i = 0; i < items.length(); i++) {
                        // benefitRequest on the view is replaced on each pass and ends up holding
                        // the last item parsed.
                        benefitView.benefitRequest = new BannerItem();

                        benefitView.benefitRequest.setType(items
                                .getJSONObject(i).getString("type"));
                        benefitView.benefitRequest.setTitle(items
                                .getJSONObject(i).getString("name"));
                        benefitView.benefitRequest.setSubtitle(items
                                .getJSONObject(i).getString("contents"));
                        benefitView.benefitRequest.setImageUrl(items
                                .getJSONObject(i).getString("imageUrl"));

                        benefitView.benefitRequest.setGoText(items
                                .getJSONObject(i).getString("buttonName"));
                        benefitView.benefitRequest.setLinkUrl(items
                                .getJSONObject(i).getString("buttonType"));
                        benefitView.benefitRequest.setExtraInfo(items
                                .getJSONObject(i).getString("linkUrl"));

                        benefitView.benefitRequest.setBackgroundColor(items
                                .getJSONObject(i).getString("buttonColor"));
                        benefitView.benefitAdapter
                                .addItem(benefitView.benefitRequest);
                    }
                } catch (final JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Runs after a partial load too, so whatever was added before a failure is shown.
            benefitView.benefitAdapter.refresh();
        } else {
            NetworkAlert.getInstance(benefitView).showNetworkError();
        }

        // Runs for both a loaded and a null response.
        if (benefitView.progressDialog != null) {
            benefitView.progressDialog.dismiss();
        }
        benefitView.progressDialog = null;
    }

}
