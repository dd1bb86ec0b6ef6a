/*
 * Fills the header of a VipBenefitDetailView once a benefit-detail request returns. It stores the
 * response on the view, then reads the "body" object and loads its logo URL and four text fields
 * into the header widgets. It sizes the logo for alert counts 6 and 7 and dismisses the view's
 * progress dialog. All state it uses lives in fields on the view it was built with.
 */
package com.selrefen.android.oc2.VIP;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

import org.json.JSONObject;

class BenefitDetailCallback implements ResultCallback<JsonWrapper> {

    final VipBenefitDetailView detailView;

    BenefitDetailCallback(VipBenefitDetailView bView) {
        this.detailView = bView;
    }

    @Override
    public void onResult(String identifier, JsonWrapper result) {
        // The result is stored before the null check, so a null response also replaces whatever
        // wrapper the view held before.
        detailView.jsonWrapper = result;

        if(detailView.jsonWrapper==null){
            if(detailView.progressDialog!=null)detailView.progressDialog.dismiss();
            detailView.progressDialog=null;
            return;
        }

        // The header object is read but then replaced; only "body" drives the widgets.
        JSONObject temp = detailView.jsonWrapper.getObject("header");
        temp = detailView.jsonWrapper.getObject("body");
        // With no body, the spinner is closed and the widgets keep their current contents.
        if(temp==null){
            if(detailView.progressDialog!=null)detailView.progressDialog.dismiss();
            detailView.progressDialog=null;
            return;
        }

        //이미지로드 옵션설정
        DisplayImageOptions options;
        // One placeholder drawable covers loading, an empty URL and a failed load; images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_4)
                .showImageForEmptyUri(R.drawable.no_img_4)
                .showImageOnFail(R.drawable.no_img_4)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();


        ImageView brandImg = (ImageView) detailView.headerView.findViewById(R.id.vip_detail_brandImg);
        TextView detailFavor = (TextView) detailView.headerView.findViewById(R.id.vip_detail_favor_content);
        TextView detailPoint = (TextView) detailView.headerView.findViewById(R.id.vip_detail_point_content);
        TextView detailUse = (TextView) detailView.headerView.findViewById(R.id.vip_detail_usecount_content);
        TextView detailInfo = (TextView) detailView.headerView.findViewById(R.id.vip_detail_Information_content);

        // Any exception here is only printed, so the logo sizing and the final dismiss still run.
        try {
            ImageLoader.getInstance().displayImage(temp.optString("logo_image_url"), brandImg, options, detailView.imageLoadingListener);

            detailFavor.setText(temp.optString("benefit"));
            detailPoint.setText(temp.optString("star"));
            detailUse.setText(temp.optString("usecount"));
            detailInfo.setText(temp.optString("guide"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        detailView.globalClass = (GlobalClass) detailView.getApplicationContext();

        // Only counts 6 and 7 change the logo, to 720 and 960 pixels high with centre crop; any
        // other count keeps the layout's height.
        if(detailView.globalClass.getAlertCount()==6){
            brandImg.getLayoutParams().height =  720;
            brandImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if(detailView.globalClass.getAlertCount()==7){
            brandImg.getLayoutParams().height =  960;
            brandImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        detailView.progressDialog.dismiss();
    }

}
