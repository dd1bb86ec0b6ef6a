/*
 * Opens a performance detail page in ClubSubWebViewActivity when a row of a CultureSubListFragment
 * list is tapped. The tapped item's goods code is appended to the detail URL, and the item's name
 * and image URL are added as share data before the activity starts.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.adapter.CultureItem2;

class CultureSubListItemClickListener implements AdapterView.OnItemClickListener
{
	final CultureSubListFragment fragment;
	
	CultureSubListItemClickListener(CultureSubListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * Because the header occupies position 0, a tap on the first real row gives position 1 and
	 * adapter index 0. A null item is ignored without logging. For goods code 42 the TARGET_URL
	 * ends in ?goodsCode=42.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// 목록 헤더를 제외한 위치
		CultureItem2 item = (CultureItem2)fragment.adapter.getItem(position - 1);
		
		if(item != null) 
		{ 
			Intent intent = new Intent(fragment.getActivity(), ClubSubWebViewActivity.class); 
			Bundle data = new Bundle(); 
			data.putString("TITLE", "공연예매"); 
			data.putString("TARGET_URL", "https://service.example/webview/club/culture/prGoodsInfo?goodsCode=" + item.getGoodsCode()); 
			data.putString("FORWHAT", "CULTURE"); 
			data.putString("TOPMYTICKET", "Y"); 
			data.putString("TITLEGUBUN", "2"); 
			data.putString("LINK_TYPE", "2"); 
			data.putString("MENU_TYPE", "gc"); 
			// sns 공유 데이터를 추가한다.
			data.putString("SHARE_NAME", item.getName());
			data.putString("IMG_URL", item.getImageUrl()); 
			intent.putExtras(data); 
			this.fragment.startActivity(intent);
			
			AppLog.logError(this.fragment.tag, item.toString());
		}
	}
}
