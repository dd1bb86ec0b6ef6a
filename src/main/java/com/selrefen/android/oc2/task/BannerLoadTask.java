/*
 * Runs one API request off the main thread and hands the JSON result to a callback on the main
 * thread. The constructor finds the request by the part of the key before the first colon. The
 * background step stores the response, or null on any exception. Delivery passes the result to
 * CommonUtility.handleResponseCode first and then calls back with the full key.
 */
package com.selrefen.android.oc2.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.mobilepay.util.CommonUtility;

public class BannerLoadTask extends AsyncTask<Void, Void, Void> { 

	public static int loadCount;

	private final String tag 				= 	this.getClass().getSimpleName();
	
	private Context context 				=	null;
	
	private String key 						= 	null; 
	private  ConnectionManager client		=	null; 
	private  ApiRequest request 			=	null;
	private  ResultCallback<JsonWrapper> callback = null; 
	private  JsonWrapper result				=	null;
	
	private Handler handler 				= 	new RefreshHandler(this);
	
	public BannerLoadTask(final  Context  context,
					String key,  ConnectionManager client, ResultCallback<JsonWrapper> callback) { 	
		this.context = context;
		this.key = key; 
		// A key with no colon is used whole; for a:b only a selects the request, while the
		// callback still receives a:b.
		this.request = client.findRequest(key.split(":")[0]); 
		this.client = client; 
		this.callback = callback; 
	}	
	
	@Override
	protected void onPreExecute() { 
		client.setTimeout(15);
		super.onPreExecute(); 
	} 

	@Override
	protected Void doInBackground(Void... params) { 
		try { 
			this.result = client.sendRequest(request);
		} catch (Exception e) { 
			this.result = null;
			e.printStackTrace();
		} 
		return null;
	}
	
	@Override 
	protected void onPostExecute(Void result) { 
		// deliverResult reads the stored response field, not this always-null parameter.
		deliverResult(result); 
	}
	
	protected void deliverResult(Void result) { 
		super.onPostExecute(result);
		CommonUtility.handleResponseCode(context, this.result);
		
		if (callback != null) {
			callback.onResult(key, this.result);
		} 
	}	
	
}
