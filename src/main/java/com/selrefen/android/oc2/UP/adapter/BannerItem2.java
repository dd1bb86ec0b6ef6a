package com.selrefen.android.oc2.UP.adapter;

/**
 * Row model for HotListAdapter2, which reads only banner, and only for row 0.
 */
public class BannerItem2 {
	CultureItem2 cell = null;
	com.selrefen.android.oc2.banner.BannerItem banner = null;
}
