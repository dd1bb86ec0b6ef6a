/*
 * Draws a text label over a background drawable above a map position, and records the drawn
 * rectangle for touch hit-testing. The first visible draw that finds the rectangle off-screen to
 * the left, right or top recenters the map once to bring it into view. Touch handlers report hits
 * to the overlay's listener and return this overlay, or return null on a miss.
 */
package beldatro.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import beldatro.android.map.Bounds;
import beldatro.android.map.Coord;
import beldatro.android.map.FloatPoint;
import beldatro.android.map.KMap;

public class BalloonOverlay extends Overlay
{
	protected String title;
	protected FloatPoint position;
	protected Bounds bounds;
	protected Paint paint;
	protected Coord offset;
	protected Coord screenPosition;
	
	protected int textSize = 18;
	protected int textColor = Color.WHITE;
	
	private float textWidth;
	private int titleWidth = 0;
	
	protected Drawable icon = null;
	private boolean adjusted = false;
	/**
	 * A positive yOffset moves the whole balloon up by that many pixels.
	 */
	protected int yOffset = 0; 
	
	public BalloonOverlay (String title, FloatPoint position)
	{
		initialize(title, position);
	}
	
	private void initialize(String title, FloatPoint position)
	{
		if (title == null)
		{
			throw new NullPointerException("Balloon Title is null");
		}
		if (position == null)
		{
			throw new NullPointerException("Balloon Coord is null");
		}
		
		this.title = title;
		// Stores a copy, so later changes to the caller's FloatPoint do not move the balloon.
		this.position = new FloatPoint(position.getX(), position.getY());
		this.bounds = new Bounds(0, 0, 0, 0);
		this.offset = new Coord(0, 0);
		this.paint = new Paint(Paint.DITHER_FLAG);
		this.paint.setColor(Color.DKGRAY);
		this.paint.setAntiAlias(true);
		this.paint.setTextSize(textSize);
		this.paint.setColor(textColor);
		this.paint.setStrokeWidth(0);
		
		if (this.title != null)
		{
			this.titleWidth 		  = Math.round(this.paint.measureText(this.title));
		}
		
		// The background is made 10% wider than the measured title. For example, a title 100 px
		// wide gives a textWidth of 110.
		this.textWidth         		  = this.titleWidth * 1.1f;
		this.zIndex = 0;
	}
	
	@Override
	public void draw(Canvas canvas, KMap map)
	{
		// The screen position is recomputed on every draw, so it follows map movement.
		this.screenPosition = null;
		this.screenPosition = map.getProjection().toPixels(position);
		
			if (this.visible == true)
			{
			if(this.icon == null)
			{
				this.icon = map.drawables.balloonBackground;
				// The height adjustment happens once, when the default background is first
				// assigned, matching the one setYOffset makes when an icon already exists.
				yOffset -= this.icon.getIntrinsicHeight() / 5;
			}
			
			if (icon != null)
			{
				int x = screenPosition.x.intValue() + offset.x.intValue();
				int y = screenPosition.y.intValue() + offset.y.intValue();
				
				// Example: x 200, y 300, textWidth 110, textSize 18, yOffset 0 gives the rect left
				// 136, top 252, right 264, bottom 290. The title baseline then sits at y 272.
				Rect r = new Rect((int) (x - ((textWidth / 2) + 9)), y - ((textSize * 2) + yOffset + 10 + 2), (int) (x + ((textWidth / 2) + 9)), y - (yOffset + 10));
				
				this.icon.setBounds(r);
				this.icon.draw(canvas);
				
				canvas.drawText(this.title, x - (titleWidth / 2), y - ((textSize) + yOffset + 10), this.paint);
				
				this.bounds.left = r.left;
				this.bounds.top = r.top;
				this.bounds.right = r.right;
				this.bounds.bottom = r.bottom;
				
				// on first draw, pan the map so the balloon is fully visible
				if (this.adjusted == false)
				{
					// Set before any check, so the recentering runs at most once per balloon, even
					// if a later draw is off-screen.
					this.adjusted = true;
					float xOffset = 0;
					// This local yOffset shadows the field of the same name. A right overflow
					// takes precedence over a left overflow, and a top overflow adds a further 10
					// px margin (top -20 gives -30).
					float yOffset = 0;
					if (this.bounds.left < 0)
					{
						xOffset = this.bounds.left;
					}
					if (this.bounds.right > map.getWidth())
					{
						xOffset = this.bounds.right - map.getWidth();
					}
					
					if (this.bounds.top < 0)
					{
						yOffset = this.bounds.top - 10;
					}
					
					if ((xOffset != 0) || (yOffset != 0))
					{
						FloatPoint newCenter = 
							map.getProjection().fromPixels(
								new Coord(Float.valueOf((map.getWidth() / 2) + xOffset),
										  Float.valueOf((map.getHeight() / 2) + yOffset)));
						map.moveTo(newCenter.getX(), newCenter.getY());
					}
				}
			}
		}
	}
	
	/**
	 * Example: size 50 with an icon 100 px high gives a yOffset of 30.
	 */
	public void setYOffset(int size)
	{
		yOffset = size;
		if (this.icon != null)
		{
			yOffset -= this.icon.getIntrinsicHeight() / 5;
		}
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
	public Overlay onDrag(KMap map, float x, float y)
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

		return null;
	}
	
	/**
	 * Tests against the rectangle from the last draw. Before the first draw, screenPosition is
	 * null and nothing is hit.
	 */
	private boolean hitTest(KMap map, float x, float y)
	{
		boolean bval = false;
		
		if (this.screenPosition != null && this.visible == true)
		{
			Rect r = new Rect();
			r.set((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom);
			bval = r.contains((int)x, (int)y);
		}
		
		return bval;
	}
}
