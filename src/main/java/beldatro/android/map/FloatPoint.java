/*
 * Mutable float pair used as a map position. Overlays copy it into their own instance instead of
 * keeping the caller's object.
 */
package beldatro.android.map;

public class FloatPoint
{
	private float x;
	private float y; 
	
	public FloatPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void translate(float dx, float dy)
	{
		this.x += dx;
		this.y += dy;
	}
	
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
}
