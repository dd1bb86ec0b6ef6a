/*
 * Shows the VIP invitation list under a header with a count and a search button, using a
 * CultureListAdapter that outside code assigns to the package-visible adapter field. The adapter
 * is bound and refreshed in onCreateView and again on every resume, which keeps the count in step
 * with its contents. Row taps go to VipCultureItemClickListener and the header button to
 * VipSearchClickListener.
 */
package com.selrefen.android.oc2.UP.culture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.adapter.CultureListAdapter;

public class VipCultureFragment extends Fragment{
	
	/**
	 * Never assigned in this class; VipCultureItemClickListener passes it to AppLog as the log
	 * tag.
	 */
	String logTag;

	public ListView listView;
	
	
	CultureListAdapter adapter;

	public VipCultureFragment() {

	}

	private TextView countText;
	public TextView headerButton;

	@Override
	public void onResume() {		
		if (adapter != null)
		{
			listView.setAdapter(adapter);
			adapter.refresh();
			countText.setText("총 "+adapter.getCount()+"개의 초대공연이 있습니다.");	
		}

		super.onResume();
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.up_culture_list_view, null);
		
		listView = (ListView)view.findViewById(R.id.lvCultureCategory);
		
		View headerView = inflater.inflate(R.layout.up_culture_vip_list_header, null, false);						

		headerButton = (TextView)headerView.findViewById(R.id.spl_btn_announcement);
		countText = (TextView)headerView.findViewById(R.id.txtListCountInfo);

		// Before an adapter is assigned the header reads zero; onResume rewrites it once one is
		// present.
		if (adapter == null)
			countText.setText("총 0개의 초대공연이 있습니다.");
		else
			countText.setText("총 "+adapter.getCount()+"개의 초대공연이 있습니다.");	
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		if (adapter != null)
		{
			listView.setAdapter(adapter);
			adapter.refresh();
		}

		headerButton.setOnClickListener(new VipSearchClickListener(this));

		listView.setOnItemClickListener(new VipCultureItemClickListener(this));


		return view;
	}
}
