package beldatro.android.net.bounds;

import beldatro.android.map.Bounds;

/**
 * One map layer as the bounds service describes it: where its tiles are, their image type, and the
 * extent the layer covers in map coordinates. The tile grid starts at the extent's left/bottom corner.
 */
public class ResponseBounds
{
	private String tilePath;
	private String tileSuffix;
	private String dotTilePath;
	private String dotTileSuffix;
	private boolean scaleParameterNeeded;
	private Bounds bounds;

	public ResponseBounds(String tilePath, String tileSuffix, String dotTilePath, String dotTileSuffix,
			boolean scaleParameterNeeded, Bounds bounds)
	{
		this.tilePath = tilePath;
		this.tileSuffix = tileSuffix;
		this.dotTilePath = dotTilePath;
		this.dotTileSuffix = dotTileSuffix;
		this.scaleParameterNeeded = scaleParameterNeeded;
		this.bounds = bounds;
	}

	/** Base URL of the normal tiles, without a trailing "/". */
	public String getTilePath()
	{
		return tilePath;
	}

	/** Image extension of the normal tiles, without the dot. */
	public String getTileSuffix()
	{
		return tileSuffix;
	}

	/** Base URL of the high-density tiles. */
	public String getDotTilePath()
	{
		return dotTilePath;
	}

	public String getDotTileSuffix()
	{
		return dotTileSuffix;
	}

	/** True when the high-density tile paths use the upper-case L/R/C form. */
	public boolean isScaleParameterNeeded()
	{
		return scaleParameterNeeded;
	}

	/** Extent of the layer in map coordinates (left, bottom, right, top). */
	public Bounds getBounds()
	{
		return bounds;
	}
}
