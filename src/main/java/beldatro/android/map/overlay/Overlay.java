/*
 * Base type for drawable map layers. It holds a z-index, visibility, touch state and one listener
 * that subclasses notify from their touch handlers.
 */
package beldatro.android.map.overlay;

import android.graphics.Canvas;

import beldatro.android.map.KMap;

public abstract class Overlay
{
	/**
	 * Subclasses overwrite this default: balloon 0, marker 6, group 7.
	 */
	protected int zIndex = -1;
	protected boolean visible = true;
	protected boolean touched = false;
	/**
	 * Package-private, so subclasses in this package read it directly.
	 */
	OverlayListener listener; 
	
	public void setListener(OverlayListener listener)
	{
		this.listener = listener;
	}
	
	public OverlayListener getListener()
	{
		return this.listener;
	}
	
	public abstract void draw(Canvas canvas, KMap map);
	public abstract Overlay onDown(KMap map, float x, float y);
	public abstract Overlay onDrag(KMap map, float x, float y);
	public abstract Overlay onUp(KMap map, float x, float y);
	
	public int getZIndex()
	{
		return zIndex;
	}
	
	public void setZIndex(int z)
	{
		zIndex = z;
	}
}
