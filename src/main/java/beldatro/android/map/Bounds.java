/*
 * Axis-aligned rectangle stored as four public float edges, with a lazily computed center. Width
 * and height are taken as absolute spans, so they do not depend on which edge is larger.
 */
package beldatro.android.map;

public class Bounds
{
	public float left;
	public float right;
	public float top;
	public float bottom;
	
	private Coord center;
	
	/**
	 * The argument order is left, bottom, right, top, which is not the order of the fields.
	 */
	public Bounds(float left, float bottom, float right, float top)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
	
	public Coord getCenter()
	{
		// The center is computed once and cached. Later writes to the public edge fields do not
		// update it.
		if (center == null)
		{
			this.center = new Coord(((float)this.right + this.left) / 2 , ((float)this.bottom + this.top) / 2);
		}
		return this.center;
	}
	
	public float getWidth()
	{
		// Example: left 30 and right 10 give max 30 minus min 10, a width of 20.
		return Math.max(this.right, this.left) - Math.min(this.right, this.left);
	}
	public float getHeight()
	{
		return Math.max(this.top, this.bottom) - Math.min(this.top, this.bottom);
	}
	
	public float getLeft()
	{
		return left;
	}

	public float getRight()
	{
		return right;
	}

	public float getTop()
	{
		return top;
	}

	public float getBottom()
	{
		return bottom;
	}
}
