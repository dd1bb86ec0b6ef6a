/*
 * Shows the details of one VIP choice entry passed in by the STORE_IDX, STORE_TITLE and IMG_URL
 * extras. The title goes on screen, and a recvDetailInfo request keyed by the index is sent, with
 * its result handed to VipChoiceDetailLoadCallback. A list with an inflated header and a
 * VipEventAdapter holds the content. A floating share menu holds four share buttons, and a
 * ShareParams object is built in onCreate. The reservation button opens an outer web view when the
 * user is logged in and otherwise creates a login-required dialog. onPause and onResume share
 * GlobalClass.firstActivityName to decide when to start the lock screen.
 */
package com.selrefen.android.oc2.VIP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.ShareParams;
import com.selrefen.android.oc2.SNS.UI.FloatingActionButton;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

public class VipChoiceDetailView extends Activity implements View.OnClickListener {
    private final String className = this.getClass().getSimpleName();
    public ListView listView = null;
    ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    private VipEventAdapter adapter;
    ImageView backButton;
    TextView titleText;
    SharedPreferences prefs;
    GlobalClass globalClass;
    View headerView;
    private String storeIdx = null;
    private String storeTitle = null;
	/**
	 * Image URL from the IMG_URL extra, which is also used as the share link URL.
	 */
	private String imgUrl = null; 
    Button reservationButton;
    String targetUrl = null;
    LoginRequiredDialog loginDialog;
    FullscreenDialog progressDialog = null;
    /**
     * activity and context both refer to this instance once onCreate has run; before that they are
     * null.
     */
    private Activity activity;
    
    JsonWrapper jsonWrapper = null;
    ShareParams shareInfo = null;
    private ProgressBar progressBar;
    FloatingActionsMenu actionsMenu = null;
    //Share buttons in the floating menu
    private FloatingActionButton kakaoButton = null;
    private FloatingActionButton twitterButton = null;
    private FloatingActionButton facebookButton = null;
    private FloatingActionButton sendButton = null;

    /**
     * Overlay view that is handed to actionsMenu through setMenuDimBg.
     */
    private ImageView menuDimBg = null;
    
	Context context;

    
    //Params
    private ConnectionManager request = new ConnectionManager();
    //Callback
    private ResultCallback<JsonWrapper> callback = new VipChoiceDetailLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_choice_detail_view);
        Intent intent = getIntent();
        storeIdx = intent.getStringExtra("STORE_IDX");
        storeTitle = intent.getStringExtra("STORE_TITLE");
        imgUrl = intent.getStringExtra("IMG_URL");
        titleText = (TextView) findViewById(R.id.vip_detail_title);
        titleText.setText(storeTitle);
        // The cast requires the app's Application class to be GlobalClass; onClick reads the login
        // state from it.
        globalClass = (GlobalClass) getApplicationContext();
        listView = (ListView) findViewById(R.id.vip_detail_list);
        listView.setDivider(null);
        headerView = getLayoutInflater().inflate(R.layout.vip_choice_detail_view_header, null, false);
        // Sent before the header and adapter are attached; the result arrives later through
        // callback.
        loadDetailInfo();
        backButton = (ImageView) findViewById(R.id.vip_detail_back);
        backButton.setOnClickListener(this);
        reservationButton = (Button) findViewById(R.id.vip_detail_reservation_btn);
        reservationButton.setOnClickListener(this);
        // The header goes in before setAdapter, which ListView before KitKat requires.
        listView.addHeaderView(headerView);
        adapter = new VipEventAdapter(this);
        listView.setAdapter(adapter);
        activity = this;
        context = this;
        
        // Share data: display type "4", menu type "vcd", the store title and index, and the image
        // URL as the link URL.
        shareInfo = new ShareParams();
        shareInfo.setDispType("4");
        shareInfo.setMenuType("vcd");
        shareInfo.setName(storeTitle);
        shareInfo.setVendorCode(storeIdx);
        shareInfo.setLinkUrl(imgUrl);
        
        actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        menuDimBg = (ImageView) findViewById(R.id.share_menu_dim_bg);
        actionsMenu.setMenuDimBg(menuDimBg);

        kakaoButton = (FloatingActionButton) findViewById(R.id.action_kakaotalk);
        // Each of the four share buttons gets a separate listener class that is constructed with
        // this activity.
        kakaoButton.setOnClickListener(new VipChoiceDetailFirstShareListener(this));

        twitterButton = (FloatingActionButton) findViewById(R.id.action_twitter);
        twitterButton.setOnClickListener(new VipChoiceDetailSecondShareListener(this));

        facebookButton = (FloatingActionButton) findViewById(R.id.action_facebook);
        facebookButton.setOnClickListener(new VipChoiceDetailThirdShareListener(this));

        sendButton = (FloatingActionButton) findViewById(R.id.action_sendto);
        sendButton.setOnClickListener(new VipChoiceDetailFourthShareListener(this));
		progressBar = (ProgressBar) findViewById( R.id.vipchoicedetail_progress );

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed finishes the activity, and replaces the default exit
        // animation.
        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_detail_back:
                finish();
                overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                break;
            case R.id.vip_detail_reservation_btn:
                // A status of 1 counts as logged in; any other value leads to the login dialog.
                // targetUrl starts null and is passed as it is, so whatever sets it must run
                // before the tap.
                if (globalClass.getLoginStatus() == 1) {
                        Intent intent = new Intent(getApplicationContext(), OuterWebviewActivity.class);
                        intent.putExtra("TARGET_URL", targetUrl);
                        intent.putExtra("FORWHAT", "MOVIE");
                        startActivity(intent);
                } else {
                	loginDialog =  new LoginRequiredDialog(this);
                }
                break;
        }
    }

    public void loadDetailInfo() {
        request.clearParams();
        // Parameters from any earlier request are cleared, then the store index is sent as "code".
        request.addParam("code", storeIdx);
        progressDialog = new FullscreenDialog(this);
        View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        // Because the dialog is non-cancelable, the back key can't dismiss this transparent
        // progress dialog while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(progressView);
        progressDialog.show();
        TaskLauncher.getInstance().loadBanner(this, "VIP_CHOICE_DETAIL:recvDetailInfo", request, callback);
    }

    @Override
    public void onResume() {
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The lock screen opens only when the "checked" preference is true and this activity was
        // the last to pause, as recorded by onPause below.
        if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("VipChoiceDetailView")) {
            Intent lock = new Intent(this, LockWakeup.class);
            startActivity(lock);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        GlobalClass.firstActivityName = "VipChoiceDetailView";
        super.onPause();
    }
}
