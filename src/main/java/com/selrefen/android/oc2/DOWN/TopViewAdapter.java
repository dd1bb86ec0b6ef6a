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
import com.selrefen.android.oc2.DOWN.Alliance.AllianceItem;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

/**
 * Adapter for the ranked top-list cells. Items are only appended through addItem, and the list
 * shows them once refresh is called.
 */
public class TopViewAdapter extends BaseAdapter
{
	/** 항목의 목록을 저장하는 리스트 객체 */
	private ArrayList<AllianceItem> items;
	/** inflater 객체 */
	private LayoutInflater inflater = null;
	/** 뷰 홀더 객체 */
	private ViewHolder holder = null;
	/** 이미지 로딩용 옵션 객체 */
	private DisplayImageOptions displayOptions = null;
	/** 이미지 로딩용 리스너 객체 */
	private ImageLoadingListener imageLoadingListener = new CommonUtility.FadeInImageListener();
	Context context;
	GlobalClass app;
	
	public TopViewAdapter(Context context) 
	{
		// 리스트 작성
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<AllianceItem>();
		
		// 이미지 로딩용 옵션 설정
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
	public int getCount() 
	{
		// 리스트 항목의 갯수 리턴
		return items.size();
	}
	
	/**
	 * Returns null instead of throwing when position is outside the list, for example -1 or
	 * getCount(). Callers must check for null.
	 */
	@Override
	public Object getItem(int position) 
	{
		// 리스트 항목 값 리턴
		Object item = null;
		try 
		{
			item = this.items.get(position);		
		} 
		catch (Exception e) {}
		
		return item;
	}
	
	/**
	 * The row id is the position itself, so ids change when items move.
	 */
	@Override
	public long getItemId(int position) 
	{
		// 리스트 항목 ID 리턴
		return position;
	}

	/**
	 * Cells are recycled. The ViewHolder is built only when convertView is null and travels in the
	 * view's tag, so findViewById runs once per cell view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// 리스트 항목 뷰 초기화 안했을 경우
		if (null == convertView)
		{
			// 홀더 객체 생성
			holder = new ViewHolder();
			
			// 리스트 항목 뷰 초기화
			convertView = inflater.inflate(R.layout.top_view_cell, null);
			
			// 리스트 셀 이미지 초기화
			holder.icon = (ImageView)convertView.findViewById(R.id.imgIcon);
			
			holder.rankImage = (ImageView)convertView.findViewById(R.id.imgRank);
			
			// 리스트 셀 제목 초기화
			holder.title = (TextView)convertView.findViewById(R.id.txtTitle);
			
			// 리스트 셀 new 배지 초기화
			holder.newBadge = (ImageView)convertView.findViewById(R.id.imgNewBadge);
			
			// 리스트 셀 부가설명 초기화
			holder.comment = (TextView)convertView.findViewById(R.id.txtComment);
			
			// 리스트 셀 적립금 초기화
			holder.point = (TextView)convertView.findViewById(R.id.txtGetPoint);
			
			// 리스트 셀 남은 기간 초기화
			holder.limitDay = (TextView)convertView.findViewById(R.id.txtLimitDay);
			
			// 뷰 홀더 등록
			convertView.setTag(holder);
		}
		else
		{
			// 뷰 홀더 얻기
			holder = (ViewHolder)convertView.getTag();
		}
		
		// 현재 위치의 리스트 항목 얻기
		AllianceItem item = items.get(position);
		
		// 리스트 셀 이미지 로딩
		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, displayOptions, imageLoadingListener);
		
		// The application context must be a GlobalClass. Its alert count picks the icon size
		// below, and any count other than 2, 4, 5, 6 or 7 leaves the icon's layout params
		// unchanged.
		app = (GlobalClass) context.getApplicationContext();
		
		if(app.getAlertCount() == 2 ||
		   app.getAlertCount() == 4 ||
		   app.getAlertCount() == 5){
			// Sizes are in pixels and keep about the same 1.32 ratio: 135x102, then 270x204 (x2)
			// and 360x272 (about x2.67).
			holder.icon.getLayoutParams().width = 135;
			holder.icon.getLayoutParams().height = 102;
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		else if(app.getAlertCount() == 6){
			holder.icon.getLayoutParams().width = 270;
			holder.icon.getLayoutParams().height = 204;
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else if(app.getAlertCount() == 7){
			holder.icon.getLayoutParams().width = 360;
			holder.icon.getLayoutParams().height = 272;
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// 리스트 셀 제목 설정
		holder.title.setText(item.getTitle());
		
		// 리스트 셀 new 배지 설정
		if (TextUtils.isEmpty(item.getNewFlag()))
		{
			// A null or empty flag hides the badge, as does "N" in either case. Any other value
			// shows it.
			holder.newBadge.setVisibility(View.GONE);
		}
		else
		{
			if (item.getNewFlag().equalsIgnoreCase("N"))
			{
				holder.newBadge.setVisibility(View.GONE);
			}
			else
			{
				holder.newBadge.setVisibility(View.VISIBLE);
			}
		}
		
		// 리스트 셀 부가설명 설정
		holder.comment.setText(item.getComment());
		
		// 리스트 셀 적립금 설정
		holder.point.setText(item.getPoint());
		
		// 리스트 셀 남은 기간 설정
		holder.limitDay.setText(item.getLimitDay());
		
		// Rank icons exist only for positions 0 to 9 (0 shows icon 01, 9 shows icon 10). Later
		// positions get no rank image set here.
		switch(position){
		case 0:
			holder.rankImage.setImageResource(R.drawable.ico_top10_01_x3);
			break;
			
		case 1:
			holder.rankImage.setImageResource(R.drawable.ico_top10_02_x3);
			break;
			
		case 2:
			holder.rankImage.setImageResource(R.drawable.ico_top10_03_x3);
			break;
			
		case 3:
			holder.rankImage.setImageResource(R.drawable.ico_top10_04_x3);
			break;
			
		case 4:
			holder.rankImage.setImageResource(R.drawable.ico_top10_05_x3);
			break;
			
		case 5:
			holder.rankImage.setImageResource(R.drawable.ico_top10_06_x3);
			break;
			
		case 6:
			holder.rankImage.setImageResource(R.drawable.ico_top10_07_x3);
			break;
			
		case 7:
			holder.rankImage.setImageResource(R.drawable.ico_top10_08_x3);
			break;
			
		case 8:
			holder.rankImage.setImageResource(R.drawable.ico_top10_09_x3);
			break;
			
		case 9:
			holder.rankImage.setImageResource(R.drawable.ico_top10_10_x3);
			break;
		}
		
		// 리스트 항목 뷰 리턴
		return convertView;
	}
	
	/** 리스트 항목 객체 추가 처리 함수 */
	public void addItem(AllianceItem addItem)
	{
		// This does not notify the list; call refresh after adding a batch.
		items.add(addItem);
	}

	/** 리스트 항목 객체 새로고침 처리 함수 */
	public void refresh()
	{
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the child views of one cell so getView does not look them up again on reuse.
	 */
	private class ViewHolder 
	{
		ImageView icon;
		ImageView rankImage;
		TextView title, comment, point, limitDay;
		ImageView newBadge;
	}
}
