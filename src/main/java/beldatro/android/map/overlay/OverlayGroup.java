/*
 * Draws a subclass-supplied list of markers plus one balloon for the selected marker, and routes
 * touches through them. Touch handlers run each marker's own handler through updateHits, which
 * leaves selectedIndex on the last marker hit. onDown also decides whether the balloon itself was
 * tapped or a new balloon is needed.
 */
package beldatro.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import beldatro.android.map.KMap;

public abstract class OverlayGroup extends Overlay 
{
	private BalloonOverlay selected;
	private boolean selectable = true;
	private boolean balloonTapped = false;
	private int selectedIndex = -1;
	private ArrayList<Integer> hitIndices = new ArrayList<Integer>();
	
	public OverlayGroup()
	{
		this.zIndex = 7;
	}
	
	@Override
	public void draw(Canvas canvas, KMap map)
	{
		//draw child Marker
		if (this.visible == true)
		{
			MarkerOverlay m;
			
			for (int i=0; i < this.size(); i++)
			{
				m = get(i);	//marker
				if (m != null)
				{
					m.draw(canvas,map);
				}
			}
			
			if (this.size() == 0)
			{
				this.selectedIndex = -1; //balloon off
			}
			
			// The balloon is drawn only when selection is on, a marker is selected and the balloon
			// has not just been tapped.
			if (this.selectable == true && this.selectedIndex > -1 && this.balloonTapped == false)
			{
				if (this.size() > this.selectedIndex)
				{
					m = this.get(this.selectedIndex);
					
					Drawable icon = null;
					if (m != null) icon = m.getIcon();
					
					// A selected marker without an icon clears the selection and ends the draw.
					if (icon == null)
					{
						this.selectedIndex = -1;
						return;
					}
					
					if (m != null && m.getTitle() != null && m.getTitle().length() != 0 &&this.selected != null)
					{
						this.selected.draw(canvas, map);
					}
				}
			}
		}
	}

	public void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}
	
	protected abstract MarkerOverlay get(int i);
	
	protected abstract int size();
	
	@Override
	public Overlay onDown(KMap map, float x, float y)
	{
		// A tap on the current balloon is checked before the markers, so it wins over a marker
		// beneath it.
		if (this.selected != null && this.selectable == true && this.balloonTapped == false && 
			this.selected.onDown(map, x, y) != null)
		{
			if (this.listener != null)
			{
				this.listener.onItemUp(this.selected, x, y);
			}
			
			// Hides the balloon on following draws until the next onDown that misses it.
			this.balloonTapped = true;
			return this.selected;
		}
		else
		{
			// Any other tap drops the existing balloon before hit-testing the markers.
			this.balloonTapped = false;
			this.selected = null;
			this.updateHits(map, x, y);
			
			MarkerOverlay m;
			
			if (this.selectedIndex > -1)
			{
				m = get(selectedIndex);
				
				// The group listener is called only when the marker has no listener of its own. A
				// marker listener was already notified inside the marker's own handler during
				// updateHits.
				if (this.listener != null && m.getListener() == null)
				{
					this.listener.onItemUp(this.get(this.selectedIndex), x, y);
				}
				
				if (this.selected != null)
				{
					this.selected = null;
				}
				
				if (this.selectable == true)
				{
					// The new balloon sits at the marker's position, raised by the marker's icon
					// height.
					this.selected = new BalloonOverlay (m.getTitle(), m.getPosition());
					this.selected.setYOffset(m.getSize().y.intValue());
				}
				
				return m;
			}
			
			return null;
		}
	}
	
	@Override
	public Overlay onDrag(KMap map, float x, float y)
	{
		// Unlike onDown, this leaves the balloon state unchanged. Event 1 selects the drag handler
		// in updateHits.
		this.updateHits(map, x, y, 1);
		
		MarkerOverlay m;
		
		if (this.selectedIndex > -1)
		{
			m = get(this.selectedIndex);
			
			if (this.listener != null && m.getListener() == null)
			{
				this.listener.onItemDown(m, x, y);
			}
		}
		else
		{
			return null;
		}
		
		return m;
	}
	
	@Override
	public Overlay onUp(KMap map, float x, float y)
	{
		this.updateHits(map, x, y, 2);
		
		MarkerOverlay m;
		
		if (this.selectedIndex > -1)
		{
			m = get(this.selectedIndex);
			
			if (this.listener != null && m.getListener() == null)
			{
				this.listener.onItemDrag(m, x, y);
			}
		}
		else
		{
			return null;
		}
		
		return m;
	}
	
	
	private void updateHits(KMap map, float x, float y)
	{
		this.updateHits(map, x, y, 0);
	}
	
	private void updateHits(KMap map, float x, float y, int event)
	{
		// Reset on every call, so a miss clears the selection. Overlapping hits leave the highest
		// index selected.
		this.selectedIndex = -1;
		
		if (this.hitIndices == null)
		{
			this.hitIndices = new ArrayList<Integer>();
		}
		else
		{
			this.hitIndices.clear();
		}
		
		MarkerOverlay m;
		
		for (int i = 0; i < this.size(); i++)
		{
			m = this.get(i);
			if (m != null)
			{
				// The call also sets each marker's touched flag and fires that marker's own
				// listener when it is hit.
				Overlay hit = event == 1 ? m.onDrag(map, x, y) : event == 2 ? m.onUp(map, x, y) : m.onDown(map, x, y);
				if (hit != null)
				{
					this.selectedIndex = i;
					this.hitIndices.add(new Integer(i));
				}
			}
		}
		
		// The list keeps entries only when two or more markers were hit at once.
		if (this.hitIndices.size() == 1)
		{
			this.hitIndices.clear();
		}
	}
}
