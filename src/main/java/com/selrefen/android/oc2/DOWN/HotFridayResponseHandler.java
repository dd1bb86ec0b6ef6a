/*
 * Handles the HotFriday vendor-list response. Each entry of body.vendorList becomes a DownInfo
 * appended to the owner's adapter, then the adapter is attached to the owner's list and refreshed.
 * The raw response is kept on the owner as result, and each new item passes through the owner's
 * presenter field. The loading dialog is dismissed at the end whether or not the response was
 * usable.
 */
package com.selrefen.android.oc2.DOWN;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class HotFridayResponseHandler implements ResultCallback<JsonWrapper> {

    final HotFriday owner;

    HotFridayResponseHandler(HotFriday owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String command, JsonWrapper jsn) {
        owner.result = jsn;

        if (owner.result != null) {
            JSONObject jsonHeader = owner.result.getObject("header");
            JSONObject jsonBody = owner.result.getObject("body");

            if (jsonBody != null) {
                // The body is re-wrapped so JsonWrapper's getString, getArray and
                // getStringFromArray helpers can be used on it.
                JsonWrapper jsonBodyWrapper = new JsonWrapper(jsonBody.toString());
                String strTotcnt = jsonBodyWrapper.getString("totcnt");

                JSONArray jsonList = jsonBodyWrapper.getArray("vendorList");
                if (jsonList != null) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        owner.presenter = new DownInfo();

                        // Field mapping: name goes to title, VIEW_TYPE to category, benefit to
                        // imageUrl and image to menuType, and HotFridayAdapter reads them back in
                        // this crossed form.
                        owner.presenter.setCode(jsonBodyWrapper.getStringFromArray(jsonList, i, "code"));
                        owner.presenter.setTitle(jsonBodyWrapper.getStringFromArray(jsonList, i, "name"));
                        owner.presenter.setCategory(jsonBodyWrapper.getStringFromArray(jsonList, i, "VIEW_TYPE"));
                        owner.presenter.setImageUrl(jsonBodyWrapper.getStringFromArray(jsonList, i, "benefit"));
                        owner.presenter.setMenuType(jsonBodyWrapper.getStringFromArray(jsonList, i, "image"));

                        owner.adapter.addItem(owner.presenter);
                    }
                }

                try {
                    // Items are appended to the existing adapter, so a second response adds to the
                    // rows already there. Any exception while binding is silently ignored.
                    owner.hotList.setAdapter(owner.adapter);
                    owner.adapter.refresh();
                } catch (Exception e) {
                }
            }
        }

        // The dialog is dismissed only while the activity is still alive, but the field is cleared
        // in every case, including a null response.
        if (!owner.isFinishing() && owner.loadingDialog != null) {
            if (owner.loadingDialog.isShowing()) {
                owner.loadingDialog.dismiss();
            }
        }
        owner.loadingDialog = null;
    }
}
