/*
 * Register button of the USER03/USER04 dialog. It dismisses the dialog and starts RegisterActivity
 * for result with request code 1002, passing the attempted credentials, loginType and the member
 * fields parsed into loginInfo.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;

class RegisterClickListener implements DialogInterface.OnClickListener{
	final LoginTask2 loginTask;
	
	RegisterClickListener(LoginTask2 loginTask) {
		this.loginTask = loginTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		Intent intent = new Intent(loginTask.activity, RegisterActivity.class);
		
        intent.putExtra("ID", loginTask.ollehId);
        intent.putExtra("PASSWORD", loginTask.password);		
        intent.putExtra("CREDENTIALID", loginTask.credentialId);
        intent.putExtra("LOGIN_TYPE", loginTask.loginType);        
        intent.putExtra("MEMBER_ID", loginTask.globalClass.loginInfo.memberId);  
        intent.putExtra("MEMBER_TYPE", loginTask.globalClass.loginInfo.memberType);	
        intent.putExtra("USER_TYPE", loginTask.globalClass.loginInfo.userType); 
        intent.putExtra("AUTH_KEY", loginTask.globalClass.loginInfo.authKey);
		
		loginTask.activity.startActivityForResult(intent, 1002);		
		// The reset must come after the extras are copied, because the intent reads memberId,
		// memberType, userType and authKey from loginInfo.
		loginTask.globalClass.loginInfo.reset();
	}
}
