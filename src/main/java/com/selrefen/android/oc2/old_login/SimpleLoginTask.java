/*
 * Runs one SimpleLoginClient request chosen by taskType and turns the reply into dialogs.
 * executeTask calls the client, which fills resultMap under integer keys (0 code, 1 message, 3
 * credential id, 6 fail count, 9 session id), and copies those values into fields.
 * showResultDialog then picks a dialog and its button listeners from taskType and resultCode, so
 * it must run after executeTask. Only the Activity constructors set activity, which the dialogs
 * and listeners use.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.kt.SimpleLogin.simplelogin_lib.SimpleLoginClient;
import com.selrefen.android.mobilepay.util.AppLog;

import java.util.HashMap;

public class SimpleLoginTask {
	private String tag = this.getClass().getSimpleName();
	/**
	 * Package name passed as the second argument of every SimpleLoginClient call.
	 */
	private String appPackageName = "com.selrefen.android.oc2";
	
	private Context context;
	/**
	 * Package-private so the listeners can launch screens from it; left null by the Context
	 * constructors.
	 */
	Activity activity;
	
	/**
	 * Selects the branch in both executeTask and showResultDialog: 1 logs in with the device
	 * context, 2 to 4 send login requests with different required fields, 5 requests identity, 6
	 * requests recovery; other values make no client call.
	 */
	private int taskType = 0;
	private String resultCode;
	private String resultMessage;
	private String sessionId;
	/**
	 * Kept as the string from key 6 and parsed only when a type 2 or 5 reply has code "5".
	 */
	private String failCount;
	/**
	 * Package-private so LoginSuccessClickListener can forward it to the handler.
	 */
	String credentialId;
	
	/**
	 * Raw map filled in place by SimpleLoginClient; it is never replaced, so entries from an
	 * earlier run stay unless overwritten.
	 */
	private HashMap resultMap;
	
	private String userId;
	private String password;
	private String userName;
	private String birthDate;
	private String useIdFlag;
	private boolean autoLogin;
		
	/**
	 * Uses the application context for client calls and keeps the activity separately for dialogs.
	 */
	public SimpleLoginTask(Activity activity, int taskType) {
		this( activity.getApplicationContext(), taskType);
		this.activity = activity;
	}
	
	/**
	 * Leaves activity null; only executeTask and the getters avoid reading it.
	 */
	public SimpleLoginTask(Context context, int taskType) {
		this(context, taskType, "", "","","","",false);
	}
	
    public SimpleLoginTask(Activity activity, int taskType, String userId, String password) {
    	this(activity.getApplicationContext(), taskType, userId, password,"","","",false);
    	this.activity = activity;
    }
    
    public SimpleLoginTask(Activity activity, int taskType, String userId, String password, String userName, String birthDate) {
    	this(activity.getApplicationContext(), taskType, userId, password,userName,birthDate,"",false);
    	this.activity = activity;
    }
    /**
     * Fits types 5 and 6, the only branches that check userId alone; autoLogin is read only by
     * type 6.
     */
    public SimpleLoginTask(Activity activity, int taskType, String userId, boolean autoLogin) {
    	this(activity.getApplicationContext(), taskType, userId, "", "" ,"","",autoLogin);
    	this.activity = activity;
    }
    
    /**
     * The other constructors pass "" for unused arguments, so the equals checks in executeTask
     * never meet null from them; a null passed here makes those checks throw, which executeTask
     * turns into code "-1".
     */
    public SimpleLoginTask(Context context, int taskType, String userId, String password,  String userName, String birthDate, String useYnConnId, boolean autoLogin) {
    	this.context = context;
        this.taskType = taskType;
        this.userId = userId;
        this.password = password;
        this.userName = userName;
        this.birthDate = birthDate;
        this.useIdFlag = useYnConnId;
        this.autoLogin = autoLogin;
        this.resultMap = new HashMap();
    }
    
	
    public void executeTask() {
    	AppLog.logError(tag,"==================================================>task[" + taskType +"]" );
    	try {
    		switch(taskType) {
	    		case 1:
	    			SimpleLoginClient.loginWithContext(context, appPackageName, resultMap);
	    			resultCode = (String)resultMap.get(0);
	    			resultMessage = (String)resultMap.get(1);
	    			failCount = (String)resultMap.get(6);
	    			
	    			// Code "106" triggers a recovery call with the session id from key 9 on a
	    			// separate map; its reply is only logged, so resultCode stays "106".
	    			if(resultCode.equals("106")) {
	    				String sessionID = resultMap.get(9).toString();
	    				HashMap recoveryResultMap = new HashMap();
	    				SimpleLoginClient.requestRecovery(context, appPackageName, sessionID, "1", recoveryResultMap);//간편 로그인 로그아웃 
	    				AppLog.logError(tag,"======유심변경, 간편로그인 로그아웃=====");
	    				AppLog.logError(tag,"resultCode[" + (String)recoveryResultMap.get(0)+ "]");
	    				AppLog.logError(tag,"resultDesc[" + (String)recoveryResultMap.get(1)+ "]");
	    				
	    			} else if(resultCode.equals("101")) {
	    				AppLog.logError(tag,"======최초실행=====");
	    			}
	
	    			break;
	    		case 2:
	    		case 3:
	    		case 4:
	    			
	    			// Each type checks its own required fields before the shared request; an empty
	    			// one throws, and the catch sets code "-1" with that message. Example: type 2
	    			// with password "" never reaches sendRequest.
	    			if ( taskType == 2 ) {
		    			if (userId.equals("") || password.equals("")) {
		    				throw new Exception("아이디, 비밀번호 파라미터 오류");
		    			}
	    			} else if ( taskType == 3 ) {
		    			if (userId.equals("") || password.equals("")  || userName.equals("")  || birthDate.equals("")) {
		    				throw new Exception("아이디, 비밀번호, 이름, 생년월일  파라미터 오류");
		    			}
	    			} else if ( taskType == 4 ) {
		    			if (userId.equals("") || password.equals("")  || useIdFlag.equals("") ) {
		    				throw new Exception("아이디, 비밀번호, 이름, Acme아이디사용여부  파라미터 오류");
		    			}
	    			} 
	    			// Every field is passed whatever the type; unused ones hold the "" defaults.
	    			SimpleLoginClient.sendRequest(context, appPackageName, userId, password, userName, birthDate, useIdFlag,resultMap);
	    			resultCode = (String)resultMap.get(0);
	    			resultMessage = (String)resultMap.get(1);
	    			failCount = (String)resultMap.get(6);
	    			
	    			break;
	    		case 5:
	    			if (userId.equals("")) {
	    				throw new Exception("아이디 파라미터 오류");
	    			}
	   				SimpleLoginClient.requestIdentity(context, appPackageName, userId, resultMap);
	    			resultCode = (String)resultMap.get(0);
	    			resultMessage = (String)resultMap.get(1);
	    			failCount = (String)resultMap.get(6);		
	    			break;
	    		case 6: //간편로그인 로그아웃
	    			if (userId.equals("")) {
	    				throw new Exception("아이디 파라미터 오류");
	    			}

	    			// autoLogin true sends "1", false sends "0", as the fourth argument.
	    			if(autoLogin)
	    				SimpleLoginClient.requestRecovery(context, appPackageName, userId, "1", resultMap);
	    			else
	    				SimpleLoginClient.requestRecovery(context, appPackageName, userId, "0", resultMap);
	    			
	    			resultCode = (String)resultMap.get(0);
	    			resultMessage = (String)resultMap.get(1);
	    			failCount = (String)resultMap.get(6);
	    			break;
	    		// No client call: resultMap gets nothing new, and resultCode stays null on a fresh
	    		// task.
	    		default:
	    			break;
	    	}
    		
    		// Runs after every branch that does not throw, so a new run overwrites the previous
    		// ids, with null when a key is absent.
    		this.sessionId = (String)resultMap.get(9);

			this.credentialId = (String)resultMap.get(3);
			
    	} catch(Exception e) {
    		e.printStackTrace();
    		resultCode = "-1";
    		resultMessage = e.getMessage();
    	}
    }

    /**
     * Builds dialogs only for types 1, 2 and 5; the handler is used only by the confirm button for
     * type 2/5 code "7". Type 1 codes other than 100, 103, 1021, 1022 and 1023 produce no dialog.
     */
    public void showResultDialog(final Handler handler) {
    	switch(taskType) {
    		case 1:
    			if(resultCode.equals("100")
    					||resultCode.equals("103")) {
    				new TitleIconDialogBuilder(activity,"알림",resultMessage).create();
    				
    			} else if(resultCode.equals("1021")
    					||resultCode.equals("1023")) {
					new TitleIconDialogBuilder(activity,"알림",resultMessage)
						    				.setPositiveButton("취소",new DismissAlertListener(this))
						    				.setNegativeButton("확인",new DismissAlertListener(this))
						    				.create();
    		
    			} else if(resultCode.equals("1022")) {
					new TitleIconDialogBuilder(activity,"알림",resultMessage)
						    				.setPositiveButton("취소",new DismissCancelListener(this))
						    				.setNegativeButton("확인",new OpenOllehWebListener(this))
						    				.create();
    			}
    			break;
    		case 2:
    		case 5:
    			// Code "1" gets no dialog here; every other code, including "-1" from executeTask,
    			// reaches one of the branches below, the last showing resultMessage.
    			if(!resultCode.equals("1")) {
    				if(resultCode.equals("11")) {
    					new TitleIconDialogBuilder(activity,"알림","ALPHA/BETA 아이디로는 서비스를 이용하실 수 없습니다.\nAcme 아이디 통합 후 로그인해 주세요.")
					    				.setPositiveButton("취소",new DismissNoticeListener(this))
					    				.setNegativeButton("확인",new OpenMembershipIntegrationListener(this))
					    				.create();
    				
    				} else if(resultCode.equals("3")) {
    					new TitleIconDialogBuilder(activity,"알림",resultMessage)
		    				.setPositiveButton("취소",new DismissBirthdayListener(this))
		    				.setNegativeButton("확인",new OpenBirthdayCheckListener(this))
		    				.create();
			
    				} else if(resultCode.equals("7")) {
    					// Confirm forwards the credential id through the handler so a credential
    					// login can start.
    					new TitleIconDialogBuilder(activity,"알림",resultMessage)
		    				.setPositiveButton("취소",new DismissTaskDialogListener(this))
		    				.setNegativeButton("확인",new LoginSuccessClickListener(this, handler))
		    				.create();

    				} else if(resultCode.equals("100")
    						||resultCode.equals("6")
    						||resultCode.equals("10")
    						||resultCode.equals("8")
    						||resultCode.equals("9")
    						||resultCode.equals("2")) {
    					new TitleIconDialogBuilder(activity,"알림",resultMessage).create();
    					
    				} else if(resultCode.equals("5")) {
    					//5회 미만 실패일때
    					if(Integer.parseInt(failCount) < 5) {
        					// failCount must be a decimal string, since parseInt throws on null or
        					// other text and nothing here catches it. Example: "4" gives this
        					// plain message, "5" the security-check dialog below.
        					new TitleIconDialogBuilder(activity,"알림",resultMessage)
								.create();

    					}
    					//5회 이상 실패일때
    					if(Integer.parseInt(failCount) >= 5) {
    						new TitleIconDialogBuilder(activity,"알림","비밀번호 연속 오류로 보안문자가 적용된 로그인창으로 이동합니다.\n" +
								"로그인 성공 후 앱으로 돌아와 재로그인 하시기 바랍니다.")
					    				.setPositiveButton("확인",new OpenFailPageListener(this)).create();
    					}
    				} else if(resultCode.equals("26")
    						||resultCode.equals("27")) {
    					// Codes "26" and "27" send the user to the password-finding page on
    					// confirm.
    					new TitleIconDialogBuilder(activity,"알림",resultMessage)
										.setPositiveButton("확인",new OpenFindPasswordListener(this)).create();
    					
    				} else if(resultCode.equals("105")) {
    					// Code "105" replaces the server message with a fixed network-outage
    					// notice.
    					new TitleIconDialogBuilder(activity,"알림","네트워크 장애로 인해 서비스 이용이 제한됩니다.")
													.create();
    				} else {
    					new TitleIconDialogBuilder(activity,"알림",resultMessage).create();
    				}
    			}
    			break;
    		default:
    			break;
    	}
	}
    
    public String getResultCode() {
    	return resultCode;
    }
 
    public String getResultMessage() {
    	return resultMessage;
    }
    
    public String getSessionId() {
    	return sessionId;
    }
    
    public String getCredentialId() {
    	return credentialId;
    }
    
    /**
     * Returns the same map the task keeps writing to, so later executeTask runs change what the
     * caller holds.
     */
    public HashMap getResultMap() {
    	return resultMap;
    }
    
}
