/*
 * Shows the shared AllianceListAdapter for entries outside the other categories in a ListView
 * whose header displays the item count. The two-argument constructor supplies the context and
 * adapter. The no-argument constructor, used by the framework when recreating a fragment, turns on
 * placeholder mode, where the layout is inflated empty and the adapter is never touched.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.R;

public class OtherCategoryListFragment extends Fragment {
    AllianceListAdapter adapter;
    Context context;
    public ListView listView = null;
    boolean placeholder = false;
    private TextView countView;

    public OtherCategoryListFragment() {
        this.placeholder = true;
    }

    public OtherCategoryListFragment(Context paramContext, AllianceListAdapter paramAllianceAdapter) {
        this.context = paramContext;
        this.adapter = paramAllianceAdapter;
    }

    @Override
    public void onResume() {
        if (!this.placeholder) {
            // Refreshes the header count on every resume, so items added after the view was built
            // are counted; 7 items give 총 7개.
            this.countView.setText("총 " + this.adapter.getCount() + "개");
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.down_whole_view, null);

        if (!this.placeholder) {
            this.listView = ((ListView) view.findViewById(R.id.down_whole_view_list));
            View headerView = paramLayoutInflater.inflate(R.layout.downlistheader, null, false);

            this.countView = ((TextView) headerView.findViewById(R.id.down_header_count));
            this.countView.setText("총 " + this.adapter.getCount() + "개");
            // The header is added before setAdapter, which older platform versions require. It
            // takes list position 0, so row taps handled by AllianceItemClickListener2 arrive
            // offset by one.
            this.listView.addHeaderView(headerView);
            this.listView.setAdapter(this.adapter);
            this.adapter.refresh();
            this.listView.setOnItemClickListener(new AllianceItemClickListener2(this));
        }

        return view;
    }
}
