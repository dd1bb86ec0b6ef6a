/*
 * Shows the member's barcode enlarged and turned 90 degrees, with the card number formatted
 * beneath it and the window at full brightness. onCreate takes the image from a valid cached file,
 * then from the widget barcode, and otherwise starts a CardBarcodeTask whose result comes back
 * through downloadHandler. Two static flags coordinate launches: expansionVisible stops a second
 * copy from being built while one is up, and wakeupPending lets one launch bring up LockWakeup.
 * finish and the pause and resume pair keep these flags and the shared firstActivityName in step
 * with the lock screen.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

/**
 * 바코드를 확대해서 보여주는 화면<br/>
 */
public class MainCardExpansion extends Activity {
	final String tag = getClass().getSimpleName();
	/**
	 * Read and then cleared in onCreate; a true value asks the next full start to open LockWakeup
	 * once.
	 */
	public static boolean wakeupPending = false;
	/**
	 * Set true at the end of onCreate and false in finish, so it marks that an enlarged card is on
	 * screen.
	 */
	public static boolean expansionVisible = false;
	protected GlobalClass globalClass;
	protected boolean downloadFailed = false;

	View.OnClickListener closeClickListener = new CloseButtonListener(this);

	private Handler downloadHandler = new CardImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maincardexpansion);
		if (MainCardExpansion.expansionVisible) {
			finish();
			// finish() clears the flag, but the enlarged card already showing still holds it. This
			// launch's wakeup is used up, as at the end of a full start.
			MainCardExpansion.wakeupPending = false;
			MainCardExpansion.expansionVisible = true;
			return;
		}
		TaskLauncher.getInstance().sendStatistics("메인 확대 플로팅 카드");
		ImageButton closeBtn = (ImageButton)findViewById(R.id.btn_expansion_close);
		closeBtn.setOnClickListener(closeClickListener);
		globalClass = (GlobalClass)getApplication();

		String expansionBarCodeImgPath = globalClass.getCacheFilePath(globalClass.getMobileCardNumber() + "_olleh.png");
		AppLog.logError(tag, "expansionBarCodeImgPath[" + expansionBarCodeImgPath + "]");
		int isExist = globalClass.isCachedFileValid(expansionBarCodeImgPath);
		AppLog.logError(tag, "expansionBarCodeImgPath isExist[" + isExist + "]");

		// The download starts only when neither source exists, and the cached file counts only
		// when isCachedFileValid returns 1. Mode 2 with downloadHandler routes the result back to
		// this screen.
		if (globalClass.isCachedFileValid(expansionBarCodeImgPath) != 1 && globalClass.loadWidgetBarcode() == null) {
			CardBarcodeTask cardBarcodeTask = new CardBarcodeTask(MainCardExpansion.this, 2, downloadHandler,
					expansionBarCodeImgPath);
			cardBarcodeTask.execute();
		} else {
			// The cached file is preferred over the widget barcode, and whichever is used is
			// rotated 90 degrees here, while the small view in MainCardViewControl shows it
			// unrotated.
			if (globalClass.isCachedFileValid(expansionBarCodeImgPath) == 1) {
				ImageView cardImg = (ImageView)findViewById(R.id.expansionBarcodeImg);
				Bitmap bitmap = CommonUtility.rotateBitmap(globalClass.loadCachedBitmap(expansionBarCodeImgPath), 90);
				cardImg.setImageBitmap(bitmap);
			} else {
				if (globalClass.loadWidgetBarcode() != null) {
					ImageView cardImg = (ImageView)findViewById(R.id.expansionBarcodeImg);
					Bitmap bitmap = CommonUtility.rotateBitmap(globalClass.loadWidgetBarcode(), 90);
					cardImg.setImageBitmap(bitmap);
				}
			}

		}

		// 하단 번호
		try {
			VerticalTextView cardNo = (VerticalTextView)findViewById(R.id.cardNo);
			String no = globalClass.getMobileCardNumber();
			// An empty mobile card number falls back to the membership card number.
			if (TextUtils.isEmpty(no)) {
				no = globalClass.loadMembershipCardNum();
			}
			// Sixteen characters become "1234 - 5678 - 9012 - 3456" and ten become "1234 - 5678 -
			// 90"; any other length is shown unchanged. An exception anywhere in this block also
			// skips the brightness change below.
			if (no.length() == 16) {
				no = no.substring(0, 4) + " - " + no.substring(4, 8) + " - " + no.substring(8, 12) + " - "
						+ no.substring(12, 16);
			} else if (no.length() == 10) {
				no = no.substring(0, 4) + " - " + no.substring(4, 8) + " - " + no.substring(8, 10);
			}
			cardNo.setText(no);

			// 밝기조절
			WindowManager.LayoutParams params = getWindow().getAttributes();
			float originalBrightness = 1.0f;
			// 1.0 is the top of the 0-to-1 window brightness range and applies only to this
			// window.
			params.screenBrightness = originalBrightness;
			getWindow().setAttributes(params);
		} catch (Exception e) {
		}

		// 잠금화면 여부.
		SharedPreferences prefs = globalClass.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		boolean isAppChecked = prefs.getBoolean("checked", false);
		// LockWakeup opens only if the lock preference is on, it is not already active and this
		// launch was marked pending; REORDER_TO_FRONT brings an existing instance forward instead
		// of stacking another.
		if (isAppChecked && !LockWakeup.active && MainCardExpansion.wakeupPending == true) {
			Intent intent = new Intent(this, LockWakeup.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		// Cleared on every full start, whether or not LockWakeup was launched.
		MainCardExpansion.wakeupPending = false;
		MainCardExpansion.expansionVisible = true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		if (downloadFailed) {
			// When the download failed, a dialog is shown instead of closing the screen.
			new TitleIconDialogBuilder(this).setTitle(R.string.alert_title).setMessage("카드 다운로드에 실패 했습니다.\n잠시후 다시 시도해 주세요.")
					.setCancelable(false).setPositiveButton(getString(R.string.confirm), new FinishDialogListener(this))
					.create();
		} else {
			super.finish();
			overridePendingTransition(R.anim.card_expansion_up, R.anim.card_expansion_down);
		}
		// Cleared in both branches, so a later launch builds a fresh screen even while the failure
		// dialog is open.
		MainCardExpansion.expansionVisible = false;
	}

	@Override
	protected void onPause() {
		// Recorded before pausing so that onResume can tell this screen was the one left.
		GlobalClass.firstActivityName = "MainCardExpansion";
		super.onPause();
	}

	@Override
	protected void onResume() {
		Boolean isChecked = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("checked", false);
		// With the lock preference on, coming back to this screen after it was the last to pause
		// shows LockWakeup; another screen pausing in between changes firstActivityName and skips
		// this.
		if (isChecked && GlobalClass.firstActivityName.equals("MainCardExpansion")) {
			Intent intent = new Intent(this, LockWakeup.class);
			startActivity(intent);
		}
		super.onResume();
	}
}
