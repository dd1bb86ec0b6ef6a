/*
 * Runs the SDK's account requests and writes each outcome into the caller's HashMap under integer
 * keys. The operations are sendRequest, requestRecovery, requestIdentity and loginWithContext, the
 * last through performLogin. Each one joins fields with semicolons, encrypts them with
 * CryptoUtils.encryptWithDefaultKey and posts the result as JSON with Basic credentials built from
 * the app id. Key 0 holds the result code and key 1 its message. Key 3 gets a decrypted secret, 9
 * the user id, 10 the device id on the alternate server, and 6 to 8 extra fields. Local codes are
 * 103 without network, 105 when post returns null, 106 when restricted, and 101 when a device or
 * user id is missing. Only loginWithContext fills the static deviceId the others send.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleLoginClient {

    // 네트워크 연결 클래스
    private static ApiConnector connection;

    // 단말 고유 ID
    private static String deviceId = "";

    // SdkUtils.isSameUser 확인 결과
    private static boolean sameUserId = false;

    // 현재 사용되지 않음
    private static boolean dummyFlag = false;

    // 현재 시간 포맷 생성
    private static String formatNow() {
        // Time stamp used both inside the plaintext and as the clear timestamp field, so the two
        // always agree.
        return SdkUtils.formatDate(new Date());
    }

    /**
     * 실제 로그인 처리 메소드
     * @param did - 단말 고유 ID
     * @param ac  - 앱 ID
     * @param id  - 사용자 ID
     * @param nm  - 타임스탬프
     * @param rsv - 결과 맵
     * @return 결과 코드
     */
    private static String performLogin(String did, String ac, String id, String nm, HashMap rsv) {

        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.LOGIN_DEVICE_LABEL) + did, 1);

        String resultCode = "";
        String urlString = "";
        String responseData = "";
        JSONObject sendJsonObject = new JSONObject();

        // A fresh connector for each call. Keeping it in the static field lets clearSession run on
        // it once the reply has been handled.
        connection = new ApiConnector();
        connection.setTimeoutSeconds(Endpoints.TIMEOUT_SECONDS);

        urlString = StringDecoder.decodeValue(Endpoints.LOGIN_PATH);

        // Field order is app id, device id, user id, time stamp. A semicolon inside any part would
        // shift the fields that follow it.
        String plainText = ac + ";" + did + ";" + id + ";" + nm;
        String encryptedText = "";
        encryptedText = CryptoUtils.encryptWithDefaultKey(plainText);

        String addParams = "";
        sendJsonObject = new JSONObject();
        try {
            sendJsonObject.put(StringDecoder.decodeValue(Endpoints.DATA_KEY), encryptedText);
            sendJsonObject.put(StringDecoder.decodeValue(Endpoints.TIMESTAMP_KEY), nm);
            addParams = StringDecoder.decodeValue(Endpoints.VERSION_KEY);
            sendJsonObject.put(addParams, "1.2.3");
        } catch(Exception e) {
            // 예외 무시
        }

        // Basic credentials are the app id and the secret SdkUtils.getAuthSecret returns for it,
        // joined by a colon and Base64-encoded. ApiConnector adds the scheme name.
        String h = ac + ":" + SdkUtils.getAuthSecret(ac);
        String basicAuthorization = Base64.encodeToString(h.getBytes(), Base64.NO_WRAP);
        basicAuthorization = basicAuthorization.replaceAll("\n", "");

        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.AUTH_HEADER_LABEL) + " = ***", 1);
        JSONObject jsonObject = connection.post(urlString, sendJsonObject, basicAuthorization);

        // A null reply covers a busy connector, a network failure and an error status. All of
        // these are reported as 105, and the method returns empty text.
        if (jsonObject == null) {
            rsv.put(0, "105");
            rsv.put(1, MessageCodes.messageForCode(105));
            connection.clearSession();
            return "";
        }

        try {

            SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "o " + StringDecoder.decode(EncodedStrings.LOGIN_RESPONSE_LABEL) + jsonObject.toString(), 2);

            String decryptedString = "";
            // A missing field throws JSONException where it is read. rsv then keeps only the
            // entries written before that point, and the method returns whatever resultCode held
            // at the time.
            resultCode = jsonObject.getString(StringDecoder.decode(EncodedStrings.RESULT_CODE_KEY));

            rsv.put(0, resultCode);

            // Codes 1 and 2 both carry a secret. sk is decrypted with the server-given index si,
            // and a non-numeric si becomes -1, so key 3 receives null.
            if (resultCode.equalsIgnoreCase("1") || "2".equalsIgnoreCase(resultCode)) {

                rsv.put(9, id);

                String sk = jsonObject.getString(StringDecoder.decode(EncodedStrings.SECRET_KEY_FIELD));
                String si = jsonObject.getString(StringDecoder.decode(EncodedStrings.SECRET_INDEX_FIELD));

                int keyIndex;
                try {
                    keyIndex = Integer.parseInt(si);
                } catch (Exception ex) {
                    keyIndex = -1;
                }

                decryptedString = CryptoUtils.decryptWithKeyIndex(sk, keyIndex);
                rsv.put(3, decryptedString);

                if (SdkUtils.isAlternateServer()) {
                    rsv.put(10, did);
                }
            }

            // In message mode 1 the local text for the numeric code is used. Otherwise the
            // server's message field is used.
            if(AppState.messageMode == 1) {
                responseData = MessageCodes.loginMessage(Integer.parseInt(resultCode));
            } else {
                responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.MESSAGE_KEY));
            }
            rsv.put(1, responseData);

        } catch (JSONException e) {
            SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "grr.. excep.", 2);
        }
        connection.clearSession();
        return resultCode;
    }

    /**
     * 계정 정보를 암호화하여 서버에 전송하고 결과를 맵에 저장
     */
    public static void sendRequest(Context ctx, String ac, String id, String pw, String nm, String date, String stat, HashMap rsv) {

        // Only the first of these calls in the process resets the retry and error counters.
        // requestRecovery, requestIdentity and loginWithContext share the same guard.
        if (SessionState.initialized == false) {
            SessionState.retryCount = 0;
            SessionState.errorCount = 0;
            SessionState.initialized = true;
        }

        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "sr - c : " + ctx + ", a : " + ac + ", u : " + id + ", n : " + nm + ", b : " + date + ", o : " + stat, 2);
        // Drops the previous connector before a new one is created below.
        clearConnection();

        if(!SdkUtils.isNetworkAvailable(ctx)) {
            rsv.put(0, "103");
            rsv.put(1, MessageCodes.messageForTag("(NU)"));
            return;
        }

        // Device id saved by loginWithContext. It stays empty until that method has run, which
        // leads to code 101 below.
        final String pin = deviceId;
        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "mo --  d : " + pin + ", a : " + ac + ", i : " + id + ", n : " + nm + ", b : " + date + ", oy : " + stat, 2);

        String resultCode = "";
        String urlString = "";
        String responseData = "";
        ArrayList sjiArrayList;
        JSONObject sendJsonObject = new JSONObject();

        // Null arguments become empty text so the plaintext holds empty fields instead of the text
        // null. The credentials below still use ac unchanged.
        String account	= (ac == null ? "" : ac);
        String userId	= (id == null ? "" : id);
        pw		= (pw == null ? "" : pw);
        nm		= (nm == null ? "" : nm);
        date	= (date == null ? "" : date);

        connection = new ApiConnector();
        connection.setTimeoutSeconds(Endpoints.TIMEOUT_SECONDS);

        String did = pin;
        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_DEVICE_LABEL) + did, 1);

        // An empty device id skips the request entirely and reports 101.
        if (!did.equalsIgnoreCase("") && did != null) {

            String ts = formatNow();
            urlString = StringDecoder.decodeValue(Endpoints.REGISTER_PATH);

            sjiArrayList = new ArrayList();
            SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_ACCOUNT_LABEL) + account, 1);

            // Seven fields in this order: account, device, user, password, time stamp, nm, date.
            // The same ts is also sent in the clear.
            String plainText = account + ";" + did + ";" + userId + ";" + pw + ";" + ts + ";" + nm + ";" + date;
            SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_PLAIN_LABEL), 1);

            String encryptedText = "";

            encryptedText = CryptoUtils.encryptWithDefaultKey(plainText);
            encryptedText= encryptedText.replaceAll("/", "\\/");

            sendJsonObject = new JSONObject();
            String addParams = "";

            try {
                sendJsonObject.put(StringDecoder.decodeValue(Endpoints.REGISTER_DATA_KEY), encryptedText);

                addParams = StringDecoder.decodeValue(Endpoints.TIMESTAMP_KEY);
                sendJsonObject.put(addParams, ts);

                addParams = StringDecoder.decodeValue(Endpoints.VERSION_KEY);
                sendJsonObject.put(addParams, "1.2.3");

                // The option field is added only when stat is non-empty.
                if(stat != null && stat.length() > 0) {
                    sendJsonObject.put(StringDecoder.decode(EncodedStrings.OPTION_KEY), stat);
                    SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_OPTION_LABEL) + stat, 1);
                }

            } catch(Exception e) {
                // 무시
            }

            String h = ac + ":" + SdkUtils.getAuthSecret(ac);
            SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "h : " + ac, 1);

            String basicAuthorization = Base64.encodeToString(h.getBytes(), Base64.NO_WRAP);
            basicAuthorization = basicAuthorization.replaceAll("\n", "");

            JSONObject jsonObject = connection.post(urlString, sendJsonObject, basicAuthorization);

            if (jsonObject == null) {
                SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_NO_RESPONSE_LABEL), 1);
                rsv.put(0, "105");
                rsv.put(1, MessageCodes.messageForCode(105));
                connection.clearSession();

            } else {

                try {
                    SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_RESPONSE_LABEL) + jsonObject.toString(), 2);
                    resultCode = jsonObject.getString(StringDecoder.decode(EncodedStrings.RESULT_CODE_KEY));
                    String ra = "";
                    if ("99".equalsIgnoreCase(resultCode)) {

                        if ("26".equalsIgnoreCase(ra) || "27".equalsIgnoreCase(ra)) {
                            String suspentTime = jsonObject.getString(StringDecoder.decode(EncodedStrings.DETAIL_KEY));
                            rsv.put(7, resultCode);
                            resultCode = suspentTime;
                            rsv.put(0, resultCode);
                        }
                    }
                    SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.REGISTER_RESPONSE_LABEL) + resultCode, 1);

                    // Written again after the 99 branch so key 0 holds the final code whether or
                    // not that branch changed it.
                    rsv.put(0, resultCode);

                    if(AppState.messageMode == 1) {
                        responseData = MessageCodes.registerMessage(resultCode);
                    } else {
                        responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.MESSAGE_KEY));
                    }

                    rsv.put(1, responseData);

                    // Code 1 stores the decrypted secret in key 3 and the user id in key 9. A
                    // non-numeric index falls back to -1, as in performLogin.
                    if(resultCode.equals("1")) {
                        String sk = jsonObject.getString(StringDecoder.decode(EncodedStrings.SECRET_KEY_FIELD));
                        String si = jsonObject.getString(StringDecoder.decode(EncodedStrings.SECRET_INDEX_FIELD));

                        int keyIndex;
                        try {
                            keyIndex = Integer.parseInt(si);
                        } catch (Exception e) {
                            keyIndex = -1;
                        }

                        String decryptedString = CryptoUtils.decryptWithKeyIndex(sk, keyIndex);

                        rsv.put(3, decryptedString);
                        rsv.put(9, id);

                        if (SdkUtils.isAlternateServer()) {
                            rsv.put(10, did);
                        }
                    }

                    // Code 104 rewrites keys 0 and 1 and reads no extra fields. Every other code
                    // reads three more fields into keys 6 to 8. A missing one throws, and that
                    // stops before anything is saved for code 1.
                    if(resultCode.equals("104")) {

                        if(AppState.messageMode == 1) {
                            responseData = MessageCodes.registerMessage(resultCode);
                        } else {
                            responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.MESSAGE_KEY));
                        }

                        rsv.put(0, "104");
                        rsv.put(1, responseData);

                    } else {

                        responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.INFO_KEY));
                        rsv.put(6, responseData);

                        responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.DETAIL_KEY));
                        rsv.put(7, responseData);

                        responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.EXTRA_KEY));
                        rsv.put(8, responseData);

                        // Only code 1 with all three extra fields present saves the user id and
                        // login state on the device.
                        if(resultCode.equals("1")) {
                            SdkUtils.saveUserId(ctx, id);
                            SdkUtils.saveLoginState(ctx);
                        }
                    }
                } catch (JSONException e) {
                    // 예외 무시
                }
                connection.clearSession();
            }

        }
        else {
            rsv.put(0, "101");
            rsv.put(1, MessageCodes.messageForCode(101));
        }
    }

    /**
     * 계정 정보 전송 후 플래그가 "1"이면 로컬 데이터 초기화
     */
    public static void requestRecovery(Context ctx, String ac, String userIdent, String clrfl, HashMap rsv) {

        if (SessionState.initialized == false) {
            SessionState.retryCount = 0;
            SessionState.errorCount = 0;
            SessionState.initialized = true;
        }

        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "ro - a : " + ac + ", u : " + userIdent + "f : " + clrfl, 2);
        clearConnection();
        // Read before the network check. Unlike sendRequest, the request is sent even when this is
        // still empty.
        String did = deviceId;

        if(!SdkUtils.isNetworkAvailable(ctx)) {
            rsv.put(0, "103");
            rsv.put(1, MessageCodes.messageForTag("(NU)"));
            return;
        }

        String resultCode = "";
        String urlString = "";
        String responseData = "";
        JSONObject sendJsonObject = new JSONObject();

        connection = new ApiConnector();
        connection.setTimeoutSeconds(Endpoints.TIMEOUT_SECONDS);

        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.RECOVERY_DEVICE_LABEL) + did, 1);
        connection = new ApiConnector();
        connection.setTimeoutSeconds(Endpoints.TIMEOUT_SECONDS);

        urlString = StringDecoder.decodeValue(Endpoints.RECOVERY_PATH);

        // Three fields: app id, device id, user identifier, with no time stamp. The clear flag
        // travels unencrypted next to them.
        String plainText = ac + ";" + did + ";" + userIdent;
        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.RECOVERY_PLAIN_LABEL) + plainText, 2);

        String encryptedText = "";
        encryptedText = CryptoUtils.encryptWithDefaultKey(plainText);

        sendJsonObject = new JSONObject();
        String addParams = "";

        try {
            addParams = StringDecoder.decodeValue(Endpoints.RECOVERY_DATA_KEY);
            sendJsonObject.put(addParams, encryptedText);

            addParams = StringDecoder.decodeValue(Endpoints.CLEAR_FLAG_KEY);
            sendJsonObject.put(addParams, clrfl);

            addParams = StringDecoder.decodeValue(Endpoints.VERSION_KEY);
            sendJsonObject.put(addParams, "1.2.3");

        } catch(Exception e) {
            // 무시
        }

        String h = ac + ":" + SdkUtils.getAuthSecret(ac);
        String basicAuthorization = Base64.encodeToString(h.getBytes(), Base64.NO_WRAP);
        basicAuthorization = basicAuthorization.replaceAll("\n", "");

        JSONObject jsonObject = connection.post(urlString, sendJsonObject, basicAuthorization);

        // A null reply is reported as 105, but the local clearing below still runs.
        if (jsonObject == null) {
            rsv.put(0, "105");
            rsv.put(1, MessageCodes.messageForCode(105));
            connection.clearSession();
        } else {
            try {
                SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.RECOVERY_RESPONSE_LABEL) + jsonObject.toString(), 2);
                resultCode = jsonObject.getString(StringDecoder.decode(EncodedStrings.RESULT_CODE_KEY));
                rsv.put(0, resultCode);

                if(AppState.messageMode == 1) {
                    responseData = MessageCodes.recoveryMessage(resultCode);
                } else {
                    responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.MESSAGE_KEY));
                }

                rsv.put(1, responseData);

                if(resultCode.equals("1")) {
                }
            } catch (JSONException e) {
                // 예외 무시
            }
            connection.clearSession();
        }

        // Clears local user data and login state whenever clrfl is "1", whatever the server
        // answered, including 105. It does not run after the no-network return. A null clrfl
        // throws here, after the request has been sent.
        if(clrfl.equals("1")) {
            SdkUtils.clearUserData(ctx);
            SdkUtils.clearLoginState(ctx);
        }
        connection.clearSession();

    }

    /**
     * 저장된 사용자 ID 기반 조회 요청
     */
    public static void requestIdentity(Context ctx, String ac, String id, HashMap rsv) {

        if (SessionState.initialized == false) {
            SessionState.retryCount = 0;
            SessionState.errorCount = 0;
            SessionState.initialized = true;
        }

        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), "ri - a : " + ac + ", u : " + id, 2);
        clearConnection();

        String di = "";

        // The stored user id takes precedence over the id argument, and if both are empty, di is
        // empty text. length() is called before each null test, so a null value throws at that
        // point.
        String initizedId = SdkUtils.getUserId(ctx);

        if (initizedId.length() > 0  && initizedId != null) {
            di = initizedId;
        } else if(id.length() > 0 && id != null) {
            di = id;
        } else {
            di = "";
        }

        if(!SdkUtils.isNetworkAvailable(ctx)) {
            rsv.put(0, "103");
            rsv.put(1, MessageCodes.messageForTag("(NU)"));
            return;
        }

        String resultCode = "";
        String urlString = "";
        String responseData = "";
        JSONObject sendJsonObject = new JSONObject();

        connection = new ApiConnector();
        connection.setTimeoutSeconds(Endpoints.TIMEOUT_SECONDS);

        urlString = StringDecoder.decodeValue(Endpoints.IDENTITY_PATH);
        String did = deviceId;
        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.IDENTITY_DEVICE_LABEL) + did, 1);
        String ts = formatNow();
        connection = new ApiConnector();
        connection.setTimeoutSeconds(Endpoints.TIMEOUT_SECONDS);

        // Field order is app id, device id, chosen user id, time stamp.
        String plainText = ac + ";" + did + ";" + di + ";" + ts;
        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.IDENTITY_PLAIN_LABEL) + plainText, 2);

        String encryptedText = "";
        encryptedText = CryptoUtils.encryptWithDefaultKey(plainText);

        JSONObject jb = new JSONObject();
        sendJsonObject = new JSONObject();
        String addParams = "";

        try {

            addParams = StringDecoder.decodeValue(Endpoints.DATA_KEY);
            sendJsonObject.put(addParams, encryptedText);

            addParams = StringDecoder.decodeValue(Endpoints.TIMESTAMP_KEY);
            sendJsonObject.put(addParams, ts);

            addParams = StringDecoder.decodeValue(Endpoints.VERSION_KEY);
            sendJsonObject.put(addParams, "1.2.3");

        } catch(Exception e) {
            // 예외 무시
        }

        String h = ac + ":" + SdkUtils.getAuthSecret(ac);
        String basicAuthorization = Base64.encodeToString(h.getBytes(), Base64.NO_WRAP);

        JSONObject jsonObject = connection.post(urlString, sendJsonObject, basicAuthorization);

        if (jsonObject == null) {
            rsv.put(0, "105");
            rsv.put(1, MessageCodes.messageForCode(105));
            connection.clearSession();
        } else {

            try {
                SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), StringDecoder.decode(EncodedStrings.IDENTITY_RESPONSE_LABEL) + jsonObject.toString(), 2);
                resultCode = jsonObject.getString(StringDecoder.decode(EncodedStrings.RESULT_CODE_KEY));
                rsv.put(0, resultCode);

                if(AppState.messageMode == 1) {
                    responseData = MessageCodes.identityMessage(resultCode);
                } else {
                    responseData = jsonObject.getString(StringDecoder.decode(EncodedStrings.MESSAGE_KEY));
                }
                rsv.put(1, responseData);

                if(resultCode.equals("1")) {
                    String sk = jsonObject.getString(StringDecoder.decode(EncodedStrings.SECRET_KEY_FIELD));
                    String si = jsonObject.getString(StringDecoder.decode(EncodedStrings.SECRET_INDEX_FIELD));

                    // An empty si gives -1, so key 3 receives null. Any other text goes straight
                    // to parseInt.
                    int keyIndex = si.length() > 0 ? Integer.parseInt(si) : -1;

                    String decryptedString = CryptoUtils.decryptWithKeyIndex(sk, keyIndex);


                    rsv.put(3, decryptedString);
                    // Key 9 gets the user id actually sent, which may be the stored one rather
                    // than the argument.
                    rsv.put(9, di);

                    if (SdkUtils.isAlternateServer()) {
                        rsv.put(10, did);
                    }
                }

            } catch (JSONException e) {
                // 예외 무시
            }
            connection.clearSession();
        }
        connection.clearSession();
    }

    /**
     * 저장된 단말/사용자 정보로 로그인 요청 (context 기반)
     */
    public static void loginWithContext(Context ctx, String ac, HashMap rsv) {
        if (SessionState.initialized == false) {
            SessionState.retryCount = 0;
            SessionState.errorCount = 0;
            SessionState.initialized = true;
        }

        // DeviceInfo and the app id are set before the first log call, because SdkLogger puts both
        // into every message prefix.
        DeviceInfo.getInstance().init(ctx);
        AppState.appId = ac;
        SdkLogger.log(StringDecoder.decode(EncodedStrings.CLIENT_TAG), " gr - c : " + ctx + ", a : " + ac, 2);

        clearConnection();
        String ts = formatNow();
        // isSameUser is asked on each call until it returns true. After that the cached true is
        // kept for the rest of the process.
        if(!sameUserId) {
            sameUserId = SdkUtils.isSameUser(ctx);
        }

        SdkUtils.initDevice(ctx);

        // Fills the static deviceId that the other three operations send. An empty stored id is
        // replaced by a newly created one.
        deviceId = SdkUtils.getDeviceId(ctx);
        String id = SdkUtils.getUserId(ctx);

        if (deviceId.equalsIgnoreCase("") || deviceId == null) {
            deviceId = SdkUtils.createDeviceId(ctx);
        }

        // Without a stored user id the call reports 101 and sends nothing.
        if (id.equalsIgnoreCase("") || id == null) {
            rsv.put(0, "101");
            rsv.put(1, MessageCodes.messageForCode(101));
        } else {

            if(!SdkUtils.isNetworkAvailable(ctx)) {
                rsv.put(0, "103");
                rsv.put(1, MessageCodes.messageForTag("(NU)"));
                return;
            }

            // A restricted state reports 106 with the stored user id in key 9 and sends nothing.
            if(SdkUtils.isRestricted(ctx)) {
                rsv.put(9, id);
                rsv.put(0, "106");
                rsv.put(1, MessageCodes.messageForCode(106));
                return;
            }

            // performLogin writes every result into rsv, including key 0.
            performLogin(deviceId, ac, id, ts, rsv);
        }
    }

    /**
     * 내부 ApiConnector 초기화
     */
    private static void clearConnection() {
        // Only drops the reference. post has already disconnected the old connector in its finally
        // block.
        if (connection != null) {
            connection = null;
        }
    }
}
