/*
 * Takes the widget banner list response and copies the first banner into WidgetProvider2's static
 * fields and the application's pending link. When that banner's image URL differs from the one
 * saved in the application, it saves the new URL and starts a BannerDownloadTask for it. A null
 * response or a missing list changes nothing. A JSONException is printed and also changes nothing,
 * because every value is read before any field is assigned.
 */
package com.selrefen.android.app;

import android.text.TextUtils;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

final class WidgetListCallback implements ResultCallback<JsonWrapper> {

	private JsonWrapper response = null;

	@Override
	public void onResult(String requestId, JsonWrapper value) {
		
		response = value;
		
		if(response != null) {
			
			JSONArray banners = response.getArray("list");
			
			if(banners != null) {
				
				try {
					
					// 첫 번째 배너만 사용한다.
					for(int i = 0; i < banners.length(); i++) {
						
						// Holds the position, title, an empty subtitle, image, linkType and
						// linkUrl. getString throws JSONException if any of these keys is absent.
						String[] banner = { String.valueOf(i), banners.getJSONObject(i).getString("title"), "", banners.getJSONObject(i).getString("image"), banners.getJSONObject(i).getString("linkType"), banners.getJSONObject(i).getString("linkUrl") };
						
						WidgetProvider2.index = banner[0];
						WidgetProvider2.eventTag = banner[1];
						WidgetProvider2.bannerSubtitle = banner[2];
						WidgetProvider2.imageUrl = banner[3];
						WidgetProvider2.bannerLinkType = banner[4];
						WidgetProvider2.bannerUrl = banner[5];
						
						com.selrefen.android.mobilepay.util.AppLog.logInfo("", "_link_type : " + WidgetProvider2.bannerLinkType + "/" + WidgetProvider2.bannerUrl);
						
						WidgetProvider2.globalApp.pendingUrl = banner[5];
						// pendingTitle receives banner[4], the link type.
						WidgetProvider2.globalApp.pendingTitle = banner[4];
						
						if(!TextUtils.equals(WidgetProvider2.globalApp.loadWidgetBannerUrl(), WidgetProvider2.imageUrl)) {
							
							WidgetProvider2.globalApp.saveWidgetBannerUrl(WidgetProvider2.imageUrl);
							(new WidgetProvider2.BannerDownloadTask(WidgetProvider2.imageUrl)).execute();
						}
						
						// Ends the loop after the first banner, so only entry 0 is used; an empty
						// list leaves everything as it was.
						break;
					}
				} catch(JSONException exception) {
					
					exception.printStackTrace();
				}
			}
		}
	}
}
