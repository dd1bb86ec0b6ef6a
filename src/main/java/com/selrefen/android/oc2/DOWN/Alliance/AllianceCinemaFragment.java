/*
 * Shows the cinema category of the alliance list with a header count, an empty footer and a
 * booking button. The list and its row listener share the adapter passed to the constructor; row
 * taps go to AllianceCinemaItemClickListener, which reads that adapter field. The booking button
 * uses the activity given to the constructor and the application state read in onCreateView. It
 * opens a web view for logged-in users and a login prompt otherwise.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;

public class AllianceCinemaFragment extends android.support.v4.app.Fragment implements android.view.View.OnClickListener {
	/** 테이블 뷰 */
	public ListView listView = null;
	private final String tag = getClass().getSimpleName();
	private TextView countView;
	private Button cinemaButton= null;
	private String movieUrl = null;
	/** A boolean indicating if this fragment is a blank title page. */
	boolean placeholder = false;

	AllianceListAdapter adapter;
	Context context;
    private GlobalClass appState;

	/**
	 * When the framework recreates the fragment it uses this constructor, so placeholder is set
	 * and only the bare layout is inflated, with no fields touched.
	 */
	public AllianceCinemaFragment() {
		placeholder = true;
	}

	public AllianceCinemaFragment(Context context, AllianceListAdapter adapter, Activity activity) {
		this.context = context;
		this.adapter = adapter;
		this.activity = activity;
	}
	
	@Override
	public void onResume() {
		// The shared adapter may have changed while the fragment was paused, so the count is
		// redrawn; with 8 items it reads "총 8개". Placeholders skip this because countView was
		// never looked up for them.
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
			View v = inflater.inflate(R.layout.downlistheader, null, false); // header
			View vNoImg = inflater.inflate(R.layout.no_view, null, false); // footer
			countView = (TextView) v.findViewById(R.id.down_header_count);
			countView.setText("총 " + adapter.getCount() + "개");
			// The header takes list position 0, which is why the row listener subtracts one.
			listView.addHeaderView(v);
			/** 테이블 뷰 셋팅 */
			listView.setAdapter(adapter);
			listView.addFooterView(vNoImg);
			adapter.refresh();
			// appState must be set here, before any button tap, because onClick reads it.
			appState = ((GlobalClass)activity.getApplicationContext());

			cinemaButton = (Button) rootView.findViewById(R.id.down_alliance_detail_cgv_btn);
			cinemaButton.setOnClickListener(this);
			cinemaButton.setVisibility(View.VISIBLE);
			movieUrl = "https://app.membership.example/membership/webview/authLink?storeCode=135";

			listView.setOnItemClickListener(new AllianceCinemaItemClickListener(this));
		}
		return rootView;
	}
	
	Activity activity;
    LoginRequiredDialog dialog;
    
    
	@Override
	public void onClick(View v) {
		int component = v.getId();
		switch (component) {
		case R.id.down_alliance_detail_cgv_btn: {
			// Only status 1 opens the web view; any other value just builds a LoginRequiredDialog
			// on the stored activity.
			if (appState.getLoginStatus() == 1) {
				Intent intentLogin = new Intent(activity, OuterWebviewActivity.class);
				intentLogin.putExtra("TARGET_URL",	movieUrl);
				intentLogin.putExtra("FORWHAT",	"MOVIE");
				startActivity(intentLogin);
				activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/영화 예매/취소 >");
			} else {
                dialog = new LoginRequiredDialog(activity);
			}
			break;
		}
		}
	}
}
