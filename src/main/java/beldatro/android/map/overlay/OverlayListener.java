/*
 * Touch callbacks from overlays. In this package, onDown reports onItemUp, onDrag reports
 * onItemDown and onUp reports onItemDrag.
 */
package beldatro.android.map.overlay;

public abstract interface OverlayListener 
{
	public abstract boolean onItemUp(Overlay overlay, float x, float y);
	public abstract boolean onItemDrag(Overlay overlay, float x, float y);
	public abstract boolean onItemDown(Overlay overlay, float x, float y);
}
