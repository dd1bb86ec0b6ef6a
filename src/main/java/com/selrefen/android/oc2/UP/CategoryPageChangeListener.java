/*
 * Keeps the four category tabs in step with the pager. When a page is selected, every tab is
 * cleared, the matching tab is selected, the page index is stored in currentCategory, and a
 * statistics event named after that page is sent.
 */
package com.selrefen.android.oc2.UP;

import android.support.v4.view.ViewPager;

import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.ProductCodes;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener{

	final UpGreatCulture culture;

	CategoryPageChangeListener(UpGreatCulture culture) {
		this.culture = culture;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

		culture.categoryTab0.setSelected(false);
		culture.categoryTab1.setSelected(false);
		culture.categoryTab2.setSelected(false);
		culture.categoryTab3.setSelected(false);

		int coordinate;

		// Only page 1 sets categoryFlag to true; a page outside 0 to 3 leaves every tab unselected
		// and currentCategory unchanged.
		switch (arg0) {
			case 0:
				culture.categoryTab0.setSelected(true);
				culture.categoryFlag=false;
				culture.currentCategory=arg0;

				break;
			case 1:
				coordinate= culture.categoryTab0.getWidth()/3;
				culture.categoryTab1.setSelected(true);
				culture.categoryFlag=true;
				culture.currentCategory=arg0;
				break;
			case 2:
				coordinate= culture.categoryTab0.getWidth();

				culture.categoryTab2.setSelected(true);
				culture.categoryFlag=false;
				culture.currentCategory=arg0;
				break;
			case 3:
				culture.categoryTab3.setSelected(true);
				coordinate = culture.categoryTab0.getWidth()+culture.categoryTab2.getWidth();
				culture.categoryFlag=false;
				culture.currentCategory=arg0;
				break;
			default:
				break;
		}
		// hotLabels is indexed by page number, so it needs an entry for every page the pager can
		// select.
		TaskLauncher.getInstance().sendStatistics("UP/Great Culture/" + ProductCodes.hotLabels[arg0]);
	}
}
