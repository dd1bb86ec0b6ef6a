package com.selrefen.android.mobilepay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.selrefen.android.app.R;

/**
 * @class public class NetworkAlert
 * @brief 네트워크를 연결할 수 없을때 띄우는 Alert 팝업 Class
 */
public class NetworkAlert {
	private static Context context = null;
	
	private AlertDialog.Builder builder = null;
	private AlertDialog dialog = null;
		
	private static NetworkAlert instance;
	
	/**
	 * @fn public static synchronized NetworkAlert getInstance(Context activity)
	 * @brief NetworkAlert Singleton class 객체 생성
	 * @param activity
	 * @return instance
	 */
	public static synchronized NetworkAlert getInstance(Context activity) {
		// The context is replaced on every call, even when the instance already exists, so the
		// popup is built on the most recent caller.
		context = activity;
		
	    if(instance == null) {
	        instance = new NetworkAlert();
	    }
	    
	    return instance;
	}
	
	/**
	 * @fn public void showNetworkError()
	 * @brief 네트워크 에러메시지를 보여준다
	 */
	public void showNetworkError() {
		
		// Skips when this instance's dialog is still showing, so repeated errors never stack
		// popups. The cast requires the context to be an Activity.
		if ( (dialog == null || !dialog.isShowing() ) 
				&& ( context != null && !((Activity)context).isFinishing() ) ) {
			
			builder = new AlertDialog.Builder(context);
			
			builder.setTitle("알림")
					.setMessage("네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.")
					.setCancelable(false)
					.setPositiveButton(context.getString(R.string.confirm), new DismissListener());
					
			dialog = builder.create();
			dialog.show();
		}
	}
}
