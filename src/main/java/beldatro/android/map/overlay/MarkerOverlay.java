/*
 * Draws a drawable pin whose bottom center sits at the projected map position plus an anchor. The
 * pin falls back to the map's default marker when no icon is set. Each draw records the pin's
 * screen rectangle, and touch handlers hit-test against it with a 10 px margin.
 */
package beldatro.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import beldatro.android.map.Bounds;
import beldatro.android.map.Coord;
import beldatro.android.map.FloatPoint;
import beldatro.android.map.KMap;

public class MarkerOverlay extends Overlay
{
	private Drawable icon;
	private FloatPoint position;
	private Bounds bounds;
	private Coord anchor;
	private String title;
	private int alpha =  255;
	private int iconWidth;
	private int iconHeight;
	
	public MarkerOverlay(FloatPoint position)
	{
		initialize(position, null);
	}
	
	private void initialize(FloatPoint position, Drawable icon)
	{
		this.bounds = new Bounds(0, 0, 0, 0);
		this.anchor = new Coord(0, 0);
		
		this.position = new FloatPoint(position.getX(), position.getY());
		this.icon = icon;
		if (this.icon != null)
		{
			// iconWidth holds half the intrinsic width, because the bounds extend that far each
			// side of the point.
			iconWidth = this.icon.getIntrinsicWidth() / 2;
			iconHeight = this.icon.getIntrinsicHeight();
		}
		
		this.zIndex = 6;
	}
	
	@Override
	public void draw(Canvas canvas, KMap map)
	{
		if (this.visible == true)
		{
			// The default marker is assigned on the first visible draw if no icon is set.
			if (this.icon == null)
			{
				this.icon = map.drawables.defaultMarker;
				iconWidth = this.icon.getIntrinsicWidth() / 2;
				iconHeight = this.icon.getIntrinsicHeight();
			}
			
			if (this.icon != null)
			{
				Coord screenPosition = map.getProjection().toPixels(this.position);
				
				int x = screenPosition.x.intValue() + this.anchor.x.intValue();
				int y = screenPosition.y.intValue() + this.anchor.y.intValue();
				
				// Example: screen point (100, 200) with a 40x50 icon gives bounds left 80, right
				// 120, top 150, bottom 200.
				this.bounds.left = x - iconWidth;
				this.bounds.top = y - iconHeight;
				this.bounds.right = x + iconWidth;
				this.bounds.bottom = y;
				
				// skip drawing when the marker lies completely off the canvas
				if (this.bounds.right < 0 || this.bounds.left > canvas.getWidth() || this.bounds.bottom < 0 || this.bounds.top > canvas.getHeight())
				{
					
				}
				else
				{
					// The bounds are recorded even when the pin is off-canvas and not drawn, so
					// hit-testing still uses them.
					this.icon.setBounds((int)this.bounds.getLeft(),
										(int)this.bounds.getTop(),
										(int)this.bounds.getRight(),
										(int)this.bounds.getBottom());
					this.icon.setAlpha(alpha);
					this.icon.draw(canvas);
				}
			}
		}
	}
	
	public Drawable getIcon()
	{
		return icon;
	}
	
	/**
	 * A null icon is ignored. The old icon's callback is cleared before it is replaced.
	 */
	public void setIcon(Drawable icon)
	{
		if(icon != null)
		{
			if(this.icon != null)
			{
				this.icon.setCallback(null);
			}
			this.icon = null;
			this.icon = icon;
			iconWidth = this.icon.getIntrinsicWidth() / 2;
			iconHeight = this.icon.getIntrinsicHeight();
		}
	}
	
	/**
	 * Doubles the stored half-width, so it returns the full icon width and height.
	 */
	public Coord getSize()
	{
		return new Coord(iconWidth * 2, iconHeight);
	}
	
	public FloatPoint getPosition()
	{
		return this.position;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	@Override
	public Overlay onDown(KMap map, float x, float y)
	{
		this.touched = this.hitTest(map, x, y);
		if (this.touched == true)
		{
			if (this.listener != null)
			{
				this.listener.onItemUp(this, x, y);
			}
			return this;
		}
		
		return null;
	}

	@Override
	public Overlay onDrag(KMap map, float x , float y)
	{
		this.touched = this.hitTest(map, x, y);
		if (this.touched == true)
		{
			if (this.listener != null)
			{
				this.listener.onItemDown(this, x, y);
			}
			
			return this;
		}
		
		return null;
	}
	
	@Override
	public Overlay onUp(KMap map, float x, float y)
	{
		this.touched = this.hitTest(map, x, y);
		if (this.touched == true)
		{
			if (this.listener != null)
			{
				this.listener.onItemDrag(this, x, y);
			}
			return this;
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * With bounds 80-120 by 150-200, hits are x strictly inside 70-130 and y strictly inside
	 * 140-210.
	 */
	private boolean hitTest(KMap map, float x, float y)
	{
		if (this.visible == true)
		{
			return x > (this.bounds.left - 10) && x < (this.bounds.right + 10) &&
					y > (this.bounds.top - 10) && y < (this.bounds.bottom + 10);
		}
		else
		{
			return false;
		}
	}
	
}
