/*
 * Click handler for the confirm button of SimpleLoginBirthdayCheck. It checks both text fields and
 * either shows an alert dialog while keeping the screen open, or copies the text into the
 * activity's inputName and inputBirth fields and returns it to the caller as extras before
 * finishing.
 */
package com.selrefen.android.oc2.old_login;

import android.content.Intent;
import android.view.View;

class BirthdayConfirmListener implements android.view.View.OnClickListener
{

    final SimpleLoginBirthdayCheck activity;

    BirthdayConfirmListener(SimpleLoginBirthdayCheck activity1)
    {
        activity = activity1;
    }

    public void onClick(View view)
    {
        // If either field is empty the screen stays open; whitespace-only input is not empty here
        // and passes the check.
        if( activity.nameEdit.getText().toString().equals("") ||
        		activity.birthEdit.getText().toString().equals("") )
        {
            new TitleIconDialogBuilder(activity,
            		"알림",
            	    "이름과 생년월일을 입력해 주세요.")
        	        .create();
        }
        else
        {
	    	activity.inputName = activity.nameEdit.getText().toString();
	        activity.inputBirth = activity.birthEdit.getText().toString();
	
	        //간편로그인 인증화면에서 Confirm 버튼 클릭시 호출
	        Intent intent = new Intent();
	        intent.putExtra("name", activity.inputName);
	        intent.putExtra("birth", activity.inputBirth);
	        // -1 is the value of Activity.RESULT_OK, so the caller gets the name and birth extras
	        // along with a success result.
	        activity.setResult( -1, intent);
	        activity.finish();
        }
    }
	
}
