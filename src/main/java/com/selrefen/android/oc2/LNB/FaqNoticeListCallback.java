/*
 * Receives the JSON result of a notice-list request, maps the request key to an FAQ category, and
 * appends each entry of the result's "list" array to that category's adapter. It marks the
 * category fully loaded when the array length is other than ten, refreshes the adapter, and on
 * both the null and non-null paths closes and clears the activity's progress dialog. The result is
 * stored on the activity before anything else runs.
 */
package com.selrefen.android.oc2.LNB;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.AppLog;

class FaqNoticeListCallback implements ResultCallback<JsonWrapper> {

    final LnbFaq faq;
    /**
     * Adapter and category from the most recent call; they keep their values between calls.
     */
    NoticeListAdapter adapter;
    LnbFaq.Category category;

    FaqNoticeListCallback(LnbFaq faq) {
        this.faq = faq;
        adapter = null;
        category = LnbFaq.Category.CATEGORY_NONE;
    }

    @Override
    public void onResult(String requesKey, JsonWrapper result) {
        // 전달된 결과를 저장
        faq.result = result;
        if(null != faq.result) {
            // An unmatched key leaves category as it was after the previous call, or CATEGORY_NONE
            // on the first call.
            switch (requesKey) {
                case "LNB10:reqNoticeList_0":
                    category = LnbFaq.Category.CATEGORY_NONE;
                    break;
                case "LNB10:reqNoticeList_1":
                    category = LnbFaq.Category.CATEGORY_BEST;
                    break;
                case "LNB10:reqNoticeList_2":
                    category = LnbFaq.Category.CATEGORY_MEMBER;
                    break;
                case "LNB10:reqNoticeList_3":
                    category = LnbFaq.Category.CATEGORY_CARD;
                    break;
                case "LNB10:reqNoticeList_4":
                    category = LnbFaq.Category.CATEGORY_POINT;
                    break;
                case "LNB10:reqNoticeList_5":
                    category = LnbFaq.Category.CATEGORY_VIP;
                    break;
                case "LNB10:reqNoticeList_6":
                    category = LnbFaq.Category.CATEGORY_OTHER;
                    break;
            }
            // The category code indexes both the activity's adapters and loadedFlags arrays.
            adapter = faq.adapters[category.getCode()];

            if(null != faq.result) {
                FaqNoticeItem item;
                if(null != faq.result) {
                    JSONArray array = faq.result.getArray("list");
                    if(null != array) {
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // The position within this array becomes the item id, so ids start
                                // again at "0" for each result.
                                item = new FaqNoticeItem(
                                        String.valueOf(i),
                                        array.getJSONObject(i).getString("newYn"),
                                        array.getJSONObject(i).getString("title"),
                                        array.getJSONObject(i).getString("regDate"),
                                        array.getJSONObject(i).getString("contents"),
                                        "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed entry is still passed to addItem as null, so each
                                // array element leads to exactly one addItem call.
                                item = null;
                            }
                            adapter.addItem(item);
                        }
                        // Ten entries leave the flag untouched, while any other count such as 7 or
                        // 0 sets the category's loaded flag to true.
                        if (array.length() != 10)
                            faq.loadedFlags[category.getCode()] = true;
                    }
                } else {
                    faq.loadedFlags[category.getCode()] = true;
                }
                AppLog.logError(faq.tag, "Category(" + category.getCode() + "), Load Complete(" + faq.loadedFlags[category.getCode()] + "), total Count(" + adapter.getGroupCount() + ")");

                adapter.refresh();
                // Dismiss only while the activity is alive and the dialog is showing; the
                // reference is cleared afterwards either way.
                if (!faq.isFinishing() && null != faq.progressDialog && faq.progressDialog.isShowing()) {
                    faq.progressDialog.dismiss();
                }
            }
            faq.progressDialog = null;
        } else {
            if (!faq.isFinishing() && null != faq.progressDialog && faq.progressDialog.isShowing()) {
                faq.progressDialog.dismiss();
            }
            faq.progressDialog = null;
        }
    }

}
