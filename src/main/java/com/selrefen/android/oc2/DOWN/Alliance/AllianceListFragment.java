/*
 * Shows an adapter's items in a list under a header that displays the item count, and sends item
 * taps to AllianceItemClickListener. A fragment made with the no-argument constructor is a
 * placeholder: it inflates the same layout but builds no list, header or count.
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

public class AllianceListFragment extends Fragment {

	Context context;
	AllianceListAdapter adapter;
	public ListView listView = null;

	/**
	 * True only after the no-argument constructor, where adapter and countView stay null; both
	 * onResume and onCreateView check it before touching them.
	 */
	boolean placeholder = false;
	private TextView countView;

	public AllianceListFragment() {
		placeholder = true;
	}

	public AllianceListFragment(Context context, AllianceListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void onResume() {
		// Refreshes the count label each time the fragment resumes, using the countView that
		// onCreateView set.
		if (!placeholder)
			countView.setText("총 " + adapter.getCount() + "개");

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.down_whole_view, null);
		if (!placeholder) {
			listView = (ListView) layout.findViewById(R.id.down_whole_view_list);

			// header
			View header = (View) inflater.inflate(
					R.layout.downlistheader, null, false);
			countView = (TextView) header.findViewById(R.id.down_header_count);
			countView.setText("총 " + adapter.getCount() + "개");

			listView.addHeaderView(header);

			listView.setAdapter(adapter);
			adapter.refresh();
			listView.setOnItemClickListener(new AllianceItemClickListener(this));

		}

		return layout;
	}
}
