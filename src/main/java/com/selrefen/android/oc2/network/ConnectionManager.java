/*
 * Keeps a registry of named API endpoints and sends HTTP requests to them, returning the response
 * body wrapped in a JsonWrapper. The constructors fill the registry through initRequests. A caller
 * looks up an entry with findRequest, queues values with addParam, then calls
 * sendRequest(ApiRequest), which hands the shared params and headers lists to the general
 * sendRequest. That method fills {name} placeholders in the URL, sends the other values as a query
 * string for GET or as a JSON body for POST/PUT, adds device and login headers, and clears params
 * once a response arrives. Because params is instance state, the addParam calls for one request
 * must come just before its send, and calls for two requests must not interleave.
 */
package com.selrefen.android.oc2.network;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private final String TAG = "ConnectionManager";
    /**
     * Set only by the Activity constructor, so it stays null when the no-argument constructor is
     * used.
     */
    private Activity activity;

    /**
     * Registry of endpoint descriptions. findRequest scans it in insertion order and returns the
     * first entry whose name matches.
     */
    private ArrayList<ApiRequest> requests = new ArrayList<ApiRequest>();
    /**
     * Values queued by addParam. sendRequest(ApiRequest) sends them and the general sendRequest
     * clears them after a response is received.
     */
    private ArrayList<NameValue> params = new ArrayList<NameValue>();
    /**
     * Extra headers passed by sendRequest(ApiRequest). Unlike params, this list is never cleared
     * by clearParams.
     */
    private ArrayList<NameValue> headers = new ArrayList<NameValue>();

    /**
     * Used for both the connect and the socket timeout, converted to milliseconds at send time, so
     * the default of 15 becomes 15000 ms.
     */
    private int timeoutSeconds = 15;

    /**
     * Fills the registry at once, so findRequest works immediately after construction.
     */
    public ConnectionManager() {
        super();
        initRequests();
    }

    /**
     * Same as the no-argument constructor, but also keeps the Activity reference.
     */
    public ConnectionManager(Activity _activity) {
        super();
        activity = _activity;
        initRequests();
    }

    /**
     * Each entry holds a lookup name, a display label, a URL, two flags and an HTTP method string.
     * The one local variable is reassigned to a new ApiRequest before each add, so every add
     * stores its own object.
     */
    private void initRequests() {
        ApiRequest apiRequest = new ApiRequest("LNBLIST", "LNB리스트", "https://api.service.example/membership/menu/lnb",
                true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("EVENTPOPUP", "메인공지팝업", "https://api.service.example/membership/app/popup",
                true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("HOTFRIDAY", "HOT > 불금", "https://api.service.example/membership/vendor", true,
                true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DOWNTOP10", "DOWN > TOP10", "https://api.service.example/membership/vendor",
                true, true, "GET");
        requests.add(apiRequest);

        requests.add(apiRequest);

        // The URL ends in a slash and has no placeholder, so for GET every parameter goes after
        // "?", giving for example ".../gnb/?key=value".
        apiRequest = new ApiRequest("NEWHOME01", "1. HOME/DOWN/UP > 공통 > 배너리스트",
                "https://api.service.example/membership/menu/gnb/", false, true, "GET");
        requests.add(apiRequest);

        // This entry is sent as POST, so its parameters travel as a JSON body rather than a query
        // string.
        apiRequest = new ApiRequest("HOME03", "3. HOME > 공통 > 로그인", "https://api.service.example/membership/app/version", true, true, "POST");
        requests.add(apiRequest);
        apiRequest = new ApiRequest("VERSION", "5. 공통 버전 관리", "https://api.service.example/membership/app/version",
                true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DROP_SERVICE", "5. 위치정보 이용 동의 철회 요청",
                "https://api.service.example/membership/api3/agree/location_agree_cancle_ok.asp", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DOWN02", "2. DOWN >제휴서비스 할인 > 제휴사 리스트",
                "https://api.service.example/membership/vendor", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DOWN03", "3. DOWN >제휴서비스 할인 > 제휴사 카테고리 리스트",
                "https://api.service.example/membership/vendor/category/list", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DOWN04", "4. DOWN  >제휴서비스 할인 > 제휴사 카테고리 배너(하단)",
                "https://api.service.example/membership/api3/alliance/ver4_store_banner_list.asp", false, false,
                "GET");
        requests.add(apiRequest);

        // The {code} placeholder is filled by a parameter named "code". addParam("code", "123")
        // yields ".../vendor/123", and the value is inserted without URL encoding.
        apiRequest = new ApiRequest("DOWN05", "5. DOWN >제휴서비스 할인 > 제휴사 상세",
                "https://api.service.example/membership/vendor/{code}", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DOWN07", "7. DOWN > 제휴서비스 할인 > 통신서비스 할인 리스트",
                "https://api.service.example/membership/menu/down", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("DOWN08", "8. DOWN > 제휴서비스 할인 > 단말&액세서리 할인 리스트",
                "https://api.service.example/membership/menu/down", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("MAPMOVEINFO", "16. DOWN >제휴서비스 할인 > 내 주변 가맹점 조회",
                "https://api.service.example/membership/vendor/franchise/location", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LOCATION_TERMS_AGREE", "위치 정보 약관 동의",
                "https://api.service.example/membership/user/agreeLocationTerms", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("MAPADDR", "12. 내위치 주소 변환",
                "https://api.service.example/membership/user/location", true, true, "GET");
        requests.add(apiRequest);

        // With PUT, all queued parameters go into a JSON body and nothing is appended to the URL.
        apiRequest = new ApiRequest("POS_AGREE_CHECK", "3. 위치정보 이용 동의 체크",
                "https://api.service.example/membership/user", true, true, "PUT");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("POS_AGREE_REQ", "4. 위치정보 이용 동의 요청",
                "https://api.service.example/membership/user", true, false, "PUT");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("WIDGET_BARCODE", "1. 위젯 바코드 출력/생성",
                "https://api.service.example/membership/user", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("WIDGET_EVENT", "2. 위젯 이벤트 배너",
                "https://api.service.example/membership/barcode/banner", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("WIDGET_CARD_NO_CHECK", "3. 위젯 새로고침시 카드 번호(M_CARD_NO) 재조회",
                "https://api.service.example/membership/api3/ikc/mbrCustCardInfoSvc.aspx", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("PUSH_CHANGE_STATUS", "푸시 수신 상태 변경",
                "https://api.service.example/membership/user/changePushStatus", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("MARKETTING_PUSH_CHANGE_STATUS", "마케팅 푸시 수신 상태 변경",
                "https://api.service.example/membership/user/changeTermsStatus", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB02", "2. LNB > 포인트 > VIP 혜택 - 연12회", "https://api.service.example/membership/user/choice/usage",
                true, true, "POST");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB03", "3. LNB > 포인트 > 연간사용내역", "https://api.service.example/membership/user/point/usage",
                true, true, "POST");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB04", "4. LNB >포인트 > 골드+ 혜택 - 연3회",
                "https://api.service.example/membership/api3/ikc/GoldPdOrdCntService.aspx", true, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB05", "5. LNB >포인트 > 포인트 내역 리스트",
                "https://api.service.example/membership/api3/ikc/ver4_myStarPointSvc.asp", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB06", "6. LNB >공지사항> 리스트", "https://api.service.example/membership/app/notice", false,
                true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB07", "7. LNB >공지사항> 상세보기",
                "https://api.service.example/membership/api3/notice/notice_view.asp", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB08", "8. LNB >로그인관리> 로그아웃", "https://api.service.example/membership/logout",
                true, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB09", "9. LNB >로그인관리> 이벤트 알림 저장",
                "https://api.service.example/membership/user/update", true, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB10", "10. LNB >FAQ> 리스트", "https://api.service.example/membership/app/faq", false,
                true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB11", "11. LNB >이용약관> 리스트", "https://api.service.example/membership/app/terms/", false,
                false, "GET");
        requests.add(apiRequest);

        // The {id} placeholder is replaced by a parameter named "id" in the same way as {code}.
        apiRequest = new ApiRequest("LNB12", "12. LNB >이용약관> 상세보기", "https://api.service.example/membership/app/terms/{id}",
                false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB13", "13. LNB > 포인트 > 포인트 정보, 회원등급조회",
                "https://api.service.example/membership/user/get", true, true, "POST");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB14", "14. LNB > 이용문의 > Example 멤버십 고객센터",
                "https://api.service.example/membership/api3/notice/voc_center_list.asp", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB15", "15. LNB >체험free > 체험 free 리스트",
                "https://api.service.example/membership/event", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("LNB16", "16. LNB >이벤트> 이벤트 리스트",
                "https://api.service.example/membership/event", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("UP_CULTURE_BANNER", "4. HOME/DOWN/UP 공통 > 배너 및 메뉴 리스트(배너리스트 新)",
                "https://api.service.example/membership/menu/gnb/", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("UP_CULTURE_LIST", "1. UP >Great Culture > 공연목록(뮤지컬 등)",
                "https://api.service.example/membership/culture/booking", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("UP_CULTURE_RANK_LIST", "1. UP >Great Culture > 공연랭킹",
                "https://api.service.example/membership/culture", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("VIP_CHOICE_LIST", "1. VIP > VIP초이스 리스트",
                "https://api.service.example/membership/api3/vip/vip_choice_list.asp", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("VIP_CHOICE_DETAIL", "2. VIP > VIP초이스 > 상세보기",
                "https://api.service.example/membership/vendor/{code}", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("VIP_BENERFIT_LIST", "3. VIP > VIP전용혜택",
                "https://api.service.example/membership/api3/vip/vip_only_list.asp", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("VIP_BENERFIT_DETAIL", "4. VIP >VIP전용혜택 > 상세보기",
                "https://api.service.example/membership/api3/vip/vip_only_view.asp", false, true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("VIP_ONLY_CUSTOMER_CENTER", "5. VIP > VIP전용고객센터",
                "https://api.service.example/membership/api3/vip/vip_center_list.asp", false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("ETC01", "1. 모바일 바코드 생성", "https://api.service.example/membership/user/get", true,
                true, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("UP_VIP_CUTURE", "UP > VIP 컬쳐 초대", "https://api.service.example/membership/culture/invitation",
                false, false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("SHORT_URL", "SHORT URL",
                "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY", false,
                false, "POST");
        requests.add(apiRequest);

        // RTD 통계
        apiRequest = new ApiRequest("RTDEVENTID", "RTD 통계", "https://api.service.example/membership/hitRtdBanner/", false,
                false, "GET");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("STATISTIC", "통계", "https://api.service.example/membership/statistic", false, false,
                "POST");
        requests.add(apiRequest);

        apiRequest = new ApiRequest("MARKETING_AGREE_TERMS", "마케팅 수신 동의 약관", "https://api.service.example/membership/app/marketing/terms",
                false, false, "GET");
        requests.add(apiRequest);
    }

    /**
     * Takes seconds and affects only later sends. A value of 0 gives 0 ms, which Apache HttpClient
     * treats as no timeout.
     */
    public void setTimeout(int _timeout) {
        timeoutSeconds = _timeout;
    }

    /**
     * Linear, case-sensitive search by exact name. It returns null when nothing matches, including
     * for a null argument. Passing that null on to sendRequest(ApiRequest) throws at getUrl.
     */
    public ApiRequest findRequest(String _reqname) {
        ApiRequest found = null;
        for (int i = 0; i < requests.size(); i++) {
            ApiRequest item = requests.get(i);
            if (item.getName().equals(_reqname)) {
                found = item;
                break;
            }
        }
        return found;
    }

    /**
     * Builds the URL and arguments, sends one request with a client created for this call, and
     * returns the parsed body. It returns null when any step throws or when the response has no
     * entity.
     */
    public JsonWrapper sendRequest(String url, ArrayList<NameValue> _params, ArrayList<NameValue> _headers,
                                   Boolean authRequired, Boolean useBillCycle, String method) {
        String finalUrl = "";
        String finalArgs = "";

        // With null params the URL is used as given and no query or body is built.
        if (_params != null) {
            finalUrl = url;
            for (int i = 0; i < _params.size(); i++) {
                NameValue nv = _params.get(i);

                // Null entries are skipped here, so they neither fill a placeholder nor add a
                // query argument.
                if (nv == null) {
                    continue;
                }
                try {
                    // "{name}" placeholders are filled in the URL, everything else becomes a query argument
                    if (finalUrl.contains("{" + nv.getName() + "}")) {
                        // String.replace substitutes every occurrence of the placeholder, and the
                        // raw value is inserted without encoding.
                        finalUrl = finalUrl.replace("{" + nv.getName() + "}", nv.getValue());
                    } else {
                        if (finalArgs.length() == 0) {
                            // Only values are URL-encoded, not names. For a=1 and then b="x y",
                            // finalArgs ends up as "a=1&b=x+y", because URLEncoder turns a space
                            // into "+".
                            finalArgs = "" + nv.getName() + "=" + URLEncoder.encode(nv.getValue(), "UTF-8");
                        } else {
                            finalArgs = finalArgs + "&" + nv.getName() + "=" + URLEncoder.encode(nv.getValue(), "UTF-8");
                        }
                    }
                } catch (Exception ex) {

                }
            }
        } else {
            finalUrl = url;
        }

        AppLog.logError(TAG, "---> final args : [" + finalArgs + "]");

        // The query string is appended only when the method is exactly "GET". Another string, such
        // as null or "DELETE", still goes through the HttpGet branch below, but without any
        // arguments.
        if (TextUtils.equals(method, "GET")) {
            if (finalArgs.length() > 0) {
                finalUrl = finalUrl + "?" + finalArgs;
            }
        }

        AppLog.logError(TAG, "---> final URL : [" + finalUrl + "]");

        HttpClient httpclient = null;
        try {
            // Connect and read timeouts both come from timeoutSeconds, and the protocol is fixed
            // to HTTP/1.1 with UTF-8 content.
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, timeoutSeconds * 1000);
            HttpConnectionParams.setSoTimeout(params, timeoutSeconds * 1000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            httpclient = new DefaultHttpClient(params);

            HttpResponse httpResponse = null;

            // POST and PUT share one code path through their common base class and differ only in
            // the object created.
            if (TextUtils.equals(method, "POST") || TextUtils.equals(method, "PUT")) {
                HttpEntityEnclosingRequestBase httpRequest;

                if (TextUtils.equals(method, "POST")) {
                    httpRequest = new HttpPost(finalUrl);
                } else {
                    httpRequest = new HttpPut(finalUrl);
                }

                // Default headers come from build info and GlobalClass login data, with
                // identifiers passed through CommonUtility.encryptToUrlSafeBase64. If loginInfo is
                // null, this dereference throws, the catch below logs it, and the method returns
                // null.
                httpRequest.addHeader("Accept", "application/json");
                httpRequest.addHeader("os", "android");
                httpRequest.addHeader("osVersion", Build.VERSION.RELEASE);
                httpRequest.addHeader("appVersion", GlobalClass.appVersion);
                httpRequest
                        .addHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.memberId));
                httpRequest.addHeader("encMemberType",
                        CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.memberType));
                httpRequest.addHeader("deviceId", GlobalClass.deviceIdHash);
                httpRequest.addHeader("encCrId", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.credentialId));
                httpRequest.addHeader("authKey", GlobalClass.getInstance().loginInfo.authKey);

                // Caller headers are added after the defaults. addHeader appends rather than
                // replaces, so a caller header with a default name is sent twice.
                if (_headers != null && _headers.size() > 0) {

                    for (int i = 0; i < _headers.size(); i++) {
                        NameValue head = _headers.get(i);

                        if (head != null) {
                            httpRequest.addHeader(head.getName(), head.getValue());
                        }
                    }
                }

                // Post Param 전송
                if (_params != null && _params.size() > 0) {
                    // The body covers all params, including ones already used to fill URL
                    // placeholders. JSONObject.put overwrites, so with duplicate names the last
                    // value wins.
                    JSONObject object = new JSONObject();

                    // The pairs list feeds the JSON object and also the body log below.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    for (int i = 0; i < _params.size(); i++) {
                        nameValuePairs.add(new BasicNameValuePair(_params.get(i).getName(), _params.get(i).getValue()));
                    }

                    for (NameValuePair nameValuePair : nameValuePairs) {
                        try {
                            object.put(nameValuePair.getName(), nameValuePair.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (object != null) {
                        AppLog.logError(TAG, "---> final post param : [" + object.toString() + "]");
                    }

                    // UTF - 8 setting
                    StringEntity entity = new StringEntity(object.toString(), HTTP.UTF_8);
                    // The body is sent as UTF-8 JSON. When params is empty, no entity is set and
                    // the request has no body.
                    entity.setContentType("application/json");
                    httpRequest.setEntity(entity);

                    AppLog.logError(TAG, "---> final Body : [" + nameValuePairs.toString() + "]");
                }
                // Blocks until the response arrives or a timeout fires. Callers must therefore not
                // run this on the Android main thread.
                httpResponse = httpclient.execute(httpRequest);
            } else {
                // Reached for "GET" and for any method string other than POST or PUT. The headers
                // match the POST/PUT branch.
                HttpGet httpRequest = new HttpGet(finalUrl);
                httpRequest.addHeader("Accept", "application/json");
                httpRequest.addHeader("os", "android");
                httpRequest.addHeader("osVersion", Build.VERSION.RELEASE);
                httpRequest.addHeader("appVersion", GlobalClass.appVersion);
                httpRequest
                        .addHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.memberId));
                httpRequest.addHeader("encMemberType",
                        CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.memberType));
                httpRequest.addHeader("deviceId", GlobalClass.deviceIdHash);
                httpRequest.addHeader("encCrId", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.credentialId));
                httpRequest.addHeader("authKey", GlobalClass.getInstance().loginInfo.authKey);

                // Same header handling as above, except each caller header is also logged.
                if (_headers != null && _headers.size() > 0) {

                    for (int i = 0; i < _headers.size(); i++) {
                        NameValue head = _headers.get(i);

                        if (head != null) {
                            httpRequest.addHeader(head.getName(), head.getValue());
                            AppLog.logError(TAG, "---> final GET req headers : [" + head.getName() + " : "
                                    + head.getValue() + "]");
                        }
                    }
                }

                httpResponse = httpclient.execute(httpRequest);
            }

            AppLog.logError(TAG, "---> final response code : [" + httpResponse.getStatusLine().getStatusCode() + "]");

            // This clears the params field, not the _params argument. A direct call with another
            // list still empties queued values. If an exception occurs before this point, queued
            // params remain and will be sent again with the next request unless clearParams is
            // called.
            clearParams();

            if (httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    // Reads the whole body as text. Apache EntityUtils uses the charset the
                    // response declares and falls back to ISO-8859-1 when none is given.
                    String resultString = EntityUtils.toString(httpEntity);
                    JsonWrapper res = new JsonWrapper(resultString);
                    AppLog.logError(TAG, "---> final Result String : " + resultString);
                    return res;
                }
            }

        } catch (Exception ex) {
            AppLog.logInfo(TAG, "Failed URL : " + finalUrl);
            ex.printStackTrace();
        } finally {
            // Runs on every path, including after the return above. It shuts down this call's
            // connection manager so the client created per call releases its connections.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Convenience overload that sends the shared params and headers lists for a registry entry. A
     * null request throws NullPointerException.
     */
    public JsonWrapper sendRequest(ApiRequest _request) {
        String url = _request.getUrl();
        Boolean authRequired = _request.isAuthRequired();
        Boolean useBillCycle = _request.isDirectRequest();
        String method = _request.getMethod();
        return sendRequest(url, params, headers, authRequired, useBillCycle, method);
    }

    /**
     * Empties only the queued parameters. Headers are left as they are.
     */
    public void clearParams() {
        params.clear();
    }

    /**
     * Ignores a null key or value and returns the queue size afterwards, so two valid calls in a
     * row return 1 and then 2. Duplicate keys are both kept: GET sends both, while a JSON body
     * keeps only the last.
     */
    public int addParam(String key, String value) {
        if (key != null && value != null) {
            NameValue item = new NameValue(key, value);
            params.add(item);
        }
        return params.size();
    }
}
