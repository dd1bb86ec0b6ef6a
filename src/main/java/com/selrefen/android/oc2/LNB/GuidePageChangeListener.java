/*
 * Mirrors the guide pager's current page onto two tab buttons, so the button for page 0 or page 1
 * shows as selected.
 */
package com.selrefen.android.oc2.LNB;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final LnbOllehGuide guide;
	GuidePageChangeListener(LnbOllehGuide lnbollehguide) {
        guide = lnbollehguide;
    }
	@Override
	public void onPageSelected(int i) {
		// Both buttons are cleared first so only the matching one ends up selected; any page index
		// above 1 leaves both unselected.
		guide.cell1Button.setSelected(false);
		guide.cell2Button.setSelected(false);
		switch (i) {
		case 0:
			guide.cell1Button.setSelected(true);
			break;
		case 1:
			guide.cell2Button.setSelected(true);
			break;
		}
	}

	/**
	 * Scroll offsets and scroll states need no handling here; only the settled page matters.
	 */
	@Override
	public void onPageScrolled(int i, float f, int j) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

}
