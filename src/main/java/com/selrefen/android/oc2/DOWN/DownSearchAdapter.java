/*
 * List adapter for searching alliance entries. It shows the caller's list and keeps a copy of
 * every entry, taken at construction, as the source for filtering. filter rebuilds the shown list
 * in place from that copy by keyword and then notifies the list. getView binds each SearchItem to
 * a recycled cell, loading its image through the shared image loader and sizing the icon from a
 * value on the application object.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Context;
import android.text.TextUtils;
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
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownSearchAdapter extends BaseAdapter{

	LayoutInflater inflater = null;
	/**
	 * A single holder field is reassigned on every getView call, so it is only meaningful within
	 * that call.
	 */
	private ViewHolder holder = null;

	/**
	 * This is the caller's list object itself; filter clears and refills it, so the caller sees
	 * the same changes.
	 */
	private List<SearchItem> items = null;
	Context context;
	GlobalClass globalClass;
	private DisplayImageOptions imageOptions = null;
	private ImageLoadingListener imageLoadingListener = new CommonUtility.FadeInImageListener();

	/**
	 * Snapshot of all entries at construction; filtering never changes it, so entries added to the
	 * caller's list afterwards never come back after a filter.
	 */
	private ArrayList<SearchItem> allItems;

	public DownSearchAdapter(Context context, List<SearchItem> items) {

		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);

		allItems = new ArrayList<SearchItem>();
		allItems.addAll(items);

		// The same placeholder shows while loading, for an empty URL and on failure; images are
		// cached both in memory and on disk.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_img_3)
				.showImageForEmptyUri(R.drawable.no_img_3)
				.showImageOnFail(R.drawable.no_img_3)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		// An out-of-range position returns null instead of throwing, which the search click
		// listener relies on when it checks for null.
		try {
			item = this.items.get(position);
		} catch (Exception e) {
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// A new cell is inflated only when no view is recycled; its child views are kept in the
		// tag, so recycled cells skip the lookups.
		if (convertView == null) {
			this.holder = new ViewHolder();

			convertView = this.inflater.inflate(R.layout.down_alliance_view_cell, null);
			this.holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			this.holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
			this.holder.newBadge = (ImageView) convertView.findViewById(R.id.imgNewBadge);
			this.holder.comment = (TextView) convertView.findViewById(R.id.txtComment);
			this.holder.point = (TextView) convertView.findViewById(R.id.txtGetPoint);
			this.holder.limitDay = (TextView)convertView.findViewById(R.id.txtLimitDay);
			convertView.setTag(this.holder);
		} else {
			this.holder = (ViewHolder) convertView.getTag();
		}

		// Unlike getItem, this throws for an out-of-range position.
		SearchItem item = this.items.get(position);

		ImageLoader.getInstance().displayImage(item.getImageUrl(), this.holder.icon, this.imageOptions, this.imageLoadingListener);

		// getAlertCount picks the icon size: 2 or 4 gives 135 by 102 centred inside, 6 gives 270
		// by 204 cropped, and 7 gives 360 by 272 cropped. Any other value keeps the sizes from the
		// layout, or those left by an earlier bind of a recycled cell.
		globalClass =(GlobalClass) context.getApplicationContext();
		// icon size depends on the screen type
		if(globalClass.getAlertCount() == 2 || globalClass.getAlertCount() == 4){
			this.holder.icon.getLayoutParams().width = 135; 
			this.holder.icon.getLayoutParams().height = 102;
			this.holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		}else if(globalClass.getAlertCount() == 6){
			this.holder.icon.getLayoutParams().width = 270; 
			this.holder.icon.getLayoutParams().height = 204;
			this.holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
		else if(globalClass.getAlertCount() == 7){
			this.holder.icon.getLayoutParams().width = 360; 
			this.holder.icon.getLayoutParams().height = 272;
			this.holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		this.holder.title.setText(item.getTitle());
		//신규마크
		if (!TextUtils.isEmpty(item.getNewFlag()) && !item.getNewFlag().equalsIgnoreCase("N")) {
			// The badge shows for any non-empty flag except N in either case, such as Y; a null or
			// empty flag hides it.
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		this.holder.comment.setText(item.getComment());
		this.holder.point.setText(item.getPointText());
		this.holder.limitDay.setText(item.getLimitDay());

		return convertView;
	}

	/**
	 * Lowercases the query, empties the shown list, then refills it. An empty query leaves the
	 * list empty, the literal isfrist restores every entry, and any other text keeps the entries
	 * whose keyword contains it, so caf matches the keyword Cafe.
	 */
	public void filter(String charText){

	    charText = charText.toLowerCase(Locale.getDefault());
	    items.clear();
	    if (charText.length() == 0) {
	      
	    } else if(charText.equals("isfrist")){
	    	items.addAll(allItems);
	    }else{
	      for (SearchItem wp : allItems) {

	                if(wp.getSearchKeyword().toLowerCase(Locale.getDefault()).contains(charText)) {
	                        items.add(wp);
	                }
	        }
	    }
	    // Called in every branch, including the empty result, so the list always redraws.
	    notifyDataSetChanged();
	}
	
	private class ViewHolder {
		ImageView icon, newBadge;
		TextView title;
		TextView comment, point, limitDay;
	}
}
