/*
 * Builds a searchable list of download items from the static alliance arrays held by
 * DownSubViewControl. onCreate copies those parallel arrays into its own arrays, turns each index
 * into a SearchItem, and hands the list to DownSearchAdapter under a header that shows the count.
 * Typing, item taps and scrolling are passed to listener classes built with this activity. The
 * soft keyboard is forced open at start and hidden on back, close and pause. onResume and onPause
 * share GlobalClass.firstActivityName with other screens to decide when the lock screen appears.
 */
package com.selrefen.android.oc2.DOWN;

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

/**
 * <p>
 * Class : DownSearchView
 * </p>
 * <p/>
 * <p>
 * 다운로드 검색 View
 * </p>
 */
public class DownSearchView extends Activity implements View.OnClickListener {

    /**
     * onCreate uses this to open the soft keyboard and hideKeyboard uses it to close it.
     */
    private InputMethodManager inputMethodManager;
    ListView listView;
    DownSearchAdapter adapter;
    EditText searchInput;
    SharedPreferences prefs;

    /**
     * Filled once in onCreate; the adapter receives this list.
     */
    ArrayList<SearchItem> items = new ArrayList<SearchItem>();

    /**
     * Parallel arrays with one slot per alliance entry, all sized from allianceNames.length, so
     * index i in each array describes the same entry.
     */
    String[] titles = null;
    String[] packageNames = null;
    String[] urls = null;
    String[] categories = null;
    String[] dates = null;
    String[] sizes = null;
    String[] versions = null;
    String[] icons = null;
    String[] authors = null;
    String[] ratings = null;
    String[] descriptions = null;
    String[] tags = null;
    String[] keywords = null;
    String[] notes = null;
    TextView countText;

    /**
     * OnCreate method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.down_search_view);

        // 키보드 매니저 취득
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // When allianceNames is null, all of the arrays stay null and the list is built empty.
        if ( DownSubViewControl.allianceNames != null) {
            titles = new String[DownSubViewControl.allianceNames.length];
            packageNames = new String[DownSubViewControl.allianceNames.length];
            urls = new String[DownSubViewControl.allianceNames.length];
            categories = new String[DownSubViewControl.allianceNames.length];
            dates = new String[DownSubViewControl.allianceNames.length];
            sizes = new String[DownSubViewControl.allianceNames.length];
            versions = new String[DownSubViewControl.allianceNames.length];
            icons = new String[DownSubViewControl.allianceNames.length];
            authors = new String[DownSubViewControl.allianceNames.length];
            ratings = new String[DownSubViewControl.allianceNames.length];
            descriptions = new String[DownSubViewControl.allianceNames.length];
            tags = new String[DownSubViewControl.allianceNames.length];
            keywords = new String[DownSubViewControl.allianceNames.length];
            notes = new String[DownSubViewControl.allianceNames.length];

            // Pairing is by index only, so every DownSubViewControl array copied here must be at
            // least as long as allianceNames and share its order; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < DownSubViewControl.allianceNames.length; i++) {
                titles[i] = DownSubViewControl.allianceNames[i];
                packageNames[i] = DownSubViewControl.allianceCodes[i];
                urls[i] = DownSubViewControl.allianceUrls[i];
                categories[i] = DownSubViewControl.allianceIcons[i];
                dates[i] = DownSubViewControl.allianceTitles[i];
                sizes[i] = DownSubViewControl.allianceDescriptions[i];
                versions[i] = DownSubViewControl.allianceLinks[i];
                icons[i] = DownSubViewControl.allianceColors[i];
                authors[i] = DownSubViewControl.allianceTags[i];
                ratings[i] = DownSubViewControl.allianceLabels[i];
                descriptions[i] = DownSubViewControl.allianceKeys[i];
                tags[i] = DownSubViewControl.allianceIds[i];
                keywords[i] = DownSubViewControl.allianceTypes[i];
                notes[i] = DownSubViewControl.allianceValues[i];
            }

        }



        listView = (ListView) findViewById(R.id.listview);

        if ( titles != null && titles.length > 0) {
            for ( int i = 0 ; i < titles.length ; i++) {

                // The last argument joins categories[i], a space, descriptions[i] and dates[i],
                // with no space between the last two; for example "A", "B" and "C" give "A BC".
                SearchItem item = new SearchItem(titles[i], packageNames[i], urls[i], categories[i], dates[i], sizes[i], notes[i],
                        icons[i], authors[i], "0", tags[i], keywords[i], versions[i], categories[i] + " " + descriptions[i] + dates[i]);

                items.add(item);
            }

        }

        // The count text is set once here. For example, 12 items make the header read "총 12".
        adapter = new DownSearchAdapter(this, items);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.downsearchlistheader, null, false);
        countText = (TextView) header.findViewById(R.id.down_header_count);
        if ( adapter == null ) {
            countText.setText("총 0개의");
        } else {
            countText.setText("총 " + adapter.getCount());
        }

        // The header takes list position 0, so positions passed to the item click listener are one
        // higher than the matching index in items.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new DownSearchItemClickListener(this));

        searchInput = (EditText) findViewById(R.id.search_down);
        searchInput.requestFocus();
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; hideKeyboard covers
        // back, close and pause.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1); // focus 올 때 키보드 자동 보이기


        searchInput.addTextChangedListener(new DownSearchTextWatcher(this));

        listView.setOnScrollListener(new DownSearchScrollListener(this));
    }

    public void hideKeyboard() {
        // Uses the search field's window token, so it relies on onCreate having set searchInput.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                // Finishes first, then hides the keyboard and replaces the default animation with
                // a no-change transition.
                this.finish();
                hideKeyboard();
                overridePendingTransition(R.anim.no_change, R.anim.no_change);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity; the keyboard is then closed and the exit
        // animation suppressed.
        super.onBackPressed();
        hideKeyboard();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    /**
     * 잠금 기능 사용 시 잠금 화면을 띄운다
     */
    @Override
    protected void onResume() {
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        Boolean isScreenLock = prefs.getBoolean("checked", false);
        // With the "checked" preference on and this screen recorded as the last one paused,
        // LockWakeup is brought to the front before resuming.
        if (isScreenLock && GlobalClass.firstActivityName.equals("DownSearchView")) {
            Intent locker3 = new Intent(this, LockWakeup.class);
            locker3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(locker3);
        }

        super.onResume();
    }

    /**
     * activity onPause Method.
     */
    @Override
    protected void onPause() {
        // Hides the keyboard and records the screen name before super, so onResume can recognize a
        // return to this same screen.
        hideKeyboard();
        GlobalClass.firstActivityName = "DownSearchView";
        super.onPause();
    }

}
