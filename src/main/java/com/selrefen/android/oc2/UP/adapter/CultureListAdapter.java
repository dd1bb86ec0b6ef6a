/*
 * Renders a growing list of CultureItem2 entries as rows of the up_culture_list_cell layout, each
 * with a remotely loaded image and place, date and sale text. Callers append rows with addItem,
 * which does not notify the list, and then call refresh so the attached view redraws. getView
 * reuses rows through a holder kept in each view's tag, and reads the application's GlobalClass on
 * every call to pick the icon size.
 */
package com.selrefen.android.oc2.UP.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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

public class CultureListAdapter extends BaseAdapter {
	private LayoutInflater 			inflater = null;
	/**
	 * Rows in display order; addItem accepts any value, including null, which getView then skips
	 * when binding.
	 */
	private ArrayList<CultureItem2>  items = null;
	Context context;
	/**
	 * Holder of the row being bound, reassigned on every getView call, so it only means something
	 * inside that call.
	 */
	private CultureViewHolder 		holder = null;
	
	
	private DisplayImageOptions 	displayOptions = null;
	private ImageLoadingListener 	imageListener = new FadeInImageListener();
	GlobalClass globalApp;
	private class CultureViewHolder {
		ImageView imageIcon;
		TextView  titleText;
		TextView  placeText;
		TextView  dateText;
		TextView  saleText;
	}	
	
	public CultureListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<CultureItem2> ();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_img_3)
				.showImageForEmptyUri(R.drawable.no_img_3)
				.showImageOnFail(R.drawable.no_img_3)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
	}

	@Override
	public int getCount()	{
		return items.size();
	}
	
	@Override
	public Object getItem(int position)	{
		// Out-of-range positions yield null instead of throwing: with three items, position 3
		// fails the size check, and a negative position throws inside the try and is swallowed.
		Object obj = null;
		try	{
			if (items.size() > position)
				obj = items.get(position);
		} catch (Exception e) {
				
		}
		return obj;
	}
	
	public long getItemId(int position)	{
		return position;
	}
	
	
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) 	{
		View view = convertView;
		
		// A recycled convertView already carries its holder in the tag set below, so findViewById
		// runs once per inflated row.
		if (view == null) {
			holder = new CultureViewHolder();
			view = inflater.inflate(R.layout.up_culture_list_cell, null);
			holder.imageIcon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.titleText = (TextView) view.findViewById(R.id.txtTitle);
			holder.placeText = (TextView) view.findViewById(R.id.txtPlace);
			holder.dateText = (TextView) view.findViewById(R.id.txtDate);
			holder.saleText = (TextView) view.findViewById(R.id.txtSale);
			view.setTag(holder);
		}
		else
			holder = (CultureViewHolder)convertView.getTag();
		
		
		// Counts 2, 4 and 7 set a fixed icon size and scale type; any other count leaves the size
		// the fresh or recycled view already has.
		globalApp = (GlobalClass) context.getApplicationContext();
		if(globalApp.getAlertCount()==2||globalApp.getAlertCount()==4)
		{
			holder.imageIcon.getLayoutParams().width = 120;
			holder.imageIcon.getLayoutParams().height = 156;
			holder.imageIcon.setScaleType(ScaleType.CENTER_INSIDE);
		}
		else if(globalApp.getAlertCount()==7)
		{
			holder.imageIcon.getLayoutParams().width = 320;
			holder.imageIcon.getLayoutParams().height = 416;
			holder.imageIcon.setScaleType(ScaleType.CENTER_CROP);
		}
		
		// Unlike getItem, this lookup has no guard, so a position outside the list throws.
		CultureItem2 cell = items.get(position);
		// A null entry skips both the image and the text binding, so the row keeps whatever the
		// inflated or recycled view already shows.
		if (cell != null)
			ImageLoader.getInstance().displayImage(cell.getImageUrl(), holder.imageIcon, displayOptions, imageListener);
		
		if (cell != null)	{
			holder.titleText.setText(cell.getTitle());
			holder.placeText.setText("장소        " + cell.getPlace());
			holder.dateText.setText("공연일     " + cell.getShowDate());
			// The announce date takes priority over sale info. If both are empty, the sale text is
			// cleared.
			if(!TextUtils.isEmpty(cell.getAnnounceDate())){
				holder.saleText.setText("발표일: " + cell.getAnnounceDate());
			}else if(!TextUtils.isEmpty(cell.getSaleInfo())){
				holder.saleText.setText(cell.getSaleInfo());
			}else{
				holder.saleText.setText("");
			}
		}
		
		return view;
	}
	
	/**
	 * Appends without notifying; call refresh afterwards so the list redraws with the new row.
	 */
	public void addItem(CultureItem2 obj) {
		items.add(obj);
	}

	public void refresh() {
		notifyDataSetChanged();
	}
	
}
