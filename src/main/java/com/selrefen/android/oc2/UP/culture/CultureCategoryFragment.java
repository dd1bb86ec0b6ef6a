/*
 * Shows one list of culture items under a header that states how many items the adapter holds, and
 * opens an item's page on tap through CultureCategoryItemClickListener. Neither adapter nor tag is
 * assigned here; while adapter is null the header shows zero and no adapter is attached.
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

public class CultureCategoryFragment extends android.support.v4.app.Fragment {
	public ListView listView;
	String tag;
	CultureListAdapter adapter;
	private TextView countText;

	@Override
	public void onResume() {
		// Reattaching and refreshing on every resume keeps the header count in step with the
		// adapter's current size.
		if (adapter != null) {
			listView.setAdapter(adapter);
			adapter.refresh();
			countText.setText("\ucd1d "+adapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.up_culture_list_view, null);
		listView = (ListView) v.findViewById(R.id.lvCultureCategory);
		// The header is inflated without a parent and not attached, so it can be handed to
		// addHeaderView.
		View h = inflater.inflate(R.layout.up_culture_list_header, null,false);
		countText = (TextView) h.findViewById(R.id.txtListCountInfo);
		if(adapter==null){
			countText.setText("\ucd1d "+0+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
		}else{
			countText.setText("\ucd1d "+adapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
		}
		// The header is added before setAdapter because older ListView versions reject headers
		// added after an adapter. It takes position 0, which the click listener offsets by one.
		listView.addHeaderView(h);
		if (adapter != null) {
		listView.setAdapter(adapter);
		adapter.refresh();
		}
		listView.setOnItemClickListener(new CultureCategoryItemClickListener(this));
		return v;
	}

}
