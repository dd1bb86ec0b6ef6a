/*
 * Mutable point whose coordinates are held as Number; translate turns both into floats.
 */
package beldatro.android.map;

public class Coord 
{
	public Number x;
	public Number y;
	
	public Coord(Number x, Number y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void translate(float dx, float dy)
	{
		this.x = this.x.floatValue() + dx;
		this.y = this.y.floatValue() + dy;
	}
	
	public int getX()
	{
		// intValue truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
		return x.intValue();
	}
	
	public int getY()
	{
		return y.intValue();
	}
}
