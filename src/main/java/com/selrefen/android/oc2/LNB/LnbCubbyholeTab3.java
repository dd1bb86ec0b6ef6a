/*
 * A fragment that shows a membership wallet page in a WebView and lets that page control the app
 * through special URLs. When it creates its view, it builds header parameters and session cookies
 * from the logged-in member's data, then loads the start URL. UrlHandlerClient intercepts every
 * navigation. It maps hook, phone, market, intent and media URLs to activities, dialogs or
 * progress changes, and loads ordinary pages itself. The params map, webView, globalClass and url
 * fields are shared by the view setup, the navigation client, the host check and the agreement
 * task.
 */
package com.selrefen.android.oc2.LNB;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class LnbCubbyholeTab3 extends android.support.v4.app.Fragment {

    private ProgressBar progressBar;
    Context context;
    private String url;
    public WebView webView;

    com.selrefen.android.app.LoginRequiredDialog accountHandler;
    private GlobalClass globalClass = null;

    /**
     * Only the no-argument constructor sets this to true. When it is true, onCreateView only
     * inflates the layout and sets up no web view, cookies or headers.
     */
    boolean skipInit = false;

    /**
     * Extra HTTP headers sent with the first load and with any later load whose host matches the
     * start URL. They are rebuilt from the current login data each time the view is created.
     */
    Map<String, String> params = new HashMap<String, String>();

    /**
     * The system uses this constructor when it recreates the fragment. Its true skipInit can be
     * replaced by the saved value: a fragment that saved skipInit=false comes back initialized,
     * and its URL is restored too.
     */
    public LnbCubbyholeTab3() {
        this.skipInit = true;
    }

    public LnbCubbyholeTab3(Context context) {
        this.context = context;
    }

    /**
     * A null URL falls back to the fixed wallet list page.
     */
    public LnbCubbyholeTab3(Context context, String setUrl) {
        this.context = context;
        if (setUrl == null) {
            this.url = "https://app.membership.example/membership/webview/myClub/wallet/list";
        } else {
            this.url = setUrl;
        }
    }

    /**
     * Written by AgreementCheckTask on its background thread. It holds the last result of the
     * agreement check.
     */
    boolean agreed = false;

    Handler uiHandler = new CubbyholeFinishHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.lnb_cubbyhole_tab3, null);
        // Saved values win over what the constructor set. The constructor values act only as
        // defaults when a key is missing.
        if (savedInstanceState != null) {
            this.skipInit = savedInstanceState.getBoolean("skipInit", this.skipInit);
            this.url = savedInstanceState.getString("url", this.url);
        }
        // Covers the no-argument constructor path, where no context was passed in.
        if (this.context == null) {
            this.context = getActivity();
        }
        if (!this.skipInit) {
            // globalClass must be set before setCookies runs. Otherwise setCookies would only
            // clear session cookies and return.
            this.globalClass = (GlobalClass) getActivity().getApplication();
            this.params.clear();
            // Member id, member type and credential id go through encryptToUrlSafeBase64. authKey
            // and the device hash are sent as they stand.
            this.params.put("encMemberId", com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
            this.params.put("os", "android");
            this.params.put("osVersion", Build.VERSION.RELEASE);
            this.params.put("appVersion", GlobalClass.appVersion);
            this.params.put("encMemberType", com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
            this.params.put("deviceId", GlobalClass.deviceIdHash);
            this.params.put("encCrId", com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
            this.params.put("authKey", globalClass.loginInfo.authKey);

            // Cookies are written before the first loadUrl, so the first request already carries
            // them.
            setCookies(url);
            webView = (WebView) rootView.findViewById(R.id.webview);
            progressBar = (ProgressBar) rootView.findViewById(R.id.web_progress);

            // JavaScript is on because the page drives the app by navigating to hook URLs.
            webView.getSettings().setJavaScriptEnabled(true);

            // Mixed-content settings exist only from API 21 on, so older devices keep their
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // The start URL passes through escapeHtml before loading, and the header map travels
            // with the request.
            webView.loadUrl(com.selrefen.android.mobilepay.util.CommonUtility.escapeHtml(url), this.params);
            webView.setWebViewClient(new UrlHandlerClient());
            webView.setWebChromeClient(new Tab3ChromeClient(this));
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("skipInit", this.skipInit);
        outState.putString("url", this.url);
    }

    /**
     * An empty or null message is replaced by error message 0 from globalClass. The retry listener
     * gets the original message, not the replacement. Any exception while building the dialog is
     * caught and ignored.
     */
    public void showDialog(Context context, String name, String message) {
        try {


            String msg = "";
            if (GlobalClass.isEmptyString(message)) {
                msg = globalClass.getErrorMessage(0);
            } else {
                msg = message;
            }

            TitleIconDialogBuilder builder = new TitleIconDialogBuilder(getActivity());
            builder.setTitle(name)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getActivity().getString(R.string.confirm), new CubbyholeRetryListener(this, message))
                    .create();
        } catch (Exception ex) {
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. A tel: URL that contains "#detail"
     * opens the inner web view, not the dialer. Every branch returns true, so the WebView never
     * follows a link on its own. Ordinary pages are reloaded explicitly at the end.
     */
    class UrlHandlerClient extends WebViewClient {
        private UrlHandlerClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("#detail")) {

                Intent innerIntent = new Intent(getActivity(), InnerWebView.class);
                innerIntent.putExtra("TARGET_URL", url);
                startActivity(innerIntent);
                getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("forward:")) {
                // The steps value is a signed count for goBackOrForward: steps=-2 goes back two
                // pages. A missing or empty value does nothing, and a non-numeric value makes
                // Integer.parseInt throw.
                String steps = globalClass.getQueryParam(url, "steps");
                if (steps == null || steps.equals("")) {
                    return true;
                }

                webView.goBackOrForward(Integer.parseInt(steps));
                return true;
            } else if (url.startsWith("clearhistory://")) {
                if (webView != null) {
                    webView.clearHistory();
                }
                return true;
            } else if (url.startsWith("media")) {
                String media_url = globalClass.getQueryParam(url, "media_url");
                Intent intent = new Intent(Intent.ACTION_VIEW);

                String ftpUrl = "https://app.membership.example/membership";
                intent.setDataAndType(Uri.parse(ftpUrl + media_url), "video/*");
                startActivity(intent);
                return true;
            } else if (url.startsWith("ollehook://")) {
                String command = null;
                if (webView != null) {
                    String[] tokenArray = url.split("=");
                    command = tokenArray[1].split("&")[0];
                    String encodeStr = tokenArray[2];
                    try {
                        String decodeStr = java.net.URLDecoder.decode(encodeStr, "utf-8");
                        LinkRouter ollehookHandler = new LinkRouter(getActivity());
                        ollehookHandler.route(command, decodeStr);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.startsWith("hook://?")) {
                if (webView != null) {
                    String command = globalClass.getQueryParam(url, "command");
                    if (command.startsWith("movie")) {
                        String[] split = command.split("movie=");
                        String movieurl = split[1];
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(movieurl), "video/mp4");
                        startActivity(intent);
                    } else if (command.equalsIgnoreCase("appClose")) {
                        // appClose runs the agreement check off the UI thread. Its dialog appears
                        // in onPostExecute.
                        AgreementCheckTask task = new AgreementCheckTask();
                        task.execute();
                    } else if (command.equalsIgnoreCase("login")) {

                        // Login status 1 means already logged in, so nothing happens. Otherwise
                        // the host activity finishes, and a login check starts with that activity.
                        if (globalClass.getLoginStatus() == 1) {
                            return true;
                        }
                        getActivity().finish();
                        SimpleLoginCheckTask loginCheck = new SimpleLoginCheckTask(getActivity());
                        loginCheck.execute();
                    } else if (command.contains("GCCoupon")) {
                        // Everything after "GCCoupon=" is the coupon page URL. It opens in
                        // GCWebview with a fixed title and a slide-up animation.
                        String[] split = command.split("GCCoupon=");
                        String couponUrl = split[1];
                        Intent intent = new Intent(getActivity(), GCWebview.class);
                        Bundle extras = new Bundle();
                        extras.putString("TITLE", "상세정보");
                        extras.putString("TARGET_URL", couponUrl);
                        intent.putExtras(extras);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                    } else if (command.equalsIgnoreCase("main")) {
                        showDialog(getActivity(), getActivity().getString(R.string.alert_title), "다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.");
                    } else {
                        // logout only creates a LoginRequiredDialog. It then reaches the chain
                        // below, which matches none of its commands.
                        if (command.equalsIgnoreCase("logout")) {
                            accountHandler = new com.selrefen.android.app.LoginRequiredDialog(getActivity());
                        }
                        if (command.equalsIgnoreCase("close")) {
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                        } else if (command.equalsIgnoreCase("move_my")) {
                            // A logged-in member is sent to LnbCubbyhole and this activity closes.
                            // Anyone else gets the login-required dialog.
                            if (globalClass.getLoginStatus() == 1) {
                                Intent intent = new Intent(getActivity(), LnbCubbyhole.class);
                                LnbCubbyholeTab3.this.startActivity(intent);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                            } else {
                                accountHandler = new com.selrefen.android.app.LoginRequiredDialog(getActivity());
                            }
                        } else if (command.equalsIgnoreCase("showProgress")) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (command.equalsIgnoreCase("closeProgress")) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                return true;
            } else if (url.indexOf(globalClass.reservationCodeAlt) >= 0) {
                Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);
                Bundle extras = new Bundle();
                extras.putString("TITLE", "공연예매");
                extras.putString("TARGET_URL", url);
                extras.putString("FORWHAT", "CULTURE_DATE");
                intent.putExtras(extras);
                startActivityForResult(intent, 28);
                return true;
            } else if (url.startsWith("intent://")) { // URL에 intent: 가 있는 경우는 Custom URL Scheme쪽으로 보내분다.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Only the package name from the intent URI is used. An installed package gets
                    // its launcher activity, not the parsed intent. A missing one gets its store
                    // details page. Any failure is printed and the URL is still consumed.
                    Intent existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());

                    if (existPackage != null) // 설치 되어 있을경우 해당 package의 activity를 실행한다.
                    {
                        startActivity(existPackage);
                    } else // 설치 되어 있지 않을경우 Google Play로 이동한다.
                    {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        startActivity(marketIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("market://")) // Google Play로 이동한다.
            {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Same-host pages get the header map again, so the member headers reach only the start
            // URL's host. For example, a link on app.membership.example carries them, while a link
            // on another host does not.
            String targetUrl = com.selrefen.android.mobilepay.util.CommonUtility.escapeHtml(url);
            if (isMembershipHost(url)) {
                webView.loadUrl(targetUrl, params);
            } else {
                webView.loadUrl(targetUrl);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every load error, for any URL, shows the shared network error alert.
            NetworkAlert.getInstance(getActivity()).showNetworkError();
        }

        /**
         * When a handler is present, the request is cancelled and the page fails. The dialog
         * branch runs only when no handler is passed. Its buttons give the handler to
         * SslProceedListener and SslCancelListener.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            if (handler != null) {
                handler.cancel();
            } else {
                error.getPrimaryError();

                // 인증서 오류가 났으니 dialog 로 띄울준비
                String title = "알림";
                String body = "SSL 인증서 오류가 발생하였습니다.";
                body += " 계속 진행 하시겠습니까?";

                AlertDialog.Builder b = new AlertDialog.Builder(context);

                b.setTitle(title).setMessage(body).setCancelable(false).setPositiveButton("계속하기", new SslProceedListener(this, handler))

                .setNegativeButton("앱 종료하기", new SslCancelListener(this, handler))

                .create().show();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is visible from the start of each page load until it finishes. Hook
            // commands can also toggle it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Compares hosts case-insensitively. A null start URL, a null target, or a start URL without a
     * host gives false. For example, APP.membership.example matches app.membership.example.
     */
    private boolean isMembershipHost(String target) {
        if (this.url == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(this.url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Session cookies are removed first, so even a logged-out member ends up with no session
     * cookies. Member cookies are written only when login info exists and the login status is 1.
     * Each cookie is set separately against the same URL.
     */
    public void setCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        if (globalClass == null || globalClass.loginInfo == null) {
            return;
        }

        if (globalClass.getLoginStatus() != 1) {
            return;
        }

        String cookieString;
        try {
            // Pauses the calling thread for 500 ms between clearing and writing cookies. From
            // onCreateView, that thread is the UI thread.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        // user_code , id , user_device_id , name ,mbrid , ollehauth, phone
        cookieString = "user_code=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId); // user_code
        cookieManager.setCookie(url, cookieString);

        cookieString = "id=" + globalClass.loginInfo.getSavedId(true); // id
        cookieManager.setCookie(url, cookieString);

        cookieString = "user_device_id=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId); // user_device_id
        cookieManager.setCookie(url, cookieString);

        cookieString = "name=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberName); // name
        cookieManager.setCookie(url, cookieString);

        cookieString = "mbrid=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType + globalClass.loginInfo.memberId); // mbrid
        cookieManager.setCookie(url, cookieString);

        cookieString = "ollehauth=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.authKey); // ollehauth
        cookieManager.setCookie(url, cookieString);

        cookieString = "phone=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.phoneNumber); // phone
        cookieManager.setCookie(url, cookieString);

        // Dots are stripped from the version, so 3.2.1 becomes 321.
        cookieString = "app_ver=" + GlobalClass.appVersion.replace(".", ""); // app_ver
        cookieManager.setCookie(url, cookieString);

        cookieString = "platform_code=" + Integer.toString(globalClass.platformCode);
        cookieManager.setCookie(url, cookieString);

        // 분류자 추가
        cookieString = "crid=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId); // crid
        cookieManager.setCookie(url, cookieString);

        // A second "type" cookie for the same URL follows right after and replaces this one. The
        // final value depends on whether loginType equals DisplayMode.QOOK's value.
        cookieString = "type=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64("1");
        cookieManager.setCookie(url, cookieString);

        if (globalClass.loginInfo.loginType == DisplayMode.QOOK.getValue()) {
            cookieString = "type=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode());
        } else {
            cookieString = "type=" + com.selrefen.android.mobilepay.util.CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode());
        }
        cookieManager.setCookie(url, cookieString);
    }

    /**
     * Runs on the UI thread only from the appClose hook. doInBackground makes the blocking login
     * call, and onPostExecute shows the dialog.
     */
    private class AgreementCheckTask extends AsyncTask<String, Void, Boolean> {
        protected Boolean doInBackground(String... params) {
            return loadAgreementState(params);
        }

        protected void onPostExecute(Boolean result) {
            showAgreementResult(result);
        }

        /**
         * SimpleLoginTask runs synchronously on the background thread. Result code "1" sets agreed
         * to true, and any other code sets it to false. An exception returns false and leaves
         * agreed unchanged.
         */
        protected Boolean loadAgreementState(String... params) {
            try {
                SimpleLoginTask task1 = new SimpleLoginTask(getActivity(), 1);
                task1.executeTask();
                if (task1.getResultCode().equals("1")) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            } catch (Exception e) {
                return false;
            }

            return agreed;
        }

        /**
         * The result is not checked: the same withdrawal-complete dialog appears whether the check
         * succeeded or failed.
         */
        protected void showAgreementResult(Boolean result) {
            showDialog(getActivity(), getActivity().getString(R.string.alert_title), "요청하신 동의 철회가 정상적으로 처리되었습니다.\n" + "[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");
        }

    }
}
