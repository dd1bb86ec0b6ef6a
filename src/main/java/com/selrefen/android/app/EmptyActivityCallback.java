/*
 * ConfirmCallback whose onConfirm and onCancel are both empty; the stored AuthLoginTask is not
 * read.
 */
package com.selrefen.android.app;

class EmptyActivityCallback implements MainActivity.ConfirmCallback {
    	final MainActivity.AuthLoginTask target;
        
        EmptyActivityCallback(MainActivity.AuthLoginTask target) {
          this.target = target;
        }
        
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
  }
