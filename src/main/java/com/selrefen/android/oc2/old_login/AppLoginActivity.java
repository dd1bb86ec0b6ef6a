/*
 * Drives a login screen with two modes: simple login, which runs a pre-check request and then a
 * SimpleLoginTask login, and plain ID/password login through LoginTask2. The keepLogin and
 * simpleLogin flags are shared by the click handlers, the background tasks and updateCheckboxes,
 * and updateCheckboxes must run after any flag change to redraw both images. A login press goes
 * PreLoginCheckTask, then LoginTask, then CredentialLoginTask when simpleLogin is on, and straight
 * to CredentialLoginTask otherwise. Results from child screens come back through onActivityResult
 * by request code and either restart login, finish, or open MainActivity.
 */
package com.selrefen.android.oc2.old_login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.MainActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppLoginActivity extends OldLoginActivity implements View.OnClickListener {

    private final String tag = getClass().getSimpleName();
    EditText idEdit; // 아이디 입력
    EditText pwdEdit; // 비밀번호 입력 창

    private ImageView keepLoginCheckbox; // 로그인 유지
    private ImageView simpleLoginCheckbox; // 간편로그인 기능 사용하기

    private int clickMinuteCount1Or2 = 0;
    private int clickWebUrlCount3Or4 = 0;
    /**
     * Epoch milliseconds of the last accepted login-button press, used by onClick to drop repeat
     * presses.
     */
    private long lastClickTime = 0;

    /**
     * 로그인 유지 사용 여부
     */
    boolean keepLogin = true;
    /**
     * 간편로그인 사용 여부
     */
    boolean simpleLogin = true;
    /**
     * 간편로그인 기능 미사용 여부
     */
    private boolean isNoneSimpleLogin = false;

    SharedPreferences prefs;

    private String unusedValueH = "0";
    private String unusedValueI = "";

    /**
     * userId and userPwd are copied from the edit fields on each accepted login press and read
     * later by the SimpleLoginTask constructors on background threads.
     */
    private String userId;
    private String userPwd;
    /**
     * Filled only from the extras returned for request code 1005 and consumed by
     * RealNameLoginTask.
     */
    private String userName;
    private String birthDate;

    /**
     * Overwritten by each of the three web-link cases in onClick just before that case's dialog is
     * built.
     */
    String url = "";
    String alertTitle = "알림";
    String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login);
        // Must be assigned before any click arrives, since the login case reads
        // globalClass.simpleLoginOn.
        globalClass = (GlobalClass) getApplication();

        // 간편로그인 미사용시
        isNoneSimpleLogin = getIntent().getBooleanExtra("IS_NONE_SIMPLE_LOING", false);
        // Callers must pass this exact extra key; an absent extra counts as false and leaves
        // simple login on.
        if (isNoneSimpleLogin) {
            simpleLogin = false;
        }

        keepLoginCheckbox = (ImageView) findViewById(R.id.spl_checkbox_login_keep);

        simpleLoginCheckbox = (ImageView) findViewById(R.id.spl_checkbox_simple_login);

        // updateCheckboxes dereferences both image views, so it can only run after both
        // findViewById calls above.
        updateCheckboxes();

        idEdit = (EditText) findViewById(R.id.spl_edit_id);
        idEdit.setTypeface(AppTypefaces.getInstance().getTypeface());
        idEdit.setFilters(new InputFilter[]{new LoginIdFilter(this), new InputFilter.LengthFilter(50)});

        pwdEdit = (EditText) findViewById(R.id.spl_edit_pwd);
        pwdEdit.setFilters(new InputFilter[]{new HangulOnlyInputFilter(this), new InputFilter.LengthFilter(50)});
        pwdEdit.setOnLongClickListener(new BlockLongClickListener(this));

        // Runs after the intent check, so simple login ends up off if either the extra was set or
        // no installed package matches.
        if (!isKtAppInstalled()) {
            simpleLogin = false;
            updateCheckboxes();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel to the caller and plays the exit slide animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_back:
                hideKeyboard();
                onBackPressed();
                break;

            case R.id.spl_btn_login: // 입력 버튼
                // Debounce: a press at 10,000 ms sets lastClickTime; a press at 10,600 ms is
                // dropped (600 < 1000), and one at 11,000 ms is accepted because the difference is
                // not below 1000.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // Either field empty shows a notice and stops before any task or field copy.
                if (idEdit.getText().toString().equals("") || pwdEdit.getText().toString().equals("")) {
                    new TitleIconDialogBuilder(this, "알림", "아이디와 비밀번호를 입력해 주세요.").create();
                    return;
                }

                // Stored in fields because the simple-login tasks read them on their background
                // threads rather than taking parameters.
                userId = idEdit.getText().toString();
                userPwd = pwdEdit.getText().toString();

                // 루팅 기기 로그인 차단
                if (globalClass.simpleLoginOn) {
                    new TitleIconDialogBuilder(AppLoginActivity.this, "알림", "루팅된 단말기에서는 샘플 멤버십 App을 실행하실 수 없습니다.").create();
                    return;
                }
                // 간편로그인
                if (simpleLogin) {
                    // Simple login starts with the pre-check; the credential path passes exactly
                    // two params, which selects the keep-login-only LoginTask2 constructor.
                    new PreLoginCheckTask().execute();
                } else {
                    // 일반로그인
                    new CredentialLoginTask().execute(idEdit.getText().toString(), pwdEdit.getText().toString());
                }
                break;

            case R.id.spl_checkbox_login_keep:
                // Turning keepLogin off also forces simpleLogin off, so simple login never stays
                // on without keep login; the warning appears only if simple login was on before.
                keepLogin = !keepLogin;
                if (!keepLogin) { // 로그인 유지 사용 안함으로 변경될 경우
                    if (simpleLogin) {
                        new TitleIconDialogBuilder(this, "알림", "로그인 유지를 체크 해제하실 경우, 간편로그인 기능을 사용하실 수 없습니다.").create();
                    }

                    simpleLogin = false;

                } else if (keepLogin) { // 로그인 유지 사용으로 변경될 경우
                    new TitleIconDialogBuilder(this, "안내", "로그인 유지/간편로그인 설정 시 개인정보 유출 위험에 유의해 주세요").create();
                }

                updateCheckboxes();
                break;

            case R.id.spl_checkbox_simple_login:
                // Turning simple login on forces keepLogin on, which keeps the rule that
                // simpleLogin implies keepLogin.
                simpleLogin = !simpleLogin;
                if (simpleLogin) { // 간편로그인 사용으로 변경될 경우
                    // 로그인 유지 체크 강제 설정
                    keepLogin = true;

                    new TitleIconDialogBuilder(this, "안내", "로그인 유지/간편로그인 설정 시 개인정보 유출 위험에 유의해 주세요").create();
                }

                updateCheckboxes();
                break;

            case R.id.spl_btn_find_id: // 아이디 찾기

                // In each web-link dialog the positive slot carries the cancel label and the
                // negative slot the confirm label, so swapping the listener arguments would swap
                // the actions.
                url = "https://login.sample.example/wamui/CusFindIdMobile.do";
                message = "아이디 찾기를 위해 m샘플닷컴 모바일 웹으로 연결됩니다.\n 3G/4G 네트워크 상태에서 접속하면 데이터 통화료가 부과될 수 있습니다.";
                new TitleIconDialogBuilder(this, alertTitle, message).setPositiveButton("취소", new DismissAppLoginListener(this)).setNegativeButton("확인", new OpenAppUrlDismissListener(this)).create();
                break;

            case R.id.spl_btn_find_pwd: // 비밀번호 찾기
                url = "https://login.sample.example/wamui/CusFindPasswordMobile.do";
                message = "비밀번호 찾기를 위해 m샘플닷컴 모바일 웹으로 연결됩니다.\n 3G/4G 네트워크 상태에서 접속하면 데이터 통화료가 부과될 수 있습니다.";
                new TitleIconDialogBuilder(this, alertTitle, message).setPositiveButton("취소", new DismissAppLoginRetryListener(this)).setNegativeButton("확인", new OpenAppUrlRetryListener(this)).create();
                break;

            case R.id.spl_btn_join: // 회원가입
                url = "https://login.sample.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0";
                message = "샘플닷컴 회원가입을 위해 m샘플닷컴 모바일 웹으로 연결됩니다.\n 3G/4G 네트워크 상태에서 접속하면 데이터 통화료가 부과될 수 있습니다.";
                new TitleIconDialogBuilder(this, alertTitle, message).setPositiveButton("취소", new DismissAppLoginSettingsListener(this)).setNegativeButton("확인", new OpenAppUrlSettingsListener(this)).create();
                break;
        }
        // Reached after every completed case; the early returns in the login case skip it.
        AppLog.logError(tag, "onClick Finish!!!!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLog.logError(tag, "onActivityResult.............");

        switch (requestCode) {
            // Request 1002 with RESULT_OK repeats login in the current mode; any other result
            // opens MainActivity, reusing an existing instance via CLEAR_TOP and SINGLE_TOP, and
            // finishes this screen.
            case 1002:
                if (resultCode == RESULT_OK) {

                    if (simpleLogin) {
                        // 간편로그인
                        new PreLoginCheckTask().execute();
                    } else {
                        // 일반로그인
                        new CredentialLoginTask().execute(idEdit.getText().toString(), pwdEdit.getText().toString());
                    }

                } else {

                    Intent intent2 = new Intent(AppLoginActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent2);

                    finish();
                }

                break;

            case 1003: {
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    // An active simple-login session is ended by writing SIMPLE_LOGIN = 0 to
                    // MY_PREF, finishing every activity in the task affinity and exiting the
                    // process; commit is synchronous, so the value is saved before the exit.
                    if (globalClass != null && globalClass.loginInfo != null && globalClass.loginInfo.isLoggedIn() && globalClass.isSimpleLogin()) {
                        // 강제 종료
                        SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("SIMPLE_LOGIN", 0);
                        editor.commit();

                        android.support.v4.app.ActivityCompat.finishAffinity(this);
                        System.exit(0);
                    }

                    // Otherwise the stored login state is cleared and MainEntryLoginTask opens the
                    // main screen once its request returns.
                    globalClass.loginInfo.reset();
                    globalClass.clearLoginPrefs();
                    new MainEntryLoginTask().execute();
                }
            }
            break;
            case 1005: {
                if (resultCode == RESULT_OK) {
                    // Expects non-null data carrying name and birth extras whenever the result is
                    // RESULT_OK.
                    userName = data.getStringExtra("name");
                    birthDate = data.getStringExtra("birth");
                    new RealNameLoginTask().execute();
                }
            }
            break;
        }
    }

    /**
     * "로그인 유지"와 "간편로그인" 체크 상태에 따른 UI 변화
     */
    final void updateCheckboxes() {
        // Each image simply mirrors its flag, so the images are only correct once every flag
        // change is followed by this call.
        if (keepLogin) {
            keepLoginCheckbox.setImageResource(R.drawable.spl_checkbox_checked);
        } else {
            keepLoginCheckbox.setImageResource(R.drawable.spl_checkbox);
        }

        if (simpleLogin) {
            simpleLoginCheckbox.setImageResource(R.drawable.spl_checkbox_checked);
        } else {
            simpleLoginCheckbox.setImageResource(R.drawable.spl_checkbox);
        }
    }

    /**
     * Scans every installed application for a case-insensitive match on one package name and stops
     * at the first hit; an empty list gives false.
     */
    private boolean isKtAppInstalled() {
        boolean result = false;
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> appList = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < appList.size(); i++) {
            ApplicationInfo ai = appList.get(i);
            if (ai.packageName.equalsIgnoreCase("com.kt.olleh.storefront")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Second simple-login step: sends a mode 2 request with userId and userPwd, and on result code
     * "1" hands the returned credential id to CredentialLoginTask.
     */
    class LoginTask extends AsyncTask<String, Void, SimpleLoginTask> {
        private Handler loginResultHandler = new LoginYnRetryHandler(
                AppLoginActivity.this);

        private LoginTask() {}

        @Override
        protected SimpleLoginTask doInBackground(String... params) {
            return performLogin();
        }

        @Override
        protected void onPostExecute(SimpleLoginTask result) {
            onLoginFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * executeTask runs on the background thread, and the same object is returned so the UI
         * thread can read its result code.
         */
        protected SimpleLoginTask performLogin(String... params) {

            SimpleLoginTask loginApi = new SimpleLoginTask(
                    AppLoginActivity.this, 2, userId, userPwd);
            loginApi.executeTask();

            return loginApi;
        }

        protected void onLoginFinished(SimpleLoginTask result) {

            super.onPostExecute(result);

            // The handler passed here receives the dialog outcome; the code checks below run right
            // after the dialog is requested.
            result.showResultDialog(loginResultHandler);

            if (result.getResultCode().equals("1") || result.getResultCode().equals("1")) {
            }
            // Any code other than 1, 6 or 11 only redraws the checkboxes here; it does not change
            // either flag.
            if (!result.getResultCode().equals("1")
                    && !result.getResultCode().equals("1")
                    && !result.getResultCode().equals("6")
                    && !result.getResultCode().equals("11")) {
                updateCheckboxes();
            }

            // 로그인 성공
            if (result.getResultCode().equals("1")) {
                // Passing three params makes CredentialLoginTask use the LoginTask2 constructor
                // that also takes the credential id and simpleLogin.
                new CredentialLoginTask().execute(idEdit.getText().toString(), pwdEdit.getText().toString(), result.getCredentialId());
            }
            else if (result.getResultCode().equals("6")
                    ||
                     result.getResultCode().equals("8")) {

                // Codes 6 and 8 switch simple login off but leave keepLogin as it is.
                simpleLogin = false;
                updateCheckboxes();
            }

        }
    }

    /**
     * 간편로그인- 실명인증 정보로 통신
     */
    class RealNameLoginTask extends AsyncTask<String, Void, SimpleLoginTask> {
        /**
         * Same flow as LoginTask but sends the name and birth date returned for request 1005, and
         * reports through LoginYnHandler.
         */
        private Handler loginResultHandler = new LoginYnHandler(AppLoginActivity.this);

        private RealNameLoginTask() {}

        @Override
        protected SimpleLoginTask doInBackground(String... params) {
            return performLogin();
        }

        @Override
        protected void onPostExecute(SimpleLoginTask result) {
            onLoginFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SimpleLoginTask performLogin(String... params) {

            final SimpleLoginTask loginApi = new SimpleLoginTask(
                    AppLoginActivity.this, 2, userId, userPwd, userName,
                    birthDate);
            loginApi.executeTask();

            return loginApi;
        }

        protected void onLoginFinished(SimpleLoginTask result) {
            super.onPostExecute(result);

            result.showResultDialog(loginResultHandler);

            // 간편로그인 가입자가 아닐때
            if(!result.getResultCode().equals("1")
                    && !result.getResultCode().equals("1")
                    && !result.getResultCode().equals("6")
                    && !result.getResultCode().equals("11")) {
                // Unlike LoginTask, codes outside 1, 6 and 11 also turn simple login off here.
                simpleLogin = false;
                updateCheckboxes();
            }

            // 로그인 성공
            if(result.getResultCode().equals("1")) {
                new CredentialLoginTask().execute(idEdit.getText().toString(),
                        pwdEdit.getText().toString(), result.getCredentialId());
            }
            else if(result.getResultCode().equals("6")
                    ||
                    result.getResultCode().equals("8")) {

                simpleLogin = false;
                updateCheckboxes();
            }
        }
    }

    /**
     * First simple-login step: a mode 1 request with no user data, whose result code decides
     * whether LoginTask runs.
     */
    private class PreLoginCheckTask extends AsyncTask<String, Void, SimpleLoginTask> {
        @Override
        protected SimpleLoginTask doInBackground(String... params) {
            return performLogin();
        }

        @Override
        protected void onPostExecute(SimpleLoginTask result) {
            onCheckFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SimpleLoginTask performLogin(String... params) {

            final SimpleLoginTask loginApi = new SimpleLoginTask(
                    AppLoginActivity.this,
                    1
            );
            loginApi.executeTask();

            return loginApi;
        }

        protected void onCheckFinished(SimpleLoginTask result) {
            super.onPostExecute(result);
            // The dialog is shown with no handler, so the code checks below are the only
            // follow-up.
            result.showResultDialog(null);

            // Codes 100, 103, 1021, 1022, 1023 and 11 end the chain: 103 clears both flags, 1021
            // to 1023 clear only simpleLogin, and 100 or 11 change nothing; any other code
            // continues to LoginTask.
            if (result.getResultCode().equals("100")
                    || result.getResultCode().equals("103")
                    || result.getResultCode().equals("1021")
                    || result.getResultCode().equals("1022")
                    || result.getResultCode().equals("1023")
                    || result.getResultCode().equals("11")) {
                if (result.getResultCode().equals("103")) {
                    simpleLogin = false;
                    keepLogin = false;
                    updateCheckboxes();
                } else if (result.getResultCode().equals("1021")
                        || result.getResultCode().equals("1022")
                        || result.getResultCode().equals("1023")) {
                    simpleLogin = false;
                    updateCheckboxes();
                }
            } else {
                new LoginTask().execute();
            }

        }
    }

    /**
     * 아이디/비밀번호로 로그인
     */
    class CredentialLoginTask extends AsyncTask<String, Void, LoginTask2> {
        /**
         * Final login step using LoginTask2, with a progress dialog shown from onPreExecute until
         * onLoginFinished.
         */
        private Handler loginResultHandler = new NetworkStatusHandler(AppLoginActivity.this);

        @Override
        protected LoginTask2 doInBackground(String... params) {
            LoginTask2 loginTask = performLogin(params);
            return loginTask;
        }

        @Override
        protected void onPostExecute(LoginTask2 result) {
            onLoginFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }

        protected LoginTask2 performLogin(String... params) {
            LoginTask2 loginTask = null;
            // Two params select the keep-login-only constructor; any other count reads params[0]
            // to params[2], so callers must pass either two or three values.
            if (params != null && params.length == 2) {
                loginTask = new LoginTask2(
                        AppLoginActivity.this, params[0], params[1], keepLogin, globalClass);
            } else {
                loginTask = new LoginTask2(
                        AppLoginActivity.this, params[0], params[1], params[2], keepLogin, simpleLogin, globalClass);
            }
            loginTask.requestLogin();
            return loginTask;
        }

        protected void onLoginFinished(LoginTask2 result) {
            super.onPostExecute(result);

            hideProgress();

             // On success the 90-day check runs first, then RESULT_OK is set, the keyboard is
             // hidden and this screen finishes.
             if (result.handleLoginResult(loginResultHandler)) {
                 checkNinetyDayExpiry();
                 setResult(RESULT_OK);
                 hideKeyboard();
                 finish();
             }
        }
    }

    @Override
    protected void onPause() {
        // Recorded so that onResume can tell it is returning from this screen's own pause.
        GlobalClass.firstActivityName = "SimpleLoginActivity";
        super.onPause();
    }

    @Override
    protected void onResume() {
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The lock screen opens only when the stored checked flag is true and the last paused
        // screen was this one.
        if ((Boolean.valueOf(prefs.getBoolean("checked", false)) == true)
                && (GlobalClass.firstActivityName.equals("SimpleLoginActivity"))) {
            Intent LockWakeup = new Intent(this, LockWakeup.class);
            startActivity(LockWakeup);
        }
        super.onResume();

    }

    /*
     * 90일 만료 체크 후 다이얼로그 표시
     */
    public void checkNinetyDayExpiry()
    {
        // Compares a stored reference date (Day1 in the Nine prefs, yyyyMMdd) with the last login
        // date and opens NintydayControll when more than 90 days count as elapsed.
        SharedPreferences ninePrefs = getSharedPreferences("Nine", MODE_PRIVATE);

        ninePrefs.edit();
        int prefsDay = 0; // 공유된 값
        int loginLogin = 0; // 로그인시 값
        String prefs123 = ninePrefs.getString("Day1", "");
        if (!TextUtils.isEmpty(prefs123)) {
            prefsDay = Integer.parseInt(prefs123);
        } else {
            prefsDay = 0;
        }

        if (GlobalClass.getInstance().loginInfo != null && !TextUtils.isEmpty(GlobalClass.getInstance().loginInfo.lastLoginDate)) {
            String login = GlobalClass.getInstance().loginInfo.lastLoginDate;
            // The first eight characters of lastLoginDate must be digits in yyyyMMdd form, or
            // parseInt throws.
            loginLogin = Integer.parseInt(login.substring(0, 8));
        }else{
            loginLogin = 0;
        }

        // Nothing further happens unless a login date was parsed.
        if(1 <=loginLogin){

        String y1 = "";
        String m1 = "";
        String d1 = "";

        // The reference date is Day1 when stored, otherwise the last login date.
        if(prefsDay != 0){
            y1 = String.valueOf(prefs123).substring(0, 4);
            m1 = String.valueOf(prefs123).substring(4,  6);
            d1 = String.valueOf(prefs123).substring(6,  8);
        }else{
            y1 = String.valueOf(loginLogin).substring(0, 4);
            m1 = String.valueOf(loginLogin).substring(4,  6);
            d1 = String.valueOf(loginLogin).substring(6,  8);
        }
        //최초 로그인 3개월후 알림및 로그인 정보
        String year =  globalClass.loginInfo.lastLoginDate.substring(0, 4);
        String month =  globalClass.loginInfo.lastLoginDate.substring(4,  6);
        String day = globalClass.loginInfo.lastLoginDate.substring(6,  8);

        // Calendar.set keeps the current time-of-day fields, so both dates share today's clock
        // time and the day counts below are whole days.
        Calendar cal1 = java.util.Calendar.getInstance();
        Calendar cal2 = java.util.Calendar.getInstance();
        cal1.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));
        cal2.set(Integer.parseInt(y1), Integer.parseInt(m1)-1, Integer.parseInt(d1));

        Date today = Calendar.getInstance().getTime();//오늘 날자 가져오기
        long todayTime 	= today.getTime();//오늘 날자 Time구하기
        long cal1Time 	= cal1.getTime().getTime();//입력받은 날짜 Time구하기
        long cal2Time = cal2.getTime().getTime();
        // Milliseconds become seconds, then integer division by 86,400 gives elapsed whole days.
        long btwTime1	= (todayTime - cal1Time)/1000;
        long btwTime2 = (todayTime - cal2Time)/1000;
        int btw1 = (int) (btwTime1/(24*60*60));
        int btw2 = (int) (btwTime2/(24*60*60));

        // btw1s is days since the last login plus 90, used below as an upper bound.
        int btw1s = btw1 +90;

        // Without a stored Day1, btw2 becomes btw1s: a login 0 days ago gives 90, so no notice,
        // and one day ago gives 91, which shows it.
        if(prefsDay == 0){
            btw2 = btw1s;
        }

        // 두 경과일 중 작은 값 사용
        if(btw2 >= btw1s){
            btw2 = btw1s;
        }

        if(btw2<=90){

        }else{
            startActivityForResult(new Intent(this, NintydayControll.class), 1006);
          }
        }

    }

    /**
     * 키보드 숨김
     */
    public void hideKeyboard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 간편로그인 요청 후 메인 화면으로 이동
     */
    private class MainEntryLoginTask extends AsyncTask<String, Void, SimpleLoginTask> {
        /**
         * Sends a mode 6 request with userId and true, then opens MainActivity whatever the result
         * code.
         */
        @Override
        protected SimpleLoginTask doInBackground(String... params) {
            return performLogin();
        }

        @Override
        protected void onPostExecute(SimpleLoginTask result) {
            onLoginFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SimpleLoginTask performLogin(String... params) {

            SimpleLoginTask loginApi = new SimpleLoginTask(
                    AppLoginActivity.this, 6, userId, true);
            loginApi.executeTask();

            return loginApi;
        }

        protected void onLoginFinished(SimpleLoginTask result) {
            super.onPostExecute(result);
            // This screen is not finished here; CLEAR_TOP only removes activities above an
            // existing MainActivity.
            GlobalClass.serviceFlag = true;
            Intent intent = new Intent(AppLoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
