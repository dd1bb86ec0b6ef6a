/*
 * Search screen over the culture listings. onCreate copies UpGreatCulture's static arrays, builds
 * one GoodsItem per index and shows the items through SearchListAdapter below a header with the
 * total count. Typing, item taps and scrolling go to SearchTextWatcher, SearchItemClickListener
 * and SearchScrollListener. The keyboard is forced open on start and hidden on leaving, and
 * onPause and onResume share GlobalClass.firstActivityName to decide when to bring up LockWakeup.
 */
package com.selrefen.android.oc2.UP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;

import java.util.ArrayList;

public class UpSearch extends Activity implements View.OnClickListener {

	SharedPreferences prefs;

	EditText searchEdit;
	ListView listView;
	SearchListAdapter adapter;
	TextView countInfo;

	private InputMethodManager inputManager;

	ArrayList<GoodsItem> items = new ArrayList<GoodsItem>();
	/**
	 * All eleven arrays are sized by UpGreatCulture.cultureNames, so each source array read in
	 * onCreate must be at least that long.
	 */
	String[] cultureNames = new String[UpGreatCulture.cultureNames.length];
	String[] cultureAreas = new String[UpGreatCulture.cultureNames.length];
	String[] cultureDates = new String[UpGreatCulture.cultureNames.length];
	String[] cultureVenues = new String[UpGreatCulture.cultureNames.length];
	String[] cultureStarts = new String[UpGreatCulture.cultureNames.length];
	String[] cultureEnds = new String[UpGreatCulture.cultureNames.length];
	String[] cultureHosts = new String[UpGreatCulture.cultureNames.length];
	String[] cultureFees = new String[UpGreatCulture.cultureNames.length];
	String[] cultureLinks = new String[UpGreatCulture.cultureNames.length];
	String[] cultureSales = new String[UpGreatCulture.cultureNames.length];
	String[] cultureImages = new String[UpGreatCulture.cultureNames.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_search);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		for(int u=0;u < UpGreatCulture.cultureNames.length;u++){
			cultureNames[u] = UpGreatCulture.cultureNames[u];
			cultureAreas[u] = UpGreatCulture.cultureAreas[u];
			// Some fields come from sources with other names: dates from culturePeriods, links
			// from cultureCodes, and both fees and sales from cultureBenefits.
			cultureDates[u] = UpGreatCulture.culturePeriods[u];
			cultureVenues[u] = UpGreatCulture.cultureVenues[u];
			cultureStarts[u] = UpGreatCulture.cultureStarts[u];
			cultureEnds[u] = UpGreatCulture.cultureEnds[u];
			cultureHosts[u] = UpGreatCulture.cultureHosts[u];
			cultureFees[u] = UpGreatCulture.cultureBenefits[u];
			cultureLinks[u] = UpGreatCulture.cultureCodes[u];
			cultureSales[u] = UpGreatCulture.cultureBenefits[u];
			cultureImages[u] = UpGreatCulture.cultureImages[u];
		}

		listView = (ListView) findViewById(R.id.listview);
		for( int i = 0;i < cultureNames.length; i++) {
			// The tenth argument joins venue and sale with a space; for example, venue "Hall A"
			// and benefit "20% off" give "Hall A 20% off".
			GoodsItem item = new GoodsItem(  cultureNames[i],
					 						 cultureAreas[i],
											 cultureDates[i],
											 cultureVenues[i],
											 cultureStarts[i],
											 cultureEnds[i],
											 cultureHosts[i],
											 cultureFees[i],
											 cultureLinks[i],
											 cultureVenues[i]+" "+cultureSales[i],
											 cultureImages[i]);
			items.add(item);
		}

		// The adapter keeps this same items list and filters it in place, so after a search, items
		// holds only the matches.
		adapter = new SearchListAdapter(UpSearch.this, items);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.up_culture_search_list_header, null, false);
		countInfo = (TextView) headerView.findViewById(R.id.txtListCountInfo);

		if(adapter == null) {
			countInfo.setText("총 0개의 공연이 있습니다.");
		} else {
			// The count is read once, at creation, so it reflects the full list.
			countInfo.setText("총 " + adapter.getCount() + "개의 공연이 있습니다.");
		}

		// The header is added before setAdapter, as older Android versions require. It takes list
		// position 0, so item positions reported to the click listener are shifted by one.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		searchEdit = (EditText) findViewById(R.id.search);
		searchEdit.requestFocus();
		// Forces the soft keyboard open with the search field focused; hideKeyboard later closes
		// it using the field's window token.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		listView.setOnItemClickListener(new SearchItemClickListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		listView.setOnScrollListener(new SearchScrollListener(this));
	}

	public void hideKeyboard() {
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back:
			finish();
			hideKeyboard();
	        // Both animation ids are no_change, so the screen closes without a visible slide.
	        overridePendingTransition(R.anim.no_change, R.anim.no_change);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard();
		overridePendingTransition(R.anim.no_change, R.anim.no_change);
	}

	@Override
    protected void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		// LockWakeup starts only when the "checked" preference is true and this screen was the
		// last to write firstActivityName. For example, it starts when the screen is paused and
		// then resumed with nothing else writing the name in between.
		if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("UpSearch")) {
			Intent lockWakeIntent = new Intent(this, LockWakeup.class);
			lockWakeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(lockWakeIntent);
		}

		super.onResume();
	}

	@Override
    protected void onPause() {
		hideKeyboard();
		// Recorded on every pause so the next onResume can tell this screen was the last one
		// paused.
		GlobalClass.firstActivityName = "UpSearch";
		super.onPause();

	}
}
