/*
 * Supplies list rows for banner items, picking one of three cell layouts from each item's type
 * string: "0" gives a big banner, "3" a VIP-style cell with title and content, and anything else
 * an event banner. Items are appended with addItem or dropped with clearItems, and the list shows
 * them after refresh triggers a redraw. Each row's image loads asynchronously through the shared
 * ImageLoader singleton with a fade-in listener. The image's pixel size and scale type come from
 * the alert count read from the application's GlobalClass instance. The view fields are reassigned
 * on every getView call, so they only hold the views of the row built last.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;

public class BannerAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and getView; it starts empty and clearItems swaps in a
     * new list rather than emptying this one.
     */
    private ArrayList<BannerItem> items = null;
    private LayoutInflater inflater = null;
    /**
     * Same placeholder and caching settings as imageOptions; used for type "3" cells and event
     * cells, while imageOptions serves only type "0" big banners.
     */
    private DisplayImageOptions vipImageOptions = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * One fade-in listener shared by every displayImage call this adapter makes.
     */
    private ImageLoadingListener loadingListener = new FadeInImageListener();
    /**
     * These view fields point at the row most recently built in getView, not at any particular
     * row.
     */
    private ImageView vipImage, bannerImage;
    private TextView vipTitle, bannerTitle, vipContent;
    private LinearLayout goBannerLayout;

    /**
     * Set from the application context inside getView and read there for getAlertCount().
     */
    GlobalClass app;
    private Context context;

    public BannerAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.items = new ArrayList<BannerItem>();

        // no_img_1 shows while loading, for an empty URL and on failure; decoded images are cached
        // in memory and on disk, and EXIF orientation is applied.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_1)
                .showImageForEmptyUri(R.drawable.no_img_1)
                .showImageOnFail(R.drawable.no_img_1).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

        vipImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_1)
                .showImageForEmptyUri(R.drawable.no_img_1)
                .showImageOnFail(R.drawable.no_img_1).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * The list view does not see the emptied list until refresh (notifyDataSetChanged) runs.
     */
    public void clearItems() {
        items = new ArrayList<BannerItem>();
    }

    /**
     * Appends without redrawing; call refresh after adding a batch.
     */
    public void addItem(BannerItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Any exception from get, such as an out-of-range position, is swallowed, so callers get
        // null instead of a crash and must check for it.
        Object retObject = null;
        try {
            retObject = items.get(position);
        } catch (Exception ex) {

        }
        return retObject;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are cleared or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        BannerItem curItem = items.get(position);
        View view = null;

        // Must run before the type branches, because the "3" and event branches read
        // app.getAlertCount() without fetching app again.
        app = (GlobalClass) this.context.getApplicationContext(); // entire
                                                                         // Application
                                                                         // class

        if (curItem.getType().equals("0")) {
            // getType() must not be null here, since equals is called on its result; any type
            // other than "0" or "3" falls to the event layout.
            view = inflater.inflate(R.layout.depth1_big_banner_cell, null);
        } else if (curItem.getType().equals("3")) {
            view = inflater.inflate(R.layout.double_choice_view_cell, null);
        } else {
            view = inflater.inflate(R.layout.depth1_event_banner_cell, null);
        }

        // Type "3" cells use the Vip_cell_* ids, while the big and event layouts share
        // imgBannerIcon and txtBannerTitle.
        if (curItem.getType().equals("3")) {
            vipImage = (ImageView) view.findViewById(R.id.Vip_cell_img);
            vipTitle = (TextView) view.findViewById(R.id.Vip_cell_title);
            vipContent = (TextView) view.findViewById(R.id.Vip_cell_content);
        } else {
            bannerImage = (ImageView) view.findViewById(R.id.imgBannerIcon);
            bannerTitle = (TextView) view.findViewById(R.id.txtBannerTitle);
        }

        if (curItem.getType().equals("0")) {
            // The big banner shows the item's subtitle, not its title, as its text.
            bannerTitle.setText(curItem.getSubtitle());

            ImageLoader.getInstance().displayImage(curItem.getImageUrl(),
                    bannerImage, imageOptions, loadingListener);

            app = (GlobalClass) this.context.getApplicationContext(); // entire
                                                                             // Application
                                                                             // class
            if (app.getAlertCount() == 6) {
                // Alert count 6 forces a 1080 x 720 pixel image cropped to fill; count 7 keeps the
                // inflated size and only switches to crop; any other count leaves size and scale
                // type as inflated.
                bannerImage.getLayoutParams().width = 1080;
                bannerImage.getLayoutParams().height = 720;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 7) {
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

        } else if (curItem.getType().equals("3")) {
            // VIP cells show the title and put the subtitle in the separate content view.
            vipTitle.setText(curItem.getTitle());
            vipContent.setText(curItem.getSubtitle());

            ImageLoader.getInstance().displayImage(curItem.getImageUrl(),
                    vipImage, vipImageOptions, loadingListener);

            if (app.getAlertCount() == 2 || app.getAlertCount() == 4) {
                // All four sizes keep the 104 x 68 ratio: counts 1, 2 or 4, 6 and 7 give 1x, 1.5x
                // (156 x 102), 3x (312 x 204) and 4x (416 x 272). The two smaller sizes fit
                // inside, the larger ones crop, and other counts such as 3 or 5 keep the inflated
                // size.
                vipImage.getLayoutParams().width = 156;
                vipImage.getLayoutParams().height = 102;
                vipImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (app.getAlertCount() == 6) {
                vipImage.getLayoutParams().width = 312;
                vipImage.getLayoutParams().height = 204;
                vipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 7) {
                vipImage.getLayoutParams().width = 416;
                vipImage.getLayoutParams().height = 272;
                vipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 1) {
                vipImage.getLayoutParams().width = 104;
                vipImage.getLayoutParams().height = 68;
                vipImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {

            // Event cells show the title, and the subtitle goes into txtBannerComment.
            bannerTitle.setText(curItem.getTitle());
            TextView temp = (TextView) view.findViewById(R.id.txtBannerComment);
            temp.setText(curItem.getSubtitle());

            // Uses vipImageOptions, whose settings match imageOptions.
            ImageLoader.getInstance().displayImage(curItem.getImageUrl(),
                    bannerImage, vipImageOptions, loadingListener);

            if (app.getAlertCount() == 2 || app.getAlertCount() == 4
                    || app.getAlertCount() == 5) {
                // Square sizes of 104, 156, 312 and 416 pixels for counts 1; 2, 4 or 5; 6; and 7.
                // Unlike the VIP branch, count 5 is included in the 156 group here.
                bannerImage.getLayoutParams().width = 156;
                bannerImage.getLayoutParams().height = 156;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (app.getAlertCount() == 6) {
                bannerImage.getLayoutParams().width = 312;
                bannerImage.getLayoutParams().height = 312;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 7) {
                bannerImage.getLayoutParams().width = 416;
                bannerImage.getLayoutParams().height = 416;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 1) {
                bannerImage.getLayoutParams().width = 104;
                bannerImage.getLayoutParams().height = 104;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        if (!curItem.getType().equals("3")) {
            // For non-"3" cells the "go" label is hidden when its text is blank after trimming.
            // INVISIBLE keeps the label's space in the layout. getGoText() must not be null,
            // because trim is called on it.
            goBannerLayout = (LinearLayout) view.findViewById(R.id.layerGoBanner);
            if (TextUtils.isEmpty(curItem.getGoText().trim())) {
                goBannerLayout.setVisibility(View.INVISIBLE);
            } else {
                goBannerLayout.setVisibility(View.VISIBLE);
                TextView goBannerTxt = (TextView) view
                        .findViewById(R.id.txtGoBannerComment);

                goBannerTxt.setText(curItem.getGoText());
            }
        }

        // 이미지 하단 텍스트 배경색 설정
        RelativeLayout backTop = (RelativeLayout) view
                .findViewById(R.id.DownMobileShoppingViewCell_Layout);

        // Big banners keep the layout's background; other types take the item's colour string (for
        // example "#FFFFFF"). Any exception from parsing is caught and printed, so a bad value
        // leaves the layout's own background.
        if (!curItem.getType().equals("0")) {
            String testString = curItem.getBackgroundColor();
            try {
                backTop.setBackgroundColor(Color.parseColor(testString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only type "2" recolours the divider view with id line to Color13.
        if (curItem.getType().equals("2")) {
            View bgView = (View) view.findViewById(R.id.line);
            bgView.setBackgroundResource(R.color.Color13);
        }

        return view;
    }

    /**
     * Makes the attached list call getCount and getView again so added or cleared items appear.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

}
