/*
 * Dialog button handler for a failed registration. It dismisses the dialog, then finishes the
 * RegisterActivity reached through the request's package-visible activity field, with
 * RESULT_CANCELED and no Intent.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.DialogInterface;

class RegisterFailListener implements DialogInterface.OnClickListener
{
    final RegisterRequest registerRequest;

    RegisterFailListener(RegisterRequest registerRequest1)
    {
        registerRequest = registerRequest1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        registerRequest.activity.setResult(Activity.RESULT_CANCELED);
        registerRequest.activity.finish();
    }

}
