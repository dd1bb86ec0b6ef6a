/*
 * Opens the page for a tapped row of PerformanceTabFragment's fourth list. The list position is
 * shifted past the header to fetch an item from fourthAdapter, and ClubSubWebViewActivity is
 * started with the product address, display flags and share extras. A slide transition follows,
 * then a statistics event carrying the item title.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem2;
import com.selrefen.android.oc2.task.TaskLauncher;

class FourthListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PerformanceTabFragment fragment;

    FourthListItemClickListener(PerformanceTabFragment performancetabfragment)
    {
        fragment = performancetabfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The header sits at position 0, so list position 1 maps to adapter item 0.
        CultureItem2 cultureadapteritem = (CultureItem2)fragment.fourthAdapter.getItem(i - 1);
        // A null item skips the launch and the statistics event alike.
        if (cultureadapteritem != null)
        {
            Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", "\uacf5\uc5f0\uc608\ub9e4");
            String s = cultureadapteritem.getGoodsCode();
            // The goods code becomes the goodsCode query value of the product-info address.
            bundle.putString("TARGET_URL", "https://app.membership.example/membership/webview/club/culture/prGoodsInfo?goodsCode=" + s);
            bundle.putString("FORWHAT", "CULTURE");
            bundle.putString("TOPMYTICKET", "Y");
            bundle.putString("TITLEGUBUN", "2");
            // Unlike the first three tab listeners, this one adds LINK_TYPE, MENU_TYPE, the item
            // title as SHARE_NAME and its image URL as IMG_URL.
            bundle.putString("LINK_TYPE", "2");
            bundle.putString("MENU_TYPE", "gc");
            s = cultureadapteritem.getTitle();
            bundle.putString("SHARE_NAME", s);
            s = cultureadapteritem.getImageUrl();
            bundle.putString("IMG_URL", s);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
            // The transition must come right after startActivity to apply to this launch.
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            // The title is read again for the statistics path, which is a fixed prefix plus the
            // title.
            s = cultureadapteritem.getTitle();
            TaskLauncher.getInstance().sendStatistics("UP/Great Culture/\uacf5\uc5f0\uc608\ub9e4/" + s);
        }
    }
}
