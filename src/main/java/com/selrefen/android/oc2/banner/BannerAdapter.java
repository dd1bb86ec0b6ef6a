/*
 * Builds list rows for banner items. It picks one of three layouts from each item's type string
 * and sizes the row image from the application's alert count. addItem grows the items and a
 * parallel list of per-row animated flags together, clear replaces both, and getView reads both by
 * position. On API 14 and later, each row not yet animated slides in from the left. The shared
 * TouchAnimatorListener reads the row index back from the animation, marks its flag, and shows and
 * then hides the touch interceptor, with help from the handler and HideTouchRunnable.
 */
package com.selrefen.android.oc2.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

public class BannerAdapter extends BaseAdapter {

	final String tag = getClass().getSimpleName();
	private ArrayList<BannerItem>  items = null;
	private LayoutInflater inflater = null;
	private DisplayImageOptions eventImageOptions = null;
	private DisplayImageOptions bigImageOptions = null;

	/**
	 * Parallel to items: entry i becomes true once row i's slide-in has ended or been cancelled,
	 * so a rebuilt row does not slide in again.
	 */
	ArrayList<Boolean> animated = new ArrayList<Boolean>();
	
	Context context = null;
	public BannerAdapter(Context context){
		inflater = LayoutInflater.from(context);	
		this.context = context;
		handler = new Handler();
		items = new ArrayList<BannerItem>();
		animated = new ArrayList<Boolean>();
		
		// Both option sets show the same placeholder while loading, for an empty URI and on
		// failure, and cache in memory and on disk; they differ only in which row types use them.
		bigImageOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.build();
		
		eventImageOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.build();
		
		// The listener is created under the same API guard that getView uses before it attaches
		// the listener to a row's animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			animatorListener = new TouchAnimatorListener(this);
		}
	}

	/**
	 * Keeps items and animated the same length, since getView indexes animated by row position;
	 * this is the only place either list grows.
	 */
	public void addItem(BannerItem item){
		items.add(item);
		animated.add(false);
	}
	
	/**
	 * Replaces both lists instead of emptying them; visibleCount and firstAnimationDone keep their
	 * values, and the list redraws only after refresh or notifyDataSetChanged.
	 */
	public void clear(){
		items = new ArrayList<BannerItem>();
		animated = new ArrayList<Boolean>();		
	}
	
	private ImageLoadingListener imageLoadListener = new CommonUtility.FadeInImageListener();
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null instead of throwing for a position outside the list, such as -1 or getCount().
	 */
	@Override
	public Object getItem(int position) {
		Object ret = null;
		
		try{
			ret = items.get(position);
		}
		
		catch(Exception e){
			ret = null;
		}
		
		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ImageView touchInterceptor;
	LinearLayout goBanner;
	private ImageView bannerImage;
    private TextView bannerTitle;
    
    private ImageView vipImage;
    private TextView vipTitle;
    private TextView vipContent;
    GlobalClass app;
    
    /**
     * Counts the rows built before row 0 finished animating; it bounds the staggered durations in
     * getView and sets the hide delay in TouchAnimatorListener.
     */
    int visibleCount;
    private boolean animationStarted = false;
    
    /**
     * Must be set before row 0 starts animating for the listener to show and hide it; without it
     * the rows still animate.
     */
    public void setTouchInterceptor(ImageView interceptor) {
    	this.touchInterceptor = interceptor;
    }
    
    /**
     * Set by TouchAnimatorListener when row 0's animation ends, after which visibleCount stops
     * growing.
     */
    boolean firstAnimationDone = false;
    
    /**
     * convertView is not reused: each call inflates a new row with no parent and stores its views
     * in the fields above. The item's type must be non-null, because equals is called on it.
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		BannerItem item = items.get(position);
		
		app = (GlobalClass)context.getApplicationContext();
			
		View bannerView = null;
		// "0" and "3" get their own layouts; any other type, "2" included, uses the event layout.
		if(item.getType().equals("0")) {
			bannerView = inflater.inflate(R.layout.depth1_big_banner_cell, null);
		}
		else if (item.getType().equals("3")){
			bannerView = inflater.inflate(R.layout.double_choice_view_cell, null);
		}
		else {
			bannerView = inflater.inflate(R.layout.depth1_event_banner_cell, null);
		}
		
		// Type "3" rows fill the Vip views, and all other rows fill the banner image and title,
		// which each layout must contain.
		if( item.getType().equals("3") ) {
			vipImage = (ImageView)bannerView.findViewById(R.id.Vip_cell_img);
			vipTitle= (TextView)bannerView.findViewById(R.id.Vip_cell_title);
			vipContent = (TextView)bannerView.findViewById(R.id.Vip_cell_content);
		}
		else {
			bannerImage = (ImageView)bannerView.findViewById(R.id.imgBannerIcon);
			bannerTitle = (TextView)bannerView.findViewById(R.id.txtBannerTitle);
		}
		
		if(item.getType().equals("0")) {
			bannerTitle.setText(item.getSubtitle());
			ImageLoader.getInstance().displayImage(item.getImageUrl(), bannerImage, bigImageOptions, imageLoadListener);
			
			app = (GlobalClass)context.getApplicationContext();
			
			// Counts other than 6 and 7 keep the layout's own image size; 6 forces a 1080 by 720
			// pixel image.
			if(app.getAlertCount() == 6) 
			{
				bannerImage.getLayoutParams().width = 1080;
				bannerImage.getLayoutParams().height = 720;
				
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
			}
			else if(app.getAlertCount() == 7) 
			{
				
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
		else if( item.getType().equals("3") ) {
			vipTitle.setText(item.getTitle());
			vipContent.setText(item.getSubtitle());
			ImageLoader.getInstance().displayImage(item.getImageUrl(), vipImage, eventImageOptions, imageLoadListener);
			
			
			// Sizes are multiples of 104 by 68 pixels: count 1 gives 1x, 2 or 4 give 1.5x (156 by
			// 102), 6 gives 3x and 7 gives 4x (416 by 272). Other counts keep the layout size.
			if(app.getAlertCount() == 2 || app.getAlertCount() == 4) 
			{
				vipImage.getLayoutParams().width = (int)(156);
				vipImage.getLayoutParams().height = (int)(102);
				
				vipImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			else if(app.getAlertCount() == 6) 
			{
				vipImage.getLayoutParams().width = 312;
				vipImage.getLayoutParams().height = 204;
				vipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else if(app.getAlertCount() == 7) 
			{
				vipImage.getLayoutParams().width = 416;
				vipImage.getLayoutParams().height = 272;
				vipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else if(app.getAlertCount() == 1) 
			{
				vipImage.getLayoutParams().width = (int)(104);
				vipImage.getLayoutParams().height = (int)(68);
				vipImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			}		
		}
		else {
			bannerTitle.setText(item.getTitle());
			TextView bannerComment = (TextView)bannerView.findViewById(R.id.txtBannerComment);			
			bannerComment.setText(item.getSubtitle());
				
			ImageLoader.getInstance().displayImage(item.getImageUrl(), bannerImage, eventImageOptions, imageLoadListener);
		
			// Square event images follow the same steps: count 1 gives 104, counts 2, 4 or 5 give
			// 156, 6 gives 312 and 7 gives 416 pixels per side. The smaller sizes fit inside the
			// view and 6 and 7 crop.
			if(app.getAlertCount() == 2 || app.getAlertCount() == 4 || app.getAlertCount() == 5) 
			{
				
			 bannerImage.getLayoutParams().width = (int)(156);
			 bannerImage.getLayoutParams().height = (int)(156);
			 
				
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			else if(app.getAlertCount() == 6) 
			{

				bannerImage.getLayoutParams().width = 312;
				bannerImage.getLayoutParams().height = 312;
				
				
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else if(app.getAlertCount() == 7) 
			{
				bannerImage.getLayoutParams().width = 416;
				bannerImage.getLayoutParams().height = 416;
				
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else if(app.getAlertCount() == 1) 
			{
				bannerImage.getLayoutParams().width = (int)(104);
				bannerImage.getLayoutParams().height = (int)(104);
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		
		
		
		// goText must not be null, because it is trimmed. Blank text hides the go area with
		// INVISIBLE, which keeps its space in the row.
		if(!item.getType().equals("3")) {
			goBanner = (LinearLayout)bannerView.findViewById(R.id.layerGoBanner);
			if(TextUtils.isEmpty(item.getGoText().trim())) {
				goBanner.setVisibility(View.INVISIBLE);
			}
			else {
				goBanner.setVisibility(View.VISIBLE);
				TextView goBannerComment = (TextView)bannerView.findViewById(R.id.txtGoBannerComment);
				goBannerComment.setText(item.getGoText());
			}			
		}
		
		RelativeLayout DownMobileShoppingViewCell_Layout = (RelativeLayout)bannerView.findViewById(R.id.DownMobileShoppingViewCell_Layout);
		// Every type except "0" takes the item's background color; Color.parseColor throws
		// IllegalArgumentException for text it cannot read as a color.
		if(!item.getType().equals("0"))
		DownMobileShoppingViewCell_Layout.setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
	
		// Type "2" rows also recolor the view with id line.
		if(item.getType().equals("2"))
		{
			bannerView.findViewById(R.id.line).setBackgroundResource(R.color.Color13);
		}
		
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			
			// Every row built before row 0 has ended or been cancelled counts as visible.
			// animated.get(0) needs at least one item, which any call with a valid position
			// ensures.
			if (firstAnimationDone == false && animated.get(0).booleanValue() == false) {
				visibleCount++;
				AppLog.logError(tag, "visibleCount : "+visibleCount);
				
			}
			
			final int index = position;
			// Rows already marked as animated are returned in place with no animation.
			if (bannerView != null && animated.get(index).booleanValue() == false) {
				bannerView.setTranslationX(-300.0f);
				
				// Duration example with visibleCount 4: row 0 takes 500 ms, row 2 takes 2*500+500
				// = 1500 ms, and row 5, being past the visible range, takes 500 ms.
				ViewPropertyAnimator anim = bannerView.animate();
				anim.translationX(0.0f);
				
				// rows beyond the first visible ones slide in without the staggered extra time
				final long delayTime = (position > 0 && position < visibleCount ? position * 500 : 0) + 500;
				// the start delay carries the row index read back by TouchAnimatorListener
				anim.setDuration(delayTime).setStartDelay(index);
				// One listener instance serves every row and tells the rows apart only by their
				// start delay.
				anim.setListener(animatorListener);
								
			}
		} 
		
		return bannerView;
	}
	
	Animator.AnimatorListener animatorListener = null;
	
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the adapter;
	 * TouchAnimatorListener schedules hideTouchTask on it.
	 */
	Handler handler = null;

	Runnable hideTouchTask = new HideTouchRunnable(this);
	
	/**
	 * Makes the list call getView again; rows already marked as animated then appear without
	 * sliding.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}


}
