/*
 * Opens the link behind a tapped benefit row. The tapped position is shifted down by one to index
 * the adapter, so position 0 does nothing. The item's link url field holds a one-character link
 * code, and its extra info holds the target; VipBenefitLoadCallback fills these from buttonType
 * and linkUrl. Codes 1 to 4 start an activity, and any other code, including U, D, F and V, does
 * nothing.
 */
package com.selrefen.android.oc2.VIP;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.mobilepay.util.AppLog;

/**
 * VIP 혜택에 대한 BannerItem특정 항목들을 클릭 했을 때 이에 대한 작업들을 수행하기 위한 리스너 클래스
 * 
 */
class VipBenefitItemClickListener implements AdapterView.OnItemClickListener {

    final VipBenefitView benefitView;

    VipBenefitItemClickListener(final VipBenefitView v) {
        benefitView = v;
    }

    @Override
    public void onItemClick(final AdapterView<?> parentView, final View view,
            final int position, final long id) {

        // Position n reads adapter item n - 1, so tapping position 3 opens the item at index 2.
        switch (position) {
        case 0:
            break;
        default:
            BannerItem item;
            try {
                // getItem returns null past the end instead of throwing, so the null check below
                // is what stops those positions; the catch covers the cast and any other failure.
                item = (BannerItem) benefitView.benefitAdapter
                        .getItem(position - 1);
            } catch (Exception ex) {
                AppLog.logInfo(benefitView.className, position + "에 해당하는 아이템이 존재하지 않습니다.");
                break;
            }

            // Rows with no extra info are skipped before the code is read, even for codes that
            // would not use it.
            if (item == null || TextUtils.isEmpty(item.getExtraInfo())) {
                AppLog.logError(benefitView.className, "연결할 Link 정보가 존재하지 않습니다.");
                break;
            }

            // Codes are compared ignoring case, so "u" and "U" take the same branch; a null code
            // throws at the first comparison.
            final String linkType = item.getLinkUrl();

            if (linkType.equalsIgnoreCase("0")) {

            } else if (linkType.equalsIgnoreCase("1")) {
                // Code 1 passes the extra info as a URI to whatever app handles ACTION_VIEW, for
                // example a browser for an http address.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getExtraInfo()));
                benefitView.startActivity(intent);
            } else if (linkType.equalsIgnoreCase("2")) {
                // Code 2 opens the outer web view and slides it up; code 3 opens the inner web
                // view and slides it in from the right.
                final Intent intent = new Intent(benefitView,
                        OuterWebviewActivity.class);
                intent.putExtra("TARGET_URL", item.getExtraInfo());
                benefitView.startActivity(intent);
                benefitView.overridePendingTransition(R.anim.slide_up_info,
                        R.anim.no_change);
            } else if (linkType.equalsIgnoreCase("3")) {
                final Intent intent = new Intent(benefitView, InnerWebView.class);
                intent.putExtra("TARGET_URL", item.getExtraInfo());

                benefitView.startActivity(intent);
                benefitView.overridePendingTransition(R.anim.slide_right_info,
                        R.anim.no_change_x);
            } else if (linkType.equalsIgnoreCase("4")) {
                // Takes the text after the first dash as the index: "vip-42" gives "42" and
                // "a-b-c" gives "b". A value with no dash throws ArrayIndexOutOfBoundsException.
                // The index is added as a query parameter to a fixed membership page address.
                String vipIdx = item.getExtraInfo().split("-")[1];
                String vipName = item.getTitle();

                final Intent intent = new Intent(benefitView, InnerWebView.class);
                intent.putExtra("TARGET_URL", "https://app.membership.carrier.example/membership/webview/myClub/starview/vipOnlyView?vipIdx="+vipIdx);
                benefitView.startActivity(intent);
                benefitView.overridePendingTransition(R.anim.slide_right_info,
                        R.anim.no_change_x);
            }else if (linkType.equalsIgnoreCase("U")) {

            } else if (linkType.equalsIgnoreCase("D")) {

            } else if (linkType.equalsIgnoreCase("F")) {

            } else if (linkType.equalsIgnoreCase("V")) {

            }
            break;
        }
    }

}
