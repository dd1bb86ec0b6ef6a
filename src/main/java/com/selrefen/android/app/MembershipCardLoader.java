/*
 * Requests a membership card from the server and turns the reply into a result code and message
 * that a later showResult call acts on. requestCard sends an authenticated GET with login details
 * as headers, parses the JSON body, and stores the code and message in fields. Every failure
 * instead stores code "-1" with the exception text. showResult then starts a barcode task on code
 * "0" or builds an alert dialog otherwise. It must run after requestCard, because resultCode
 * starts out null.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.HashMap;

import org.json.JSONObject;

import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

public class MembershipCardLoader {

	private String logTag = getClass().getSimpleName();
	private Activity activity;
	private GlobalClass globalClass;
	
	/**
	 * Lives only for the duration of requestCard; the finally block closes it and resets it to
	 * null.
	 */
	ServerConnector httpRequest = null;

	private String resultCode;
	private String resultMessage = "";

	public MembershipCardLoader(Activity activity, GlobalClass globalClass) {
		this.activity = activity;
		this.globalClass = globalClass;
		
	}

	public void requestCard() {
		try {
			// Creates a fresh connector for each call. Only a network check result of 1 goes on to
			// the request; any other value throws the not-connected message.
			httpRequest = new ServerConnector(activity);
			// connection check and get
			if (httpRequest.checkNetworkConnected2() == 1) { // connected
				// ** membership headers for requesting card
				// authKey
				httpRequest.putHeader("authKey", globalClass.loginInfo.authKey);
				// os
				httpRequest.putHeader("os", "android");
				// appVersion
				httpRequest.putHeader("appVersion", GlobalClass.appVersion);
				
				// crId
				httpRequest.putHeader("encCrId", CommonUtility.encrypt(globalClass.loginInfo.credentialId));
				
				// phoneNumber
				httpRequest.putHeader("encPhoneNumber", CommonUtility.encrypt(globalClass.loginInfo.phoneNumber));
				
				// memberType 
				httpRequest.putHeader("encMemberType", CommonUtility.encrypt(globalClass.loginInfo.memberType));
				
				// memberId
				httpRequest.putHeader("encMemberId", CommonUtility.encrypt(globalClass.loginInfo.memberId));				
				
				// request the card
				httpRequest.sendGet("https://app.membership.example/membership/join/card");
				
				// Any status other than 200 throws the network message, and the catch turns every
				// exception thrown here into code "-1" carrying that message.
				int httpStatusCode = httpRequest.getStatusCode();
				AppLog.logError(logTag, "httpStatusCode["+httpStatusCode+"]");
				
				if (httpStatusCode == 200) {
					String responseBody = httpRequest.getBody();
					
					if (responseBody == null || responseBody.equals("")) {
					    // did not response regular message format
						throw new Exception(globalClass.getErrorMessage(49));
					}
					
					// A null map means the body was not JSON with the expected keys.
					HashMap<String, String> parsedHashMap = parseResponse(responseBody);
					if ( parsedHashMap == null ){
						throw new Exception("잠시후 시도해 주세요."); // parsing error
					}
					
					this.resultCode = (String)parsedHashMap.get("code");
					resultMessage = (String)parsedHashMap.get("message");
				} else {
					// request error
					throw new Exception("네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.");
				}
			} else {
				// network not connected
				throw new Exception(globalClass.getErrorMessage(15000));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			resultCode = "-1";
			resultMessage = ex.getMessage();
		}
		finally {
			
			if(httpRequest != null){
				// Runs on success and failure alike, so the connector is closed once per request.
				httpRequest.close();
				httpRequest = null;
			}

		}
	}

	public void showResult() {
		//show popup
		AppLog.logError(logTag, "resCode["+resultCode+"]");
		AppLog.logError(logTag, "resMsg["+resultMessage+"]");
	
		if (resultCode.equals("0")) {

						
			// On success, the barcode task gets a cache file path built from the mobile card
			// number.
			new CardBarcodeTask(activity, 1, null, globalClass.getCacheFilePath(globalClass.getMobileCardNumber() + "_olleh.png")).execute(new String[0]);


		} else {
			// The alert text is the stored message, a blank line, then a fixed retry line. With
			// code "-1", the message is the exception text.
			String alertMessage = resultMessage + "\n\n";
			alertMessage += "잠시후 시도해 주세요.";

			if (!activity.isFinishing()) {
				final TitleIconDialogBuilder alertBuilder = new TitleIconDialogBuilder(activity, "알림", alertMessage);
				alertBuilder.setPositiveButton("취소", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertBuilder.create();
			}
		}
	}
	
	/**
	 * Both "code" (as an int) and "message" must be present, because getString runs before the
	 * code-0 check; {"code":0} alone throws and returns null. For a non-zero code with an empty
	 * message, such as {"code":3,"message":""}, the message comes from the error table entry for
	 * 3. Any JSON exception yields null.
	 */
	private HashMap<String, String> parseResponse(String responseBody) {
		
		HashMap<String, String> responseHashmap = new HashMap<String, String>();
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			String code = null;
			String codeStr = String.valueOf(jsonObject.getInt("code"));
			String msgStr = jsonObject.getString("message");
			
			if (codeStr == null || codeStr.equals("")) {
			    // did not response regular message format
				responseHashmap.put("code", Integer.toString(49));
				responseHashmap.put("message", globalClass.getErrorMessage(49));
				return responseHashmap;
			} else {
				code = codeStr;
			}
			
			responseHashmap.put("code", code);
			
			// A success result carries only the code; the server message is not stored.
			if (code.equals("0")) {
				return responseHashmap;
			}
			
			if (msgStr == null || msgStr.equals("")) {
				if (CommonUtility.isNumeric(code)) {
				    // did not response regular message format
					responseHashmap.put("message", globalClass.getErrorMessage(Integer.parseInt(code)));
				}
				return responseHashmap;
			}

			responseHashmap.put("message", msgStr);
			return responseHashmap;
			
		} catch ( Exception e ) {
			return null; // parsing error
		}
		
	}

}
