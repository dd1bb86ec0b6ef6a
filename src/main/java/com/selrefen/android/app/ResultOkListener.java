/*
 * Confirm button handler: resets the static BannerLoadTask.loadCount to 0, dismisses the dialog,
 * then runs the callback's onConfirm.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

import com.selrefen.android.oc2.task.BannerLoadTask;

class ResultOkListener implements DialogInterface.OnClickListener{
      final MainActivity activity;
      final MainActivity.ConfirmCallback callback;

      ResultOkListener(MainActivity activity, MainActivity.ConfirmCallback callback) {
          this.activity = activity;
          this.callback = callback;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {

          BannerLoadTask.loadCount = 0;

          // The dialog is dismissed first, so the callback runs with it already closed.
          dialog.dismiss();
          callback.onConfirm();

      }

  }
