/*
 * Shows a web popup whose URL, number and client type arrive as intent extras, and turns links
 * clicked in the page into native actions. onCreate builds a map of member and device values,
 * writes login cookies for the target URL, and then loads the page with that map as extra request
 * headers. Later https loads on the same host reuse the map. PopupWebViewClient intercepts every
 * navigation: it closes the popup, records a "hide" marker in the "prefs" SharedPreferences,
 * starts other activities, or reloads the WebView. onResume assigns prefs before the page can be
 * used, and the lifecycle callbacks forward to the WebView by reflection.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Event_Popup extends Activity implements View.OnClickListener {
    /**
     * Assigned by the logout and move_my hook commands when a login is required.
     */
    LoginRequiredDialog logoutDialog;
    private WebView webView;
    private String targetUrl;
    private GlobalClass globalApp = null;
    private ProgressBar progressBar;
    private int retryCount = 0;
    boolean consentAgreed = false;
    /**
     * Popup number from TARGET_NO; it is saved under PopEvn_NO together with the date when the
     * user closes with the checked option.
     */
    String targetNo;
    String targetClientType;
    SharedPreferences.Editor prefsEditor;
    /**
     * Assigned in onResume from the "prefs" file; the checked-close links edit it, so they rely on
     * onResume having run first.
     */
    SharedPreferences prefs;
    private ConnectionManager utility = new ConnectionManager();
    private JsonWrapper session = null;
    /**
     * Filled once in onCreate and sent as extra HTTP headers with the first load and with later
     * https loads on the target host.
     */
    Map<String, String> postParams = new HashMap<String, String>();
    /**
     * Last checkCallingOrSelfPermission result for WRITE_EXTERNAL_STORAGE, refreshed on each
     * resume on API 23 and later.
     */
    private int storagePermission=0;
    private int pendingFlag=0;
    private int counter = 0;
    private int phonePermission = 0;




    Handler handler = new PopupFinishHandler(Event_Popup.this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event__popup);

        globalApp = (GlobalClass) getApplication();

        // Extras are optional; without them targetUrl stays null and is passed on as it is to
        // setWebCookies and the first load.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetUrl = bundle.getString("TARGET_URL");
            targetNo = bundle.getString("TARGET_NO");
            targetClientType = bundle.getString("TARGET_CLT");
        }


        postParams.clear();
        // Member id, member type and credential id are encrypted to URL-safe Base64; authKey and
        // the device hash are sent unchanged. globalApp.loginInfo must be non-null here, since its
        // fields are read directly.
        postParams.put("encMemberId",CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
        postParams.put("os", "android");
        postParams.put("osVersion",Build.VERSION.RELEASE);
        postParams.put("appVersion", GlobalClass.appVersion);
        postParams.put("encMemberType",CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType));
        postParams.put("deviceId", GlobalClass.deviceIdHash);
        postParams.put("encCrId",CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId));
        postParams.put("authKey",globalApp.loginInfo.authKey);


        // Cookies are written before loadUrl so that the first request to targetUrl already
        // carries them.
        setWebCookies(targetUrl);
        webView = (WebView)findViewById(R.id.event_webView);
        progressBar = (ProgressBar)findViewById(R.id.event_web_progress);
        // A transparent background lets the popup layout show behind the page until content is
        // drawn.
        webView.setBackgroundColor(0x00000000);
        webView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content mode exists only from API 21; compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The parameters are sent as extra request headers
        webView.loadUrl(CommonUtility.escapeHtml(targetUrl), postParams);


        webView.setWebViewClient(new PopupWebViewClient());
        webView.setWebChromeClient(new EventPopupChromeClient(Event_Popup.this));
    }


    /**
     * Builds a non-cancelable dialog whose confirm button goes to EventPopupRetryListener with the
     * original msg. An empty msg is replaced by globalApp.getErrorMessage(0) for display only, and
     * any exception while building is swallowed.
     */
    public void showAlert(Context context, String title, String msg) {

        try {
            String shownMsg = GlobalClass.isEmptyString(msg) ? globalApp.getErrorMessage(0) : msg;

            DialogInterface.OnClickListener doListener = new EventPopupRetryListener(this, msg);

            TitleIconDialogBuilder infoDlg = new TitleIconDialogBuilder(this);
            infoDlg.setTitle(title).setMessage(shownMsg).setCancelable(false).setPositiveButton(getString(R.string.confirm), doListener).create();
        } catch(Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the popup outright instead of stepping back through the WebView history.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears the session cookies, then writes the member, device and app cookies for url, but only
     * for a logged-in user (status 1). Encrypted values use URL-safe Base64. app_ver drops the
     * dots, so 2.3.1 becomes 231. The sleep blocks the calling thread for half a second; from
     * onCreate that is the UI thread.
     */
    public void setWebCookies(String url) {

        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.removeSessionCookie();

        if (globalApp != null && globalApp.loginInfo != null) {
            if (globalApp.getLoginStatus() == 1) {

                try {
                    Thread.sleep(500);
                } catch (Exception e) {}

                mCookieManager.setCookie(url, "user_code=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberId));
                mCookieManager.setCookie(url, "id=" + globalApp.loginInfo.getSavedId(true));
                mCookieManager.setCookie(url, "user_device_id=" + CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
                mCookieManager.setCookie(url, "name=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberName));
                mCookieManager.setCookie(url, "mbrid=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.memberType + globalApp.loginInfo.memberId));
                mCookieManager.setCookie(url, "ollehauth=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.authKey));
                mCookieManager.setCookie(url, "phone=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.phoneNumber));
                mCookieManager.setCookie(url, "app_ver=" + GlobalClass.appVersion.replace(".", ""));
                mCookieManager.setCookie(url, "platform_code=" + Integer.toString(globalApp.platformCode));
                mCookieManager.setCookie(url, "crid=" + CommonUtility.encryptToUrlSafeBase64(globalApp.loginInfo.credentialId));

                // type is written up to twice for the same url. A later setCookie with the same
                // name replaces the earlier value, so the value chosen by the loginType check is
                // the one kept; a QOOK login ends with the QOOK code, and any other login ends
                // with the SHOW code.
                mCookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64("1"));

                if (globalApp.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
                    mCookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()));
                } else {
                    mCookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()));
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The permission check runs only on API 23 and later, where runtime grants can be revoked.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkPermissions();
        }

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Boolean cking = prefs.getBoolean("checked", false);

        // LockWakeup starts only when the saved "checked" flag is true and firstActivityName is
        // Event_Popup. onPause sets the name to InnerWebView, so a later resume of the same popup
        // does not start it again unless the name is reset.
        if (cking && GlobalClass.firstActivityName.equals("Event_Popup")) {

            Intent intent = new Intent(Event_Popup.this, LockWakeup.class);
            startActivity(intent);
        }


        super.onResume();
        // WebView.onResume runs after the activity's super.onResume; onPause and onStop forward in
        // the same way.
        invokeWebViewMethod("onResume");
    }

    @Override
    protected void onPause() {
        GlobalClass.firstActivityName = "InnerWebView";
        super.onPause();
        invokeWebViewMethod("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        invokeWebViewMethod("onStop");
    }

    // Calls the WebView lifecycle method of the given name by reflection
    private void invokeWebViewMethod(String methodName) {
        // Looks up a public no-argument WebView method by name and invokes it. A missing method is
        // only printed, so the call does nothing. The local variable is named onPause but holds
        // whichever method was asked for.
        if(webView != null) {
            try {
                java.lang.reflect.Method onPause =
                        android.webkit.WebView.class.getMethod(methodName);
                onPause.invoke(webView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Routes every link clicked in the page. shouldOverrideUrlLoading always returns true, so the
     * WebView never follows a link by itself; only the branches below act, and a scheme that
     * matches none of them is ignored.
     */
    class PopupWebViewClient extends WebViewClient {
        final Event_Popup outer = Event_Popup.this;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){

            AppLog.logError("", "==>url1["+url+"]");
            // These two links must match exactly. The unchecked link just finishes. The checked
            // link first saves today's date in yyyy.MM.dd form together with targetNo, then
            // finishes.
            if (url.equals("ollehEvent://?command=close&option=unchecked")) {
                finish();
            } else if (url.equals("ollehEvent://?command=close&option=checked")) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
                String date = dateFormat.format(new Date());

                prefsEditor = prefs.edit();
                prefsEditor.putString("PopEvn_Date", date);
                prefsEditor.putString("PopEvn_NO", targetNo);
                prefsEditor.commit();

                finish();
            } else if(url.startsWith("ollehevent://")){
                String str=null,decstr=null;
                str="";
                decstr="";
                str=url.substring(url.lastIndexOf("?")+1);

                decstr=str.substring(str.lastIndexOf("=")+1,str.length());

                if(decstr.equals("checked")){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
                    String date = dateFormat.format(new Date());

                    prefsEditor = prefs.edit();
                    prefsEditor.putString("PopEvn_Date", date);
                    prefsEditor.putString("PopEvn_NO", targetNo);
                    prefsEditor.commit();

                    finish();
                } else{
                    finish();
                }
            }
            else if(url.contains("#detail")){
                Intent intent = new Intent(Event_Popup.this, InnerWebView.class);
                intent.putExtra("TARGET_URL", url);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in instead of calling, so
                // this branch needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("forward:")) {
                // steps is the history offset, for example -2 goes two pages back and 1 goes one
                // forward; a missing or empty value does nothing.
                String steps  = globalApp.getQueryParam(url, "steps");
                if (steps == null || steps.equals("")) {
                    // Do Nothing.
                } else {
                    webView.goBackOrForward(Integer.parseInt(steps));
                }

            } else if (url.startsWith("clearhistory://")) {
                if(webView != null) {
                    webView.clearHistory();
                }

            } else if (url.startsWith("media")) {
                String mediaLink  = globalApp.getQueryParam(url, "media_url");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://mobile.example/app" + mediaLink), "video/*");
                startActivity(intent);
            } else if(url.startsWith("ollehook://")){
                if(webView != null) {

                    String str[] = url.split("=");
                    String action = str[1].split("&")[0];
                    String endcodestr = str[2];
                    try {
                        String payload = URLDecoder.decode(endcodestr, "utf-8");
                        LinkRouter ollehook = new LinkRouter(Event_Popup.this);
                        ollehook.route(action, payload);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if(url.startsWith("hook://?")){
                if(webView != null) {
                    // command carries the sub-action. The first chain handles actions that need
                    // intents or tasks, and the second if-chain below is separate, so each command
                    // is tested against both; every value shown matches at most one.
                    String content = globalApp.getQueryParam(url, "command");
                    if (content.startsWith("movie")) {
                        // For movie=URL, the text after movie= is handed to a video/mp4 viewer.
                        String videoUrl = content.split("movie=")[1];
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                        startActivity(intent);
                    } else if (content.equalsIgnoreCase("appClose")) {

                        // Runs ConsentCheckTask off the UI thread; its result dialog is shown
                        // whatever the outcome.
                        ConsentCheckTask consentChkTask = new ConsentCheckTask();
                        consentChkTask.execute();

                    } else if (content.equalsIgnoreCase("login")) {
                        // Acts only when the user is not logged in: the popup finishes and
                        // SimpleLoginCheckTask starts with this activity as its context.
                        if (globalApp.getLoginStatus() != 1) {
                            finish();
                            SimpleLoginCheckTask task = new SimpleLoginCheckTask(Event_Popup.this);
                            task.execute();

                        }
                    } else if (content.contains("GCCoupon")) {
                        String target = content.split("GCCoupon=")[1];
                        Intent intent = new Intent(Event_Popup.this, GCWebview.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", "상세정보");
                        bundle.putString("TARGET_URL", target);
                        bundle.putString("LOGIN", "Y");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

                    } else if (content.equalsIgnoreCase("main")) {
                        showAlert(Event_Popup.this, getString(R.string.alert_title), "다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");
                    } else if (content.equalsIgnoreCase("logout")) {
                        // Assigns logoutDialog a new LoginRequiredDialog for this activity.
                        logoutDialog = new LoginRequiredDialog(Event_Popup.this);
                    }

                    // close finishes the popup with a slide-out animation. move_my opens
                    // LnbCubbyhole only for a logged-in user and otherwise assigns logoutDialog a
                    // LoginRequiredDialog.
                    if (content.equalsIgnoreCase("close")) {
                        finish();
                        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                    } else if (content.equalsIgnoreCase("move_my")) {

                        if (globalApp.getLoginStatus() == 1) {
                            Intent intent = new Intent(Event_Popup.this, LnbCubbyhole.class);
                            startActivity(intent);
                            finish();

                            overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        } else {
                            logoutDialog = new LoginRequiredDialog(Event_Popup.this);
                        }
                    } else if (content.equalsIgnoreCase("showProgress")) {
                        // Page script can show or hide the progress bar itself, in addition to
                        // onPageStarted and onPageFinished.
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (content.equalsIgnoreCase("closeProgress")) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            else if (url.indexOf(globalApp.reservationCodeAlt) >= 0) {
                // 공연 예매 화면으로 이동
                Intent intent = new Intent(Event_Popup.this, InterparkDateWebViewActivity.class);
                // Any URL containing globalApp.reservationCodeAlt opens the booking activity for
                // result with request code 28. This test comes before the http branch, so http
                // links containing the code end here.
                Bundle bundle = new Bundle();

                bundle.putString("TITLE", "공연예매");
                bundle.putString("TARGET_URL", url);
                bundle.putString("FORWHAT", "CULTURE_DATE");
                bundle.putString("LOGIN", "Y");
                intent.putExtras(bundle);

                startActivityForResult(intent, 28);
            }
            else if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    // The launcher activity of the named package starts if that package is
                    // installed, and the rest of the parsed intent is ignored. Otherwise the
                    // market details page for the package opens. Any exception is only printed.
                    Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(existPackage);
                    }else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                        startActivity(marketIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (url.startsWith("market://")) {
                try {
                    // The parsed intent is limited to BROWSABLE handlers, and its explicit
                    // component and selector are cleared, so the page cannot aim it at a specific
                    // component.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else if (url.startsWith("http://") || url.startsWith("https://")) {
                // The postParams headers are attached again only when the link is https and its
                // host equals targetUrl's host, compared without regard to case. The same host
                // over http, or any other host, loads without them.
                String host = Uri.parse(url).getHost();
                if (url.startsWith("https://") && host != null && targetUrl != null
                        && host.equalsIgnoreCase(Uri.parse(targetUrl).getHost())) {
                    webView.loadUrl(CommonUtility.escapeHtml(url), postParams);
                } else {
                    webView.loadUrl(CommonUtility.escapeHtml(url));
                }
            }
            return true;
        }

        @Override
        public void onReceivedError ( WebView view, int errorCode, String description, String failingUrl ) {

            // Any load error replaces the page with the bundled error asset.
            webView.loadUrl("file:///android_asset/cqt_error.html");
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // When a handler is supplied the load is cancelled at once; the continue or exit
            // prompt is built only when handler is null.
            if(handler != null) {

                handler.cancel();
            } else {
                error.getPrimaryError();
                AlertDialog.Builder builder = new AlertDialog.Builder(Event_Popup.this);
                builder.setTitle("알림")
                        .setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
                        .setCancelable(false)
                        .setPositiveButton("계속하기", new PopupSslProceedListener(this,handler))
                        .setNegativeButton("앱 종료하기", new PopupSslCancelListener(this, handler))
                        .create()
                        .show();
            }
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {

            // The bar shows while a page loads and hides when it finishes.
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished ( WebView view, String url) {

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs SimpleLoginTask in mode 1 on a background thread and stores whether its result code was
     * "1" in the activity's consentAgreed. onPostExecute then shows the withdrawal message on the
     * UI thread.
     */
    private class ConsentCheckTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            return checkConsent(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            showConsentResult(result);
        }


        protected Boolean checkConsent(String... params) {

            try {
                SimpleLoginTask task = new SimpleLoginTask (Event_Popup.this, 1);
                task.executeTask();

                // A null result code throws here and, like any other failure, returns false
                // without changing consentAgreed.
                if(task.getResultCode().equals("1")) {
                    consentAgreed = true;
                } else {
                    consentAgreed = false;
                }
            }catch(Exception e) {
                return false;
            }
            return consentAgreed;

        }


        protected void showConsentResult(Boolean result) {

            // result is not read here; the same completion text is shown every time, and the
            // confirm listener decides what happens next.
            showAlert(Event_Popup.this, getString(R.string.alert_title), "요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");

        }
    }

    /**
     * Reads this process's storage and phone grants and builds a guidance dialog with
     * PopupExitListener on confirm when either grant is missing. The return value reflects the
     * storage grant only, and onResume does not use it.
     */
    private boolean checkPermissions() {
        storagePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phonePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

        if (storagePermission != PackageManager.PERMISSION_GRANTED || phonePermission!=PackageManager.PERMISSION_GRANTED) {
            TitleIconDialogBuilder infoDlg = new TitleIconDialogBuilder( Event_Popup.this );
            DialogInterface.OnClickListener doListener = new PopupExitListener(Event_Popup.this);
            infoDlg.setTitle( "앱 권한 설정 필요" )
                    .setMessage( "폰 설정 > 일반 > 앱 > 샘플 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다." )
                    .setCancelable( false )
                    .setPositiveButton( getApplicationContext().getString( R.string.confirm ), doListener )
                    .create();
        }
        if(storagePermission != PackageManager.PERMISSION_GRANTED)
            return  false;
        else
            return true;
    }

}
