/*
 * Fills the store detail screen when its detail request completes: onResult reads fields from the
 * JsonWrapper and writes them into DownAllianceDetailView's views and fields. That activity must
 * already have headerView, titleView, listView, cgvButton, shareMenu, shareHelper and globalClass
 * set. A viewType value picks which of four header rows is visible and rebinds addressView,
 * nameView and layoutFirst to that row before any text is set. An optional list array becomes the
 * rows of a new AllianceCellAdapter. The loading dialog is closed and cleared at the end in every
 * case, and a null result skips everything else.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrefen.android.app.R;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class DetailLoadCallback implements ResultCallback<JsonWrapper> {
    final DownAllianceDetailView detailView;

    DetailLoadCallback(DownAllianceDetailView paramDownAllianceDetailView) {
        detailView = paramDownAllianceDetailView;
    }

    @Override
    public void onResult(String paramString, JsonWrapper paramJsonWrapper) {
        ImageView brandImg;
        // A null wrapper leaves the screen unfilled but still reaches the dialog cleanup at the
        // end.
        if (paramJsonWrapper != null) {
            // isButton matches Y in either case, and only then are these three fields set.
            // parseInt needs a decimal string, e.g. 2 gives menuKind 2, and this runs outside any
            // try block.
            if (paramJsonWrapper.getString("isButton").toUpperCase().equals("Y")) {
                this.detailView.packageName = paramJsonWrapper.getString("actionButtonPackageName");
                this.detailView.menuKind = Integer.parseInt(paramJsonWrapper.getString("actionButtonLinkType"));
                this.detailView.couponCode = paramJsonWrapper.getString("actionButtonStoreUrl");
            }

            // Field names do not match the ids they bind: phoneView gets the point content view,
            // and discountView gets the phone content view, which is the one later filled with the
            // number and made clickable.
            brandImg = (ImageView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_brandImg);
            this.detailView.rowFirst = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_layout_A);
            this.detailView.rowSecond = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_layout_B);
            this.detailView.rowThird = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_layout_C);
            this.detailView.rowFourth = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_layout_D);

            this.detailView.layoutSecond = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_layout);
            this.detailView.layoutThird = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_normaltag_layout);

            this.detailView.infoView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_favor_content);
            this.detailView.phoneView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_point_content);
            this.detailView.hoursView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_usecount_content);
            this.detailView.priceView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_Information_content);
            this.detailView.discountView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_phone_content);

            // viewType B, C or D shows only the second, third or fourth row and hides both tag
            // layouts. Any other value, including A, shows only the first row and leaves the tag
            // layouts' visibility unchanged.
            this.detailView.categoryName = paramJsonWrapper.getString("viewType");

            if (this.detailView.categoryName.equals("B")) {
                this.detailView.rowFirst.setVisibility(View.GONE);
                this.detailView.rowSecond.setVisibility(View.VISIBLE);
                this.detailView.rowThird.setVisibility(View.GONE);
                this.detailView.rowFourth.setVisibility(View.GONE);
                this.detailView.layoutSecond.setVisibility(View.GONE);
                this.detailView.layoutThird.setVisibility(View.GONE);
                // Each branch points addressView, nameView and layoutFirst at its own row's views,
                // so the bindings below land in the visible row.
                this.detailView.addressView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_content_B);
                this.detailView.nameView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_normaltag_content_B);
                this.detailView.layoutFirst = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_layout_B);
            } else if (this.detailView.categoryName.equals("C")) {
                this.detailView.rowFirst.setVisibility(View.GONE);
                this.detailView.rowSecond.setVisibility(View.GONE);
                this.detailView.rowThird.setVisibility(View.VISIBLE);
                this.detailView.rowFourth.setVisibility(View.GONE);
                this.detailView.layoutSecond.setVisibility(View.GONE);
                this.detailView.layoutThird.setVisibility(View.GONE);
                this.detailView.addressView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_content_C);
                this.detailView.nameView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_normaltag_content_C);
                this.detailView.layoutFirst = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_layout_C);
            } else if (this.detailView.categoryName.equals("D")) {
                this.detailView.rowFirst.setVisibility(View.GONE);
                this.detailView.rowSecond.setVisibility(View.GONE);
                this.detailView.rowThird.setVisibility(View.GONE);
                this.detailView.rowFourth.setVisibility(View.VISIBLE);
                this.detailView.layoutSecond.setVisibility(View.GONE);
                this.detailView.layoutThird.setVisibility(View.GONE);
                this.detailView.addressView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_content_D);
                this.detailView.nameView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_normaltag_content_D);
                this.detailView.layoutFirst = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_layout_D);
            } else {
                this.detailView.rowFirst.setVisibility(View.VISIBLE);
                this.detailView.rowSecond.setVisibility(View.GONE);
                this.detailView.rowThird.setVisibility(View.GONE);
                this.detailView.rowFourth.setVisibility(View.GONE);
                this.detailView.addressView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_content);
                this.detailView.nameView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_normaltag_content);
                this.detailView.layoutFirst = (LinearLayout) this.detailView.headerView.findViewById(R.id.down_alliance_detail_viptag_layout);
            }

            // An exception anywhere in this block stops the remaining bindings, including the
            // share menu, but is only printed; the notice list and dialog cleanup still run.
            try {
                this.detailView.titleView.setText(paramJsonWrapper.getString("name"));

                // Same caching as the list icons but with a different placeholder, used while
                // loading, for an empty URL and on failure.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.no_img_4)
                        .showImageForEmptyUri(R.drawable.no_img_4)
                        .showImageOnFail(R.drawable.no_img_4)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true).build();
                ImageLoader.getInstance().displayImage(paramJsonWrapper.getString("image"), brandImg, options, this.detailView.imageListener);

                // An empty VIP benefit hides the chosen row's whole VIP layout; otherwise the
                // layout is shown with the text in addressView.
                if (TextUtils.isEmpty(paramJsonWrapper.getString("benefitVip"))) {
                    this.detailView.layoutFirst.setVisibility(View.GONE);
                } else {
                    this.detailView.layoutFirst.setVisibility(View.VISIBLE);
                    this.detailView.addressView.setText(paramJsonWrapper.getString("benefitVip"));
                }

                this.detailView.nameView.setText(paramJsonWrapper.getString("benefitBasic"));
                this.detailView.infoView.setText(paramJsonWrapper.getString("benefit"));
                // isUsePoint equal to Y in any case selects the first fixed label, and any other
                // value selects the second.
                this.detailView.phoneView.setText((paramJsonWrapper.getString("isUsePoint")).toUpperCase().equals("Y") ? "차감" : "미차감");
                this.detailView.hoursView.setText(paramJsonWrapper.getString("useLimit"));
                this.detailView.priceView.setText(paramJsonWrapper.getString("guide"));
                this.detailView.discountView.setText(paramJsonWrapper.getString("phoneNumber"));

                final String phoneNumber = paramJsonWrapper.getString("phoneNumber");
                // The number is captured once here, so a tap always uses the value from this
                // result.
                this.detailView.discountView.setOnClickListener(new PhoneClickListener(this, phoneNumber));
                this.detailView.mapEnabled = paramJsonWrapper.getString("isLocationService");

                TextView localTextView = (TextView) this.detailView.headerView.findViewById(R.id.down_alliance_detail_phone_txt);
                ImageView callIcon = (ImageView) this.detailView.headerView.findViewById(R.id.call_icon);
                View callLine = (View) this.detailView.headerView.findViewById(R.id.line6);

                // An empty number hides the phone label, call icon and divider line; the number
                // view itself stays and keeps its click listener.
                if (TextUtils.isEmpty(phoneNumber)) {
                    localTextView.setVisibility(View.GONE);
                    callIcon.setVisibility(View.GONE);
                    callLine.setVisibility(View.GONE);
                } else {
                    localTextView.setVisibility(View.VISIBLE);
                    callIcon.setVisibility(View.VISIBLE);
                    callLine.setVisibility(View.VISIBLE);
                }

                this.detailView.shareChannel = paramJsonWrapper.getString("actionButtonName");

                // The action button appears only when isButton is Y and actionButtonLinkType is
                // not 0; the empty statement is the no-button case.
                if ((!paramJsonWrapper.getString("isButton").toUpperCase().equals("Y")) || (paramJsonWrapper.getString("actionButtonLinkType").equals("0"))) {
                    ;
                } else {
                    this.detailView.cgvButton.setText(this.detailView.shareChannel);
                    this.detailView.cgvButton.setVisibility(View.VISIBLE);
                    this.detailView.targetUrl = paramJsonWrapper.getString("actionButtonLinkUrl");
                    // Adds 60dp of bottom padding to the list while the button is shown. Adding
                    // 0.5 before the cast rounds the value: density 1.5 gives 90.5, which becomes
                    // 90 px, and density 2.625 gives 158.0, which becomes 158 px.
                    int pixel = (int) (60.0F * this.detailView.getResources().getDisplayMetrics().density + 0.5F);
                    this.detailView.listView.setPadding(0, 0, 0, pixel);
                }

                // Brand image size in pixels: alert count 6 gives 726x549 and 7 gives 968x732,
                // both cropped to fill; other counts keep the layout's size.
                if (this.detailView.globalClass.getAlertCount() == 6) {
                    brandImg.getLayoutParams().width = 726;
                    brandImg.getLayoutParams().height = 549;
                    brandImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (this.detailView.globalClass.getAlertCount() == 7) {
                    brandImg.getLayoutParams().width = 968;
                    brandImg.getLayoutParams().height = 732;
                    brandImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // Reached only if every binding above succeeded, so an earlier failure leaves the
                // share menu in its prior state.
                this.detailView.shareMenu.setVisibility(View.VISIBLE);
                this.detailView.shareHelper.setImageUrl(paramJsonWrapper.getString("image"));
            } catch (Exception localException) {
                localException.printStackTrace();
            }

            try {
                // The adapter and click listener are installed only for a non-empty list, so an
                // empty or missing list leaves the list view's current adapter in place.
                JSONArray noticeList = paramJsonWrapper.getArray("list");

                if ((noticeList != null) && (noticeList.length() > 0)) {
                    this.detailView.locationAdapter = new AllianceCellAdapter(this.detailView);
                    this.detailView.listView.setAdapter(this.detailView.locationAdapter);
                    this.detailView.listView.setOnItemClickListener(this.detailView.itemClickListener);

                    for (int k = 0; k < noticeList.length(); ++k) {
                        // Each entry has its own try, so an entry missing any of the seven keys is
                        // printed and skipped while the others are still added.
                        try {
                            JSONObject localObject = (JSONObject) noticeList.get(k);
                            AllianceNoticeItem temp = new AllianceNoticeItem(localObject.getString("event_id"), localObject.getString("event_title"), localObject.getString("event_desc"), localObject.getString("image_url"), localObject.getString("link_type"), localObject.getString("link_url"), localObject.getString("link_name"));

                            this.detailView.locationAdapter.addItem(temp);
                        } catch (Exception localObject) {
                            ((Exception) localObject).printStackTrace();
                        }
                    }

                    // One refresh after all entries are added redraws the list once.
                    this.detailView.locationAdapter.refresh();
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }

        // Dismisses only when the activity is not finishing and the dialog is showing; the field
        // is then nulled in every case, so later code sees no pending dialog.
        if (!this.detailView.isFinishing() && this.detailView.loadingDialog != null && this.detailView.loadingDialog.isShowing()) {
            this.detailView.loadingDialog.dismiss();
        }

        this.detailView.loadingDialog = null;
    }
}
