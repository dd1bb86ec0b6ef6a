/*
 * Reports a banner reaction to the membership server with one background GET request, sending the
 * member id and member type as encrypted headers. The request is sent only when the network check
 * returns 1. Any exception, such as from missing login info, is printed and dropped, and nothing
 * is delivered to the caller.
 */
package com.selrefen.android.oc2.task;

import android.os.AsyncTask;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.mobilepay.util.CommonUtility;

public class RtdBannerHitTask  extends AsyncTask<Void, Void, Void> {

	private final String tag = 	this.getClass().getSimpleName();
	private String campaignId = null;
	private String reactionInfo = null;
	GlobalClass app;
	int resultCode = -1;
	int  statusCode = -1;
	ServerConnector httpHelper = null;
	int retryCount = 0;
	
	public RtdBannerHitTask(String campaignid, String reactioninfo) { 
		super();
		this.campaignId = campaignid;
		this.reactionInfo = reactioninfo;
		app = GlobalClass.getInstance();
	}
	
	@Override
	protected void onPreExecute() { 
		super.onPreExecute(); 
	} 

	@Override
	protected Void doInBackground(Void... params) { 
		
		
		httpHelper = new ServerConnector(app.getApplicationContext());
		
		try {
			int connretry =httpHelper.checkNetworkConnected2();
			if(connretry ==1)
			{
				httpHelper.putHeader("encMemberId", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberId));
				httpHelper.putHeader("encMemberType", CommonUtility.encryptToUrlSafeBase64(app.loginInfo.memberType));
				// The campaign id and reaction info are appended to the URL exactly as passed in.
				String resultBody = "https://app.membership.example/membership/hitRtdBanner/" + campaignId+"?rtdCampaignReactionInfo="+reactionInfo;
				httpHelper.sendGet(resultBody);
				resultCode = httpHelper.getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connector is closed whether or not the request succeeded, and a failure while
			// closing is also only printed.
			try {
				httpHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		httpHelper=null;
		
		return null;
	}
	
	@Override 
	protected void onPostExecute(Void result) { 
		deliverResult(result); 
	}
	
	protected void deliverResult(Void result) { 
		super.onPostExecute(result);
	}

}
