/*
 * Backs the performance search list by binding GoodsItem entries to recycled rows, with images
 * loaded through Universal Image Loader. The list passed in is both displayed and rewritten in
 * place by filterByKeyword, so the caller's list changes with every search. A private copy taken
 * at construction is the source that each filter draws from.
 */
package com.selrefen.android.oc2.UP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchListAdapter extends BaseAdapter {

	GlobalClass globalClass;

	Context context;
	LayoutInflater inflater;

	private List<GoodsItem> items 				= null;
	private ArrayList<GoodsItem> allItems;
	private DisplayImageOptions displayOptions	= null;
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener();

	/**
	 * Holds the row currently being bound; each getView call overwrites it, so it is valid only
	 * within that call.
	 */
	private ViewHolder holder = null;

	public SearchListAdapter(Context context, List<GoodsItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);

		// Snapshot of the initial items, so every filter starts from the full set even after the
		// shown list has been cleared.
		this.allItems = new ArrayList<GoodsItem>();
		this.allItems.addAll(items);

		// The no_img_3 placeholder shows while loading, for an empty URL and on failure. Images
		// are cached in memory and on disk and rotated according to their EXIF data.
		this.displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_3)
		.showImageForEmptyUri(R.drawable.no_img_3)
		.showImageOnFail(R.drawable.no_img_3)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public GoodsItem getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are positions, so they shift whenever a filter changes the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and tagged with a holder; recycled rows reuse the tagged
		// holder and skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.up_great_serach_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.placeView = (TextView) convertView.findViewById(R.id.txtPlace);
			holder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
			holder.saleView = (TextView) convertView.findViewById(R.id.txtSale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsItem item = items.get(position);

		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, displayOptions, imageLoadingListener);
		globalClass = (GlobalClass) context.getApplicationContext();
		// An alert count of 2 or 4 sizes the icon to 120 by 156 with centre-inside scaling, and 7
		// sizes it to 320 by 416 with centre-crop. Any other value keeps the size and scale the
		// row already has, which on a recycled row is its last setting.
		if (globalClass.getAlertCount() == 2 || globalClass.getAlertCount() == 4) {
			holder.icon.getLayoutParams().width = 120;
			holder.icon.getLayoutParams().height = 156;
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		} else if (globalClass.getAlertCount() == 7) {
			holder.icon.getLayoutParams().width = 320;
			holder.icon.getLayoutParams().height = 416;
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
		holder.titleView.setText(item.getTitle());
		holder.placeView.setText("장소        "+ item.getPlace());
		holder.dateView.setText("공연일     "+ item.getDate());
		holder.saleView.setText(item.getSale());
		return convertView;
	}

	public void filterByKeyword(String keyword) {
		// Both keyword and search text are lowercased with the default locale, so matching ignores
		// case. For example, "JAZZ" becomes "jazz" and matches search text containing "Jazz". A
		// null keyword throws here.
		String lowerCaseKeyword = keyword.toLowerCase(Locale.getDefault());

		items.clear();

		// an empty keyword leaves the list empty
		if (lowerCaseKeyword.length() != 0) {
			// The literal keyword "isfrist" restores every item instead of searching for that
			// text.
			if(lowerCaseKeyword.equals("isfrist")){
				items.addAll(allItems);
			}else{
				for (GoodsItem item : allItems) {
					if (item.getSearchText().toLowerCase(Locale.getDefault()).contains(lowerCaseKeyword)) {

						items.add(item);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		ImageView icon;
		TextView titleView;
		TextView placeView;
		TextView dateView;
		TextView saleView;
	}
}
