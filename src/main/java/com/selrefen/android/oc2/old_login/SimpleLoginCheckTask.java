/*
 * Runs a SimpleLoginTask check off the UI thread and opens the next login screen from its result.
 * The constructor builds a cancelable full-screen progress dialog, and onPreExecute shows it.
 * doInBackground delegates to runCheck(), and onPostExecute delegates to onCheckResult(), which
 * hides the dialog. It then starts SimpleLoginAuthActivity (code "2", request 1004) or
 * AppLoginActivity (request 1001) for a result on the given activity.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

public class SimpleLoginCheckTask extends AsyncTask<String, Integer, SimpleLoginTask>
{
    private Activity activity = null;
    private FullscreenDialog progressDialog = null;

    @Override
    protected SimpleLoginTask doInBackground(String... params) { return runCheck(params); }

    @Override
    protected void onPostExecute(SimpleLoginTask task) { onCheckResult(task); }

    public SimpleLoginCheckTask(Activity activity)
    {
        this.activity = activity;
        progressDialog = new FullscreenDialog(this.activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);

        // The dialog is cancelable, so the user can close it while the check keeps running in the
        // background.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setContentView(layout);
    }

    /**
     * Exceptions from show(), e.g. when the activity window is gone, are ignored.
     */
    private void showProgress(){
        try {
            progressDialog.show();
        } catch (Exception e) { }
    }

    /**
     * Dismisses only if the activity is not finishing and the dialog is showing. The reference is
     * dropped either way, so a later hide does nothing.
     */
    private void hideProgress(){
        try {
            if( activity != null && !activity.isFinishing() &&
                    progressDialog != null && progressDialog.isShowing() )
                progressDialog.dismiss();

            progressDialog = null;
        } catch (Exception e) { }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        showProgress();
    }

    /**
     * Runs on the background thread; the SimpleLoginTask is created and executed synchronously
     * here, then handed to onCheckResult().
     */
    protected SimpleLoginTask runCheck( String... params )
    {
        SimpleLoginTask loginTask = new SimpleLoginTask( activity, 1);
        loginTask.executeTask();
        return loginTask;
    }

    protected void onCheckResult( SimpleLoginTask loginTask )
    {
        super.onPostExecute( loginTask );
        hideProgress();
        AppLog.logError("간편", "Simple Login Check Result: " + loginTask.getResultCode());
        AppLog.logError("간편", "Simple Login Check Result: " + loginTask.getResultMessage());
        AppLog.logError("간편", "Simple Login Check Result: " + loginTask.getResultMap());

        // getResultCode() must not return null here. Any other code, including an empty one, opens
        // AppLoginActivity.
        if( loginTask.getResultCode().equals("2") )
        {
            //결과 코드 2 -> 간편로그인 인증화면 호출
            Intent intent = new Intent(activity, SimpleLoginAuthActivity.class);
            intent.putExtra("ollehId", loginTask.getSessionId() );
            // The calling activity receives 1004 or 1001 as the request code in onActivityResult,
            // which tells the two screens apart.
            activity.startActivityForResult(intent, 1004);
            activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        }
        else
        {
            Intent intent = new Intent(activity, AppLoginActivity.class);
            activity.startActivityForResult(intent, 1001);
            activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        }

    }
}
