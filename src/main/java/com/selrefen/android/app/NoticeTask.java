/*
 * Fetches the main-screen notice list on a worker thread and hands it to a Handler. The
 * constructor prepares a ConnectionManager request "LNB06" with mainYn=Y and offset=0.
 * doInBackground runs fetchNotice, which stores the response in a field; onPostExecute runs
 * showNotice, which reads that field. showNotice fills the public fields from the first entry and
 * sends one Message with that entry plus per-entry lists. When the request throws or the response
 * has no "list", no message is sent.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONArray;

public class NoticeTask extends AsyncTask{
	
	private ConnectionManager apiClient = null;
	private ApiRequest apiRequest = null;
	//메인에서 표시되는 가장 최신 공지
	public String noticeTitle = null;
	public String noticeNo = null;
	public String noticeBadge = null;
	private boolean loaded = false;
	private String fallbackTitle = null;
	private String subtitle = null;
	private String summary = null;
	
	private boolean enabled = false;
	
	private Handler handler = null;
	private Activity activity = null;
	private JsonWrapper apiResponse = null;	
	
	private GlobalClass app = null;
	/* 공지들 */
	JSONArray list = null;
	
	@Override
	protected Object doInBackground(Object... params) {
		
		return fetchNotice((Void[]) params);
	}	
	
	@Override
    protected void onPostExecute(Object param) {
		
		// The task result is always null; the data travels through the apiResponse field set on
		// the worker thread.
		showNotice((Void) param);
    }
	
	public NoticeTask(Activity activity, Handler handler) {
		
		// handler must be non-null because showNotice sends to it. The activity's application must
		// be a GlobalClass, or the cast below throws.
		this.handler = handler;
		this.activity = activity;
		
		app = (GlobalClass) this.activity.getApplication();
		
		apiClient = new ConnectionManager();
		apiRequest = apiClient.findRequest("LNB06");
		apiClient.clearParams();
		apiClient.addParam("mainYn", "Y");
		apiClient.addParam("offset", "0");
	}
	
    @Override
    protected void onPreExecute() {
    	
        super.onPreExecute();
    }	
	
	protected Void fetchNotice(Void... param) {
		
		try {
			
			// Any exception clears apiResponse, so showNotice sends nothing for a failed request.
			apiResponse = apiClient.sendRequest(apiRequest);
		} catch(Exception exception) {
			
			apiResponse = null;
			exception.printStackTrace();
		}		
		
		return null;
	}
	protected void showNotice(Void param){
		
		super.onPostExecute(param);
		
		if(apiResponse != null) {
			
			list = apiResponse.getArray("list");
			if(list != null){
				/* 동적으로 구성 */
				ArrayList<String> arNoticeNos = new ArrayList<String>();
				// Numbers are positions starting at 1; three notices give "1", "2", "3".
				for(int i = 0; i < list.length(); i++) {
					
					arNoticeNos.add(String.valueOf(i+1));					
				}
			
				ArrayList<String> arNoticeTitles = new ArrayList<String>();
				for(int i = 0; i < list.length(); i++) {
					
					// Each pass walks list in the same order, so numbers, trimmed titles and newYn
					// badges stay index-aligned.
					arNoticeTitles.add(apiResponse.getStringFromArray(list, i, "title").trim());
				}
			
				ArrayList<String> arNoticeBadges = new ArrayList<String>();
		
				for(int i = 0; i < list.length(); i++) {
					
					arNoticeBadges.add(apiResponse.getStringFromArray(list, i, "newYn").trim());
				}
				
				// The summary fields come from entry 0, and noticeNo is always "1".
				noticeNo = "1";                                                                 
				noticeTitle = apiResponse.getStringFromArray(list, 0, "title").trim();
				noticeBadge = apiResponse.getStringFromArray(list, 0, "newYn").trim();
				Bundle bundle = new Bundle();
				bundle.putString("NOTICE_NO", noticeNo);
				bundle.putString("NOTICE", noticeTitle);
				bundle.putString("NOTICE_BADGE", noticeBadge);
				bundle.putStringArrayList("NOTICE_NOS", arNoticeNos);
				bundle.putStringArrayList("NOTICE_TITLES", arNoticeTitles);
				bundle.putStringArrayList("NOTICE_BADGES", arNoticeBadges);
				
				// The message is obtained from and sent to the given handler, so its Bundle is
				// handled on that handler's thread.
				Message msg = handler.obtainMessage();
				msg.setData(bundle);
				handler.sendMessage(msg);			
			}
		}
	}
}
