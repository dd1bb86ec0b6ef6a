/*
 * Callback set for map gestures: taps, presses, path, viewport, scroll-state and fullscreen
 * changes.
 */
package beldatro.android.map;

public interface MapGestureListener
{
	boolean onTap(Coord coord);
	
	boolean onDoubleTap(Coord coord);
	
	boolean onLongPress(Coord coord);
	
	boolean onPathChanged(Coord[] coords);
	
	boolean onViewportChanged(Bounds bounds);
	
	boolean onScrollStateChanged(boolean dragging, int scrollState);
	
	boolean onFullscreenChanged(boolean isFullscreen);
}
