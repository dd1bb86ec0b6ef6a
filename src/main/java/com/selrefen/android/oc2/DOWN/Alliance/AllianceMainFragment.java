/*
 * Shows the full alliance list under a header that holds the item count and an announcement
 * button. Row taps go to AllianceAllItemClickListener and the announcement to
 * AllianceAnnouncementClickListener; both reach back through this fragment for its adapter or
 * activity. A fragment built by the no-argument constructor is a placeholder that inflates only
 * the bare layout.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.R;

public class AllianceMainFragment extends android.support.v4.app.Fragment {
	/** 테이블 뷰 */
	public ListView listView = null;
	private TextView countView;
	private TextView announcementView;
	/** A boolean indicating if this fragment is a blank title page. */
	boolean placeholder = false;

	AllianceListAdapter adapter;
	Context context;

	public AllianceMainFragment() {
		placeholder = true;
	}

	public AllianceMainFragment(Context context, AllianceListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void onResume() {
		// Refreshes the count in case the shared adapter changed while the fragment was paused.
		// The guard keeps placeholders, which never look up countView, from failing.
		if (placeholder == false) {
			countView.setText("총 " + adapter.getCount() + "개");
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.down_whole_view, null);
		if (placeholder == false) {
			listView = (ListView) rootView.findViewById(R.id.down_whole_view_list);
			View v = inflater.inflate(R.layout.downtoplistheader, null, false); // header
			countView = (TextView) v.findViewById(R.id.down_header_count);
			countView.setText("총 " + adapter.getCount() + "개");

			announcementView = (TextView) v.findViewById(R.id.spl_btn_announcement);
			announcementView.setOnClickListener(new AllianceAnnouncementClickListener(this));

			listView.addHeaderView(v);
			/** 테이블 뷰 셋팅 */
			listView.setAdapter(adapter);
			adapter.refresh();
			listView.setOnItemClickListener(new AllianceAllItemClickListener(this));
		}
		return rootView;
	}
}
