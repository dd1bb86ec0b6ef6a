/*
 * After each edit, reads the whole search field, lowercases it, filters the adapter and shows the
 * resulting count. Blank or space-only input becomes the sentinel isfrist, which the adapter
 * treats as show all, so clearing the field lists every entry again.
 */
package com.selrefen.android.oc2.DOWN;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class DownSearchTextWatcher implements TextWatcher {
	
	final DownSearchView searchView;
	
	DownSearchTextWatcher(DownSearchView searchView) {
		super();
		this.searchView = searchView;
	}

	@Override
	public void afterTextChanged(Editable text) {
		String searchText = searchView.searchInput.getText().toString().toLowerCase(Locale.getDefault());

		if(searchText.trim().equals("")){
			searchText = "isfrist";
		}
		
		// A query of only spaces counts as empty above, so trimming here never leaves an
		// empty filter.
		searchText = searchText.trim();
		searchView.adapter.filter(searchText);
		searchView.countText.setText("총 "+searchView.adapter.getCount());
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
		
	}

}
