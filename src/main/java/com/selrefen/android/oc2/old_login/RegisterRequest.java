/*
 * Sends a membership registration request and turns the reply into a dialog. The constructor only
 * stores the member data. submit() must run first: it blocks during a synchronous HTTP POST
 * through ServerConnector, then records netCode, errorCode, errorMessage and, on success,
 * resultCode. showResult() reads those fields, updates GlobalClass state on success and shows a
 * dialog whose button handler (RegisterSuccessListener or RegisterFailListener) finishes the
 * activity. parseResultCode() decodes the JSON body and sets the message fields as a side effect.
 */
package com.selrefen.android.oc2.old_login;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RegisterRequest
{
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own simple name.
	 */
	protected String tag = getClass().getSimpleName();

	/**
	 * A new connector is created in each submit() and is closed and nulled in its finally block,
	 * so this field is null outside a call.
	 */
	ServerConnector serverConnector = null;
	RegisterActivity activity;
	GlobalClass globalApp;
	/**
	 * Holds 8 when there is no network; otherwise it holds the HTTP status that is read back after
	 * the POST.
	 */
	private int netCode = -1;
	/**
	 * 0 means the server accepted the request; any other value is the code from parseResultCode().
	 */
	private int serverCode = -1;
	/**
	 * Set only when the server code is 0; showResult() treats the string "0" here as the one
	 * success signal.
	 */
	private String resultCode;
	private String resultMessage;
	/**
	 * Stays 0 until a failure, then becomes 503 (no network), 49 (no body), the server code, or
	 * the HTTP status.
	 */
	private int errorCode = 0;
	private int reservedCode = -1;
	private String errorMessage;
	private String loginId;
	private String memberName;
	private String memberBirth;
	private String serviceName;
	private String email;			// 이메일
	private String smsAgree;		// SMS수신
	private String emailAgree;		// 이메일수신
	private String regPath;
	private String phoneNo;
	private String memberId;
	private String memberType;
	private String authKey;

	public RegisterRequest( RegisterActivity activity, GlobalClass globalApp, String id, String name, String birthday, int service
			, String email, String smsAgree, String emailAgree, String phoneNo, String regPath, String ssoId, String loginName, String authKey )
	{
		this.activity = activity;
		this.globalApp = globalApp;
		this.loginId = id;
		this.memberName = name;
		this.memberBirth = birthday;
		this.email = email;
		this.smsAgree = smsAgree;
		this.emailAgree = emailAgree;
		this.regPath = regPath;
		this.memberId = ssoId;
		this.memberType = loginName;
		this.authKey = authKey;
		this.phoneNo = phoneNo;

		// Any service value other than the first constant's int value falls back to the second
		// constant's code.
		if( service == DisplayMode.QOOK.getValue() )
			this.serviceName = DisplayMode.QOOK.getCode();
		else
			this.serviceName = DisplayMode.SHOW.getCode();
	}

	/**
	 * Every failure path throws a local Exception that the catch below only prints. Callers
	 * therefore learn the outcome only through the fields that showResult() reads.
	 */
	public void submit()
	{
		try
		{
			serverConnector = new ServerConnector(activity);
			// Only 1 counts as connected; both 0 (no context) and -1 take the error path with code
			// 503.
			if( serverConnector.checkNetworkConnected2() == 1 )
			{
				// 네트워크가 연결된 상태
			}
			else
			{
				netCode = 8;
				errorCode = 503;
				errorMessage = globalApp.getErrorMessage(errorCode);
				throw new Exception(errorMessage);
			}
			// 필수 헤더 추가
			serverConnector.putHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(memberId));
			serverConnector.putHeader("os", "android");
			serverConnector.putHeader("appVersion", GlobalClass.appVersion);
			serverConnector.putHeader("encMemberType", CommonUtility.encryptToUrlSafeBase64(memberType));
			serverConnector.putHeader("authKey", authKey);
			//필수 파라미터
			serverConnector.addParam("email", email);
			serverConnector.addParam("smsagree", smsAgree);
			serverConnector.addParam("emailagree", emailAgree);
			serverConnector.addParam("phoneNo", phoneNo);
			// Joins the params as name=value pairs in insertion order, e.g.
			// email=x&smsagree=y&emailagree=z&phoneNo=n. The values are not URL-encoded, and the
			// whole string is then encrypted to Base64.
			String param = serverConnector.buildParamString();
			param = CommonUtility.encryptToBase64(param);

			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// sendPost() turns each pair into a JSON field, so the server receives a body with the
			// single key enc.
			serverConnector.addNameValue(nvps, "enc", param);

			// 가입처리 REST
			AppLog.logError(tag, "LOGIN_REG_URL[" + globalApp.joinUrl + regPath + "]");
			serverConnector.sendPost(globalApp.joinUrl + regPath, nvps);
			// HTTP 200이 정상 상태를 알리는 값
			netCode = serverConnector.getStatusCode();
			AppLog.logError(tag, "netCode1[" + netCode + "]");
			if( netCode == 200 )
			{
				// netCode = 200일때 파라미터를 code 값으로 체크
				param = serverConnector.getBody();
				AppLog.logError(tag,"param[" + param + "]");
				// An empty body is not null; it goes on to parseResultCode(), which returns -1 for
				// it without setting errorMessage.
				if(param == null)
				{
					errorCode = 49;
					errorMessage = "내용이 없습니다.";
					throw new Exception(errorMessage);
				}
				serverCode = parseResultCode(param);
				AppLog.logError(tag, "serverCode1[" + serverCode + "]");
				// A nonzero code becomes errorCode. errorMessage was already set by
				// parseResultCode(), except in the empty-body case, where it keeps its earlier
				// value.
				if(serverCode != 0)
				{
					errorCode = serverCode;
					throw new Exception(errorMessage);
				}
				AppLog.logError(tag, "issue[" + resultCode + "]");
				AppLog.logError(tag, "issue_msg[" + resultMessage + "]");
			}
			else
			{
				errorCode = netCode;
				errorMessage = "HTTP 응답 오류";
				throw new Exception(errorMessage);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Runs on success and failure alike, so the HTTP client is shut down once per
			// submit().
			if( serverConnector != null )
			{
				serverConnector.close();
				serverConnector = null;
			}
		}
	}

	/**
	 * Must follow submit(). Success depends only on resultCode being "0"; any other state,
	 * including a submit() that never ran, shows the failure dialog.
	 */
	public void showResult()
    {
        AppLog.logError(tag, "errorCode[" + getErrorCode() + "]");
        AppLog.logError(tag, "warnMsg[" + getErrorMessage() + "]");

        if (GlobalClass.isNotEmptyString(getResultCode()) &&
        		this.getResultCode().equalsIgnoreCase("0"))
        {
       		// regState 0 and an empty registerMessage are written to GlobalClass before the dialog
       		// appears.
       		globalApp.regState = 0;
       		globalApp.loginInfo.registerMessage = "";

            //회원가입 성공시 호출되는 Modal Dialog (Interface=RegisterSuccessListener)
            new TitleIconDialogBuilder(activity, R.string.alert_title, R.string.olleh_reg_success)
					.setPositiveButton(R.string.confirm, new RegisterSuccessListener(this)).create();

            //회원가입 성공에 따른 온라인전송
            TaskLauncher.getInstance().sendStatistics("멤버십 가입membership_join", "success");

        }
        else
        {

            // A null or empty errorMessage, e.g. after an empty response body, is replaced with a
            // generic try-again text.
            if (getErrorMessage() == null || getErrorMessage().equals("") )
            {
                errorMessage =
                        "죄송합니다.\n" +
                                "잠시후 시도해 주세요.";
            }

            //회원가입 실패시 호출되는 Modal Dialog (Interface=RegisterFailListener)
            new TitleIconDialogBuilder(activity,
                            activity.getString(R.string.alert_title),
                            getErrorMessage())
                    .setPositiveButton(R.string.confirm, new RegisterFailListener(this))
                    .create();

            //회원가입 실패에 따른 온라인전송
            TaskLauncher.getInstance().sendStatistics("멤버십 가입membership_join", "fail");
        }
    }
	
	/**
	 * Returns 0 on server success, the server's numeric code otherwise, -1 for a null or empty
	 * body, and 49 when parsing throws, e.g. for a non-JSON body or one with no code field. On
	 * failure it fills errorMessage; on success it fills resultCode and resultMessage.
	 */
	private int parseResultCode( String result )
	{
		int cd = 49;
		String cdStr = "";
		String issue_msg = "";
		
		try
		{
			if (result != null && result.length() > 0)
			{
				JsonWrapper json = new JsonWrapper(result);
				JSONObject jbject = new JSONObject(result);
				// The body is parsed twice: JSONObject reads the integer code, and JsonWrapper
				// reads the message.
				cdStr = String.valueOf(jbject.getInt("code"));
				issue_msg = json.getString("message");
				
				if (GlobalClass.isEmptyString(cdStr))
				{
					errorMessage = globalApp.getErrorMessage(cd);
				}
				else
				{
					if(!cdStr.equals("0"))
					{
						// The server's message wins; only a blank message falls back to the app's
						// table, e.g. code 12 with no message uses globalApp.getErrorMessage(12).
						if( GlobalClass.isNotEmptyString(issue_msg) )
							errorMessage = issue_msg;
						else
							errorMessage = globalApp.getErrorMessage(Integer.parseInt(cdStr));
						
						try
						{
							// cdStr came from an int, so this parse gives back the server code; -1
							// is used only if it throws.
							cd = Integer.parseInt(cdStr);
						}
						catch( Exception ex )
						{
							ex.printStackTrace();
							cd = -1;
							
						}
					}
					else
					{
						// 성공 시 정보 저장
						resultCode = cdStr;
						resultMessage = issue_msg;
						cd = 0;
					}

				}
			}
			else
			{
				cd = -1;
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			// Any parse failure yields 49 and its table message, which replaces any errorMessage
			// set earlier in this call.
			cd = 49;
			errorMessage = globalApp.getErrorMessage(cd);
		}
		
		return cd;
	}
	
    public String getErrorMessage()
    {
        return errorMessage;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getResultCode()
    {
        return resultCode;
    }
}
