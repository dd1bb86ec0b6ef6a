/*
 * Sends the user's marketing-consent choice to the server and reports the outcome.
 * requestMarketingAgree issues a GET whose headers carry the member type and id, each encrypted to
 * URL-safe Base64, plus loginInfo.marketingAgree. It stores the reply's code and message in
 * resCode and resultMessage, or "-1" and the exception text on failure. showMarketingResult reads
 * those fields afterwards: code "0" opens the result web view, and any other code shows a notice
 * with a cancel button.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Intent;

import com.selrefen.android.app.DialogWebView;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.HashMap;

import org.json.JSONObject;

public class MarketingAgreeTask {

	private String			logTag		= getClass().getSimpleName();
	ServerConnector			httpClient	= null;
	
	/**
	 * Kept as text: "-1" marks a local failure, otherwise it holds the server's integer code.
	 */
	private String			resCode;
	private String			resultMessage = "";
	private Activity		activity;
	private GlobalClass		globalClass;
	
	public MarketingAgreeTask(Activity activity, GlobalClass globalClass ) {
			this.activity = activity;
			this.globalClass = globalClass;	
	}

	public void requestMarketingAgree() {

		try {

			httpClient = new ServerConnector(activity);

			// Same network precheck as login, but no default headers or cookie are added here.
			if (httpClient.checkNetworkConnected2() != 1) {
				throw new Exception(globalClass.getErrorMessage(15000));
			}

			httpClient.putHeader("os", "android");
			
			httpClient.putHeader("encMemberType",
					CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberType));
			httpClient.putHeader("encMemberId",
					CommonUtility.encryptToUrlSafeBase64(globalClass.loginInfo.memberId));	
			httpClient.putHeader("marketingAgree", globalClass.loginInfo.marketingAgree);
			
			String requrl = "https://app.portal.example/membership/webview/agree/marketingAgree";
			httpClient.sendGet(requrl);

			int responseCode = httpClient.getStatusCode();
			AppLog.logError(logTag, "httpStatusCode["+responseCode+"]");
			if (responseCode != 200) {
				throw new Exception("네트워크에 접속할 수 없습니다.\n" + "네트워크 연결상태를 확인해 주세요.");
			}
			// 응답값 처리
			String body= httpClient.getBody();
			if (body == null || body.equals("")) {
				throw new Exception(globalClass.getErrorMessage(49));
			}

			// null means the body was not JSON holding an int "code" and a string "message".
			HashMap<String, String> hm = parseResponse(body);
			if (hm == null) {
				throw new Exception("잠시후 시도해 주세요.");
			}
			resCode = hm.get("code");
			resultMessage = hm.get("message");

		} catch (Exception e) {
			e.printStackTrace();
			resCode = "-1";
			resultMessage = e.getMessage();

		} finally {

			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
		}

	}

	public void showMarketingResult() {
		AppLog.logError(logTag, "resCode["+resCode+"]");
		AppLog.logError(logTag, "resMsg["+resultMessage+"]");
		// requestMarketingAgree must run first; each path through it leaves resCode non-null.
		if(resCode.equals("0")) {
			
			Intent intent = new Intent(activity, DialogWebView.class);
			intent.putExtra("TARGET_URL", "https://app.portal.example/membership/webview/agree/marketingResult");
			intent.putExtra("FORWHAT",	"MARKETING");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);			

		} else {
			String message = resultMessage + "\n\n";
			message = message + "잠시후 시도해 주세요.";
			// The dialog is skipped while the activity is finishing.
			if(!activity.isFinishing()) {
				new TitleIconDialogBuilder(activity, "알림", 
						message)
				.setPositiveButton("취소", new MarketingCancelClickListener(this))
				.create();
			}
		}
	}
	
	/**
	 * Always puts "code", as the text of the JSON int. "message" is added only for non-zero codes:
	 * the server's message if non-empty, else getErrorMessage for that number. Any JSON error,
	 * such as a missing key, returns null. For code 0, hm.get("message") later yields null.
	 */
	private HashMap<String,String> parseResponse (String response) {
		HashMap<String,String> hm = new HashMap<String,String>();
		try {
            JSONObject json = new JSONObject(response);
            String code = String.valueOf(json.getInt("code"));
            String message = json.getString("message");
            
            if (code == null || code.equals("")) {
            	hm.put("code",Integer.toString(49));
    			hm.put("message", globalClass.getErrorMessage(49));
            } else {
            	hm.put("code",code);
            	if (!code.equals("0")) {
            		if (message == null || message.equals("")) {
            			if (CommonUtility.isNumeric (code)) {
            				hm.put("message", globalClass.getErrorMessage(Integer.parseInt(code)));
            			}
            		} else {
            			hm.put("message", message);
            		}
            	} 		
            } 
		} catch (Exception e) {
			hm = null;
		}
		
		return hm;
	}
	
	
}
