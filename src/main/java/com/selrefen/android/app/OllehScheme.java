/*
 * Shows a splash layout, keeps the launching intent's data and action, and checks RootDetector. A
 * rooted device gets a non-cancelable dialog built with OllehSchemeFinishClickListener on its
 * confirm button; any other device gets OllehSchemeLaunchRunnable posted after splashDelay
 * milliseconds.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.selrefen.android.oc2.old_login.RootDetector;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

public class OllehScheme extends Activity{
  /**
   * Milliseconds passed to postDelayed, so the splash stays up for two seconds before the runnable
   * runs.
   */
  private static int splashDelay = 2000;
  
  String action;
  Uri intentData;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.olleh_scheme);
    
    if( getIntent() != null ) {
      intentData = getIntent().getData();
      action = getIntent().getAction();
    }
    /*********************************************************************
     * 루팅 단말에서는 어플 실행 차단
     *********************************************************************/
    RootDetector rootDetector = new RootDetector();
    if (rootDetector.isRooted()) {		
      new TitleIconDialogBuilder(this)
        .setTitle("알림")
        .setMessage("루팅된 단말기에서는 Example 멤버십 App을 실행하실 수 없습니다.")
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm), new OllehSchemeFinishClickListener(this))
      .create();
    } else {
      // The Handler is created on the main thread, so the runnable also runs there.
      new Handler().postDelayed(new OllehSchemeLaunchRunnable(this), splashDelay);
    }
  }
    
}
