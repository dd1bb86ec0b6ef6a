/*
 * Shows a list whose first row is a large banner and whose later rows are hot-list entries with
 * image, place, date and sale text, all read from BannerItem2 wrappers. getView inflates the
 * banner layout for position 0 and looks its views up by id, while the other rows fill a
 * HotViewHolder stored in the view tag. Images for both kinds load through the shared ImageLoader
 * with separate but identically configured option sets. The banner image's size and scale type
 * also depend on the application's GlobalClass alert count.
 */
package com.selrefen.android.oc2.UP.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;

/**
 * Row 0 is a large banner built from BannerItem2.banner. Every other row inflates the hot-list
 * cell layout and fills it from BannerItem2.cell.
 */
public class HotListAdapter2 extends BaseAdapter {
	/**
	 * Row 0 must carry a non-null banner and every later row a non-null cell, since getView
	 * dereferences them without checks.
	 */
	private ArrayList<BannerItem2> 	items = null; 
	private HotViewHolder 			holder = null;
	private LayoutInflater 			inflater = null;
	private DisplayImageOptions 	cellOptions = null;
	private DisplayImageOptions 	bannerOptions = null;
	private ImageLoadingListener 	imageListener = new FadeInImageListener();
	private Context 				context;
	GlobalClass globalApp;
	public HotListAdapter2(Context context)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<BannerItem2>();
		// Banner and cell options share one placeholder drawable for loading, empty URL and
		// failure, with memory and disk caching and EXIF orientation.
		bannerOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		cellOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}
	
	@Override
	public int getCount() 	{
		return items.size();
	}
	
	@Override
	public Object getItem(int position)	{
		// No size check here: any out-of-range position throws inside the try, and the catch turns
		// it into null.
		Object obj = null;
		try {
			obj = items.get(position);
		} catch (Exception e) {
			
		}
		return obj;
	}
	
	public long getItemId(int position)	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 	{
		View view = null;
		BannerItem2 cell = items.get(position);
			
		// The banner row uses its own layout and no holder, so the holder field keeps whatever an
		// earlier call left in it.
		if (position == 0){
			view = inflater.inflate(R.layout.depth1_big_banner_cell, null);
		}
		// the local view is always null here, so every row is inflated anew
		else if (view == null) {
			holder = new HotViewHolder();
			view = inflater.inflate(R.layout.up_culture_hotlist_cell, null);
			holder.iconImage = (ImageView) view.findViewById(R.id.imgIcon);
			holder.rankImage = (ImageView) view.findViewById(R.id.imgRank);
			holder.titleText = (TextView) view.findViewById(R.id.txtTitle);
			holder.placeText = (TextView) view.findViewById(R.id.txtPlace);
			holder.dateText = (TextView) view.findViewById(R.id.txtDate);
			holder.discountText = (TextView) view.findViewById(R.id.txtDiscount);
			
			view.setTag(holder);
		}
		else
			holder = (HotViewHolder)view.getTag();
		
		if (position == 0){
			ImageView imageIcon = (ImageView) view.findViewById(R.id.imgBannerIcon);
			TextView  titleText = (TextView) view.findViewById(R.id.txtBannerTitle); 
			
			titleText.setText(cell.banner.getTitle());
			ImageLoader.getInstance().displayImage(cell.banner.getImageUrl(), imageIcon, bannerOptions, imageListener);
			// Only counts 6 and 7 change the banner image; 6 also forces a 1080 by 720 size, and
			// other counts keep the layout's own size.
			globalApp = (GlobalClass) context.getApplicationContext();
			if(globalApp.getAlertCount()==6)
			{
				imageIcon.getLayoutParams().width = 1080;
				imageIcon.getLayoutParams().height = 720;
				imageIcon.setScaleType(ScaleType.CENTER_CROP);
			}
			else if(globalApp.getAlertCount()==7)
			{
				imageIcon.setScaleType(ScaleType.CENTER_CROP);
			}
			
			
					
		}
		else {
			ImageLoader.getInstance().displayImage(cell.cell.getImageUrl(), holder.iconImage, cellOptions, imageListener);
			holder.titleText.setText(cell.cell.getTitle());
			holder.placeText.setText("장소        " + cell.cell.getPlace());
			holder.dateText.setText("공연일     " + cell.cell.getShowDate());
			// Sale info is shown as given, with no announce-date fallback as in the other
			// adapters.
			holder.discountText.setText(cell.cell.getSaleInfo());
		}
		
		return view;
	}
	
	private class HotViewHolder {
		ImageView iconImage;
		ImageView rankImage;
		TextView  titleText;
		TextView  placeText;
		TextView  dateText;
		TextView  discountText;
	}	
}
