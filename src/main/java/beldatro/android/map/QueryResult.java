/*
 * Holds the outcome of one AuthThread pass: the HttpHelper plus six ResponseBounds slots. Slots
 * 0-2 are reached only through setBounds/getBounds and slots 3-5 only through
 * setExtraBounds/getExtraBounds.
 */
package beldatro.android.map;

import beldatro.android.net.bounds.ResponseBounds;
import beldatro.android.util.HttpHelper;

class QueryResult 
{
	HttpHelper result;
	ResponseBounds boundsSlot0;
	ResponseBounds boundsSlot1;
	ResponseBounds boundsSlot2;
	ResponseBounds boundsSlot3;
	ResponseBounds boundsSlot4;
	ResponseBounds boundsSlot5;
	/**
	 * Starts true and can only be cleared; nothing sets it back.
	 */
	boolean valid = true;	
	
	public void invalidate()
	{
		this.valid = false;
	}
	
	public boolean isValid()
	{
		return valid;
	}
	
	public void setResult(HttpHelper result)
	{
		this.result = result;
	}
	
	public HttpHelper getResult()
	{
		return this.result;
	}
	
	/**
	 * Slot numbers outside 0-2 are ignored silently.
	 */
	public void setBounds(int slot, ResponseBounds bounds)
	{
		switch (slot)
		{
		case 0:
			this.boundsSlot0 = bounds;
			break;
		case 1:
			this.boundsSlot1 = bounds;
			break;
		case 2:
			this.boundsSlot2 = bounds;
			break;
		default:;
		}
	}
	/**
	 * Returns null for an unset slot and for any slot outside 0-2. For example, getBounds(3) is
	 * null even after setExtraBounds(3, b).
	 */
	public ResponseBounds getBounds(int slot)
	{
		ResponseBounds b = null;
		
		switch (slot)
		{
		case 0:
			b=boundsSlot0;
			break;
		case 1:
			b=boundsSlot1;
			break;
		case 2:
			b=boundsSlot2;
			break;
		default:;
		}
		
		return b;
	}
	
	public void setExtraBounds(int slot, ResponseBounds bounds)
	{
		switch (slot)
		{
		case 3:
			this.boundsSlot3 = bounds;
			break;
		case 4:
			this.boundsSlot4 = bounds;
			break;
		case 5:
			this.boundsSlot5 = bounds;
			break;
		default:;
		}
	}
	public ResponseBounds getExtraBounds(int slot)
	{
		ResponseBounds b = null;
		
		switch (slot)
		{
		case 3:
			b=boundsSlot3;
			break;
		case 4:
			b=boundsSlot4;
			break;
		case 5:
			b=boundsSlot5;
			break;
		default:;
		}
		
		return b;
	}
	
}
