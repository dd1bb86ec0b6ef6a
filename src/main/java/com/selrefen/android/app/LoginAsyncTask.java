/*
 * Runs a login with the saved id off the main thread while a full-screen progress dialog is shown.
 * onPreExecute shows the dialog. doInBackground first runs a SimpleLoginTask and turns its result
 * code "1" into the adExist flag for a LoginTask built from the stored id. onPostExecute closes
 * the dialog, wipes stored login data when the login result code is 0, posts message 0 to the
 * caller's handler and refreshes both widget providers. onCancelled only closes the dialog.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.selrefen.android.oc2.old_login.LoginTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

/**
 * 저장된 아이디로 로그인을 수행하는 Task
 */
public class LoginAsyncTask extends AsyncTask<String, Integer, Object> {
    /**
     * Created in onPreExecute and set back to null when the task completes or is cancelled; these
     * callbacks run on the main thread.
     */
    private FullscreenDialog progressDialog = null;
    private Activity activity = null;
    private GlobalClass globalApp = null;
    private boolean autoLogin = false;
    private Handler resultHandler = null;

    @Override
    protected Object doInBackground(String... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLoginResult((LoginTask) result);
    }

    /**
     * The activity's application must be a GlobalClass, because the cast below throws otherwise.
     */
    public LoginAsyncTask(final Activity activity, Handler handler, boolean isAutoLogin) {
        this.activity = activity;
        this.globalApp = (GlobalClass) this.activity.getApplication();
        this.autoLogin = isAutoLogin;
        this.resultHandler = handler;
    }

    /**
     * Runs on the background thread; the id is read from globalApp.loginInfo in decrypted form
     * through getSavedId(false).
     */
    protected LoginTask login(String... params) {
        SimpleLoginTask simpleLoginTask = new SimpleLoginTask(activity, 1);
        simpleLoginTask.executeTask();
        // getResultCode must be non-null here, since equals is called on it; only the exact text
        // "1" makes adExist true.
        boolean adExist = simpleLoginTask.getResultCode().equals("1");

        // 로그인 실행
        LoginTask loginTask = new LoginTask(activity, globalApp.loginInfo
                .getSavedId(false), adExist, autoLogin, globalApp);
        loginTask.login();
        return loginTask;
    }

    protected void handleLoginResult(LoginTask loginTask) {
        super.onPostExecute(loginTask);

        try {
            // Dismissal is skipped while the activity is finishing, and any exception from a
            // detached window is swallowed so that the result handling below still runs.
            if (activity != null && !activity.isFinishing() && progressDialog != null
                    && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ignored) {
            // do nothing
        }
        progressDialog = null;

        // A result code of 0 clears the saved prefs, the in-memory LoginInfo and the mobile card
        // number before the handler is told, so the caller sees the cleared state.
        if (loginTask.getResultCode() == 0) {
            globalApp.clearLoginPrefs();
            globalApp.loginInfo.reset();
            globalApp.setMobileCardNumber("");
        }

        // 현재 Activity에 완료를 알린다.
        resultHandler.sendEmptyMessage(0);

        // Both widget kinds are refreshed after every attempt, whatever the result code.
        WidgetProvider.refreshWidgets(
                activity.getBaseContext());
        WidgetProvider2.refreshWidgets(activity.getBaseContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // Closes a dialog left over from an earlier run before a new one is created.
            if(activity != null && !activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            progressDialog = new FullscreenDialog(activity);

            View v;
            v = LayoutInflater.from(this.activity).inflate(R.layout.progress_dialog, null);

            // Because the dialog is cancelable, the back key closes it, but the background login
            // keeps running.
            progressDialog.setCancelable(true);
            // The transparent window background lets only the inflated progress_dialog layout show
            // over the screen.
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(v);
            progressDialog.show();
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onCancelled() {
        try {
            if (activity != null && !activity.isFinishing() && progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {

        }

        progressDialog = null;
    }
}
