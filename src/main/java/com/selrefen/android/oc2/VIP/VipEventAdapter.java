/*
 * Shows VipEventItem rows in a recycled layout. A new row inflates vip_choice_detail_event_view
 * and keeps its thumbnail, title and content views in a holder stored as the view's tag. A reused
 * row reads the holder back from the tag. Each bind loads the image through ImageLoader and sets
 * the title and content. When the application's alert count is 7, the thumbnail is also set to
 * 416x416 with CENTER_CROP.
 */
package com.selrefen.android.oc2.VIP;

import android.content.Context;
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
import com.selrefen.android.oc2.VIP.model.VipEventItem;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;

/**
 * VIP 이벤트 목록에 사용하는 Adapter.
 */
public class VipEventAdapter extends BaseAdapter {

    /** CellItem ArrayList. **/
    private ArrayList<VipEventItem> items = null;
    /** inflate를 위한 LayoutInflater. **/
    private LayoutInflater inflater = null;
    /**
     * getView를 할 때 적용될 ViewHolder.
     * 
     * @see VipEventViewHolder
     */
    private VipEventViewHolder holder = null;
    /** 이미지 세팅을 위한 DispalyImageOptions. **/
    private DisplayImageOptions imageOptions = null;

    /**
     * One listener instance is shared by every image load this adapter starts.
     */
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    
    Context context;
    /**
     * Read from the context's application object in getView, which must be a GlobalClass or the
     * cast throws.
     */
    GlobalClass app;

    /**
     * 생성자.
     * 
     * @param context
     *            - inflate를 위한 것.
     */
    public VipEventAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<VipEventItem>();

        // no_img_2 is shown while loading, for an empty URI and when a load fails.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_2)
                .showImageForEmptyUri(R.drawable.no_img_2)
                .showImageOnFail(R.drawable.no_img_2).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list rather than returning
        // null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder field is replaced on every call and only used within it; the holder that
        // lasts is the one in the view's tag.
        if (convertView == null) {
            this.holder = new VipEventViewHolder();
            convertView = inflater.inflate(
                    R.layout.vip_choice_detail_event_view, null);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.Vip_cell_img);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.Vip_cell_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.Vip_cell_content);
            convertView.setTag(holder);
        } else {
            this.holder = (VipEventViewHolder) convertView.getTag();
        }
        
        app = (GlobalClass) context.getApplicationContext();
        // Rows are reused, so a thumbnail resized here keeps 416x416 on later binds; other counts
        // leave the size as inflated or as last set.
        if(app.getAlertCount() == 7) {
            holder.thumbnail.getLayoutParams().width = 416;
            holder.thumbnail.getLayoutParams().height = 416;
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Throws for a position outside the list, so getCount must match the list the view asks
        // about.
        VipEventItem item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getImageUrl(),
                holder.thumbnail, imageOptions, imageLoadingListener);

        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());

        return convertView;
    }

    /**
     * VIP 이벤트 화면에 사용하는 ViewHolder.
     */
    private class VipEventViewHolder {

        /** Image Thumbnail. **/
        ImageView thumbnail;
        /** 메뉴타이틀. **/
        TextView titleView;
        /** 메뉴 내용. **/
        TextView contentView;

    }

}
