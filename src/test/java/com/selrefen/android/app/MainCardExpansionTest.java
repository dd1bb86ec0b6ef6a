package com.selrefen.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The enlarged card as the card screen's zoom icon opens it: a plain intent. */
@RunWith(RobolectricTestRunner.class)
public class MainCardExpansionTest {

	GlobalClass app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		MainCardViewControlTest.framesWithTheClock();
		stubs.StubServer.requestLog().clear();
		MainCardExpansion.expansionVisible = false;
		app = MainCardViewControlTest.member();
	}

	static MainCardExpansion open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCardExpansion.class);
		return Robolectric.buildActivity(MainCardExpansion.class, intent).setup().get();
	}

	@Test
	public void enlargedCardShowsTheTurnedBarcodeAndTheVerticalNumberOnce() {
		MainCardExpansion card = open();
		AppTestSupport.settle(2000);

		// nothing stored: the barcode comes from the server and is shown turned by 90 degrees
		assertEquals(1, stubs.StubServer.requestsTo("/membership/user").size());
		Bitmap barcode = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.expansionBarcodeImg)).getDrawable()).getBitmap();
		assertEquals(150, barcode.getWidth());
		assertEquals((9 + 3 + 16 * 7 + 5 + 3 + 9) * 3, barcode.getHeight());

		View number = card.findViewById(R.id.cardNo);
		assertTrue(number instanceof VerticalTextView);
		assertEquals("9410 - 1234 - 1234 - 1001", ((VerticalTextView) number).getText().toString());
		// drawn turned: a column one line wide running down the screen
		assertTrue(number.getWidth() + " x " + number.getHeight(), number.getHeight() > 4 * number.getWidth());
		assertEquals(1.0f, card.getWindow().getAttributes().screenBrightness, 0f);

		// a second one while it shows closes itself
		assertTrue(open().isFinishing());
		assertFalse(card.isFinishing());

		card.findViewById(R.id.btn_expansion_close).performClick();
		assertTrue(card.isFinishing());
		assertFalse(MainCardExpansion.expansionVisible);
	}
}
