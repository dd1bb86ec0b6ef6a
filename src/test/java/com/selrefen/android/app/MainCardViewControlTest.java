package com.selrefen.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.oc2.MY.MyResiduumPointView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The membership card screen as the main screen's card button opens it (a plain intent), for a logged-in member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainCardViewControlTest {

	static final String CARD = "9410123412341001";

	GlobalClass app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		framesWithTheClock();
		stubs.StubServer.requestLog().clear();
		MainCardExpansion.expansionVisible = false;
		app = member();
	}

	/**
	 * Frames come with the clock, and each one moves view animations on by the 50 ms the clock moves in each
	 * step of AppTestSupport.settle() (the card's flips take 500 ms).
	 */
	static void framesWithTheClock() {
		AppTestSupport.framesWithTheClock();
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
	}

	/** The member M1001 as a finished login leaves it on this phone: the login's card number, grade and points. */
	static GlobalClass member() {
		AppTestSupport.grantPermissions();
		GlobalClass app = AppTestSupport.logIn();
		app.loginInfo.loginMemberId = "member1001";
		app.loginInfo.userType = "USER00";
		app.loginInfo.memberName = "박테스트";
		app.loginInfo.gradeLevel = 13;
		app.loginInfo.availablePoint = 20000;
		app.setMobileCardNumber(CARD);
		return app;
	}

	/** A barcode picture left by an earlier download, at the path the card screens read. */
	static void storeBarcode(GlobalClass app, int width) throws Exception {
		Bitmap barcode = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(app.getCacheFilePath(CARD + "_olleh.png"));
		barcode.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static MainCardViewControl open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCardViewControl.class);
		return Robolectric.buildActivity(MainCardViewControl.class, intent).setup().get();
	}

	@Test
	public void cardShowsNumberGradePointsFlipsClosesAndZooms() throws Exception {
		storeBarcode(app, 300);
		// the main screen's card button, for the logged-in member
		MainActivity main = MainActivityStartTest.start(true);
		MainActivityStartTest.settleStart(main);
		member();
		main.findViewById(R.id.main_card).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(MainCardViewControl.class.getName(), opened.getComponent().getClassName());
		MainCardViewControl card = Robolectric.buildActivity(MainCardViewControl.class, opened).setup().get();
		AppTestSupport.settle(1500);
		// the barcode stored on the phone
		assertEquals(300, barcode(card).getWidth());

		int width = card.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals((int) (0.62580645F * (width - 50)), card.findViewById(R.id.main_card_view).getLayoutParams().height);
		assertEquals("9410 - 1234 - 1234 - 1001", ((TextView) card.findViewById(R.id.card_number)).getText().toString());
		assertEquals(R.drawable.card_level_gold,
				shadowOf(((ImageView) card.findViewById(R.id.maincard_two_img)).getDrawable()).getCreatedFromResId());
		assertEquals("박테스*님은 Gold 등급 입니다.", ((TextView) card.findViewById(R.id.maincard_two_rating)).getText().toString());
		TextView points = (TextView) card.findViewById(R.id.maincard_two_point);
		assertEquals("잔여포인트 20,000 P >", points.getText().toString());

		// the card opens on its picture side; a tap turns it to the grade side and another back
		assertEquals(View.GONE, card.findViewById(R.id.maincard_two_layout).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.main_card_view).getVisibility());
		card.findViewById(R.id.card_animation).performClick();
		AppTestSupport.settle(1500);
		assertEquals(View.VISIBLE, card.findViewById(R.id.maincard_two_layout).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.main_card_view).getVisibility());
		card.findViewById(R.id.maincard_two_layout).performClick();
		AppTestSupport.settle(1500);
		assertEquals(View.GONE, card.findViewById(R.id.maincard_two_layout).getVisibility());

		points.performClick();
		assertEquals(MyResiduumPointView.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		card.findViewById(R.id.card_zoom_icon).performClick();
		assertEquals(MainCardExpansion.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

		// an upward swipe keeps the card, a downward one longer than 200 px closes it
		swipe(card, 400, 100);
		assertFalse(card.isFinishing());
		swipe(card, 100, 350);
		assertTrue(card.isFinishing());
	}

	@Test
	public void barcodeFromTheStoreElseFetchedIntoTheCardAndTheDownloadButton() throws Exception {
		// a barcode the widgets stored is shown without a request
		Bitmap stored = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
		app.saveWidgetBarcode(stored);
		MainCardViewControl card = open();
		AppTestSupport.settle(300);
		assertEquals(200, barcode(card).getWidth());
		assertTrue(stubs.StubServer.requestsTo("/membership/user").isEmpty());
		card.finish();

		// none stored: the card's barcode comes from the server, drawn from the card number
		app.saveWidgetBarcode(null);
		card = open();
		AppTestSupport.settle(2000);
		assertEquals(1, stubs.StubServer.requestsTo("/membership/user").size());
		Bitmap fetched = barcode(card);
		assertEquals((9 + 3 + 16 * 7 + 5 + 3 + 9) * 3, fetched.getWidth());
		assertEquals(Color.WHITE, fetched.getPixel(9 * 3 - 1, 10));
		assertEquals(Color.BLACK, fetched.getPixel(9 * 3, 10));
		assertEquals(fetched.getWidth(), app.loadWidgetBarcode().getWidth());
		assertEquals(View.GONE, card.findViewById(R.id.card_barcord_download).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_zoom_icon).getVisibility());
		card.finish();

		// no card number yet: the download button asks for the card, then fetches its number and barcode
		app.saveWidgetBarcode(null);
		app.loginInfo.cardNo = "";
		stubs.StubServer.requestLog().clear();
		card = open();
		AppTestSupport.settle(300);
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_barcord_download).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.card_zoom_icon).getVisibility());
		card.findViewById(R.id.card_barcord_download).performClick();
		AppTestSupport.settle(2500);
		assertEquals(1, stubs.StubServer.requestsTo("/membership/join/card").size());
		assertEquals("9410 - 1234 - 1234 - 1001", ((TextView) card.findViewById(R.id.card_number)).getText().toString());
		assertEquals(fetched.getWidth(), barcode(card).getWidth());
		assertEquals(View.GONE, card.findViewById(R.id.card_barcord_download).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_zoom_icon).getVisibility());
	}

	@Test
	public void sessionTakenByAnotherPhoneAndARefusedCardRequestAlert() throws Exception {
		// M1008's session is held by another phone: the barcode answer's code 6 logs this one out
		app.loginInfo.memberId = "M1008";
		app.loginInfo.authKey = "AUTH-14";
		app.setMobileCardNumber("9410123412341008");
		MainCardViewControl card = open();
		AppTestSupport.settle(2500);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("다른 단말에서 로그인하셨습니다.\n현재 단말은 로그아웃되었습니다.", AppTestSupport.messageOf(alert));
		assertEquals(0, app.getLoginStatus());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(card).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, restart.getFlags());
		card.finish();

		// M1002 holds no card: the card request is refused with the server's reason, and no barcode is asked for
		app = member();
		app.loginInfo.memberId = "M1002";
		app.loginInfo.authKey = "AUTH-8";
		app.loginInfo.cardNo = "";
		stubs.StubServer.requestLog().clear();
		card = open();
		card.findViewById(R.id.card_barcord_download).performClick();
		AppTestSupport.settle(2000);
		alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("모바일 카드를 발급할 수 있는 멤버십 카드가 없습니다.\n\n잠시후 시도해 주세요.", AppTestSupport.messageOf(alert));
		assertEquals(1, stubs.StubServer.requestsTo("/membership/join/card").size());
		assertTrue(stubs.StubServer.requestsTo("/membership/user").isEmpty());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_barcord_download).getVisibility());
	}

	/** The message line of the app's alerts (TitleIconDialogBuilder puts it in its own view). */
	static Bitmap barcode(MainCardViewControl card) {
		return ((BitmapDrawable) ((ImageView) card.findViewById(R.id.card_barcord_small)).getDrawable()).getBitmap();
	}

	static void swipe(MainCardViewControl card, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		card.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		card.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
