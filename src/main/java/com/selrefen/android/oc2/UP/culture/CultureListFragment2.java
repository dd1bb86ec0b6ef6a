/*
 * Shows a list of performances under a header that states their count, and sends taps to
 * CultureListItemClickListener. The adapter is attached and refreshed both when the view is built
 * and on every resume, and the count text is rewritten each time.
 */
package com.selrefen.android.oc2.UP.culture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.adapter.CultureListAdapter;

public class CultureListFragment2 extends android.support.v4.app.Fragment
{
	String tag;
	CultureListAdapter adapter;
	public ListView listView;
	private TextView countText;
	
	/**
	 * Does nothing extra while adapter is null. The count is read after refresh() returns, so the
	 * header shows the adapter's size at that moment.
	 */
	@Override
	public void onResume()
	{
		if(adapter != null)
		{
			listView.setAdapter(adapter);
			adapter.refresh();
			countText.setText("총 " + adapter.getCount() + "개의 공연이 있습니다.");		
		}
		
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.up_culture_list_view, null);
		listView = (ListView) v.findViewById(R.id.lvCultureCategory);
		
		View header = inflater.inflate(R.layout.up_culture_list_header, null, false);
		
		countText = (TextView) header.findViewById(R.id.txtListCountInfo);
		if(adapter == null)
			countText.setText("총 0" + "개의 공연이 있습니다.");
		else
			countText.setText("총 " + adapter.getCount() + "개의 공연이 있습니다.");		
		
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);
		
		if(adapter != null)
		{
			listView.setAdapter(adapter);
			adapter.refresh();
		}
		
		listView.setOnItemClickListener(new CultureListItemClickListener(this));
		
		return v;
	}
}
