/*
 * Hosts the main culture screen: a list backed by a HotListAdapter under a header that holds a
 * banner, a tab control, an announcement area and a past-invitation toggle. The adapter and three
 * CultureItem lists come in through the argument constructor; the no-argument constructor sets
 * skipSetup, so such an instance only inflates its layouts. updateBanner copies banner values from
 * static fields on UpGreatCulture into the header, and tab changes set selectedTab and tell the
 * adapter which tab to show. The listener classes in this package read and write this fragment's
 * package-visible fields.
 */
package com.selrefen.android.oc2.UP.culture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;
import com.selrefen.android.oc2.UP.SegmentedGroup;
import com.selrefen.android.oc2.UP.UpGreatCulture;
import com.selrefen.android.oc2.UP.adapter.CultureItem;
import com.selrefen.android.oc2.UP.adapter.HotListAdapter;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.util.ArrayList;

public class GreatCultureFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{

	private final String tag = getClass().getSimpleName();
	private SegmentedGroup segmentedControl;

	Activity activity = null;
	GlobalClass app = null;
	HotListAdapter adapter ;
	public ListView listView = null;
	public View headerView;
	
	TextView announcementTab;
	TextView countText;
	RelativeLayout announcementLayout;	
	TextView toggleText;

	// 배너용
	String bannerCode;	
	String bannerDetail;
	String bannerTitle;
	String bannerImageUrl;
	String bannerComment;
	String bannerLinkEnabled;
	String bannerLinkUrl;
	String bannerDateText;
	String bannerPlace;
	String bannerPeriod;
	String bannerSchedule;
	String bannerNote;
	ImageView bannerIcon;
	
	/**
	 * Set only by the no-argument constructor; when true, onCreateView returns the bare layout and
	 * wires no views or listeners.
	 */
	boolean skipSetup = false;
	
	public GreatCultureFragment()
	{
		skipSetup = true;
	}
	
	public GreatCultureFragment(Context context, HotListAdapter adapter, ArrayList<CultureItem> cultureList2, ArrayList<CultureItem> vipCultureList2, ArrayList<CultureItem> pastCultureList2)
	{
		this.context = context;
		this.adapter = adapter;	
		cultureList = cultureList2;
		vipCultureList = vipCultureList2;
		pastCultureList = pastCultureList2;
		
		// Every loading state shows the same placeholder drawable, and loaded images are cached in
		// memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_img_1)
		.showImageForEmptyUri(R.drawable.no_img_1)
		.showImageOnFail(R.drawable.no_img_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}
	
	/**
	 * Field initializers run before the constructor body, so the argument constructor replaces
	 * these empty lists, and they stay empty otherwise.
	 */
	ArrayList<CultureItem> cultureList = new ArrayList<CultureItem>();
	ArrayList<CultureItem> vipCultureList = new ArrayList<CultureItem>();
	ArrayList<CultureItem> pastCultureList = new ArrayList<CultureItem>();
	private Context context;

	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The header is inflated on every call, even when setup is skipped; updateBanner finds its
		// banner views inside it.
		headerView = inflater.inflate(R.layout.no_hot_view, null, false);
		
		View view = inflater.inflate(R.layout.up_culture_list_view, null);
		
		if (skipSetup == false)
		{
			activity = getActivity();

			app = (GlobalClass)activity.getApplication();

			announcementLayout = (RelativeLayout)headerView.findViewById(R.id.perfomlayout_announ);
			announcementTab = (TextView)headerView.findViewById(R.id.spl_btn_announcement);
			countText = (TextView)headerView.findViewById(R.id.perTxt);
			toggleText = (TextView)headerView.findViewById(R.id.spl_btn_announcement1);
			toggleText.setOnClickListener(new PastCultureToggleListener(this));
			
			// The announcement area starts hidden; of the tab cases in onCheckedChanged, only tab
			// 2 shows it.
			announcementLayout.setVisibility(View.GONE);
			
			listView = (ListView)view.findViewById(R.id.lvCultureCategory);
	
			// The header is added before setAdapter below, which older ListView versions require.
			listView.addHeaderView(headerView);
	
			// loadState becomes 2 after any item click. From then on neither this block nor
			// onResume re-binds the adapter or calls storeOriginalLists.
			if (adapter != null && loadState == 0)
			{
				listView.setAdapter(adapter);
				// This bind also runs in onResume under the same condition, so on first display
				// the adapter is bound, storeOriginalLists is called and the banner is loaded
				// twice.
				adapter.storeOriginalLists();
				
				updateBanner();
			}
	
			segmentedControl = (SegmentedGroup)headerView.findViewById(R.id.segmentedControl);			
			segmentedControl.setOnCheckedChangeListener(this);
			segmentedControl.setColors(Color.parseColor("#FF000000"),Color.parseColor("#FFFFFFFF"));
			// The tab control is hidden right after wiring; onCheckedChanged still handles any
			// check it receives.
			segmentedControl.setVisibility(View.GONE);
			announcementTab.setOnClickListener(new AnnouncementClickListener(this));
			
			listView.setOnItemClickListener(new CultureItemClickListener(this));
		}
		
		return view;
	}

	/**
	 * Stays 0 until a list item is tapped, when CultureItemClickListener sets it to 2; while it is
	 * 0, every resume re-binds the adapter and reloads the banner.
	 */
	int loadState = 0;


	private DisplayImageOptions imageOptions = null;
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener();

	/**
	 * onCheckedChanged sets 1 to 3 and PastCultureToggleListener switches between 2 and 4;
	 * CultureItemClickListener chooses its action by this value.
	 */
	int selectedTab = 1;
	
	@Override
	public void onResume() {	
		
		// listView and headerView exist only after onCreateView has run with setup enabled, which
		// this block relies on.
		if (adapter != null && loadState == 0)
		{
			listView.setAdapter(adapter);
			adapter.storeOriginalLists();
			
			updateBanner();
		}
					
		super.onResume();
	}
	
	/**
	 * Needs app and headerView from onCreateView. Each call re-reads the static banner values and
	 * installs a new BannerClickListener, so the next tap uses the latest link flag and address.
	 */
	public void updateBanner()
	{
		bannerCode = UpGreatCulture.bannerId;				
		bannerDetail = UpGreatCulture.bannerTitle;
		bannerTitle = UpGreatCulture.bannerContents;
		bannerImageUrl = UpGreatCulture.bannerImageUrl;
		bannerComment = UpGreatCulture.bannerButtonName;
		bannerLinkEnabled = UpGreatCulture.bannerButtonType;
		bannerLinkUrl = UpGreatCulture.bannerLinkUrl;
		bannerDateText = UpGreatCulture.bannerButtonColor;
		bannerPlace = UpGreatCulture.bannerType;
		bannerPeriod = UpGreatCulture.bannerExtraA;
		bannerSchedule = UpGreatCulture.bannerExtraB;
		bannerNote = UpGreatCulture.bannerExtraC;
		
		bannerIcon = (ImageView)headerView.findViewById(R.id.imgBannerIcon);

		bannerIcon.setOnClickListener(new BannerClickListener(this));

		TextView bannerTitleView = (TextView)headerView.findViewById(R.id.txtBannerTitle);
		// An empty title leaves the title view's existing text in place.
		if (!TextUtils.isEmpty(bannerTitle))
		{
			bannerTitleView.setText(bannerTitle);
		}

		LinearLayout layout = (LinearLayout)headerView.findViewById(R.id.layerGoBanner);				

		if (TextUtils.isEmpty(bannerComment))
		{
			// INVISIBLE rather than GONE keeps the button row's space in the header.
			layout.setVisibility(View.INVISIBLE);
		}
		else
		{
			layout.setVisibility(View.VISIBLE);
			TextView commentView = (TextView)headerView.findViewById(R.id.txtGoBannerComment);
			commentView.setText(bannerComment);
		}

		// The image loads asynchronously; the placeholder from imageOptions shows until it
		// completes or fails.
		ImageLoader.getInstance().displayImage(bannerImageUrl, bannerIcon, imageOptions, imageLoadingListener);
		// Only an alert count of 6 sets a fixed pixel size on the icon; 6 and 7 both switch it to
		// center-crop, and other values keep the layout's size and scale type.
		if(app.getAlertCount() == 6)
		{
			bannerIcon.getLayoutParams().width = 1080;
			bannerIcon.getLayoutParams().height = 720;
			bannerIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else if(app.getAlertCount() == 7){
			bannerIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case records the tab, shows or hides the announcement area and switches the adapter
		// before sending a statistics event; other ids are ignored. Only tab 2 rewrites the count
		// text, using vipCultureList's size.
		switch (checkedId)
		{
		case R.id.button1:
			selectedTab = 1;
			announcementLayout.setVisibility(View.GONE);
			adapter.selectTab(1);
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/HOT/공연랭킹");
			break;
		case R.id.button2:
			selectedTab = 2;
			announcementLayout.setVisibility(View.VISIBLE);
			countText.setText("총 "+vipCultureList.size()+"개의 공연 초대가 있습니다.\n(VIP 고객만 응모 가능)");
			adapter.selectTab(2);	
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/HOT/공연초대");
			break;	
		case R.id.button3:
			selectedTab = 3;
			announcementLayout.setVisibility(View.GONE);
			adapter.selectTab(3);
			TaskLauncher.getInstance().sendStatistics("UP/Great Culture/HOT/서비스 안내");
			break;	
		}
	}
	

}
