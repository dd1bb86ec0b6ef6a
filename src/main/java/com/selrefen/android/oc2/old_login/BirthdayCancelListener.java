/*
 * Click handler for the cancel button of SimpleLoginBirthdayCheck: it ends that screen with
 * RESULT_CANCELED and no Intent, so the caller receives no name or birth data.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.view.View;

class BirthdayCancelListener implements View.OnClickListener
{

    final SimpleLoginBirthdayCheck activity;
    
    BirthdayCancelListener( SimpleLoginBirthdayCheck activity1 )
    {
        activity = activity1;
    }

    public void onClick(View view)
    {
        //간편로그인 인증화면에서 Canceled 버튼 클릭시 호출
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
