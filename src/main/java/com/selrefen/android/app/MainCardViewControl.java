/*
 * Shows the membership card as a flippable pair: a front with the formatted number and a small
 * barcode, and a back with the grade image, a greeting and remaining points. onCreate sizes both
 * sides, adjusts three exact screen sizes, fills the text through refreshCardInfo and, when a card
 * number exists, loads the barcode through loadBarcodeImage. Taps on the card turn it with a 3D
 * rotation, and showingFront records which side faces up and which view the next animation runs
 * on. onClick dispatches by view id to flipping, zooming into MainCardExpansion, downloading the
 * card in a background task or closing, and a downward swipe or back also slides the screen away.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

/**
 * 카드 앞면과 바코드, 등급 정보를 보여주는 화면<br/>
 */
public class MainCardViewControl extends Activity implements View.OnClickListener {
	private final String tag = getClass().getSimpleName();

	GlobalClass appState = null;
	ImageView cardImage, barcodeDownloadButton, zoomIcon;
	RelativeLayout twoSidedLayout;

	/**
	 * Starts true; refreshCardInfo flips the card back to the front whenever this is false.
	 */
	private boolean showingFront = true;
	/**
	 * Time of the last accepted flip tap; starting at 0 lets the first tap always pass the
	 * one-second gap.
	 */
	private long lastFlipTime = 0;
	/**
	 * touchDownY, touchUpY and swipeDistance hold pixel y positions and their difference from
	 * onTouchEvent.
	 */
	int touchDownY, touchUpY, swipeDistance, flipCounter = 0;
	SharedPreferences prefs;


	/**
	 * Receives the outcome of the CardBarcodeTask started in loadBarcodeImage.
	 */
	private Handler barcodeHandler = new CardViewImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_card_view_control);
		appState = (GlobalClass)getApplication();
		AppLog.logError(tag, "바코드보기 화면 진입");
		TaskLauncher.getInstance().sendStatistics("메인 플로팅 카드");
		Display display = getWindowManager().getDefaultDisplay();
		int scrWidth = display.getWidth();
		// Height follows the width minus 50 pixels; a 1080-pixel-wide screen gives
		// (int)(0.62580645 × 1030) = 644. Both sides get this height so the flip swaps views of
		// equal height.
		int defaultHeight = (int)(0.62580645F * (scrWidth - 50));

		// 카드 이미지
		cardImage = (ImageView)findViewById(R.id.main_card_view);
		twoSidedLayout = (RelativeLayout)findViewById(R.id.maincard_two_layout);
		cardImage.getLayoutParams().height = defaultHeight;
		twoSidedLayout.getLayoutParams().height = defaultHeight;
		// The back side stays hidden until a flip reveals it.
		twoSidedLayout.setVisibility(View.GONE);

		// 테블릿대응 비율조절
		int width = display.getWidth();
		int height = display.getHeight();
		
		// Only these exact display sizes change the list and barcode heights and the info margins;
		// any other size keeps the layout's own values.
		if (width == 768 && height == 1024) {
			RelativeLayout cardList = (RelativeLayout)findViewById(R.id.card_list);
			LayoutParams listParams = cardList.getLayoutParams();
			listParams.height = 380;

			// 바코드이미지
			RelativeLayout barImg = (RelativeLayout)findViewById(R.id.card_barcode);
			LayoutParams imgParams = barImg.getLayoutParams();
			imgParams.height = 200;

			RelativeLayout cardLeft = (RelativeLayout)findViewById(R.id.layerCardInfo);
			RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams)cardLeft.getLayoutParams();
			left.topMargin = 15;
			left.bottomMargin = 5;
			cardLeft.setLayoutParams(left);
		}

		if (width == 960 && height == 1280) {
			RelativeLayout cardList = (RelativeLayout)findViewById(R.id.card_list);
			LayoutParams listParams = cardList.getLayoutParams();
			listParams.height = 500;

			// 바코드이미지
			RelativeLayout barImg = (RelativeLayout)findViewById(R.id.card_barcode);
			LayoutParams imgParams = barImg.getLayoutParams();
			imgParams.height = 280;

			RelativeLayout cardLeft = (RelativeLayout)findViewById(R.id.layerCardInfo);
			RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams)cardLeft.getLayoutParams();
			left.topMargin = 25;
			left.bottomMargin = 10;
			cardLeft.setLayoutParams(left);
			
		}

		if (width == 320 && height == 480) {
			RelativeLayout cardList = (RelativeLayout)findViewById(R.id.card_list);
			LayoutParams listParams = cardList.getLayoutParams();
			listParams.height = 160;

			// 바코드이미지
			RelativeLayout barImg = (RelativeLayout)findViewById(R.id.card_barcode);
			LayoutParams imgParams = barImg.getLayoutParams();
			imgParams.height = 70;

			RelativeLayout cardLeft = (RelativeLayout)findViewById(R.id.layerCardInfo);
			RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams)cardLeft.getLayoutParams();
			left.topMargin = 5;
			left.bottomMargin = 5;
			cardLeft.setLayoutParams(left);
		}
		zoomIcon = (ImageView)findViewById(R.id.card_zoom_icon);
		zoomIcon.setVisibility(View.VISIBLE);
		barcodeDownloadButton = (ImageView)findViewById(R.id.card_barcord_download);
		barcodeDownloadButton.setOnClickListener(this);

		TextView cardRank2 = (TextView)findViewById(R.id.maincard_two_point);
		cardRank2.setOnClickListener(new ResiduumClickListener(this));
		// The point value comes from getCardRank and is formatted by
		// CommonUtility.formatWithComma.
		cardRank2.setText("잔여포인트" + " "
				+ CommonUtility.formatWithComma(((GlobalClass)getApplication()).getCardRank()) + " P >");

		// 카드번호가 없으면,
		if (TextUtils.isEmpty(appState.getMobileCardNumber())) {
			// Without a card number there is no barcode to load, so the download button replaces
			// the zoom icon.
			barcodeDownloadButton.setVisibility(View.VISIBLE);
			zoomIcon.setVisibility(View.GONE);
			refreshCardInfo();
		} else {
			refreshCardInfo();
			loadBarcodeImage();
		}

		// 밝기조절
		WindowManager.LayoutParams params = getWindow().getAttributes();
		float originalBrightness = 1.0f;
		params.screenBrightness = originalBrightness;
		getWindow().setAttributes(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = (int)event.getY();
			break;
		case MotionEvent.ACTION_UP:
			touchUpY = (int)event.getY();
			// Only a downward movement counts, since up minus down is positive when the finger
			// ends lower; pressing at y 300 and lifting at 550 gives 250 and closes, while a
			// 150-pixel drag does nothing.
			swipeDistance = touchUpY - touchDownY;

			if (swipeDistance > 200) {
				finish();
				overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Replaces the default exit transition with a slide down while the screen underneath stays
		// still.
		overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
	}

	private void startFlipAnimation(float from, float to) {
		// The rotation pivots around the centre of the card image, sized like the back side.
		final float centerX = cardImage.getWidth() / (float)2.0;
		final float centerY = cardImage.getHeight() / (float)2.0;
		Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY);
		rotation.setDuration(500);
		// setFillAfter keeps the view at its final angle once the 500 ms turn ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener receives showingFront as it is before the caller toggles it, so it learns
		// which side is turning away; callers must start the animation before flipping the flag.
		rotation.setAnimationListener(new ImageFadeListener(showingFront, cardImage, twoSidedLayout));
		if (showingFront) {
			cardImage.startAnimation(rotation);
		} else {
			twoSidedLayout.startAnimation(rotation);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_barcord_download:
			CardBarcodeDownloadTask cardTask = new CardBarcodeDownloadTask();
			cardTask.execute();
			break;
		case R.id.main_card_view:
		case R.id.card_animation:
		case R.id.maincard_two_layout:
			// 1초 이내의 연속 클릭은 무시
			if (System.currentTimeMillis() - lastFlipTime >= 1000) {
				lastFlipTime = System.currentTimeMillis();
				// From the front, the card image turns 0 to 90 degrees; from the back, the
				// two-sided layout turns 0 to -90; the flag then records the side now facing up.
				if (showingFront) {
					startFlipAnimation(0, 90);
					showingFront = !showingFront;
				} else {
					startFlipAnimation(0, -90);
					showingFront = !showingFront;
				}
			}
			break;
		case R.id.card_zoom_icon: // 2D 확대 Expansion.
			openExpansion();
			break;
		case R.id.card_close:
			finish();
			overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
			break;
		}
	}
	
	public void openExpansion() {
		Intent intent = new Intent(this, MainCardExpansion.class);
		startActivity(intent);
		// Slides the expansion screen up while this one stays still.
		overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
	}

	public void refreshCardInfo() {
		String formattedCardNumber = null, rawNumber = null, editCardNo = null, level = null;
		int authGrade = 0;
		// Both strings start from the same number; the first gets " - " separators for display,
		// the second single spaces. A ten-character "1234567890" becomes "1234 - 5678 - 90" and
		// "1234 5678 90"; empty values and other lengths pass through unchanged.
		formattedCardNumber = appState.getMobileCardNumber();
		rawNumber = appState.getMobileCardNumber();
		if (!TextUtils.isEmpty(formattedCardNumber) && formattedCardNumber.length() == 16) {
			formattedCardNumber = formattedCardNumber.substring(0, 4) + " - " + formattedCardNumber.substring(4, 8)
					+ " - " + formattedCardNumber.substring(8, 12) + " - " + formattedCardNumber.substring(12, 16);
			rawNumber = rawNumber.substring(0, 4) + " " + rawNumber.substring(4, 8) + " " + rawNumber.substring(8, 12)
					+ " " + rawNumber.substring(12, 16);
		} else if (!TextUtils.isEmpty(formattedCardNumber) && formattedCardNumber.length() == 10) {
			formattedCardNumber = formattedCardNumber.substring(0, 4) + " - " + formattedCardNumber.substring(4, 8)
					+ " - " + formattedCardNumber.substring(8, 10);
			rawNumber = rawNumber.substring(0, 4) + " " + rawNumber.substring(4, 8) + " "
					+ rawNumber.substring(8, 10);
		}

		TextView cardNo = (TextView)findViewById(R.id.card_number);
		cardNo.setText(formattedCardNumber);
		editCardNo = rawNumber;

		appState.getCardSubId();

		// 등급별 카드 이미지
		switch (appState.getCardState()) {
		// BASIC
		case 10:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "Basic";
			authGrade = R.drawable.card_level_basic;
			break;
		case 11:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "White";
			authGrade = R.drawable.card_level_white;
			break;
		case 0:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "White";
			authGrade = R.drawable.card_level_white;
			break;
		case 12:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "Silver";
			authGrade = R.drawable.card_level_silver;
			break;
		case 1:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "Silver";
			authGrade = R.drawable.card_level_silver;
			break;
		case 13:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "Gold";
			authGrade = R.drawable.card_level_gold;
			break;
		case 2:
			cardImage.setImageResource(R.drawable.card_visual_normal_white);
			level = "Gold";
			authGrade = R.drawable.card_level_gold;
			break;
		case 3:
			cardImage.setImageResource(R.drawable.card_visual_vip_gray);
			level = "VIP";
			authGrade = R.drawable.card_level_vip;
			break;
		case 14:
			cardImage.setImageResource(R.drawable.card_visual_vip_gray);
			level = "VIP";
			authGrade = R.drawable.card_level_vip;
			break;
		}

		// 등급
		ImageView cardGrade = (ImageView)findViewById(R.id.maincard_two_img);
		cardGrade.setImageResource(authGrade);

		TextView cardRating = (TextView)findViewById(R.id.maincard_two_rating);
		String subId = appState.getCardSubId();
		// The sub id passes through CommonUtility.maskLastChar before it goes into the rating
		// sentence.
		subId = CommonUtility.maskLastChar(subId);
		cardRating.setText(subId + "님은" + " " + level + " " + "등급 입니다.");

		// 무조건 앞면으로 세팅.
		if (!showingFront) {
			// Turning back uses the same -90 degree turn on twoSidedLayout that a tap on the back
			// side would.
			startFlipAnimation(0, -90);
			showingFront = !showingFront;
		}
	}

	@Override
	public void onResume() {
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		Boolean isChecked = prefs.getBoolean("checked", false);
		// With the lock preference on, resuming after this screen itself was the last to pause
		// opens LockWakeup.
		if (isChecked && GlobalClass.firstActivityName.equals("MainCardViewControl")) {
			Intent intent = new Intent(this, LockWakeup.class);
			startActivity(intent);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Recorded before pausing and compared against in onResume.
		GlobalClass.firstActivityName = "MainCardViewControl";
		super.onPause();
	}

	/**
	 * The card request runs off the main thread in doInBackground, and showResult then runs on the
	 * main thread with the same loader, so results reach the screen only after requestCard
	 * returns.
	 */
	private class CardBarcodeDownloadTask extends AsyncTask<String, Void, MembershipCardLoader> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MembershipCardLoader doInBackground(String... card) {
			MembershipCardLoader loader = new MembershipCardLoader(MainCardViewControl.this, appState);
			loader.requestCard();
			return loader;
		}

		@Override
		protected void onPostExecute(MembershipCardLoader result) {
			super.onPostExecute(result);
			result.showResult();
		}
	}

	/**
	 * Does nothing and returns true without a network connection. Otherwise it downloads when
	 * neither a valid cached file nor a widget barcode exists, or shows one of them unrotated in
	 * the small barcode view. Returns false only when an exception escapes to the outer catch,
	 * after building an error dialog.
	 */
	private boolean loadBarcodeImage() {
		boolean result = true;
		try {
			if (appState.isNetworkConnected(MainCardViewControl.this)) {
				String cardImgFilePath = appState.getCacheFilePath(appState.getMobileCardNumber() + "_olleh.png");
				// 외부 파일과 위젯 바코드가 모두 없을 때
				if (appState.isCachedFileValid(cardImgFilePath) != 1
						&& appState.loadWidgetBarcode() == null) {
					// Mode 1 with barcodeHandler routes the result to this screen; the expansion
					// screen passes 2.
					CardBarcodeTask cardBarcodeTask = new CardBarcodeTask(MainCardViewControl.this,
							1, barcodeHandler, appState.getCacheFilePath(appState
									.getMobileCardNumber() + "_olleh.png"));
					cardBarcodeTask.execute();
				} else {
					try {
						// A valid cached file is preferred over the widget barcode, in the same
						// order as the expansion screen.
						if (appState.isCachedFileValid(cardImgFilePath) == 1) {
							ImageView cardImg = (ImageView)findViewById(R.id.card_barcord_small);
							cardImg.setImageBitmap(appState.loadCachedBitmap(cardImgFilePath));
						} else {
							if (appState.loadWidgetBarcode() != null) {
								ImageView cardImg = (ImageView)findViewById(R.id.card_barcord_small);
								cardImg.setImageBitmap(appState.loadWidgetBarcode());
							}
						}
						ImageView cardImg = (ImageView)findViewById(R.id.card_barcord_small);
						// CENTER_CROP fills the small view and crops the edges instead of leaving
						// empty bands.
						cardImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

						barcodeDownloadButton = (ImageView)findViewById(R.id.card_barcord_download);
						// Once a barcode is shown, the zoom icon takes the download button's
						// place, the reverse of the no-number case in onCreate.
						barcodeDownloadButton.setVisibility(View.GONE);
						zoomIcon = (ImageView)findViewById(R.id.card_zoom_icon);
						zoomIcon.setVisibility(View.VISIBLE);
						// In onCreate this is the second refresh; showingFront is still true,
						// so no flip starts.
						refreshCardInfo();
					} catch (Exception e) {
						// Errors while showing the image are only printed here, so the outer
						// dialog appears only for failures in the network check or the download
						// start.
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TitleIconDialogBuilder dialog = new TitleIconDialogBuilder(getApplicationContext());
			dialog.setTitle("알림");
			dialog.setMessage("바코드 정보를 받아오는 과정에서 오류가 발생하였습니다.\n다시 한번 시도해주십시오.");
			dialog.create();
			result = false;
		}
		return result;
	}
}
