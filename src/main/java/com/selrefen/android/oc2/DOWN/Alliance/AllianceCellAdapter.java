/*
 * Binds alliance notice items to list rows. Each row shows a thumbnail fetched through the shared
 * image loader, a title, content, description and an arrow that appears only when the item has a
 * link. Items are appended with addItem and appear after refresh tells the attached list to
 * redraw; nothing here removes items. Rows are recycled through a holder kept in the view's tag,
 * and the thumbnail size depends on a count read from the application state on every bind.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;

public class AllianceCellAdapter extends BaseAdapter {

	private ArrayList<AllianceNoticeItem> items = null;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	private Context context = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * A single fade-in listener instance is shared by every image request this adapter makes.
	 */
	private ImageLoadingListener loadingListener = new FadeInImageListener();
    private GlobalClass appState;
	public AllianceCellAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<AllianceNoticeItem>();
		// The same placeholder image covers loading, an empty URL and a failed load. Results are
		// cached in memory and on disk, and EXIF data is honoured so photos keep their
		// orientation.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_img_2)
				.showImageForEmptyUri(R.drawable.no_img_2)
				.showImageOnFail(R.drawable.no_img_2)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
	
	public void addItem(AllianceNoticeItem item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag and skip the lookups. The holder field is overwritten on each
		// call, so it is only meaningful within one getView.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.down_communication_service_view_cell, null);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.down_communication_service_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.down_communication_service_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.down_communication_service_content);
			holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.down_communication_service_arrow_layout);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.down_communication_service_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		appState = ((GlobalClass)context.getApplicationContext());
        // thumbnail size and scaling depend on the value held by the application state
        if(appState.getAlertCount()==2 || appState.getAlertCount()==4){
        	// Layout params take pixels. Every branch keeps the same ratio and only scales it: 135
        	// by 102 is 1.5 times 90 by 68, 270 by 204 is twice 135 by 102, and 360 by 272 is four
        	// times 90 by 68.
        	holder.thumbnail.getLayoutParams().width = (int) 135;
        	holder.thumbnail.getLayoutParams().height = (int) 102;
        	holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else if(appState.getAlertCount() == 6){
        	holder.thumbnail.getLayoutParams().width = (int) 270;
        	holder.thumbnail.getLayoutParams().height = (int) 204;
        	holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if(appState.getAlertCount()==7){
        	holder.thumbnail.getLayoutParams().width = (int) 360;
        	holder.thumbnail.getLayoutParams().height = (int) 272;
        	holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if(appState.getAlertCount()==1){
        	holder.thumbnail.getLayoutParams().width = (int) 90;
        	holder.thumbnail.getLayoutParams().height = (int) 68;
        	holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

		// For any other count the thumbnail keeps whatever size and scale type a recycled row last
		// had, or the inflated layout's own values for a new row.
		AllianceNoticeItem item = items.get(position);

		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.thumbnail, imageOptions, loadingListener);

		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getContent());
		holder.descriptionView.setText(item.getDescription());
		// Whitespace-only links count as empty, so " " trims to "" and hides the arrow. Setting
		// VISIBLE in the other branch is needed because a recycled row may still have the arrow
		// hidden.
		if (TextUtils.isEmpty(item.getLinkUrl().trim())) {
			holder.arrowLayout.setVisibility(View.GONE);
		} else {
			holder.arrowLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	private class ViewHolder {
		ImageView thumbnail;
		TextView titleView;
		TextView subtitleView;
		LinearLayout arrowLayout;
		TextView descriptionView;
	}
}
