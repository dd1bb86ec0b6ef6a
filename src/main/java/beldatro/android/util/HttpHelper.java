package beldatro.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP access of the map library, plus the settings that one load pass shares with the tile cache
 * (the empty tile stored for tiles the server does not have).
 */
public class HttpHelper
{
	/** Pixel size of one tile. */
	public static final int TILE_SIZE = 256;
	/** Background colour of the map, used for the empty tile too. */
	public static final int BACKGROUND_COLOR = 0xFFF2EFE9;

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * Stored by TileCache for a tile that the server answers with 404. Never recycled by the cache.
	 */
	public Bitmap emptyTile;

	/**
	 * Prepares the shared settings. Returns false when the empty tile cannot be made.
	 */
	public boolean load(Context context)
	{
		try
		{
			this.emptyTile = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.RGB_565);
			this.emptyTile.eraseColor(BACKGROUND_COLOR);
		}
		catch (Throwable e)
		{
			this.emptyTile = null;
		}
		return this.emptyTile != null;
	}

	public static HttpURLConnection openConnection(String url) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(READ_TIMEOUT);
		con.setUseCaches(false);
		con.setRequestMethod("GET");
		return con;
	}

	/**
	 * Opens the response body. A 404 answer throws FileNotFoundException (the tile does not exist);
	 * other failures throw IOException.
	 */
	public static InputStream openStream(String url) throws IOException
	{
		return openConnection(url).getInputStream();
	}

	/**
	 * Reads the whole response body. A 404 answer throws FileNotFoundException.
	 */
	public static byte[] downloadBytes(String url) throws IOException
	{
		HttpURLConnection con = openConnection(url);
		InputStream in = null;
		try
		{
			in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { }
			}
			con.disconnect();
		}
	}
}
