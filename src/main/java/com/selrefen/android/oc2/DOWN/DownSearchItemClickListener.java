/*
 * Opens the detail screen for a tapped search result. The adapter item is read at position minus
 * one, so tapping position 0 asks for index -1; getItem answers that with null, and nothing opens.
 * For a real item the intent carries the store code and title plus fixed map and menu values, and
 * a statistics event is sent with the title.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;

class DownSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final DownSearchView searchView;
	
	DownSearchItemClickListener(DownSearchView searchView) {
		super();
		this.searchView = searchView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long idx) {
		
		this.searchView.hideKeyboard();
		SearchItem searchItem = ((SearchItem) this.searchView.adapter.getItem(position-1));
		
		if(searchItem!=null){
			
			Intent intent = new Intent(this.searchView, DownAllianceDetailView.class);
			
			
			intent.putExtra("STORE_CODE", searchItem.getCode());
			intent.putExtra("STORE_TITLE", searchItem.getTitle());
			intent.putExtra("MAP_FLAG", "TRUE");
			
			intent.putExtra("MENU_TYPE", "dad");
			
			this.searchView.startActivity(intent);
			this.searchView.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/" +  searchItem.getTitle());
		}
		
	}

}
