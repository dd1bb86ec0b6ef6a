package com.selrefen.android.oc2.VIP;

import android.content.Context;
import android.graphics.Color;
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
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

// VipChoiceView에서 사용될 어댑터를 선언합니다. Vip-Choice 정보를 제공하는 Vip-Choice Cell의 Layout과 contents item들을 정의한 Viewholder도 들어있습니다.
public class VipChoiceAdapter extends BaseAdapter {

	  private LayoutInflater inflater = null;
	  private ViewHolder holder = null;
	  private ArrayList<BannerItem> item = null;
	  private DisplayImageOptions options = null;

	  private ImageLoadingListener animateFirstListener = new CommonUtility.FadeInImageListener();
	  Context con;
	  GlobalClass global;
	  // 리스트 아이템 초기화 - 생성자에서 기본적인 선언을 마칩니다.
	  public VipChoiceAdapter(Context c) {

	    inflater = LayoutInflater.from(c);
	    con = c;
	    item = new ArrayList<BannerItem>();

	    options = new DisplayImageOptions.Builder()
			       .showImageOnLoading(R.drawable.no_img_3) // 아직 로딩중이거나, 이미지를 불러오는데 실패하면 no_img로 대체 후 출력
		           .showImageForEmptyUri(R.drawable.no_img_3)
		           .showImageOnFail(R.drawable.no_img_3)
		           .cacheInMemory(true)
		           .cacheOnDisk(true)
		           .considerExifParams(true)
		           .build();

	  }

	  // 현재 Adapter가 다룰 아이템의 갯수를 설정합니다(리턴값).
	  @Override
	  public int getCount() {
	    return item.size();
	  }

	  // 해당 position에 있는 아이템 객체를 반환합니다.
	  @Override
	  public Object getItem(int position) {
	    // Throws IndexOutOfBoundsException for an out-of-range position.
	    // VipChoiceItemClickListener catches this.
	    return item.get(position);
	  }

	  // 해당 position에 있는 아이템 id를 반환합니다.
	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  // 해당 position에 있는 뷰 객체를 반환합니다.(나타내고자 하는 실제 아이템뷰를 반환하면 됩니다)
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		 // convertView is never reused. Each call inflates a new row, picking my_choice for type
		 // "0" and vip_choice otherwise.
		 BannerItem bi = (BannerItem)this.item.get(position);

	     holder = new ViewHolder();

	     if(bi.getType().equals("0")) {
		     // 타입이 "0"이면 my_choice cell의 layout을 사용
		         convertView = inflater.inflate(R.layout.my_choice_view_cell, null);
		     }
	     else {
	         // 그 외에는 vip_choice cell의 layout을 사용
	         convertView = inflater.inflate(R.layout.vip_choice_view_cell, null);
	     }

	     // Both cell layouts must define these ids and VipViewCell_Layout, or the calls below
	     // fail.
	     holder.image = (ImageView)convertView.findViewById(R.id.Vip_cell_img);
	     holder.title = (TextView)convertView.findViewById(R.id.Vip_cell_title);
	     holder.content = (TextView)convertView.findViewById(R.id.Vip_cell_content);

	     convertView.setTag(holder);// convertView는 실제 아이템뷰(레이아웃)
	     
	 	 global = (GlobalClass)con.getApplicationContext();

	 	 // Image size follows getAlertCount(): 2 or 4 gives 135x102, 6 gives 270x204 (2x) and 7
	 	 // gives 360x272 (8/3x). Other values keep the layout's own size.
	 	 if(global.getAlertCount() == 2 || global.getAlertCount() == 4) {
			  holder.image.getLayoutParams().width = 135;
		      holder.image.getLayoutParams().height = 102;
		      holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		 }
	 	 else if(global.getAlertCount() == 6) {
			 holder.image.getLayoutParams().width = 270;
		     holder.image.getLayoutParams().height = 204;
			 holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	 	 }
	 	 else if(global.getAlertCount() == 7) {
			 holder.image.getLayoutParams().width = 360;
		     holder.image.getLayoutParams().height = 272;
			 holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	 	 }

	   // One placeholder covers loading, an empty URL and failure. Loaded images are cached in
	   // memory and on disk.
	   ImageLoader.getInstance().displayImage(bi.getImageUrl(), holder.image, options,
			   animateFirstListener); // DisplayImageOptions 사용
	   holder.title.setText(bi.getTitle());
	   holder.content.setText(bi.getSubtitle());
	     
	   RelativeLayout holderLayout = (RelativeLayout)convertView.findViewById(R.id.VipViewCell_Layout);
	     
	   // The colour must be a format Color.parseColor accepts, such as "#RRGGBB". Otherwise it
	   // throws IllegalArgumentException.
	   if(!bi.getType().equals("0"))
	        // 아이템의 배경색으로 셀 배경색상 변경
	        holderLayout.setBackgroundColor(Color.parseColor(bi.getBackgroundColor()));
	     
	   return convertView; // 아이템뷰 리턴
	  }

	  // 리스트 아이템 추가에 사용되는 함수
	  public void addItem(BannerItem cell) {
	    item.add(cell);
	  }

	  // 새로고침
	  public void refresh() {
	    notifyDataSetChanged();
	  }

	  // 각각의 vip 정보 목록 셀을 만들 때, 뷰 객체에 대한 정보(아이템 정보)를 담아둘 Holder
	  private class ViewHolder {
	    ImageView image;
	    TextView title;
	    TextView content;
	  }

	}
