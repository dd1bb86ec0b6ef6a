/*
 * Backs a row list of AllianceItem entries: callers append items with addItem and then call
 * refresh, after which the list asks getCount and getView to draw each row. getView inflates a
 * cell only when the list offers no recycled view. It caches the cell's six subviews in a
 * ViewHolder stored as the view's tag, then rebinds every field from the item at that position.
 * Icons load asynchronously through the shared ImageLoader with one set of display options. Their
 * pixel size is picked on each call from the alert count held by the GlobalClass application
 * object.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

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
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

public class AllianceListAdapter extends BaseAdapter {
    Context context;
    GlobalClass globalClass;
    private LayoutInflater inflater = null;
    private ArrayList<AllianceItem> items;
    /**
     * Reassigned on every getView call to the holder of the cell being bound; it carries nothing
     * from one call to the next.
     */
    private ViewHolder holder = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * One listener instance is passed to every icon load this adapter makes.
     */
    private ImageLoadingListener imageLoadingListener = new CommonUtility.FadeInImageListener();


    public AllianceListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<AllianceItem>();

        // The same placeholder drawable covers loading, a null or empty URL and a failed load;
        // results are cached in memory and on disk, and EXIF orientation is applied.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_3)
                .showImageForEmptyUri(R.drawable.no_img_3)
                .showImageOnFail(R.drawable.no_img_3)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int paramInt) {
        // Positions outside 0..size-1 make ArrayList.get throw; the exception is swallowed and
        // null returned. For example, getItem(-1) yields null, which the click listeners use to
        // ignore taps on the list header.
        Object localObject = null;

        try {
            localObject = this.items.get(paramInt);
        } catch (Exception localException) {
        }

        return localObject;
    }

    @Override
    public long getItemId(int paramInt) {
        // The id is simply the position, so it follows the row rather than the item.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // A null convertView means nothing can be recycled, so a cell is inflated and its subviews
        // looked up once; recycled cells reuse the holder kept in their tag.
        if (paramView == null) {
            this.holder = new ViewHolder();
            paramView = this.inflater.inflate(R.layout.down_alliance_view_cell, null);
            this.holder.iconView = ((ImageView) paramView.findViewById(R.id.imgIcon));
            this.holder.titleView = ((TextView) paramView.findViewById(R.id.txtTitle));
            this.holder.newBadgeView = ((ImageView) paramView.findViewById(R.id.imgNewBadge));
            this.holder.commentView = ((TextView) paramView.findViewById(R.id.txtComment));
            this.holder.getPointView = ((TextView) paramView.findViewById(R.id.txtGetPoint));
            this.holder.limitDayView = ((TextView) paramView.findViewById(R.id.txtLimitDay));

            paramView.setTag(this.holder);
        } else {
            this.holder = ((ViewHolder) paramView.getTag());
        }

        // Every field below is set on each call, so a recycled cell never keeps values from its
        // previous item.
        AllianceItem item = this.items.get(paramInt);
        ImageLoader.getInstance().displayImage(item.getImageUrl(), this.holder.iconView, this.imageOptions, this.imageLoadingListener);

        // The cast requires the application object to be a GlobalClass.
        globalClass = (GlobalClass)context.getApplicationContext();

        // Icon size in pixels by alert count: 1 gives 90x68, 2 or 4 give 135x102, 6 gives 270x204
        // and 7 gives 360x272. Any other count leaves the cell's current layout params and scale
        // type as they are.
        if (globalClass.getAlertCount() == 2 || globalClass.getAlertCount() == 4){
            holder.iconView.getLayoutParams().width = 135;
            holder.iconView.getLayoutParams().height = 102;
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else if (globalClass.getAlertCount() == 6){
            holder.iconView.getLayoutParams().width = 270;
            holder.iconView.getLayoutParams().height = 204;
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if (globalClass.getAlertCount() == 7){
            holder.iconView.getLayoutParams().width = 360;
            holder.iconView.getLayoutParams().height = 272;
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if (globalClass.getAlertCount() == 1){
            holder.iconView.getLayoutParams().width = 90;
            holder.iconView.getLayoutParams().height = 68;
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        this.holder.titleView.setText(item.getTitle());

        // The badge shows for any non-empty flag other than N in either case, e.g. Y shows it
        // while n, empty or null hide it; both branches set visibility because the cell may be
        // recycled.
        if ((!TextUtils.isEmpty(item.getNewFlag())) && (!item.getNewFlag().equalsIgnoreCase("N")))
            this.holder.newBadgeView.setVisibility(View.VISIBLE);
        else
            this.holder.newBadgeView.setVisibility(View.GONE);

        this.holder.commentView.setText(item.getComment());
        this.holder.getPointView.setText(item.getPoint());
        this.holder.limitDayView.setText(item.getLimitDay());

        return paramView;
    }

    public void addItem(AllianceItem paramAllianceItem) {
        this.items.add(paramAllianceItem);
    }

    public void refresh() {
        // Call this after a batch of addItem calls; until then the list keeps drawing the old
        // count.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView newBadgeView;
        TextView commentView;
        TextView getPointView;
        TextView limitDayView;

        private ViewHolder() {
        }
    }
}
