/*
 * Runs one background pass that authenticates, loads an HttpHelper result and fetches six bounds
 * slots into a single QueryResult, then hands that result to the given Handler as message code 0.
 * The steps run strictly in order (authenticate, then loadResult, then loadAllBounds), and the
 * first failure stops the pass. On failure the result is marked invalid but is still sent, so the
 * receiver always gets exactly one code 0 message per pass. An authentication failure also posts a
 * code 1 message carrying a text from AuthClient.
 */
package beldatro.android.map;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import beldatro.android.net.AuthClient;
import beldatro.android.net.bounds.BoundsRequest;
import beldatro.android.net.bounds.ResponseBounds;
import beldatro.android.util.HttpHelper;

class AuthThread extends Thread
{
	Context context;
	
	String appId;
	String userKey;
	String authType;
	Handler handler;
	QueryResult result;
	
	/**
	 * Takes the "appID", "userKey" and "authType" entries from params. authType must be non-null,
	 * because authenticate calls equals on it.
	 */
	AuthThread(Context context, HashMap<String, String> params, Handler handler)
	{
		
		this.context = context;
		this.appId = params.get("appID");
		this.userKey = params.get("userKey");
		this.authType = params.get("authType");
		this.handler = handler;
		
		this.result = new QueryResult();
	}
	
	public void run()
	{
		// The body runs at most once: every path ends with interrupt() and either break or a
		// failed loop test. The loop is skipped entirely if the thread was interrupted before it
		// started.
		while(isInterrupted() == false)
		{
			if (authenticate(appId, userKey, authType, handler) == false)
			{
				interrupt();
				this.result.invalidate();
				sendResult();
				break;
			}
			if (loadResult(this.result) == false)
			{
				interrupt();
				this.result.invalidate();
				sendResult();
				break;
			}
			if (loadAllBounds(result) == false)
			{
				interrupt();
				this.result.invalidate();
				sendResult();
				break;
			}
			sendResult();
			interrupt();
		}
	}
	
	private void sendResult()
	{
		// Sends the same QueryResult instance on every call, so the receiver sees any state set on
		// it before the send.
		handler.sendMessage(handler.obtainMessage(0, this.result));
	}
	
	private boolean loadAllBounds(QueryResult qr)
	{
		boolean bval = true;
		
		// The isInterrupted check guards only the first request. The && short-circuit stops at the
		// first slot that returns null, so slots 0-2 go through setBounds and slots 3-5 through
		// setExtraBounds.
		bval = (bval == true) && (isInterrupted() == false) && (loadBounds(0, qr));
		bval = (bval == true) && (loadBounds(1, qr));
		bval = (bval == true) && (loadBounds(2, qr));
		
		bval = (bval == true) && (loadExtraBounds(3, qr));
		bval = (bval == true) && (loadExtraBounds(4, qr));
		bval = (bval == true) && (loadExtraBounds(5, qr));
		
		return bval;
	}
	
	private boolean loadBounds(int slot, QueryResult qr)
	{
		ResponseBounds slotResultBounds;		
		slotResultBounds = new BoundsRequest(slot).execute();
		
		if (slotResultBounds == null)
		{
			return false;
		}
		else
		{
			result.setBounds(slot, slotResultBounds);
			return true;
		}			
	}
	
	private boolean loadExtraBounds(int slot, QueryResult qr)
	{
		ResponseBounds slotResultBounds;
		slotResultBounds = new BoundsRequest(slot).execute();
		
		if (slotResultBounds == null)
		{
			return false;
		}
		else
		{
			result.setExtraBounds(slot, slotResultBounds);
			return true;
		}			
	}
	
	private boolean loadResult(QueryResult qr)
	{
		boolean bval = true;
		
		if (isInterrupted() == false)
		{
			// The HttpHelper is stored before load runs, so the QueryResult holds it even when
			// load returns false.
			qr.setResult(new HttpHelper());
			bval = bval == true ? qr.getResult().load(this.context) : false;
		}
		else
		{
			bval = false;
		}
		
		return bval;
	}
	
	private boolean authenticate(String appID, String userKey, String authType, Handler handler) 
	{
		AuthClient ac = AuthClient.getInstance();
		int retCode = -1;
		boolean bval;
		
		if (isInterrupted() == false)
		{
			// Makes at most two attempts. "auth_common" authenticates with both appID and userKey,
			// and any other type uses userKey alone. A return code of 0 succeeds immediately.
			for (int retries = 0; retries < 2; retries++) 
			{
				if (authType.equals("auth_common")) 
				{
					retCode = ac.authenticateSdk(appID, userKey);
				} 
				else 
				{
					retCode = ac.authenticateUserKey(userKey);
				}

				if (retCode == 0) 
				{
					return true;
				}
				else 
				{
					if (retries == 1) 
					{
						// Only the second failed attempt posts code 1, with the text AuthClient
						// maps from retCode.
						handler.sendMessage(handler.obtainMessage(1, ac.getMessageForCode(retCode)));
					}
				}
			}
			
			bval = false;
		}
		else
		{
			bval = false;
		}
		
		return bval;
	}
}
