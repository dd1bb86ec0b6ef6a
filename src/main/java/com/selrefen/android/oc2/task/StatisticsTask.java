/*
 * Sends one visit statistics record through the STATISTIC request in the background. The
 * constructors fill the same parameters and differ only in which of action, result and
 * content_image the caller supplies; the others default to visit, success and an empty string.
 * ref_menu is read from GlobalClass.lastErrorText when the task is built. That field is set to
 * this task's menu once the task finishes, so each record carries the menu of the last completed
 * report.
 */
package com.selrefen.android.oc2.task;

import android.os.AsyncTask;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;

public class StatisticsTask extends AsyncTask<Void, Void, Void> { 

	private  ConnectionManager client		=	null; 
	private  ApiRequest request 			=	null; 
	private  String	refMenu						=	"";
	
	public StatisticsTask(String menu) { 
		this.refMenu = menu;
		client = new ConnectionManager();
		client.clearParams();
		// The saved login id is sent only when the login status is exactly 1; any other status, or
		// a missing GlobalClass instance, reports Anonymous.
		if (GlobalClass.getInstance() != null && GlobalClass.getInstance().getLoginStatus() == 1)
		{
			client.addParam("user_id",  GlobalClass.getInstance().loginInfo.getSavedId(false));
		}
		else
		{
			client.addParam("user_id",  "Anonymous");
		}		
		client.addParam("menu",  menu);
		client.addParam("action",  "visit");
		client.addParam("result",  "success");
		// Example: after a report for menu A completes, a task built for menu B sends ref_menu A;
		// a task built before A finishes still gets the older value.
		client.addParam("ref_menu",  GlobalClass.lastErrorText );
		client.addParam("content_image",  "" );
		client.addParam("device_id", GlobalClass.deviceId) ;
		client.addParam("generation_time",  "0");
		request = client.findRequest("STATISTIC"); 
	}	

	public StatisticsTask(String menu, String content_image) { 
		this.refMenu = menu;
		client = new ConnectionManager();
		client.clearParams();
		if (GlobalClass.getInstance() != null && GlobalClass.getInstance().getLoginStatus() == 1)
		{
			client.addParam("user_id",  GlobalClass.getInstance().loginInfo.getSavedId(false));
		}
		else
		{
			client.addParam("user_id",  "Anonymous");
		}
		client.addParam("menu",  menu);
		client.addParam("action",  "visit");
		client.addParam("result",  "success");
		client.addParam("ref_menu",  GlobalClass.lastErrorText);
		client.addParam("content_image",  content_image);
		client.addParam("device_id", GlobalClass.deviceId) ;
		client.addParam("generation_time",  "0");
		
		request = client.findRequest("STATISTIC"); 
	}	

	public StatisticsTask(String menu, String action, String result) { 
		this.refMenu = menu;
		client = new ConnectionManager();
		client.clearParams();
		if (GlobalClass.getInstance() != null && GlobalClass.getInstance().getLoginStatus() == 1)
		{
			client.addParam("user_id",  GlobalClass.getInstance().loginInfo.getSavedId(false));
		}		
		else
		{
			client.addParam("user_id",  "Anonymous");
		}
		client.addParam("menu",  menu);
		client.addParam("action",  action);
		client.addParam("result",  result);
		client.addParam("ref_menu",  GlobalClass.lastErrorText);
		client.addParam("content_image",  "" );
		client.addParam("device_id", GlobalClass.deviceId) ;
		client.addParam("generation_time",  "0");
		request = client.findRequest("STATISTIC"); 
	}	
	
	@Override
	protected void onPreExecute() { 
		client.setTimeout(15);
		super.onPreExecute(); 
	} 

	@Override
	protected Void doInBackground(Void... params) { 
		try { 
			client.sendRequest(request);
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		return null;
	}
	
	@Override 
	protected void onPostExecute(Void result) { 
		deliverResult(result); 
	}
	
	/**
	 * Runs on the main thread after doInBackground even when sending failed, so lastErrorText
	 * advances whatever the request's outcome.
	 */
	protected void deliverResult(Void result) { 
		super.onPostExecute(result);
		GlobalClass.lastErrorText = refMenu;
	}	
	
}
