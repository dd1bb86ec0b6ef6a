/*
 * Performs one login round trip and then turns its outcome into UI. requestLogin builds a
 * ServerConnector with default headers, the session cookie and JSON headers, posts the credentials
 * to globalClass.loginUrl, and lets globalClass.loginInfo parse the reply into resultCode and
 * resultMessage. Any exception is caught and recorded as code -1 with its message.
 * handleLoginResult reads those fields afterwards: it persists a successful login or shows a
 * dialog chosen by the failure code. The package's dialog listeners read activity, the
 * credentials, loginType and resultCode directly from this object.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.app.WidgetProvider;
import com.selrefen.android.app.WidgetProvider2;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask2 {

	private String			logTag		= getClass().getSimpleName();
	private ServerConnector	httpClient	= null;

	/**
	 * Stays -1 until requestLogin stores a parsed result, and is also the value written on any
	 * exception, so a task that has not run reads as a failure.
	 */
	int						resultCode	= -1;
	private String			resultMessage = "";
	JsonWrapper 				response	= null;

	Activity		activity;
	String			ollehId;
	String			password;
	String			credentialId;
	private boolean	saveLogin;
	private boolean	isSilent;
	
	GlobalClass			globalClass;

	String				loginType;

	public LoginTask2(Activity activity, String ollehId, String password, boolean saveLogin, GlobalClass globalClass) {
		this(activity, ollehId, password, "", saveLogin, false, globalClass);
	}

	/**
	 * loginType is fixed here from the singleton's loginInfo rather than the globalClass argument.
	 * It is the QOOK code when displayMode equals QOOK's value, and the SHOW code otherwise,
	 * including when loginInfo is null.
	 */
	public LoginTask2(Activity activity, String ollehId, String password, String credentialId, boolean saveLogin, boolean isSilent, GlobalClass globalClass) {
		this.activity = activity;
		this.ollehId = ollehId;
		this.password = password;
		this.credentialId = credentialId;
		this.saveLogin = saveLogin;
		this.isSilent = isSilent;
		
		this.globalClass = globalClass;

		if(GlobalClass.getInstance().loginInfo == null ) {
			loginType 		= DisplayMode.SHOW.getCode() ;
		} else {
			if(GlobalClass.getInstance().loginInfo.displayMode == DisplayMode.QOOK.getValue()) {
				loginType 		= DisplayMode.QOOK.getCode();
			}else {
				loginType 		= DisplayMode.SHOW.getCode() ;
			}
		}

	}

	public void requestLogin() {

		try {

			// A new connector is made on each call; the finally block closes it and clears the
			// field whatever the outcome.
			httpClient = new ServerConnector(activity);

			httpClient.addDefaultHeaders(globalClass);

			// Any value other than 1 counts as no connection and aborts with error message 15000
			// before anything is sent.
			if (httpClient.checkNetworkConnected2() != 1) {
				throw new Exception(globalClass.getErrorMessage(15000));
			}

			// 헤더에 쿠키를 넣어줍니다
			httpClient.putHeader("Cookie", globalClass.loginInfo.cookieString);
			httpClient.putHeader("os", "android");
			httpClient.putHeader("appVersion", GlobalClass.appVersion);
			httpClient.putHeader("Accept", "application/json");
			httpClient.putHeader("Content-Type", "application/json");

			CommonUtility.encryptToBase64(httpClient.buildParamString());

			// 전송되는 파라미터들
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("ollehId", this.ollehId));
			nameValuePairs.add(new BasicNameValuePair("password", this.password));
			nameValuePairs.add(new BasicNameValuePair("pushToken", globalClass.gcmRegId));			
			// credentialId is sent only when it is non-null and non-empty; the five-argument
			// constructor passes "".
			if(credentialId != null && !credentialId.equals("")){
				nameValuePairs.add(new BasicNameValuePair("credentialId", credentialId));				
			}
		
			httpClient.sendPost(globalClass.loginUrl, nameValuePairs);

			int responseCode = httpClient.getStatusCode();

			AppLog.logError(logTag, "---> final response code : ["+responseCode+"]");

			// A non-200 status throws a fixed network message. handleLoginResult compares
			// resultMessage against that exact text to show the network alert, so both strings
			// must stay identical.
			if (responseCode != 200) {

				AppLog.logInfo(logTag, "Exception: "+responseCode);

				throw new Exception("네트워크에 접속할 수 없습니다.\n" + "네트워크 연결상태를 확인해 주세요.");

			}

			// 응답값이 없거나 이상한 경우
			String body= httpClient.getBody();
			if (body == null || body.equals("")) {
				throw new Exception(globalClass.getErrorMessage(49));
			}

			response = new JsonWrapper(body);
			int respCode  	= response.getInt("code");

			// Codes 1000-1200 inclusive, 98 and 9999 mark the session expired and are passed to
			// handleResponseCode, but processing then continues into parseJSONLogin2.
			if((respCode>=1000&&respCode<=1200)|| respCode==98||respCode==9999){
				globalClass.loginInfo.sessionExpired = true;
				CommonUtility.handleResponseCode(this.activity, response);
			}
			CommonUtility.decryptFromBase64(body);

			// 응답값 처리
			resultCode = globalClass.loginInfo.parseJSONLogin2(body, false);
			resultMessage = globalClass.loginInfo.getErrorMessage();

			// Cookies are stored and logonState set to 1 only for success codes 0 and 5.
			if (resultCode==0 || resultCode==5) {
				globalClass.setLoginCookie(httpClient.cookies);
				globalClass.loginInfo.logonState = 1;
				// 90일 안내(checkNinetyDayExpiry, checkNintyDay)가 읽는 서버의 로그인 일자 (yyyyMMdd...)
				globalClass.loginInfo.lastLoginDate = response.getString("lastLoginDate");
			} // end if

			// Interactive logins also start a SimpleLoginTask with 6 and the id. This sits outside
			// the success check, so it runs for failure codes too.
			if (!isSilent) {
				new SimpleLoginTask(activity, 6, ollehId, false).executeTask();
			}

		} catch (Exception e) {

			e.printStackTrace();

			// This overwrites any code already parsed, so an exception thrown after parsing turns
			// a success code into -1.
			resultCode = -1;
			resultMessage = e.getMessage();

		} finally {

			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}

		}
	}

	/*
	 *  로그인 결과에 따른 alert 보여주기
	 */
	public boolean handleLoginResult(final Handler handler) {

		// Stays false except for code 0 when isLoggedIn is true and no mandatory terms are
		// pending. Code 5, the terms screen, the unknown-user path and every failure return false.
		boolean result = false;

		// 성공한 경우(결과코드 0, 5)
		if (resultCode==0 || resultCode==5) {

			// 결과값 체크해 봄
			if (!globalClass.loginInfo.isLoggedIn()) {

				// A success code without isLoggedIn: USER03 and USER04 get a cancel/register
				// dialog, while any other or null userType gets a notice and loginInfo is reset.
				if(globalClass.loginInfo.userType != null &&
						(globalClass.loginInfo.userType.equalsIgnoreCase("USER03") || globalClass.loginInfo.userType.equalsIgnoreCase("USER04"))){
					String mag = null;
					if (globalClass.loginInfo.userType.equalsIgnoreCase("USER03")) {
						mag = activity.getString(R.string.login_error_m);
					}
					else if (globalClass.loginInfo.userType.equalsIgnoreCase("USER04")) {
						mag = activity.getString(R.string.login_error_n);
					}
				new TitleIconDialogBuilder(activity, 
						activity.getString(R.string.alert_title),
						mag)
						.setPositiveButton(activity.getString(R.string.cancel),
								new CancelLoginClickListener(this))
								.setNegativeButton("가입", new RegisterClickListener(this))
								.create();				
				}else{
					String mag = "정의되지 않은 회원구분 코드를 수신했습니다.";
					new TitleIconDialogBuilder(activity, 
							"알림",
							mag).create();
					globalClass.loginInfo.reset();
			}
			
			}
			else {
				// autoLoginEnabled is set only for an interactive login with saveLogin set.
				// simpleLoginOn marks silent logins.
				globalClass.loginInfo.autoLoginEnabled = (!isSilent && saveLogin);
				globalClass.loginInfo.simpleLoginOn = isSilent ? 1 : 0;
				// Maps the loginType string chosen in the constructor back to its numeric
				// display-mode value.
				globalClass.loginInfo.loginType = DisplayMode.QOOK.getCode().equals(loginType) ? DisplayMode.QOOK.getValue() : DisplayMode.SHOW.getValue();

				// The id, password and credential are stored before saveLoginPrefs so that the
				// saved preferences include them.
				globalClass.loginInfo.setSavedId(ollehId, true);
				globalClass.loginInfo.setSavedPassword(password, true);
				globalClass.loginInfo.credentialId = credentialId;

				globalClass.saveLoginPrefs();

				// 약관문구 체크
				if (globalClass.loginInfo.hasMandatoryTerms) {
					// Request code 1003 lets the activity recognize the agreement screen's result.
					Intent intent = new Intent(activity, CommonWebViewActivity.class);
					intent.putExtra("TITLE", "Acme 멤버십 앱 이용 동의");
					intent.putExtra("TARGET_URL",	"https://app.portal.example/membership/webview/agree/app");
					intent.putExtra("FORWHAT",	"AGREEMENT");
					intent.putExtra("TITLEGUBUN",	"2");
					activity.startActivityForResult(intent, 1003);

				}
				else if (resultCode==5) {
					// Code 5 shows error message 5; its listener sends resultCode back to the
					// calling activity and finishes it.
					new TitleIconDialogBuilder(activity, 
							"알림",
							globalClass.getErrorMessage(5))
					.setPositiveButton("확인", new LoginFinishClickListener(this))
					.create();

				} else {
					result = true;	
				}

				// Widgets refresh on every logged-in success path, including the terms and code-5
				// branches.
				WidgetProvider.refreshWidgets(activity.getBaseContext());
				WidgetProvider2.refreshWidgets(activity.getBaseContext());

			} // end else

		} else {

			AppLog.logInfo(logTag, "!!!!!!!!!!!!!!!!!!!!!!로그인 실패: "+ resultCode);

			try {
				// 1101 and 1102 open web pages from their buttons, 1106 and 1112 only dismiss, the
				// exact network text shows NetworkAlert, and anything else shows a plain notice.
				if (resultCode == 1101) {
					new TitleIconDialogBuilder(activity, 
							"알림",
							resultMessage)
					.setPositiveButton("확인", new MobileFailClickListener(this))
					.create();
				}else if (resultCode == 1102) {
					new TitleIconDialogBuilder(activity, 
							"알림",
							resultMessage)
					.setPositiveButton("확인", new FindPasswordClickListener(this))
					.create();
			
				}else if (resultCode == 1106) {
					new TitleIconDialogBuilder(activity,
							"알림",
							resultMessage)
					.setPositiveButton("확인", new DismissClickListener(this))
					.create();						
				}else if (resultCode == 1112) {
					new TitleIconDialogBuilder(activity, 
							"알림",
							resultMessage)
					.setPositiveButton("확인", new DismissClickListener(this))
					.create();					
				}else if ("네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.".equals(resultMessage)) {
					NetworkAlert.getInstance(activity).showNetworkError();
				}
				else {
					new TitleIconDialogBuilder(activity,
							"알림",
							resultMessage)
					.create();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the failure branch messages the handler, carrying resultMessage under
			// "CHECK_BOX"; with a null handler nothing is sent.
			if (handler != null) {
				Bundle checkToSend = new Bundle();
				checkToSend.putString("CHECK_BOX", resultMessage);
				Message message2 = handler.obtainMessage();
				message2.setData(checkToSend);
				handler.sendMessage(message2);
			}
		}

		return result;
	}

}
