/*
 * Feeds a ViewPager one page per drawable resource id. Each page is inflated from viewpager_item,
 * and its flag ImageView shows the id at that position. The page view itself is the key object the
 * pager tracks and later hands back for removal.
 */
package com.selrefen.android.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImagePagerAdapter extends PagerAdapter {

	int[] imageIds;

	Context context;

	LayoutInflater inflater;

	public ImagePagerAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	/**
	 * Pages are matched by identity, because instantiateItem returns the inflated view as its key.
	 * The cast assumes the root of that layout is a RelativeLayout.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Declare Variables
		ImageView imgFlag;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

		// Locate the ImageView in viewpager_item.xml
		imgFlag = (ImageView) itemView.findViewById(R.id.flag);
		// Capture position and set to the ImageView
		imgFlag.setImageResource(imageIds[position]);

		// Add viewpager_item.xml to ViewPager
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	/**
	 * Removes the same view object that instantiateItem added.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove viewpager_item.xml from ViewPager
		((ViewPager) container).removeView((RelativeLayout) object);

	}

}
