package com.selrefen.android.oc2.UP.adapter;

/**
 * Row model for HotListAdapter2, which reads banner for row 0 and cell for every other row.
 */
public class BannerItem2 {
	CultureItem2 cell = null;
	com.selrefen.android.oc2.banner.BannerItem banner = null;
}
