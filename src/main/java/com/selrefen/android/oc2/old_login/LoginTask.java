/*
 * Signs the current member out on the server. It checks connectivity, optionally runs a
 * SimpleLoginTask first, then sends a GET to the global logout URL carrying the stored auth key
 * and the encrypted member type and id as headers. On HTTP 200 it parses code and message from the
 * JSON body and clears the in-memory login info and saved login preferences. Any failure is caught
 * and turns resultCode into -1, and the connector is closed in finally. Callers call login() and
 * then read getResultCode().
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.json.JSONObject;

public class LoginTask {
    private String tag = this.getClass().getSimpleName();

    ServerConnector session = null;
    /**
     * -1 is the failure value. It stays -1 until a 200 body is parsed and is set back to -1 by any
     * exception, including one thrown after code was read but before message was.
     */
    private int resultCode = -1;
    private String resultMessage = "";
    private Activity activity;
    private String loginKey;
    private boolean simpleLogin;
    private boolean silent;
    private GlobalClass globalState;
    
    public LoginTask(Activity activity, String loginKey, boolean simpleLogin, boolean silent, GlobalClass globalState) {
    	this.activity = activity;
    	this.loginKey = loginKey;
    	this.simpleLogin = simpleLogin;
    	this.silent = silent;
    	this.globalState = globalState;
    }

    public void login() {
        try {
        	session = new ServerConnector(activity);

            // Any value other than 1 counts as offline and fails at once with the text for error
            // 15000, before any header or request is built.
            if (session.checkNetworkConnected2() != 1) {
                throw new Exception(globalState.getErrorMessage(15000));
            }

            // The simple-login step's result code is a String and only the exact value "1" counts
            // as success; any other value aborts before the logout request is sent.
            if (simpleLogin) {
            	SimpleLoginTask sl = new SimpleLoginTask(activity, 6, loginKey, silent);
            	sl.executeTask();
            	
            	if (!sl.getResultCode().equals("1")) {
            		throw new Exception("간편 로그인 로그아웃 또는 해제 실패");
            	}
            }
            
            // Headers must be added before sendGet. Member type and id are sent encrypted in
            // URL-safe Base64, while the auth key is sent as stored.
            session.putHeader("authKey", globalState.loginInfo.authKey);
            session.putHeader("encMemberType", CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberType));
            session.putHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberId));

            session.sendGet(globalState.logoutUrl);
            int httpStatusCode = session.getStatusCode();
            AppLog.logError(tag, "httpStatusCode[" + httpStatusCode + "]");

            if (httpStatusCode == 200) {
            	String responseBody = session.getBody();
            	// An empty or missing body on a 200 is raised as error 49 instead of being handed
            	// to the JSON parser.
            	if (responseBody == null || responseBody.equals("")) {
                    throw new Exception(globalState.getErrorMessage(49));
                }
                	
                // parse mobilepayResponse data.
                JSONObject json = new JSONObject(responseBody);
                resultCode = json.getInt("code");
                resultMessage = json.getString("message");
                // Local login state is cleared once the body parses, whatever code the server
                // returned, so a parsed failure code still signs the device out locally.
                globalState.loginInfo.reset();
        		globalState.clearLoginPrefs();
            }
            else {
                // Any status other than 200 gets the same network-error text.
                throw new Exception("네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            resultCode = -1;
            // resultMessage keeps the exception's text, which for the checks above is the
            // user-facing message thrown with it.
            resultMessage = e.getMessage();
        }
        finally {
            // This runs on success, on thrown errors and on the early connectivity failure alike,
            // so no path leaves the connector open.
            if (session != null) {
                session.close();
                session = null;
            }
        }
    }

    public int getResultCode() {
        return resultCode;
    }
}
