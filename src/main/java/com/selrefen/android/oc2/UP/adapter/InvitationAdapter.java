/*
 * Displays invitation entries of type CultureItem as rows of the up_culture_invitationlist_cell
 * layout, each with an image, place, entry period and an optional announce date. Callers append
 * pages with addItems, which notifies the view at once, and may record paging numbers through
 * setPaging to read back later with the getters. getView reuses rows through a holder in the view
 * tag and sizes the icon from the application's GlobalClass alert count on every call.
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

public class InvitationAdapter extends BaseAdapter {
	private LayoutInflater 				inflater = null;
	Context context;
	/**
	 * addItems only appends, so rows from earlier pages stay at the front.
	 */
	private ArrayList<CultureItem> 		items; 
	private InvitationViewHolder 		holder = null;
	
	/**
	 * Paging state kept for callers only; getCount and getView never read these three fields.
	 */
	private int	pageNumber = 0;
	private int pageCount = 0;
	private int totalCount = 0;
	
	private DisplayImageOptions 		displayOptions = null;
	private ImageLoadingListener 		imageListener = new FadeInImageListener();
	GlobalClass globalApp;
	private class InvitationViewHolder { // 초대권
		ImageView iconImage;
		ImageView rankImage;
		TextView  titleText;
		TextView  placeText;
		TextView  dateText;
		TextView  discountText;
	}	

	public InvitationAdapter(Context context)	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<CultureItem>();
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
		// Positions at or past the end return null through the size check; a negative position
		// throws inside the try and also ends as null.
		Object obj = null;
		try	{
			if (items.size() > position)
				obj = items.get(position);
		}	catch(Exception e)	{
			
		}
		return obj;
	}
	
	public long getItemId(int position)	{
		return position;
	}
	

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) 	{
		View view = null;
		// Read before inflation and without a guard, so a position outside the list throws here
		// rather than returning null as getItem does.
		CultureItem cell = items.get(position);
			
		if (convertView == null) {
			holder = new InvitationViewHolder();
			
			view = inflater.inflate(R.layout.up_culture_invitationlist_cell, null);
			holder.iconImage = (ImageView) view.findViewById(R.id.imgIcon);
			holder.rankImage = (ImageView) view.findViewById(R.id.imgRank);
			holder.titleText = (TextView) view.findViewById(R.id.txtTitle);
			holder.placeText = (TextView) view.findViewById(R.id.txtPlace);
			holder.dateText = (TextView) view.findViewById(R.id.txtDate);
			holder.discountText = (TextView) view.findViewById(R.id.txtDiscount);
			
			// Hidden once at inflation while keeping its layout space; nothing below makes it
			// visible again, so recycled rows keep it hidden.
			holder.rankImage.setVisibility(View.INVISIBLE);
			view.setTag(holder);
		}
		else 	{
			holder = (InvitationViewHolder)convertView.getTag();
			view = convertView;
		}
		
		if (cell != null)	{
			ImageLoader.getInstance().displayImage(cell.getImageUrl(), holder.iconImage, displayOptions, imageListener); 
		}
		globalApp = (GlobalClass) context.getApplicationContext();
		// Counts 2, 4, 6 and 7 each set a fixed icon size and scale type; any other count leaves
		// the size the fresh or recycled view already has.
		if(globalApp.getAlertCount()==2||globalApp.getAlertCount()==4)
		{
			holder.iconImage.getLayoutParams().width = 120;
			holder.iconImage.getLayoutParams().height = 156;
			holder.iconImage.setScaleType(ScaleType.CENTER_INSIDE);
		}
		else if(globalApp.getAlertCount()==7)
		{
			holder.iconImage.getLayoutParams().width = 320;
			holder.iconImage.getLayoutParams().height = 416;
			holder.iconImage.setScaleType(ScaleType.CENTER_CROP);
		}
		else if(globalApp.getAlertCount()==6)
		{
			holder.iconImage.getLayoutParams().width = 213;
			holder.iconImage.getLayoutParams().height = 277;
			holder.iconImage.setScaleType(ScaleType.CENTER_CROP);
		}
		
		
		if (cell != null)	{
			holder.titleText.setText(cell.getTitle());
			holder.placeText.setText("장소             " + cell.getPlace());
			holder.dateText.setText("응모기간      " + cell.getEntryPeriod());
			// The discount view shows the announce date only when announce info is non-empty.
			// Otherwise its text is cleared.
			if(!TextUtils.isEmpty(cell.getAnnounceInfo())){
				// The test reads announce info but the text shows announce date, so a non-empty
				// info paired with an empty date prints only the label.
				holder.discountText.setText("발표일         " + cell.getAnnounceDate());
			} else {
				holder.discountText.setText("");
			}
		}
		
		return view;
	}
	
	/**
	 * Appends every entry and notifies at once, so no refresh call is needed; passing a null list
	 * makes addAll throw.
	 */
	public void addItems(ArrayList<CultureItem> arNewList)	{
		items.addAll(arNewList);
		notifyDataSetChanged();
	}
	
	/**
	 * Stores the three values as given, with no range checks and no relation between them
	 * enforced.
	 */
	public void setPaging(int pageNumber, int pageCount, int totalCount) {
		this.pageNumber = pageNumber;
		this.pageCount = pageCount;
		this.totalCount = totalCount;
	}
	
	public int getPageNumber()
	{
		return pageNumber;
	}
	
	public int getPageCount()
	{
		return pageCount;
	}
	
	public int getTotalCount()
	{
		return totalCount;
	}
	
	public void refresh()	{
		notifyDataSetChanged();
	}
}
