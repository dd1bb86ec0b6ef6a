/*
 * Mirrors the ViewPager's selected page onto the owning LnbCubbyhole: its three culture cell
 * buttons and its tab1Enabled, tab2Enabled and tab3Enabled flags. Scroll callbacks are ignored.
 */
package com.selrefen.android.oc2.LNB;

import android.support.v4.view.ViewPager;

class LnbTab1PageChangeListener implements ViewPager.OnPageChangeListener {
	final LnbCubbyhole owner;
	LnbTab1PageChangeListener(LnbCubbyhole owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int id) {
		// Clearing all three first leaves exactly one button selected for pages 0 to 2. Any other
		// index deselects all three and leaves the flags unchanged.
		owner.cultureCell1Button.setSelected(false);
		owner.cultureCell2Button.setSelected(false);
		owner.cultureCell3Button.setSelected(false);

		switch(id) {
		case 0:
			owner.cultureCell1Button.setSelected(true);
			owner.tab1Enabled = true;
			owner.tab2Enabled = false;
			owner.tab3Enabled = false;
			break;
		case 1:
			owner.cultureCell2Button.setSelected(true);
			owner.tab1Enabled = false;
			owner.tab2Enabled = true;
			owner.tab3Enabled = false;
			break;
		case 2:
			owner.cultureCell3Button.setSelected(true);
			owner.tab1Enabled = false;
			owner.tab2Enabled = false;
			owner.tab3Enabled = true;
			break;
		}
	}
}
