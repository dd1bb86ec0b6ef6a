/*
 * Re-filters the UpSearch adapter after each edit of the search field, then updates the count
 * label with the number of matches.
 */
package com.selrefen.android.oc2.UP;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
	final UpSearch search;

	SearchTextWatcher(UpSearch search) {
		this.search = search;
	}

	/**
	 * 텍스트가 변경될때 호출.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * 텍스트를 변경하기 전 호출
	 */
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/**
	 * 텍스트를 변경했을때 호출.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		// The query is read from searchEdit rather than the Editable argument, lowercased with the
		// default locale and trimmed; for example, "  Jazz " filters by "jazz".
		String filterText = search.searchEdit.getText().toString().toLowerCase(
				Locale.getDefault());
		/*
		 * 빈 검색어는 "isfrist" 값으로 바꿔 리스트를 필터링한다.
		 */
		if (filterText.trim().equals(""))
			filterText = "isfrist";

		search.adapter.filterByKeyword(filterText.trim());
		// The count is read after filtering, so it reflects the new keyword.
		search.countInfo.setText("총 " + search.adapter.getCount() + "개의 공연이 있습니다.");
	}
}
