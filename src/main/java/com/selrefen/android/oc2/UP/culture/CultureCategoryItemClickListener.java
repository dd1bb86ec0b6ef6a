/*
 * Handles a tap on CultureCategoryFragment's list. It logs the raw position, maps it to an adapter
 * item past the header row, and starts ClubSubWebViewActivity with a bundle naming the item's
 * product page and its share title and image. It reads the fragment's tag and adapter fields
 * directly, so adapter must be set before any row is tapped.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem2;
import com.selrefen.android.mobilepay.util.AppLog;

class CultureCategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CultureCategoryFragment fragment;

    CultureCategoryItemClickListener(CultureCategoryFragment culturecategoryfragment)
    {
        fragment = culturecategoryfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String tag = fragment.tag;
        // The log line is the fixed label followed by the raw list position, header included.
        StringBuilder stringbuilder = (new StringBuilder()).append("Click Postion: ");
        stringbuilder = stringbuilder.append(i);
        String s = stringbuilder.toString();
        AppLog.logError(tag, s);
        // List positions count the header as 0, so tapping list position 3 fetches adapter item 2.
        CultureItem2 cultureadapteritem = (CultureItem2)fragment.adapter.getItem(i - 1);
        if (cultureadapteritem != null)
        {
            Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", "\uacf5\uc5f0\uc608\ub9e4");
            s = cultureadapteritem.getGoodsCode();
            // The target page is the product-info address with this item's goods code appended as
            // the goodsCode query value.
            bundle.putString("TARGET_URL", "https://app.membership.example/membership/webview/club/culture/prGoodsInfo?goodsCode=" + s);
            bundle.putString("FORWHAT", "CULTURE");
            bundle.putString("TOPMYTICKET", "Y");
            bundle.putString("TITLEGUBUN", "2");
            bundle.putString("LINK_TYPE", "2");
            bundle.putString("MENU_TYPE", "gc");
            s = cultureadapteritem.getTitle();
            // LINK_TYPE, MENU_TYPE, SHARE_NAME and IMG_URL are sent here and by
            // FourthListItemClickListener, but not by the first three tab listeners.
            bundle.putString("SHARE_NAME", s);
            s = cultureadapteritem.getImageUrl();
            bundle.putString("IMG_URL", s);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
            // After the launch, the item's toString form is logged under the same tag.
            s = cultureadapteritem.toString();
            AppLog.logError(fragment.tag, s);
        }
    }
}
