package beldatro.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

/**
 * File helpers of the tile disk cache. Folder paths end with "/"; files are named "x_y" inside a
 * two-digit zoom folder.
 */
public class FileUtil
{
	public static void makeDirs(String path)
	{
		new File(path).mkdirs();
	}

	/**
	 * Writes bytes to dir + zoomDir + "/" + name, creating the zoom folder when needed.
	 */
	public static void saveFile(String dir, String zoomDir, String name, byte[] bytes)
	{
		File folder = new File(dir + zoomDir);
		folder.mkdirs();
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(new File(folder, name));
			out.write(bytes);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try { out.close(); } catch (IOException e) { }
			}
		}
	}

	public static boolean exists(String path)
	{
		return new File(path).exists();
	}

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static byte[] readFile(String path)
	{
		File f = new File(path);
		if (!f.isFile())
		{
			return null;
		}
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { }
			}
		}
	}

	/**
	 * Total size in bytes of every file below path.
	 */
	public static long getDirSize(String path)
	{
		return sizeOf(new File(path));
	}

	private static long sizeOf(File f)
	{
		if (f.isFile())
		{
			return f.length();
		}
		long size = 0;
		File[] children = f.listFiles();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				size += sizeOf(children[i]);
			}
		}
		return size;
	}

	/**
	 * The sub-folders (dirs true) or the files (dirs false) of path, sorted by name; empty when
	 * there are none.
	 */
	public static File[] listDir(String path, boolean dirs)
	{
		File[] all = new File(path).listFiles();
		if (all == null)
		{
			return new File[0];
		}
		int count = 0;
		File[] picked = new File[all.length];
		for (int i = 0; i < all.length; i++)
		{
			if (all[i].isDirectory() == dirs)
			{
				picked[count++] = all[i];
			}
		}
		File[] result = Arrays.copyOf(picked, count);
		Arrays.sort(result);
		return result;
	}

	/**
	 * Deletes everything below path; with deleteSelf the folder itself goes too.
	 */
	public static void deleteDir(String path, boolean deleteSelf)
	{
		File dir = new File(path);
		File[] children = dir.listFiles();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i].isDirectory())
				{
					deleteDir(children[i].getAbsolutePath(), true);
				}
				else
				{
					children[i].delete();
				}
			}
		}
		if (deleteSelf)
		{
			dir.delete();
		}
	}

	/**
	 * The files of path accepted by filter; empty when there are none.
	 */
	public static File[] listFiles(String path, FilenameFilter filter)
	{
		File[] files = new File(path).listFiles(filter);
		return files == null ? new File[0] : files;
	}

	public static void deleteFile(String path)
	{
		new File(path).delete();
	}
}
