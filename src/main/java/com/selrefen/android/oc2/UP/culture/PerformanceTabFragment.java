/*
 * Hosts four ListViews, each with its own CultureListAdapter, count header, scroll listener and
 * click listener, and switches among them with a segmented radio control. onCreateView wires
 * everything and leaves the first list visible. onCheckedChanged swaps visibility and points the
 * shared countText at the selected list's header. The four scroll listeners set the firstLoaded to
 * fourthLoaded flags and hide the progress bar once their list shows rows. An instance built with
 * the no-argument constructor inflates the layout but wires nothing.
 */
package com.selrefen.android.oc2.UP.culture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.SegmentedGroup;
import com.selrefen.android.oc2.UP.adapter.CultureListAdapter;
import com.selrefen.android.oc2.task.TaskLauncher;

/**
 * Four stacked lists switched by a segmented control. Only one list is visible at a time, and the
 * visible list's header text shows the count for its tab.
 */
public class PerformanceTabFragment extends android.support.v4.app.Fragment implements
		RadioGroup.OnCheckedChangeListener {
	private final String className = this.getClass().getSimpleName();
	private SegmentedGroup segmentedControl;
	/**
	 * Each flag is set by the matching scroll listener when its list first has rows. While it is
	 * false, selecting that tab shows the progress bar.
	 */
	boolean firstLoaded = false;
	boolean secondLoaded = false;
	boolean thirdLoaded = false;
	boolean fourthLoaded = false;

	public ListView firstList = null;
	public ListView secondList = null;
	public ListView thirdList = null;
	public ListView fourthList = null;

	Context context;
	/**
	 * True only for the no-argument constructor. onCreateView then skips all wiring, leaving the
	 * lists, progressBar and countText null.
	 */
	boolean isPlaceholder = false;

	ProgressBar progressBar;
	CultureListAdapter firstAdapter;
	CultureListAdapter secondAdapter;
	CultureListAdapter thirdAdapter;
	CultureListAdapter fourthAdapter;
	/**
	 * The count text of the currently selected list. The scroll listeners write into whichever
	 * view this points at.
	 */
	TextView countText;
	/**
	 * The four header text views in tab order. Index 0 is the first list's header, which countText
	 * also holds after onCreateView.
	 */
	private final TextView[] countTexts = new TextView[4];

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them; such an
	 * instance is flagged as a placeholder.
	 */
	public PerformanceTabFragment() {
		isPlaceholder = true;
	}

	/**
	 * Takes the four adapters in tab order. Any of them may be null, and that list then gets no
	 * adapter and a count of zero.
	 */
	public PerformanceTabFragment(Context context, CultureListAdapter adapter1,
			CultureListAdapter adapter2, CultureListAdapter adapter3,
			CultureListAdapter adapter4) {
		this.context = context;
		firstAdapter = adapter1;
		secondAdapter = adapter2;
		thirdAdapter = adapter3;
		fourthAdapter = adapter4;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.up_performance_subscription_tab_view,
				null);

		if (isPlaceholder) {

		} else {
			// The first header is inflated on its own so countText exists before the other headers
			// are made.
			View h = inflater.inflate(R.layout.up_culture_sgment_header,
					null, false);
			countText = (TextView) h.findViewById(R.id.txtListCountInfo);
			segmentedControl = (SegmentedGroup) v
					.findViewById(R.id.segmentedControl);
			// The fragment itself receives the tab changes in onCheckedChanged.
			segmentedControl.setOnCheckedChangeListener(this);
			// Passes opaque black and opaque white ARGB values to the segmented control.
			segmentedControl.setColors(Color.parseColor("#FF000000"),
					Color.parseColor("#FFFFFFFF"));

			// Scales the tab button text to the button width once laid out
			v.getViewTreeObserver().addOnGlobalLayoutListener(new RadioTextSizeListener(this, v));

			progressBar = (ProgressBar) v.findViewById(R.id.web_progress);

			firstList = (ListView) v.findViewById(R.id.list1);
			secondList = (ListView) v.findViewById(R.id.list2);
			thirdList = (ListView) v.findViewById(R.id.list3);
			fourthList = (ListView) v.findViewById(R.id.list4);

			// All headers are added before any setAdapter call, because older ListView versions
			// refuse headers added after an adapter.
			firstList.addHeaderView(h);
			countTexts[0] = countText;
			countTexts[1] = addCountHeader(inflater, secondList);
			countTexts[2] = addCountHeader(inflater, thirdList);
			countTexts[3] = addCountHeader(inflater, fourthList);

			// Each adapter is attached and refreshed on its own, so a null adapter leaves only its
			// own list empty.
			if (firstAdapter != null) {
				firstList.setAdapter(firstAdapter);
				firstAdapter.refresh();
			}
			if (secondAdapter != null) {
				secondList.setAdapter(secondAdapter);
				secondAdapter.refresh();
			}
			if (thirdAdapter != null) {
				thirdList.setAdapter(thirdAdapter);
				thirdAdapter.refresh();
			}
			if (fourthAdapter != null) {
				fourthList.setAdapter(fourthAdapter);
				fourthAdapter.refresh();
			}
			   // The first list's count text starts on the first tab's count, matching the first
			   // list being the visible one.
			   if(firstAdapter==null){
					countText.setText("\ucd1d "+0+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
				}else{
					countText.setText("\ucd1d "+firstAdapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
				}
			// Each scroll listener watches only its own list and loaded flag, but they all write
			// through the shared countText.
			firstList.setOnScrollListener(new FirstListScrollListener(this));
			secondList.setOnScrollListener(new SecondListScrollListener(this));
			thirdList.setOnScrollListener(new ThirdListScrollListener(this));
			fourthList.setOnScrollListener(new FourthListScrollListener(this));

			// Each click listener reads its own adapter at the list position minus one for the
			// header.
			firstList.setOnItemClickListener(new FirstListItemClickListener(this));
			secondList.setOnItemClickListener(new SecondListItemClickListener(this));
			thirdList.setOnItemClickListener(new ThirdListItemClickListener(this));
			fourthList.setOnItemClickListener(new FourthListItemClickListener(this));

			// Only the first list starts visible, matching the first tab's count already written
			// above.
			firstList.setVisibility(View.VISIBLE);
			secondList.setVisibility(View.GONE);
			thirdList.setVisibility(View.GONE);
			fourthList.setVisibility(View.GONE);

		}
		return v;
	}

	@Override
	public void onResume() {
		// Only the first list is reattached on resume, and only until its scroll listener has
		// marked it loaded. The other lists keep the adapters set in onCreateView.
		if (firstAdapter != null && firstLoaded == false) {
			firstList.setAdapter(firstAdapter);
			firstAdapter.refresh();
			// This writes to the first list's own header through countTexts[0], so the correct
			// header is updated whichever tab is selected.
			countTexts[0].setText("\ucd1d "+firstAdapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			if (firstLoaded == false) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// notifyDataSetChanged follows refresh so the list redraws with the refreshed data.
			firstAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Inflates a fresh header for each list, since one view can have only one parent, and returns
	 * its count text for countTexts.
	 */
	private TextView addCountHeader(LayoutInflater inflater, ListView list) {
		View header = inflater.inflate(R.layout.up_culture_sgment_header, null, false);
		list.addHeaderView(header);
		return (TextView) header.findViewById(R.id.txtListCountInfo);
	}

	/**
	 * Shows the chosen list, rewrites that list's count text and sends a statistics
	 * event. It only shows the progress bar for a tab not yet loaded and never hides it; the
	 * scroll listeners do that.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each case repeats the same steps for its list: retarget countText and write the count,
		// zero for a null adapter; show only that list; show the progress bar if the list is not
		// yet loaded; then send a statistics path specific to the tab.
		switch (checkedId) {
		case R.id.button1:
			// countText is retargeted first so a later scroll callback writes into this tab's
			// header.
			countText = countTexts[0];
			if(firstAdapter==null){
				countText.setText("\ucd1d "+0+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}else{
				countText.setText("\ucd1d "+firstAdapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}
			firstList.setVisibility(View.VISIBLE);
			secondList.setVisibility(View.GONE);
			thirdList.setVisibility(View.GONE);
			fourthList.setVisibility(View.GONE);
	        if(firstLoaded==false){
			progressBar.setVisibility(View.VISIBLE);
	        }
		TaskLauncher.getInstance().sendStatistics("UP/Great Culture/\uacf5\uc5f0\uc608\ub9e4/\ubba4\uc9c0\uceec")	;
			break;
		case R.id.button2:
			countText = countTexts[1];
			if(secondAdapter==null){
				countText.setText("\ucd1d "+0+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}else{
				countText.setText("\ucd1d "+secondAdapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.VISIBLE);
			thirdList.setVisibility(View.GONE);
			fourthList.setVisibility(View.GONE);
			if(secondLoaded==false){
			progressBar.setVisibility(View.VISIBLE);
			}
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/\uacf5\uc5f0\uc608\ub9e4/\ucf58\uc11c\ud2b8")	;
			break;
		case R.id.button3:
			countText = countTexts[2];
			if(thirdAdapter==null){
				countText.setText("\ucd1d "+0+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}else{
				countText.setText("\ucd1d "+thirdAdapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
			thirdList.setVisibility(View.VISIBLE);
			fourthList.setVisibility(View.GONE);
			if(thirdLoaded==false){
			progressBar.setVisibility(View.VISIBLE);
			}
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/\uacf5\uc5f0\uc608\ub9e4/\uc5f0\uadf9")	;
			break;
		// The last case needs no break because nothing follows it.
		case R.id.button4:
			countText = countTexts[3];
			if(fourthAdapter==null){
				countText.setText("\ucd1d "+0+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}else{
				countText.setText("\ucd1d "+fourthAdapter.getCount()+"\uac1c\uc758 \uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
			}
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
			thirdList.setVisibility(View.GONE);
			fourthList.setVisibility(View.VISIBLE);
			if(fourthLoaded==false){
			progressBar.setVisibility(View.VISIBLE);
			}
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/\uacf5\uc5f0\uc608\ub9e4/\uc804\uc2dc")	;
			
		}
	}
}
