/*
 * Adapter that always shows exactly one banner cell, filled from the single banner item that
 * getItem returns for every position. getView inflates the big-banner layout when no view is
 * recycled and caches its child views in a holder kept as the view's tag. It then loads the image
 * through the shared ImageLoader, sets the title and shows the go layer only when the item has go
 * text. The application's getAlertCount value finally picks the image size and scale type.
 */
package com.selrefen.android.oc2.UP.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;

public class BannerAdapter extends BaseAdapter {

    private com.selrefen.android.oc2.banner.BannerItem banner;

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoadingListener listener;

    private BannerHolder holder;

    GlobalClass app;

    @Override
    public int getCount() {
        // Fixed at one, so the list shows a single row whatever the banner holds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        try{
            // Position is ignored; every index maps to the same banner object.
            return banner;
        }catch(Exception e){
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if(v== null){
            // Context and inflater are taken from the parent on first inflation and kept for later
            // calls, including reading the application object.
            if (context == null) {
                context = parent.getContext();
            }
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            holder = new BannerHolder();
            v = inflater.inflate(R.layout.depth1_big_banner_cell, null);

            holder.image = (ImageView)v.findViewById(R.id.imgBannerIcon);
            holder.title = (TextView)v.findViewById(R.id.txtBannerTitle);
            holder.goLayer = (LinearLayout)v.findViewById(R.id.layerGoBanner);

            holder.goComment = (TextView)v.findViewById(R.id.txtGoBannerComment);

            v.setTag(holder);
        }else{
            // For a reused cell, the child views come back from the holder stored as its tag, so
            // findViewById is not repeated.
            holder = (BannerHolder)v.getTag();
        }

        com.selrefen.android.oc2.banner.BannerItem item = (com.selrefen.android.oc2.banner.BannerItem)getItem(position);
        AppLog.logError("JORDAN_TEST", "Banner Image URL: "+item.getImageUrl());

        ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.image, options, listener);
        holder.title.setText(item.getTitle());

        AppLog.logError("TEST", "LinkInfo: "+item.getGoText()+", "+item.getLinkUrl());

        // getGoText must not be null because it is trimmed; text made only of spaces counts as
        // empty and hides the layer.
        if(TextUtils.isEmpty(item.getGoText().trim())){
            holder.goLayer.setVisibility(View.GONE);
        }else{
            holder.goLayer.setVisibility(View.VISIBLE);
            holder.goComment.setText(item.getGoText());
        }

        ImageView imgBannerIcon = (ImageView)v.findViewById(R.id.imgBannerIcon);
        app = (GlobalClass)context.getApplicationContext();
        // imgBannerIcon is the same view as holder.image, found by the same id. A count of 6 sets
        // its layout params to 1080 by 720 pixels with center crop, 7 only switches to center
        // crop, and other values keep the size and scale type from the layout or from an earlier
        // bind.
        if (app.getAlertCount() == 6) {
            imgBannerIcon.getLayoutParams().width = 1080;
            imgBannerIcon.getLayoutParams().height = 720;
            holder.image.setScaleType(ScaleType.CENTER_CROP);
        } else if (app.getAlertCount() == 7){
            holder.image.setScaleType(ScaleType.CENTER_CROP);
        }

        return v;
    }

    private class BannerHolder {
        ImageView image;
        TextView title;
        LinearLayout goLayer;

        TextView goComment;

    }

}
