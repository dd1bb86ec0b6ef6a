/*
 * Activity that requests a top-ten store list when created and shows it in a ListView beneath a
 * header holding the response's title. onCreate wires the back button and row clicks and inflates
 * the header, then calls requestTopTen. requestTopTen builds the request, shows a non-cancelable
 * full-screen progress dialog and starts the load. ToptenResponseHandler later fills the adapter,
 * header and list, and dismisses the dialog. onPause records this activity's name in a static
 * field, and onResume combines it with a saved preference to decide whether to bring LockWakeup
 * forward.
 */
package com.selrefen.android.oc2.DOWN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

/**
 * TOP 10 상점 리스트 항목을 보여주고 클릭하면 해당 상점 상세 화면을 보여줌.
 */
public class Topten extends Activity {
    private ImageView backButton;
    /**
     * These fields are package-private so ToptenResponseHandler and the click listeners can fill
     * and read them.
     */
    TopViewAdapter adapter;
    TextView countView;
    View headerView;

    ListView listView;
    FullscreenDialog progressDialog = null;

    JsonWrapper response = null;
    String title;

    private ConnectionManager params = new ConnectionManager();

    private ResultCallback<JsonWrapper> callback = new ToptenResponseHandler(this);

    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topten);

        listView = (ListView) this.findViewById(R.id.Top_list);
        backButton = (ImageView)findViewById(R.id.top_back);
        backButton.setOnClickListener(new ToptenBackClickListener(this));
        listView.setOnItemClickListener(new ToptenItemClickListener(this));

        // The header is inflated here but added to the list only by ToptenResponseHandler, just
        // before it sets the adapter.
        headerView = getLayoutInflater().inflate(R.layout.toptenlistheader, null, false);
        countView = (TextView) headerView.findViewById(R.id.topten_header_count);

        requestTopTen();
    }

    public void requestTopTen() {
        // params is reused between requests, so old parameters are cleared first; a fresh adapter
        // replaces any earlier one.
        params.clearParams();
        params.addParam("type", "Top10");

        adapter = new TopViewAdapter(this.getApplicationContext());

        progressDialog = new FullscreenDialog(this);
        View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        // Not cancelable, so the user cannot dismiss it; only ToptenResponseHandler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(progressView);
        progressDialog.show();

        // The result goes to callback, which is ToptenResponseHandler.
        TaskLauncher.getInstance().loadBanner(this, "DOWNTOP10:recvAllianceList", params, callback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }

    @Override
    protected void onResume() {
        // LockWakeup is shown only when the saved "checked" flag is true and
        // GlobalClass.firstActivityName still reads "Topten", the value onPause writes.
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Boolean checked = prefs.getBoolean("checked", false);
        if(checked && GlobalClass.firstActivityName.equals("Topten")){
            Intent intent = new Intent(Topten.this,LockWakeup.class);
            // REORDER_TO_FRONT brings an existing LockWakeup instance to the front instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // The name is recorded before super.onPause so onResume can compare against it.
        GlobalClass.firstActivityName = "Topten";
        super.onPause();
    }
}
