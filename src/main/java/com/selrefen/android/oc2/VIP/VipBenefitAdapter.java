/*
 * Supplies the rows of a list of BannerItem entries, inflating a new row view on every getView
 * call and picking one of three layouts from the item's type string. Callers fill the list with
 * clearItems and addItem, then call refresh so the list redraws. Each row gets its text and an
 * image loaded through the shared ImageLoader. For some values of the application's getAlertCount
 * the image also gets fixed pixel sizes and a scale type. Rows whose type is not "0" take their
 * background from the item's color string, and rows whose type is not "3" show or hide a go button
 * based on the item's button text.
 */
package com.selrefen.android.oc2.VIP;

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

/**
 * VIP 혜택 배너 목록 Adapter.
 */
public class VipBenefitAdapter extends BaseAdapter {

    /**
     * Row order is the order of addItem calls since the last clearItems.
     */
    private ArrayList<BannerItem> items = null;

    private LayoutInflater inflater = null;
    /**
     * These view fields are overwritten on each getView call and only point into the row built
     * last, so they carry nothing from one row to the next.
     */
    private TextView cellTitle;
    private TextView bannerTitle;
    private ImageView cellImage;
    private ImageView bannerImage;
    private TextView cellContent;

    private LinearLayout mGoBannerLayout;

    /**
     * Both option sets are built with the same settings; type "0" rows use bannerImageOptions and
     * the other two row kinds use cellImageOptions.
     */
    private DisplayImageOptions cellImageOptions = null;
    private DisplayImageOptions bannerImageOptions = null;
    /**
     * One listener instance is shared by every image load this adapter starts.
     */
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();

    private Context context;
    /**
     * Set from the context's application object inside getView, which must be a GlobalClass or the
     * cast throws.
     */
    GlobalClass app;
    /**
     * The context is kept so getView can reach the application object.
     */
    public VipBenefitAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<BannerItem>();
        this.bannerImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_1)
                .showImageForEmptyUri(R.drawable.no_img_1)
                .showImageOnFail(R.drawable.no_img_1).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();

        this.cellImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_1)
                .showImageForEmptyUri(R.drawable.no_img_1)
                .showImageOnFail(R.drawable.no_img_1).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    public void clearItems() {
        // Swaps in a new empty list rather than emptying the old one; the list view only notices
        // after refresh.
        this.items = new ArrayList<BannerItem>();
    }

    public void addItem(final BannerItem banner) {
        this.items.add(banner);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null instead of throwing when the position is out of range: with three items,
        // getItem(3) gives null, which the item click listener checks for.
        Object item = null;
        try {
            item = items.get(position);
        } catch (Exception ex) {
        }
        return item;
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so the same id can point to a different item after the list
        // is reloaded.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {

        // convertView is never reused, so each call inflates and fills a fresh view.
        View v = null;

        // Every type test calls equals on getType(), so an item with a null type throws here.
        final BannerItem item = items.get(position);
        app = (GlobalClass) context.getApplicationContext();

        // Type "0" gets the big banner layout and "3" the double choice layout; any other value,
        // such as "1" or "", gets the VIP banner layout.
        if (item.getType().equals("0")) {
            v = inflater.inflate(R.layout.depth1_big_banner_cell, null);
        } else if(item.getType().equals("3")) {
            v = inflater.inflate(R.layout.double_choice_view_cell, null);
        } else {
            v = inflater.inflate(R.layout.depth1_vip_banner_cell, null);
        }

        // The "3" layout supplies the Vip_cell views; the other two layouts both supply
        // imgBannerIcon and txtBannerTitle.
        if(item.getType().equals("3")) {
            cellImage = (ImageView) v.findViewById(R.id.Vip_cell_img);
            cellTitle = (TextView) v.findViewById(R.id.Vip_cell_title);
            cellContent = (TextView) v.findViewById(R.id.Vip_cell_content);
        }
        else {
            bannerImage = (ImageView) v.findViewById(R.id.imgBannerIcon);
            bannerTitle = (TextView) v.findViewById(R.id.txtBannerTitle);
        }

        // Type "0" rows show only the subtitle, in the title view.
        if (item.getType().equals("0")) {
            bannerTitle.setText(item.getSubtitle());

            ImageLoader.getInstance().displayImage(item.getImageUrl(),
                    bannerImage, bannerImageOptions, imageLoadingListener);

            // Sizes are written into the layout params of a view that was just inflated, so counts
            // with no branch keep the layout's own size. Count 6 sets 1080 by 720 with
            // CENTER_CROP, and count 7 only changes the scale type.
            if(app.getAlertCount() == 6) {
                bannerImage.getLayoutParams().width = 1080;
                bannerImage.getLayoutParams().height = 720;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else if(app.getAlertCount() == 7) {
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        else if(item.getType().equals("3")) {
            cellTitle.setText(item.getTitle());
            cellContent.setText(item.getSubtitle());

            ImageLoader.getInstance().displayImage(item.getImageUrl(),
                    cellImage, cellImageOptions, imageLoadingListener);

            // Type "3" images keep a 156:102 ratio: count 1 gives 104x68, 2 or 4 gives 156x102, 6
            // gives 312x204 and 7 gives 416x272. The smaller two sizes use CENTER_INSIDE and the
            // larger two use CENTER_CROP.
            if(app.getAlertCount() == 2 || app.getAlertCount() == 4) {
                cellImage.getLayoutParams().width = 156;
                cellImage.getLayoutParams().height = 102;
                cellImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            else if(app.getAlertCount() == 6) {
                cellImage.getLayoutParams().width = 312;
                cellImage.getLayoutParams().height = 204;
                cellImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else if(app.getAlertCount() == 7) {
                cellImage.getLayoutParams().width = 416;
                cellImage.getLayoutParams().height = 272;
                cellImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else if(app.getAlertCount() == 1) {
                cellImage.getLayoutParams().width = 104;
                cellImage.getLayoutParams().height = 68;
                cellImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        else {
            // The remaining types show the title in white and the subtitle in txtBannerComment, a
            // view only this layout is looked up for.
            bannerTitle.setText(item.getTitle());
            bannerTitle.setTextColor(Color.rgb(255, 255, 255));
            final TextView bannerComment = (TextView) v
                    .findViewById(R.id.txtBannerComment);
            bannerComment.setText(item.getSubtitle());

            ImageLoader.getInstance().displayImage(item.getImageUrl(),
                    bannerImage, cellImageOptions, imageLoadingListener);

            app = (GlobalClass) context.getApplicationContext();
            // These images are square: count 1 gives 104, 2, 4 or 5 gives 156, 6 gives 312 and 7
            // gives 416. Count 5 matches here but not in the type "3" branch.
            if(app.getAlertCount() == 2 || app.getAlertCount() == 4 || app.getAlertCount() == 5) {
                bannerImage.getLayoutParams().width = 156;
                bannerImage.getLayoutParams().height = 156;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            else if(app.getAlertCount() == 6) {
                bannerImage.getLayoutParams().width = 312;
                bannerImage.getLayoutParams().height = 312;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else if(app.getAlertCount() == 7) {
                bannerImage.getLayoutParams().width = 416;
                bannerImage.getLayoutParams().height = 416;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else if(app.getAlertCount() == 1) {
                bannerImage.getLayoutParams().width = 104;
                bannerImage.getLayoutParams().height = 104;
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        // 타입이 "3"이 아닌 경우
        if(!item.getType().equals("3")) {
            // 버튼 추가
            mGoBannerLayout = (LinearLayout) v
                    .findViewById(R.id.layerGoBanner);
            // 1. 버튼 텍스트가 없으면 버튼이 보이지 않도록.
            if (TextUtils.isEmpty(item.getGoText().trim())) {
                // Text that is empty after trimming hides the button with INVISIBLE, which still
                // keeps its space in the row; a null go text would throw at trim.
                mGoBannerLayout.setVisibility(View.INVISIBLE);
            } else {
                // 버튼 텍스트가 있으면 보이도록
                mGoBannerLayout.setVisibility(View.VISIBLE);
                final TextView goBannerComment = (TextView) v
                        .findViewById(R.id.txtGoBannerComment);
                // The button text is always white, whatever the item's background color.
                goBannerComment.setTextColor(Color.rgb(255, 255, 255));
                goBannerComment.setText(item.getGoText());
            }
        }

        // 전체 배경색
        final RelativeLayout cellLayout = (RelativeLayout) v
                .findViewById(R.id.DownMobileShoppingViewCell_Layout);
        // Both views are looked up for every type, but they are only used for rows whose type is
        // not "0".
        final View lineView = (View) v.findViewById(R.id.line);

        if(!item.getType().equals("0")) {
            // parseColor throws IllegalArgumentException for a string it cannot read, such as ""
            // or "blue2", while a value like "#1A1A1A" works. Type "0" rows keep the layout's
            // background.
            cellLayout.setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
            lineView.setBackgroundResource(R.color.Color03);
        }

        if(item.getType().equals("3")) {
            // Looks the title up again by id, which finds the same view as cellTitle, and makes it
            // white after the background has been set.
            TextView cell_title = (TextView) v.findViewById(R.id.Vip_cell_title);
            cell_title.setTextColor(Color.parseColor("#FFFFFF"));
        }

        return v;
    }

    public void refresh() {
        // Callers must call this after clearItems or addItem, or the list keeps showing the old
        // rows.
        this.notifyDataSetChanged();
    }

}
