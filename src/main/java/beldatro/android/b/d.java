package beldatro.android.b;

import android.opengl.Matrix;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.HashMap;

import beldatro.android.map.Coord;
import beldatro.android.map.FloatPoint;

/**
 * Projection of a map view at one moment (centre, resolution, size and rotation), as
 * KMap.getProjection() hands it out, plus conversion between coordinate systems.
 * Map coordinates are metres of system 9 (x east, y north); screen pixels have y down.
 */
public class d
{
	/** Geographic longitude/latitude in degrees (WGS84). */
	public static final int WGS84 = 1;
	/** The map's own plane system in metres (Korea unified TM, GRS80): the tiles, the stores and loc.txt use it. */
	public static final int UTMK = 9;

	private static final HashMap<Integer, String> SYSTEMS = new HashMap<Integer, String>();
	static
	{
		SYSTEMS.put(WGS84, "+proj=longlat +datum=WGS84 +no_defs");
		SYSTEMS.put(UTMK, "+proj=tmerc +lat_0=38 +lon_0=127.5 +k=0.9996 +x_0=1000000 +y_0=2000000 +ellps=GRS80 +units=m +no_defs");
	}
	private static final HashMap<String, CoordinateTransform> transforms = new HashMap<String, CoordinateTransform>();

	private final float centerX;
	private final float centerY;
	private final double resolution;
	private final int width;
	private final int height;
	private final float[] forwardMatrix;
	private final float[] inverseMatrix;

	/**
	 * @param resolution metres per screen pixel
	 * @param forwardMatrix rotation applied to screen offsets from the view centre, null when not rotated
	 * @param inverseMatrix its inverse, null when not rotated
	 */
	public d(FloatPoint center, double resolution, int width, int height, float[] forwardMatrix, float[] inverseMatrix)
	{
		this.centerX = center.getX();
		this.centerY = center.getY();
		this.resolution = resolution;
		this.width = width;
		this.height = height;
		this.forwardMatrix = forwardMatrix;
		this.inverseMatrix = inverseMatrix;
	}

	/**
	 * Converts a point from coordinate system <code>from</code> to system <code>to</code>
	 * (WGS84 = 1: x longitude, y latitude; UTMK = 9: x east, y north in metres).
	 */
	public FloatPoint a(int from, int to, FloatPoint point)
	{
		if (from == to)
		{
			return new FloatPoint(point.getX(), point.getY());
		}
		ProjCoordinate out = new ProjCoordinate();
		transform(from, to).transform(new ProjCoordinate(point.getX(), point.getY()), out);
		return new FloatPoint((float) out.x, (float) out.y);
	}

	private static synchronized CoordinateTransform transform(int from, int to)
	{
		String key = from + ">" + to;
		CoordinateTransform t = transforms.get(key);
		if (t == null)
		{
			CRSFactory factory = new CRSFactory();
			CoordinateReferenceSystem src = factory.createFromParameters("S" + from, system(from));
			CoordinateReferenceSystem dst = factory.createFromParameters("S" + to, system(to));
			t = new CoordinateTransformFactory().createTransform(src, dst);
			transforms.put(key, t);
		}
		return t;
	}

	private static String system(int id)
	{
		String params = SYSTEMS.get(id);
		if (params == null)
		{
			throw new IllegalArgumentException("unknown coordinate system " + id);
		}
		return params;
	}

	/**
	 * Screen pixel of a map point.
	 */
	public Coord toPixels(FloatPoint point)
	{
		float dx = (float) ((point.getX() - centerX) / resolution);
		float dy = (float) ((centerY - point.getY()) / resolution);
		if (forwardMatrix != null)
		{
			float[] r = rotate(forwardMatrix, dx, dy);
			dx = r[0];
			dy = r[1];
		}
		return new Coord(Float.valueOf(width / 2f + dx), Float.valueOf(height / 2f + dy));
	}

	/**
	 * Map point under a screen pixel.
	 */
	public FloatPoint fromPixels(Coord pixel)
	{
		float dx = pixel.x.floatValue() - width / 2f;
		float dy = pixel.y.floatValue() - height / 2f;
		if (inverseMatrix != null)
		{
			float[] r = rotate(inverseMatrix, dx, dy);
			dx = r[0];
			dy = r[1];
		}
		return new FloatPoint((float) (centerX + dx * resolution), (float) (centerY - dy * resolution));
	}

	private static float[] rotate(float[] matrix, float x, float y)
	{
		float[] in = new float[] {x, y, 0, 1};
		float[] out = new float[4];
		Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
		return out;
	}
}
