/*
 * Shows a list of performances under a header that states their count, using a CultureListAdapter
 * that outside code assigns to the package-visible adapter field. The adapter is bound and
 * refreshed in onCreateView and again on every resume, so the count text follows the adapter's
 * contents each time the fragment returns to view. Row taps go to CultureListItemClickListener2,
 * which reads the same adapter field; segment changes are ignored.
 */
package com.selrefen.android.oc2.UP.culture;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.SegmentedGroup;
import com.selrefen.android.oc2.UP.adapter.CultureListAdapter;

public class CultureListFragment3 extends Fragment implements RadioGroup.OnCheckedChangeListener{

	private SegmentedGroup segmentedControl;

	public ListView listView;

	CultureListAdapter adapter;

	public CultureListFragment3() {

	}

	private TextView countText;

	@Override
	public void onResume() {		
		// With no adapter the list shows only its header, and the count keeps the zero text set in
		// onCreateView.
		if (adapter != null)
		{
			listView.setAdapter(adapter);
			adapter.refresh();
			// getCount is taken from the adapter itself, so the header row is not included in the
			// number.
			countText.setText("총 "+adapter.getCount()+"개의 공연이 있습니다.");	
		}

		super.onResume();
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.up_culture_list_view, null);
		
		segmentedControl = (SegmentedGroup)view.findViewById(R.id.segmentedControl);			
		segmentedControl.setOnCheckedChangeListener(this);
		segmentedControl.setColors(Color.parseColor("#FF000000"),Color.parseColor("#FFFFFFFF"));

		listView = (ListView)view.findViewById(R.id.lvCultureCategory);

		View headerView = inflater.inflate(R.layout.up_culture_list_header, null, false);

		countText = (TextView)headerView.findViewById(R.id.txtListCountInfo);

		// Before an adapter is assigned the header reads zero; onResume rewrites the text once one
		// is present.
		if (adapter == null)
			countText.setText("총 0개의 공연이 있습니다.");	
		else
			countText.setText("총 "+adapter.getCount()+"개의 공연이 있습니다.");	
		// The header is added before setAdapter, which older ListView versions require for
		// addHeaderView to take effect.
		listView.addHeaderView(headerView);
		
		if (adapter != null)
		{
			listView.setAdapter(adapter);
			adapter.refresh();
		}
		
		listView.setOnItemClickListener(new CultureListItemClickListener2(this));
		
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Segment changes have no effect on this list.
	}
}
