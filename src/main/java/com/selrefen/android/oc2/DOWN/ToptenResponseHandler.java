/*
 * Fills the Topten screen from its list response. Each entry of the "list" array becomes an
 * AllianceItem added to the owner's adapter, and the "title" string goes into the header's count
 * view. The header and adapter are then attached to the list. The progress dialog is dismissed
 * afterwards unless the activity is finishing, and the field is cleared either way.
 */
package com.selrefen.android.oc2.DOWN;

import org.json.JSONArray;

import com.selrefen.android.oc2.DOWN.Alliance.AllianceItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class ToptenResponseHandler implements ResultCallback<JsonWrapper> {

    final Topten owner;

    ToptenResponseHandler(Topten owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String command, JsonWrapper jsn) {
        owner.response = jsn;

        if (owner.response != null) {
            JSONArray jsonArray = owner.response.getArray("list");

            owner.title = owner.response.getString("title");

            try {
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The try is per entry: an entry missing any required key makes getString
                        // throw, so only that entry is logged and skipped and the rest are still
                        // added.
                        try {
                        // The id is the array index as a string. A pointChargeYn of "y" or "Y"
                        // picks the first label, and any other value picks the second.
                        AllianceItem t_data = new AllianceItem(String.valueOf(i),
                                jsonArray.getJSONObject(i).getString("code"),
                                jsonArray.getJSONObject(i).getString("image"),
                                jsonArray.getJSONObject(i).getString("name"),
                                jsonArray.getJSONObject(i).getString("benefit"),

                                jsonArray.getJSONObject(i).getString("pointChargeYn").toUpperCase().equals("Y")
                                        ? "포인트 차감" : "포인트 미차감",

                                jsonArray.getJSONObject(i).getString("useLimit"),
                                jsonArray.getJSONObject(i).getString("isNew"),
                                "",
                                jsonArray.getJSONObject(i).getString("categoryCode"),
                                "0", "", ""
                        );
                        owner.adapter.addItem(t_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                owner.countView.setText(owner.title);
                // The header is added before setAdapter, which older Android versions require.
                // Because the header sits at position 0, ToptenItemClickListener subtracts one
                // from the row position.
                owner.listView.addHeaderView(owner.headerView);
                owner.listView.setAdapter(owner.adapter);
                owner.adapter.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dismissal is skipped once the activity is finishing, but the reference is dropped in
        // every case.
        if (!owner.isFinishing() && owner.progressDialog != null) {
            if (owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        }
        owner.progressDialog = null;
    }
}
