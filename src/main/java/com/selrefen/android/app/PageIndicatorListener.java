/*
 * Keeps the guide pager's five dot images and its two buttons in step with the selected page. Each
 * selection lights one dot with ico_pager_on and dims the other four. Pages 0 to 3 show both
 * guideNext and guideStart; any other index hides guideNext and keeps guideStart. Scroll events
 * change nothing.
 */
package com.selrefen.android.app;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 페이지 표시기에 대한 리스너
 */
class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    PageIndicatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        // The index is zero-based, so page 0 lights guideImage1. Every branch sets all five dots,
        // so no dot stays lit from the previous page.
        if (i == 0) {
            activity.guideImage1.setImageResource(R.drawable.ico_pager_on);
            activity.guideImage2.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage3.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage4.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage5.setImageResource(R.drawable.ico_pager_off);

            // Both buttons are made visible again, undoing the GONE the last page applies to
            // guideNext when the user swipes back.
            activity.guideNext.setVisibility(View.VISIBLE);
            activity.guideStart.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            activity.guideImage1.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage2.setImageResource(R.drawable.ico_pager_on);
            activity.guideImage3.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage4.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage5.setImageResource(R.drawable.ico_pager_off);

            activity.guideStart.setVisibility(View.VISIBLE);
            activity.guideNext.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            activity.guideImage1.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage2.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage3.setImageResource(R.drawable.ico_pager_on);
            activity.guideImage4.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage5.setImageResource(R.drawable.ico_pager_off);

            activity.guideStart.setVisibility(View.VISIBLE);
            activity.guideNext.setVisibility(View.VISIBLE);
        } else if (i == 3) {
            activity.guideImage1.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage2.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage3.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage4.setImageResource(R.drawable.ico_pager_on);
            activity.guideImage5.setImageResource(R.drawable.ico_pager_off);

            activity.guideStart.setVisibility(View.VISIBLE);
            activity.guideNext.setVisibility(View.VISIBLE);
        } else {
            // This branch covers index 4 and any larger index, and it lights the fifth dot in each
            // of those cases.
            activity.guideImage1.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage2.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage3.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage4.setImageResource(R.drawable.ico_pager_off);
            activity.guideImage5.setImageResource(R.drawable.ico_pager_on);

            activity.guideStart.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE means guideNext takes no layout space on the last page.
            activity.guideNext.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens during a drag; only the settled selection in onPageSelected updates the
     * indicator.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Do nothing
    }
}
