/*
 * Builds its dialog in the constructor: fixed login text, cannot be cancelled. The positive
 * button, labelled no, only dismisses; the negative button, labelled yes, starts a login check
 * through the activity held in this object.
 */
package com.selrefen.android.app;

import android.app.Activity;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

public class LoginRequiredDialog
{
  Activity activity = null;

  public LoginRequiredDialog(Activity activity)
  {
    this.activity = activity;
    String str = this.activity.getString(R.string.yes);
    new TitleIconDialogBuilder(this.activity).setMessage("로그인이 필요한 서비스입니다.\n로그인 해주세요.").setCancelable(false).setPositiveButton(this.activity.getString(R.string.no), new LoginNoListener(this)).setNegativeButton(str, new LoginYesListener(this)).create();
  }
}
