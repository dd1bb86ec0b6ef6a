/*
 * Fills the VIP choice detail header from a loaded JSON response with the brand image, benefit,
 * use limit, point text and guide, plus an optional action button. For some alert counts the brand
 * image gets fixed sizes. The response also makes the actions menu visible and sets the share
 * image. A null response only closes the progress dialog. The dialog is dismissed when the
 * activity is not finishing and the dialog is showing, and its reference is always cleared.
 */
package com.selrefen.android.oc2.VIP;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class VipChoiceDetailLoadCallback implements ResultCallback<JsonWrapper> {

    final VipChoiceDetailView detailView;

    VipChoiceDetailLoadCallback(final VipChoiceDetailView v) {
        detailView = v;
    }

    @Override
    public void onResult(final String id, final JsonWrapper json) {

        detailView.jsonWrapper = json;
        if (detailView.jsonWrapper != null) {

            // 이미지 표시 옵션
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_img_4)
                    .showImageForEmptyUri(R.drawable.no_img_4)
                    .showImageOnFail(R.drawable.no_img_4).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();

            // Looked up in headerView, so the header must already exist when the result arrives.
            final ImageView brandImage = (ImageView) detailView.headerView
                    .findViewById(R.id.vip_detail_brandImg);
            final TextView favorContent = (TextView) detailView.headerView
                    .findViewById(R.id.vip_detail_favor_content);
            final TextView pointContent = (TextView) detailView.headerView
                    .findViewById(R.id.vip_detail_point_content);
            final TextView useCountContent = (TextView) detailView.headerView
                    .findViewById(R.id.vip_detail_usecount_content);
            final TextView informationContent = (TextView) detailView.headerView
                    .findViewById(R.id.vip_detail_Information_content);
            // Any exception stops the remaining fields in order. A missing "useLimit" leaves the
            // point text, guide and button unset, while the image and benefit are already set.
            try {

                ImageLoader.getInstance().displayImage(
                        detailView.jsonWrapper.getString("image"),
                        brandImage, options, detailView.imageLoadingListener);
                favorContent.setText(detailView.jsonWrapper
                        .getString("benefit"));

                useCountContent.setText(detailView.jsonWrapper
                        .getString("useLimit"));

                // Only an exact "Y" selects the first label; any other value, including "y",
                // selects the second.
                pointContent
                        .setText(detailView.jsonWrapper.getString(
                                "isUsePoint").equals("Y") ? "차감" : "미차감");

                informationContent.setText(detailView.jsonWrapper
                        .getString("guide"));

                // The button is only ever shown here; for other values it keeps its layout
                // visibility and the target URL is not changed.
                if (detailView.jsonWrapper.getString("isButton").equals("Y")) {
                    detailView.reservationButton.setVisibility(View.VISIBLE);
                    detailView.targetUrl = detailView.jsonWrapper
                            .getString("actionButtonLinkUrl");
                    // Converts 60 dp to pixels with rounding: density 2.0 gives 60 × 2 + 0.5 =
                    // 120.5, so 120; density 1.5 gives 90.5, so 90. That amount becomes the list's
                    // bottom padding.
                    final int dpValue = 60;
                    final float d = detailView.globalClass.getResources()
                            .getDisplayMetrics().density;
                    final int other = (int) (dpValue * d + 0.5f);
                    detailView.listView.setPadding(0, 0, 0, other);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // These sizes apply even if the block above failed partway; only one of the two counts
            // can match.
            if(detailView.globalClass.getAlertCount() == 6) {
                brandImage.getLayoutParams().width = 726;
                brandImage.getLayoutParams().height = 549;
                brandImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            
            if(detailView.globalClass.getAlertCount() == 7) {
                brandImage.getLayoutParams().width = 968;
                brandImage.getLayoutParams().height = 732;
                brandImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // The menu is shown and the share image set for any non-null response, even one that
            // failed to parse.
            detailView.actionsMenu.setVisibility(View.VISIBLE);
            detailView.shareInfo.setImageUrl("http://www.carrier.example/images/layout/h1_logo.png");
        }

        // Dismiss is skipped while the activity is finishing, but the reference is cleared either
        // way.
        if (!detailView.isFinishing()) {
            if (detailView.progressDialog != null
                    && detailView.progressDialog.isShowing()) {
                detailView.progressDialog.dismiss();
            }
        }
        detailView.progressDialog = null;
    }

}
