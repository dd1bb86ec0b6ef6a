/*
 * Shows the settings screen, reflecting login, simple-login, mobile-card, event-notification,
 * marketing-agreement, lock and GPS state, and opens the related screens. onCreate and onResume
 * both run refreshLoginState, which seeds the flags simpleLoginOn, mCardOn and pushOn from
 * globalClass; updateToggleImages then paints those flags onto the toggle images. Clicks either
 * flip a flag and repaint it, or start work off the UI thread: CheckLoginTask updates the login
 * labels, MarketingAgreeTask opens the terms page, and the push toggle sends a request answered
 * through pushCallback while the shared progress dialog is shown. onPause stores "SetSubView" in
 * firstActivityName, and onResume compares against it to decide whether to open LockWakeup.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

public class SetSubView extends Activity implements View.OnClickListener {

    /**
     * Simple class name, used as the tag for every log line in this activity.
     */
    private final String className = this.getClass().getSimpleName();

    LinearLayout ccLayout;
    GlobalClass globalClass = null;

    /**
     * Local toggle states. refreshLoginState resets them from global login data whenever the user
     * is logged in, and updateToggleImages draws them.
     */
    private boolean simpleLoginOn = false;
    boolean pushOn = false;
    private boolean mCardOn = true;

    private ImageView releaseCheckBox = null;

    Context context;

    ServerConnector loginSession = null;

    private Handler uiHandler;
    private ConnectionManager requestParams;
    ResultCallback<JsonWrapper> pushCallback;

    private TextView marketingAgreementState;
    private LinearLayout marketingAgreementLayout;

    private TextView lockingState;
    private TextView serviceState;
    private FullscreenDialog progressDialog;
    private TextView storeText;

    /**
     * The callback and handler are built with this activity, so push responses and logout results
     * can reach its views.
     */
    public SetSubView() {
        pushCallback = new PushStatusCallback(this);
        uiHandler = new SettingsUpdateHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_sub_view);

        globalClass = (GlobalClass) getApplication();
        context = this;

        //간편로그인 토글버튼
        releaseCheckBox = (ImageView) findViewById(R.id.imgReleaseSimpleCheckBox);

        // releaseCheckBox must be found before this call, because the logged-in branch sets its
        // image.
        refreshLoginState();

        //마케팅 정보 수신 동의 상태
        marketingAgreementState = (TextView) findViewById(R.id.set_marketing_agreement_state);
        //잠금설정 초기화
        lockingState = (TextView) findViewById(R.id.set_locking_state);
        lockingState.setOnClickListener(this);
        //위치서비스 설정 초기화
        serviceState = (TextView) findViewById(R.id.set_service_state);
        serviceState.setOnClickListener(this);

        //오픈소스 라이선스
        ccLayout = (LinearLayout) findViewById(R.id.layout_cc);
        ccLayout.setOnClickListener(this);

        marketingAgreementLayout = (LinearLayout) findViewById(R.id.layout_marketing_agreement);

        refreshMarketingState();

        refreshLockState();
        refreshServiceState();

        // Runs after refreshLoginState so the images show the flags it has just loaded.
        updateToggleImages();

        AppLog.logError(className, "Server APP_VER: " + GlobalClass.serverVersion);
        AppLog.logError(className, "Client  APP_VER: " + GlobalClass.appVersion);

        storeText = (TextView) findViewById(R.id.set_from);
        // Only the value "1" selects the first label; every other value shows the second one.
        if (globalClass.autoLoginMode.equals("1")) {
            storeText.setText("from Play스토어");
        } else {
            storeText.setText("from ONE Store");
        }

        // When the server version is newer, the update button appears and the version line turns
        // red; otherwise the button is hidden.
        if (CommonUtility.isNewerVersion(GlobalClass.serverVersion)) {
            findViewById(R.id.set_update_btn).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.set_version_text)).setText("최신   버전:    " + GlobalClass.serverVersion);
            ((TextView) findViewById(R.id.set_version_text)).setTextColor(Color.RED);
        } else {
            findViewById(R.id.set_update_btn).setVisibility(View.GONE);
        }


        // One dialog is built here and reused by showProgress and hideProgress. It has no title, a
        // transparent window background and the inflated progress layout.
        progressDialog = new FullscreenDialog(this);

        View layout = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(true);
        Window window = progressDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(layout);

    }

    /**
     * The mobile card toggle shows "on" only when both the local flag and
     * loginInfo.mobileCardVisible == 1 agree.
     */
    final void updateToggleImages() {

        // The simple-login checkbox depends only on the local flag, with no check against login
        // data.
        if (simpleLoginOn) {
            releaseCheckBox.setImageResource(R.drawable.common_checkox_1_on);
        } else {
            releaseCheckBox.setImageResource(R.drawable.common_checkox_1_off);
        }

        if (mCardOn && globalClass.loginInfo.mobileCardVisible == 1) {
            ((ImageView) findViewById(R.id.imgMCardView)).setImageResource(R.drawable.common_togle_on);
        } else {
            ((ImageView) findViewById(R.id.imgMCardView)).setImageResource(R.drawable.common_togle_off);
        }

        // pushOn is loaded from eventNotiFlag in refreshLoginState; the click handler only sends a
        // request and does not flip it.
        if (pushOn) {
            ((ImageView) findViewById(R.id.imgEventAlarm)).setImageResource(R.drawable.common_togle_on);
        } else {
            ((ImageView) findViewById(R.id.imgEventAlarm)).setImageResource(R.drawable.common_togle_off);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.set_back:
                finish();
                // Called after finish so the exit animation replaces the default transition.
                overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                break;

            case R.id.set_update_btn:
                CommonUtility.openMarketPage(this);
                break;

            case R.id.set_login_btn:
                new SimpleLoginCheckTask(this).execute();
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                break;

            case R.id.set_logout_btn:
                // The task receives the current simple-login flag and the UI handler.
                new LoginAsyncTask(this, uiHandler, simpleLoginOn).execute();
                break;

            case R.id.set_marketing_agreement_btn:
                new MarketingAgreeTask().execute();
                break;

            case R.id.set_locking_state:
                Intent it = new Intent(this, Setlockup.class);
                startActivity(it);
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                break;

            case R.id.set_service_state:
                Intent it1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(it1);
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                break;

            case R.id.btnReleaseSimpleOut:
                // 간편로그인 토글버튼 동작
                simpleLoginOn = !simpleLoginOn;
                updateToggleImages();
                break;

            case R.id.imgMCardView:
                // 토글 버튼 클릭 시 모바일카드 노출 여부 변경 (Y,N)
                if (globalClass.getLoginStatus() != 0) {
                    mCardOn = !mCardOn;
                    // Stored as 1/0 in loginInfo, then saved to the login prefs.
                    globalClass.loginInfo.mobileCardVisible = mCardOn ? 1 : 0;

                    AppLog.logError(className, "모바일 카드 노출 여부 변경: " + mCardOn);

                    // Saves the preferences before repainting, so the stored value and the image
                    // change together.
                    globalClass.saveLoginPrefs();
                    updateToggleImages();
                }
                break;

            case R.id.imgEventAlarm:
                // 토글 버튼 클릭 시 이벤트 알림 수신 여부 변경 (Y,N)
                if (globalClass.getLoginStatus() != 0) {
                    requestParams = new ConnectionManager();
                    requestParams.clearParams();
                    // The requested status is the opposite of the current one. For example, pushOn
                    // true sends "N" with the key suffix "noti_off", and pushOn false sends "Y"
                    // with "noti_on".
                    requestParams.addParam("status", pushOn ? "N" : "Y");

                    TaskLauncher.getInstance().loadBanner(context, "PUSH_CHANGE_STATUS" + ":" + (pushOn ? "noti_off" : "noti_on"), requestParams, pushCallback);
                    // The dialog stays up until whatever handles pushCallback hides it.
                    showProgress(true);
                }
                break;

            case R.id.layout_cc:
                Intent it2 = new Intent(this, InnerWebView.class);
                it2.putExtra("TARGET_URL", "https://app.membership.example/membership/html/webview/opensource_guide_a.html");
                startActivity(it2);
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }

    /**
     * Status 0 is treated as logged out. Any other value fills the logged-in views, reloads the
     * toggle flags and starts CheckLoginTask. The method always returns true.
     */
    final boolean refreshLoginState() {
        if (globalClass.getLoginStatus() == 0) {
            findViewById(R.id.layoutLogin).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutLogOut).setVisibility(View.GONE);
            findViewById(R.id.layout_marketing_agreement).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.set_login_state)).setText("로그아웃 상태");
            ((TextView) findViewById(R.id.set_login_keep)).setText("로그인 후 확인");
            ((TextView) findViewById(R.id.set_simple_login_state)).setText("로그인 후 확인");
            ((ImageView) findViewById(R.id.imgMCardView)).setImageResource(R.drawable.common_togle_off);

        } else {
            findViewById(R.id.layoutLogin).setVisibility(View.GONE);
            findViewById(R.id.layoutLogOut).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_marketing_agreement).setVisibility(View.VISIBLE);

            //로그인 아이디 표시 (뒷부분 마스킹)
            String loginIdString = globalClass.getLoginId();
            if (!TextUtils.isEmpty(loginIdString)) {
                int loginIdLength = loginIdString.length();

                if (loginIdString.contains("@")) {
                    int indexOfAt = loginIdString.indexOf("@");
                    if (indexOfAt >= 4) {
                        loginIdString = loginIdString.substring(0, indexOfAt - 3) + "***" + loginIdString.substring(indexOfAt, loginIdLength);
                    }
                } else {
                    // Without '@', the last three characters become "***". For example, "user123"
                    // becomes "user***". Ids shorter than 3 characters are shown as they are.
                    if (loginIdLength >= 3) {
                        loginIdString = loginIdString.substring(0, loginIdLength - 3) + "***";
                    }
                }

                ((TextView) findViewById(R.id.set_login_state)).setText(loginIdString);
            }

            //간편로그인 초기화 작업
            try {
                // Simple login is reset to off on every refresh, including each onResume, so a
                // toggle made earlier is not kept.
                releaseCheckBox.setImageResource(R.drawable.common_checkox_1_off);
                simpleLoginOn = false;
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // 로그인 유지 사용 여부
            if (globalClass.loginInfo.autoLoginEnabled) {
                ((TextView) findViewById(R.id.set_login_keep)).setText("사용중");

            } else {
                ((TextView) findViewById(R.id.set_login_keep)).setText("사용안함");
            }
            ((TextView) findViewById(R.id.set_simple_login_state)).setText("사용안함");

            // Runs in the background; its result overwrites the labels just set here once it
            // finishes.
            new CheckLoginTask().execute();

            // 모바일 카드 노출여부 토글버튼
            if (globalClass.loginInfo.mobileCardVisible == 1) {
                mCardOn = true;
            } else {
                mCardOn = false;
            }

            AppLog.logError(className, "현재 모바일 카드 노출: " + mCardOn);

            if (globalClass.eventNotiFlag == 1) {
                pushOn = true;
            } else {
                pushOn = false;
            }

            AppLog.logError(className, "현재 이벤트 노티피케이션: " + pushOn);

        }

        // 버전정보 로드
        ((TextView) findViewById(R.id.set_version_state)).setText(globalClass.appVersion);

        return true;
    }

    @Override
    public void onResume() {
        // The login state is refreshed first, so later steps see the current login data.
        refreshLoginState();
        SharedPreferences prefs = this.getSharedPreferences("prefs", MODE_PRIVATE);

        refreshMarketingState();
        refreshLockState();
        refreshServiceState();

        //본 Activity에서 잠금설정을 해두고 바로 잠금화면이 나와야 됨.
        Boolean flag = Boolean.valueOf(prefs.getBoolean("checked", false));

        // The lock screen opens only when the "checked" preference is true and the last activity
        // to pause was this one. For example, returning here from Setlockup finds "Setlockup" in
        // firstActivityName and does not lock.
        if (flag && (globalClass.firstActivityName).equals("SetSubView")) {
            Intent intent = new Intent(this, LockWakeup.class);
            startActivity(intent);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Records this screen as the last one paused; onResume relies on this value.
        globalClass.firstActivityName = "SetSubView";
        super.onPause();
    }

    /**
     * Runs SimpleLoginTask with argument 1 on a background thread. A result code of "1" gives
     * true; any other code or any exception gives false.
     */
    private class CheckLoginTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;

            try {
                SimpleLoginTask task = new SimpleLoginTask(SetSubView.this, 1);
                task.executeTask();

                // A null result code throws inside the try, which also returns false.
                if (task.getResultCode().equals("1")) {
                    result = true;
                }

            } catch (Exception e) {
                return false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            updateLoginUi(result);
        }

        /**
         * On true, both labels read "in use", the release button becomes clickable and the
         * mobile-card toggle is repainted. On false, only the simple-login label changes and the
         * button becomes unclickable.
         */
        protected void updateLoginUi(Boolean loginResult) {
            if (loginResult) {
                ((TextView) findViewById(R.id.set_login_keep)).setText("사용중");
                ((TextView) findViewById(R.id.set_simple_login_state)).setText("사용중");
                findViewById(R.id.btnReleaseSimpleOut).setClickable(true);

                // 로그인 체크 했을 경우 모바일카드 노출 상태 변경을 사용중일 경우
                if (mCardOn && globalClass.loginInfo.mobileCardVisible == 1) {
                    ((ImageView) findViewById(R.id.imgMCardView)).setImageResource(R.drawable.common_togle_on);
                } else {
                    ((ImageView) findViewById(R.id.imgMCardView)).setImageResource(R.drawable.common_togle_off);
                }

            } else {
                ((TextView) findViewById(R.id.set_simple_login_state)).setText("사용안함");
                findViewById(R.id.btnReleaseSimpleOut).setClickable(false);

            }

        }

    }

    /**
     * Builds the request parameters on the UI thread and shows the progress dialog before
     * starting. It fetches the marketing terms in the background, then hides the dialog and opens
     * the terms page in InnerWebView.
     */
    private class MarketingAgreeTask extends AsyncTask<Void, Void, Void> {
        private ConnectionManager connectionManager;
        private ApiRequest termsRequest;

        private JsonWrapper termsResponse = null;

        public MarketingAgreeTask() {
            this.connectionManager = new ConnectionManager();

            this.connectionManager.clearParams();
            this.connectionManager.addParam("os", "android");
            this.connectionManager.addParam("appVersion", GlobalClass.appVersion);

        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchTerms(params);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            showTerms(result);
        }

        /**
         * Runs on the worker thread. Any failure leaves termsResponse null, so showTerms opens
         * nothing.
         */
        protected Void fetchTerms(Void... params) {
            termsRequest = this.connectionManager.findRequest("MARKETING_AGREE_TERMS");
            try {
                termsResponse = this.connectionManager.sendRequest(termsRequest);
            } catch (Exception e) {
                termsResponse = null;
                e.printStackTrace();
            }
            return null;
        }

        protected void showTerms(Void result) {
            super.onPostExecute(result);
            hideProgress();

            // Title and URL are read from the response and passed to InnerWebView unchecked.
            if (termsResponse != null) {
                String title = termsResponse.getString("title");
                String detailUrl = termsResponse.getString("detailUrl");

                Intent it2 = new Intent(SetSubView.this, InnerWebView.class);
                it2.putExtra("TITLE", title);
                it2.putExtra("TARGET_URL", detailUrl);
                startActivity(it2);
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

            }

        }
    }


    /**
     * The layout appears only when the status equals exactly 1. "Y" shows agreed, "N" shows not
     * agreed, and any other value, including null, shows undecided.
     */
    public void refreshMarketingState() {
        if (globalClass.getLoginStatus() == 1) {
            marketingAgreementLayout.setVisibility(View.VISIBLE);
            String str = "";
            if (TextUtils.equals("Y", globalClass.loginInfo.marketingAgree)) {
                str = "동의함";
            } else if (TextUtils.equals("N", globalClass.loginInfo.marketingAgree)) {
                str = "동의안함";
            } else {
                str = "미결정";
            }

            marketingAgreementState.setText(str);

        } else {
            marketingAgreementLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the same "checked" key of the "prefs" file that Setlockup and onResume use, defaulting
     * to off.
     */
    public void refreshLockState() {
        SharedPreferences prefs = this.getSharedPreferences("prefs", MODE_PRIVATE);
        Boolean flag = Boolean.valueOf(prefs.getBoolean("checked", false));

        if (flag) {
            lockingState.setText("켜짐");
        } else {
            lockingState.setText("꺼짐");
        }

    }

    /**
     * Only the GPS provider is checked, so location enabled through other providers still shows
     * off.
     */
    public void refreshServiceState() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            serviceState.setText("켜짐");
        } else {
            serviceState.setText("꺼짐");
        }
    }

    /**
     * The argument only sets whether the dialog can be cancelled; the dialog is shown either way.
     * A failure to show is logged.
     */
    public void showProgress(boolean visible) {
        try {
            progressDialog.setCancelable(visible);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is showing; any exception
     * is ignored.
     */
    public void hideProgress() {
        try {
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }


}
