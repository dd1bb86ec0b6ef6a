/*
 * Dialog button handler for a successful registration. It dismisses the dialog, then finishes the
 * request's RegisterActivity with RESULT_OK.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class RegisterSuccessListener implements DialogInterface.OnClickListener
{
    final RegisterRequest registerRequest;

    RegisterSuccessListener(RegisterRequest registerRequest1)
    {
        registerRequest = registerRequest1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Intent intent = new Intent();
        // In contrast to RegisterFailListener, which returns no Intent, this result carries the
        // REG extra set to SUCCESS_RELOGIN for the caller to read.
        intent.putExtra("REG", "SUCCESS_RELOGIN");
        registerRequest.activity.setResult(Activity.RESULT_OK, intent);
        registerRequest.activity.finish();
    }
    
}
