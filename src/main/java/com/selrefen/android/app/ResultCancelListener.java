/*
 * Cancel button handler for a confirm dialog: resets the static BannerLoadTask.loadCount to 0,
 * dismisses the dialog, then calls the callback's onCancel.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

import com.selrefen.android.oc2.task.BannerLoadTask;

class ResultCancelListener implements DialogInterface.OnClickListener {
      final MainActivity activity;
      final MainActivity.ConfirmCallback callback;

      ResultCancelListener(MainActivity activity, MainActivity.ConfirmCallback callback) {
          this.activity = activity;
          this.callback = callback;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {

          // ResultOkListener resets the same counter on confirm, so either answer starts the count
          // from zero.
          BannerLoadTask.loadCount = 0;

          dialog.dismiss();
          callback.onCancel();

      }

  }
