/*
 * Shows a membership coupon page in an embedded WebView inside a support Fragment. On view
 * creation it builds per-member request headers and, when logged in, session cookies, then loads
 * the page. A nested WebViewClient catches every navigation and routes custom schemes and hook
 * commands to activities, dialogs, history changes or the progress bar. Ordinary links are
 * reloaded by hand, with the member headers sent only to the start page's host. An AsyncTask runs
 * a login task on a worker thread when the page asks to close the app, then shows a notice on the
 * main thread.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.mobilepay.util.NetworkAlert;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Built with a context and URL in normal use; recreated through the no-argument constructor, after
 * which saved state restores the real flags.
 */
public class LnbCubbyholeTab2 extends Fragment {

    /**
     * 변수 선언 영역
     */
    private GlobalClass globalClass = null;
    LoginRequiredDialog sessionDialog;
    private String url;
    public WebView webView;
    private ProgressBar progressBar;
    /**
     * Set only by the no-argument constructor; while true, onCreateView returns the bare layout
     * with no WebView setup.
     */
    boolean headless = false;

    /**
     * Built in onCreateView and reused by the client for same-host loads, so it must be filled
     * before any link is followed.
     */
    Map<String, String> extraHeaders = new HashMap<>();
    /**
     * Written by AgreementCheckTask on its worker thread and read back as that task's result.
     */
    boolean agreed = false;
    Handler handler= new Tab2FinishHandler(this);
    Context context;


    // 생성자
    public LnbCubbyholeTab2(){
        // A fragment recreated by the system comes through here, so it starts headless until
        // onCreateView reads the saved flag back.
        headless = true;
    }

    public LnbCubbyholeTab2(Context aContext){
        context = aContext;
    }

    public LnbCubbyholeTab2(Context context, String aUrl){
        this.context = context;
        // A null URL falls back to the fixed coupon list page; any other value, even an empty one,
        // is used as given.
        if ( aUrl == null) {
            url = "https://app.membership.kt.com/membership/webview/myClub/wallet/couponList" ;
        }else {
            url = aUrl;
        }
    }


    /**
     * @type onCreateView()
     * @desc 프레그먼트를 생성한다.
     **/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lnb_cubbyhole_tab2, null);
        // The saved values override the constructor's, so a recreated fragment that was shown
        // before gets headless false and its old URL back.
        if(savedInstanceState != null){
            headless = savedInstanceState.getBoolean("headless", headless);
            url = savedInstanceState.getString("url", url);
        }
        // A recreated fragment has no context from a constructor, so the hosting activity stands
        // in for it.
        if(context == null) context = getActivity();
        if(headless) return view;
        //글로벌 선언
        globalClass = ((GlobalClass)getActivity().getApplication());

        // Cleared first so a rebuilt view never keeps header values from an earlier login.
        extraHeaders.clear();
        extraHeaders.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
        extraHeaders.put("os", "android");
        extraHeaders.put("osVersion", Build.VERSION.RELEASE);
        extraHeaders.put("appVersion", globalClass.appVersion);
        extraHeaders.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
        extraHeaders.put("deviceId", globalClass.deviceIdHash);
        extraHeaders.put("encCrId", CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId));
        extraHeaders.put("authKey", globalClass.loginInfo.authKey);

        // Runs after globalClass is assigned; without it setCookies skips every member cookie.
        // Cookies are written before the first load so that request already carries them.
        setCookies(url);

        webView = (WebView)view.findViewById(R.id.webview);
        progressBar = (ProgressBar)view.findViewById(R.id.web_progress);

        // WebView를 설정한다.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The first request gets the member headers; later same-host loads reuse them from the
        // client.
        webView.loadUrl(CommonUtility.escapeHtml(url), extraHeaders);
        webView.setWebViewClient(new CubbyholeWebViewClient());
        webView.setWebChromeClient(new Tab2ChromeClient(this));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the two values that onCreateView reads back when the fragment is recreated.
        super.onSaveInstanceState(outState);
        outState.putBoolean("headless", headless);
        outState.putString("url", url);
    }



    // 경고창 외부 공통 함수
    public void showAlert( Context ctx, String title, String msg ) {
        try {
            String message = msg;
            // 에러메시지가 없을때 기본 에러메시지
            if (GlobalClass.isEmptyString(msg)) {
                message = globalClass.getErrorMessage(0);
            }
       new TitleIconDialogBuilder(getActivity()).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(getActivity().getString(R.string.confirm), new Tab2RetryListener(this, msg)).create();
        }catch(Exception e ){
        }
    }

    public void setCookies(String url){
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are dropped on every call, so a logged-out user keeps none of the member
        // cookies.
        cookieManager.removeSessionCookie();

        // Cookies are written only when loginInfo exists and the login status is 1.
        if (globalClass !=null && globalClass.loginInfo!= null && globalClass.getLoginStatus()==1) {
            try{
                // Holds the calling thread, the main thread when called from onCreateView, for
                // half a second before the cookies are written.
                Thread.sleep(500);
            }catch(Exception e) {

            }


            cookieManager.setCookie(url, "user_code="+CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));
            cookieManager.setCookie(url, "id="+globalClass.loginInfo.getSavedId(true) );

            cookieManager.setCookie(url, "user_device_id="+ CommonUtility.encryptToUrlSafeBase64(globalClass.deviceId));
            cookieManager.setCookie(url, "name="+ CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberName) );
            cookieManager.setCookie(url, "mbrid="+ CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType + globalClass.loginInfo.memberId) );
            cookieManager.setCookie(url, "ollehauth="+ CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.authKey) );

            cookieManager.setCookie(url, "phone="+ CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.phoneNumber) );
            // The dots are stripped from the version, so "1.2.3" is sent as "123".
            cookieManager.setCookie(url, "app_ver="+ globalClass.appVersion.replace(".",""));

            cookieManager.setCookie(url, "platform_code="+ Integer.toString(globalClass.platformCode));
            cookieManager.setCookie(url, "crid="+ CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.credentialId) );
            // A later setCookie with the same name replaces this one, so the type below is what
            // the page finally sees.
            cookieManager.setCookie(url, "type="+ CommonUtility.encryptToUrlSafeBase64("1") );

            // The type cookie holds the code of one of the two display modes, chosen by the stored
            // login type.
            if ( globalClass.loginInfo.loginType == DisplayMode.QOOK.getValue() ) {
                cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.QOOK.getCode()) );
            } else {
                cookieManager.setCookie(url, "type=" + CommonUtility.encryptToUrlSafeBase64(DisplayMode.SHOW.getCode()) );
            }

        }

    }


    /**
     * 웹뷰에 대한 웹뷰 브라우져 클라이언트
     */
    class CubbyholeWebViewClient extends WebViewClient {
        /**
         * Returns true on every path, so the WebView never navigates by itself; plain links reach
         * the page only through the loadUrl calls at the end.
         */
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url) {
            // Links marked "#detail" open in a separate InnerWebView activity instead of this tab.
            if(url.contains("#detail")){
                //팝업창 뷰 띄우기
                Intent intent = new Intent(getActivity(), InnerWebView.class);
                intent.putExtra("TARGET_URL",url);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                return true;
            }else if (url.startsWith("tel:")) {
                //전화번호가 있는 경우 전화걸기
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }else if(url.startsWith("forward:")){
                //forward:
                String backcnt =  globalClass.getQueryParam(url,"steps");
                //백카운터 하고 인터널 URL
                if( backcnt != null && !backcnt.equals("")){
                    // The page asks for a relative history step, so steps=-2 goes back two
                    // entries; a non-numeric value makes parseInt throw.
                    webView.goBackOrForward( Integer.parseInt(backcnt) );
                }
                return true;
            }else if(url.startsWith("clearhistory://")) {
                if (webView != null) {
                    webView.clearHistory();
                }
            }else if(url.startsWith("media")) {
                // 동영상 링크
                String media_url = globalClass.getQueryParam(url,"media_url");
                Intent intent = new Intent(Intent.ACTION_VIEW );
                intent.setDataAndType(Uri.parse("https://app.membership.kt.com/membership" + media_url), "video/*");
                startActivity(intent);
            }else if(url.startsWith("ollehook://")) {
                // 링크 라우터를 이용한 호출
                if (webView != null) {
                    String[] uri_value = url.split("=");
                    String link_url= uri_value[1].split("&")[0];

                    String type_value= uri_value[2];
                    String result = null;
                    try {
                        result = java.net.URLDecoder.decode(type_value, "utf-8");
                        LinkRouter linkRouter = new LinkRouter(getActivity());
                        linkRouter.route(link_url, result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }else if(url.startsWith("hook://?")) {
                if (webView != null) {
                    String command = globalClass.getQueryParam(url,"command");
                    if(command.startsWith("movie")) {
                        // 동영상 링크
                        String move = command.split("movie=")[1];
                        Intent intent = new Intent(Intent.ACTION_VIEW );
                        intent.setDataAndType(Uri.parse(move), "video/mp4");
                        startActivity(intent);
                    }else if( command.equalsIgnoreCase("appClose") ) {
                        // 동의 여부 확인
                        AgreementCheckTask agreementcheck = new AgreementCheckTask();
                        agreementcheck.execute();

                    }else if(command.equalsIgnoreCase("login")) {
                        // Only a user whose login status is not 1 sees this screen closed and the
                        // login check run.
                        if( globalClass.getLoginStatus() != 1){
                            // 현재 화면 닫기
                            getActivity().finish();
                            //로그인체크 로직 태우기
                            SimpleLoginCheckTask logincheck = new SimpleLoginCheckTask(getActivity());
                            logincheck.execute();
                        }
                    }
                   else if( command.contains("GCCoupon") ) {
                        // 쿠폰 상세 보기
                        String join_coupon = command.split("GCCoupon=")[1];
                        Intent intent = new Intent(getActivity(), GCWebview.class);
                        Bundle args = new Bundle();
                        args.putString("TITLE", "상세정보");
                        args.putString("TARGET_URL", join_coupon );

                        intent.putExtras(args);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_up_info,R.anim.no_change);
                    } else if( command.equalsIgnoreCase("main") ) {
                        // 다른 핸드폰에서 로그인한 경우
                        String msg = "다른 핸드폰에서 로그인 하였습니다.\n현재 접속은 자동 로그아웃 됩니다.";
                        String title = getActivity().getString(R.string.alert_title);
                        showAlert(
                                getActivity(),
                                title,
                                msg);
                    } else if( command.equalsIgnoreCase("logout") ) {
                        sessionDialog = new LoginRequiredDialog(getActivity());
                    }
                    else if( command.equalsIgnoreCase("close") ) {
                        // 자신 삭제
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                    }
                    else if( command.equalsIgnoreCase("move_my") ) {
                        // A logged-in user gets the cubbyhole activity in place of this screen;
                        // otherwise the login-required dialog is built.
                        if(globalClass.getLoginStatus()== 1){
                                Intent intent = new Intent(getActivity(), LnbCubbyhole.class);
                                startActivity(intent);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                            } else {
                                sessionDialog = new LoginRequiredDialog(getActivity());
                            }
                    } else if ( command.equalsIgnoreCase("showProgress") ) {
                        // 로딩바 on
                        progressBar.setVisibility(View.VISIBLE);
                    } else if ( command.equalsIgnoreCase("closeProgress") ) {
                        // 로딩바 off
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else if (url.indexOf(globalClass.reservationCodeAlt) >= 0) {
                // 인터파크 공연예매 연동
                Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);
                Bundle args = new Bundle();
                args.putString("TITLE", "공연예매");
                args.putString("TARGET_URL", url);
                args.putString("FORWHAT", "CULTURE_DATE");
                intent.putExtras(args);
                // Any URL containing the reservation code string opens the date activity with
                // request code 28.
                startActivityForResult(intent, 28);
            } else if( url.startsWith("intent://") ){
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    Intent existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());

                    if (existPackage != null) {
                        startActivity(existPackage);
                    } else {
                        // 설치되어 있지 않으면 마켓으로 이동
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        startActivity(marketIntent);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                return  true;
            } else if( url.startsWith("market://") ) {
                try {
                    // Only a bad URI or a missing store activity is caught here; both just print
                    // the stack trace.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Links on the start page's host are loaded with the member headers; other hosts
                // get a bare load so those headers stay with that host. A URL with no host always
                // takes the bare load.
                String host = Uri.parse(url).getHost();
                String baseUrl = LnbCubbyholeTab2.this.url;
                if (host != null && baseUrl != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
                    webView.loadUrl(CommonUtility.escapeHtml(url), extraHeaders);
                } else {
                    webView.loadUrl(CommonUtility.escapeHtml(url));
                }
            }
        return true;
        }


        /**
         * 웹뷰 에러시에 실행하는 메서드.
         *
         * @param view - 웹뷰
         * @param errorCode - 에러 코드
         * @param description - 에러 설명
         * @param failingUrl - 실패 URL
         * @return void
         **/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error shows the shared network error notice; the failing page stays as it
            // is.
            NetworkAlert.getInstance(getActivity()).showNetworkError();

        }

        /**
         * SSL 인증서 오류시에 실행하는 메서드.
         *
         * @param view - 웹뷰
         * @param handler - SslErrorHandler Object
         * @param error - 오류 객체
         * @return void
         **/
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final android.net.http.SslError error) {

            // When a handler is given, the load is cancelled at once and no dialog is shown; the
            // dialog below runs only without one.
            if (handler != null) {
                handler.cancel();
                return;
            }

            error.getPrimaryError();
            // Uses the stored context, which onCreateView has filled in if no constructor set it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("알림");
            builder.setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?");
            builder.setCancelable(false);
            builder.setPositiveButton("계속하기", new Tab2SslProceedListener(this, handler));
            builder.setNegativeButton("앱 종료하기", new Tab2SslCancelListener(this, handler));
            // 알림창 객체 생성
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /*
         * 페이지 로딩 시작
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar follows page loads; the showProgress and closeProgress hook
            // commands can also change it by hand.
            progressBar.setVisibility(View.VISIBLE);
        }

        /*
         * 페이지 로딩 종료
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

    };

    /*
     *  동의 여부 비동기 확인
     */
    private class AgreementCheckTask extends AsyncTask<String, Void, Boolean> {
        /**
         * 백그라운드 서브 쓰레드 수행 메서드.
         *
         * @param params 요청 인자.
         * @return 동의 여부
         */
        @Override
        protected Boolean doInBackground(String... params) {
            // 백그라운드 서브 쓰레드로 수행
            return checkAgreement(params);
        }

        /**
         * 출력 결과 메서드
         *
         * @param result - 동의 여부.
         * @return void
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // 메인 쓰레드로 출력 결과 처리
            showAgreementResult(result);
        }

        /**
         * 서브 쓰레드로 수행 메서드.
         *
         * @param params - 요청 인자.
         * @return 동의 여부
         */
        protected Boolean checkAgreement(String... params) {


            try {
                // Runs the login task synchronously on this worker thread; a result code of "1"
                // counts as agreed.
                SimpleLoginTask simplelogintask = new SimpleLoginTask(getActivity(), 1);
                simplelogintask.executeTask();
                if( simplelogintask.getResultCode().equals("1")){
                    agreed = true;
                }else{
                    agreed = false;
                }

            } catch (Exception e) {
                // Any failure in the login task counts as not agreed.
                return false;
            }
            return agreed;
        }

        /**
         * 알림창 팝업 처리.(박스타입)
         *
         * @param result - 동의 여부
         * @return void
         */
        protected void showAgreementResult(Boolean result){
            // The same notice is used whether the result is true or false.
            showAlert(
                    getActivity(),
                    getActivity().getString(R.string.alert_title),
                    "요청하신 동의 철회가 정상적으로 처리되었습니다.\n[확인]을 선택하시면 앱이 로그아웃 및 자동 종료가 됩니다.");

        }
    };
}
