/*
 * Builds list rows for DownInfo items, each with an image, a title and a content line. Items
 * arrive through addItem and appear after refresh calls notifyDataSetChanged. getView inflates a
 * new cell on every call and sizes its image from the application's alert count. It then starts an
 * asynchronous load through the shared ImageLoader with a fade-in listener.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;

public class HotFridayAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Replaced on every getView call and stored as that row's tag, so this field only refers to
	 * the latest row's holder.
	 */
	private ViewHolder holder = null;
	private ArrayList<DownInfo> items = null;
	private DisplayImageOptions imageOptions = null;
	private ImageLoadingListener loadingListener = new FadeInImageListener();

	GlobalClass app;
	Context context;
	
	public HotFridayAdapter(Context context) {
		inflater = LayoutInflater.from(context);

		this.context = context;
		this.items = new ArrayList<DownInfo>();

		// no_img_3 shows while loading, for an empty URL and on failure; images are cached in
		// memory and on disk with EXIF orientation applied.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_3)
		.showImageForEmptyUri(R.drawable.no_img_3)
		.showImageOnFail(R.drawable.no_img_3).cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true).build();		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownInfo curItem = items.get(position);
		View view;
		holder = new ViewHolder();

		view = inflater.inflate(R.layout.hotfriday_cell, null);

		holder.image = (ImageView) view.findViewById(R.id.Hot_cell_img);
		holder.title = (TextView) view.findViewById(R.id.Hot_cell_title);
		holder.content = (TextView) view.findViewById(R.id.Hot_cell_content);

		view.setTag(holder);

		app = (GlobalClass)this.context.getApplicationContext();			//entire Application class	
		// Counts 2 or 4 give 135 x 102 pixels fitted inside; 6 doubles that to 270 x 204 and 7
		// gives 360 x 272, both cropped. Any other count keeps the inflated size.
		if (app.getAlertCount() == 2 || app.getAlertCount() == 4) {
			holder.image.getLayoutParams().width = 135;
			holder.image.getLayoutParams().height = 102;
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else if (app.getAlertCount() == 6) {
			holder.image.getLayoutParams().width = 270;
			holder.image.getLayoutParams().height = 204;
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else if (app.getAlertCount() == 7) {
			holder.image.getLayoutParams().width = 360;
			holder.image.getLayoutParams().height = 272;
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		// The URL comes from getMenuType() because HotFridayResponseHandler stores the response's
		// "image" field there.
		ImageLoader.getInstance().displayImage(curItem.getMenuType(), holder.image,
				imageOptions, loadingListener);
		
		holder.title.setText(curItem.getTitle());
		// getImageUrl() holds the response's "benefit" text, as set by HotFridayResponseHandler,
		// so this line shows text rather than a URL.
		holder.content.setText(curItem.getImageUrl());
		
		RelativeLayout backTop = (RelativeLayout) view.findViewById(R.id.VipViewCell_Layout);

		return view;
	}
	
	public void addItem(DownInfo item) {
		items.add(item);
	}

	public void refresh() {
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		ImageView image;
		TextView title;
		TextView content;
	}
}
