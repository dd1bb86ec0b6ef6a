/*
 * Keeps decoded map tiles in memory keyed "x:y" and mirrors raw tile bytes on disk as "x_y" files
 * under layer, resolution and two-digit zoom folders, keeping both within bounds. Store methods
 * decode downloaded bytes and drop results whose map type, mode or session no longer match. Check
 * methods report whether a tile sits in memory (0), on disk (1) or nowhere (-1). setViewRange and
 * setPrefetchRange record the tile ranges that startPrefetch then uses: a PrefetchThread trims the
 * disk folders and a LoadTask recycles bitmaps outside the ranges. Changing zoom or mode clears
 * the memory caches, because the keys carry neither.
 */
package beldatro.android.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import beldatro.android.util.FileUtil;
import beldatro.android.util.HttpHelper;
import beldatro.android.map.Coord;

public class TileCache {
	private String roadFolder = "ROAD/";
	private String satelliteFolder = "SATELLITE/";
	private String hybridFolder = "HYBRID/";
	private String cadastralFolder = "CADASTRAL/";

	private String normalFolder = "normal/";
	private String hdFolder = "hd/";

	private String roadDir = "";
	private String satelliteDir = "";
	private String hybridDir = "";
	private String cadastralDir = "";

	private Context appContext;

    private int mode;

    private HttpHelper config;
    
	/**
	 * In-memory base tiles keyed "x:y"; entries may hold the shared config.emptyTile placeholder,
	 * which the recycling code never recycles.
	 */
	Hashtable<String, Bitmap> tileBitmaps = new Hashtable<String, Bitmap>();
	/**
	 * Overlay tiles (cadastral or streamed) keyed "x:y", recycled against the prefetch range
	 * rather than the view range.
	 */
	Hashtable<String, Bitmap> overlayBitmaps = new Hashtable<String, Bitmap>();

    private int zoom = 0;
    private int layerType = 0;

    private boolean cacheEnabled = false;

    /**
     * Formats zoom as the folder name: zoom 7 becomes "07", while zoom 12 stays "12".
     */
    private NumberFormat numberFormat = new DecimalFormat("00");
    private PrefetchThread prefetchThread = new PrefetchThread();

	/**
	 * Set by setMapType when the type is 2; storeTile then merges a second image over the base
	 * tile.
	 */
	boolean doubleLayer = false;
	boolean hdMode = false;
    /**
     * Set once a prefetch range exists; LoadTask only trims overlay bitmaps while it is true, and
     * clearOverlayCache resets it.
     */
    boolean hasSecondRoute = false;

    private int mapType = -1;

    private int sessionId = -1;

    private boolean layerLoaded;

    /**
     * Disk budget per layer folder: 4 * 1024 * 1024 = 4194304 bytes; trimming starts above 80% and
     * stops below 60%.
     */
    private long maxCacheSize = 4 * 1024 * 1024;

	// 메모리 관리를 위한 타일 캐시 범위 정보
    Coord cacheMin = null;
    Coord cacheMax = null;
    /**
     * Inclusive tile range used for overlay bitmaps and handed to PrefetchThread; null until
     * setPrefetchRange is called.
     */
    Coord prefetchMin = null;
    Coord prefetchMax = null;

	/**
	 * RGB_565 decode options for opaque base tiles, while argbOptions keeps an alpha channel
	 * (ARGB_4444) for streamed overlays.
	 */
	BitmapFactory.Options rgbOptions;
	BitmapFactory.Options argbOptions;
	
	String baseDir = "";


	public TileCache(Context context, HttpHelper config, int mapType, int zoom,
			boolean sdCard, boolean enabled, int layerType) {
        appContext = context.getApplicationContext();
		this.mapType = mapType;
		this.zoom = zoom;
        this.cacheEnabled = enabled;
        this.layerType = layerType;
        this.config = config;
        rgbOptions = new BitmapFactory.Options();
        rgbOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        
    	argbOptions = new BitmapFactory.Options();
    	argbOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // Folder paths and directories are set up only for a non-negative map type with caching
        // enabled; otherwise the directory strings stay empty.
        if (mapType >= 0 && enabled) {
			initFolders(sdCard);
	        prefetchThread.setPriority(Thread.MIN_PRIORITY);
			ensureFolders();
        }
    }

	private final String rootFolder = "KMap/";
	private final String localDataFolder = "localdata/";

	/**
	 * Creates normal and hd subfolders for the road, satellite and hybrid layers; called at
	 * construction and whenever caching is turned back on.
	 */
	private void ensureFolders() {
		FileUtil.makeDirs(roadDir + normalFolder);
		FileUtil.makeDirs(roadDir + hdFolder);
		FileUtil.makeDirs(satelliteDir + normalFolder);
		FileUtil.makeDirs(satelliteDir + hdFolder);
		FileUtil.makeDirs(hybridDir + normalFolder);
		FileUtil.makeDirs(hybridDir + hdFolder);
    }

    /**
     * Returns the bitmap under "x:y", evicting an entry that was recycled elsewhere and returning
     * null for it, so callers never draw a dead bitmap.
     */
    public Bitmap getCachedBitmap(int x, int y) {

		Bitmap bitmap = tileBitmaps.get(x + ":" + y);
		if (bitmap != null && bitmap.isRecycled()) {
			tileBitmaps.remove(x + ":" + y);
			bitmap = null;
		}
        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

    public void storeTile(int xCoord, int yCoord, byte[] imgBytes,
            byte[] imgBytes2, int mapType, int mode) {

		// Responses requested under a previous map type or mode are discarded, so stale tiles
		// never enter the cache.
		if (mapType != this.mapType || mode != this.mode) {
			return;
		}

        // A missing image is recorded as the shared empty tile, so checkTile reports 0 for that
        // position.
        if (imgBytes == null) {
            tileBitmaps.put(xCoord + ":" + yCoord, config.emptyTile);
            return;
        }
		
		String key = xCoord + "_" + yCoord;
		
		String dir = "";
		// Map type 0 writes to the road folder; every other type, including the hybrid type 2,
		// writes its base bytes under satellite.
		if (this.mapType == 0) {
			dir = roadDir;
		} else {
			dir = satelliteDir;
		}
		
		String postfix;
		if (this.hdMode) {
			postfix = dir + hdFolder;
		} else {
			postfix = dir + normalFolder;
		}
		// Raw bytes go to disk before decoding, so a tile is kept on disk even if decoding later
		// fails.
		if (this.cacheEnabled && imgBytes != null) {
			FileUtil.saveFile(postfix, this.numberFormat.format(this.zoom), key, imgBytes);
		}

        Bitmap bitmap = null;
        // Decoding is tried up to three times, swallowing both Errors such as OutOfMemoryError and
        // exceptions; bitmap stays null if every attempt fails.
        for (int i = 0; i < 3; i++) {
	        try {
	            bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, rgbOptions);
	        } catch (Error e) {
	
	        } catch (Exception e) {
	
	        }
	        if (bitmap != null) {
		        break;
	        }
        }

        if (bitmap != null) {
	        // In double-layer mode the second image is drawn over the base, and its bytes are
	        // saved under the hybrid folder with the same key; without a second image the base is
	        // recycled and nothing is stored.
	        if (this.doubleLayer) {            
	            if(imgBytes2 != null){
		            Bitmap bitmap2 = BitmapFactory.decodeByteArray(imgBytes2, 0, imgBytes2.length, rgbOptions);
		            bitmap = mergeBitmaps(bitmap, bitmap2);
		            dir = hybridDir;
		    		if (this.hdMode) {
		    			postfix = dir + hdFolder;
		    		} else {
		    			postfix = dir + normalFolder;
		    		}
		    		if (this.cacheEnabled && imgBytes2 != null) {
		    			FileUtil.saveFile(postfix, this.numberFormat.format(this.zoom), key, imgBytes2);
		    		}
	            } else {
		            if (bitmap != null) {
			            bitmap.recycle();
		            }
		            bitmap = null;
	            }
	        }

	        if (mapType != this.mapType) {
		        if (bitmap != null) {
			        bitmap.recycle();
		        }
		        return;
	        }

	        if (bitmap != null) {
		        tileBitmaps.put(xCoord + ":" + yCoord, bitmap);
	        }
		}

    }

    /**
     * Copies bitmap1 into a mutable RGB_565 bitmap, because a Canvas needs a mutable target, draws
     * bitmap2 at the origin and recycles both inputs, so callers must not use the inputs
     * afterwards. Returns null, recycling nothing, if either input is null.
     */
    private Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap bitmap = null;
        if (bitmap1 != null && bitmap2 != null) {
            bitmap = bitmap1.copy(rgbOptions.inPreferredConfig, true);
            bitmap1.recycle();
            Canvas cv = new Canvas(bitmap);
            cv.drawBitmap(bitmap2, 0, 0, new Paint());
            bitmap2.recycle();
        }
        return bitmap;
    }
    
    /**
     * Returns 0 when a live bitmap is in memory, 1 when only the file exists at the current zoom,
     * and -1 otherwise; with cadastral true, the file lookup uses the hybrid folder.
     */
    public int checkTile(int xCoord, int yCoord, boolean cadastral) {
		
		Bitmap bitmap = tileBitmaps.get(xCoord + ":" + yCoord);
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
            tileBitmaps.remove(xCoord + ":" + yCoord);
        }
        if (bitmap != null) {
			return 0;
        } else {
            return hasTileFile(xCoord, yCoord, this.zoom, cadastral) ? 1 : -1;
        }
    }

    public int checkOverlayTile(int x, int y) {
        Bitmap bitmap = overlayBitmaps.get(x + ":" + y);

		if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
			overlayBitmaps.remove(x + ":" + y);
		}

		if (bitmap != null) {
			return 0;
		} else {
            return hasOverlayFile(x, y, this.zoom) ? 1 : -1;
		}

    }

    /**
     * Looks for cadastralDir + hd/ or normal/ + two-digit zoom + "/" + "x_y"; for example, tile
     * (3,5) at zoom 7 in normal mode is .../CADASTRAL/normal/07/3_5.
     */
    private boolean hasOverlayFile(int xCoord, int yCoord, int zoom) {
        String key = xCoord + "_" + yCoord;
        String postfix = cadastralDir;
        
        String postfixHD = postfix;
        		
        if (hdMode) {
			postfixHD = postfix + hdFolder;
        } else {
        	postfixHD = postfix + normalFolder;
        }
        String imgPath = postfixHD + numberFormat.format(zoom) + "/";
        return FileUtil.exists(imgPath + key);
    }

    private boolean hasTileFile(int xCoord, int yCoord, int zoom, boolean cadastral) {
        String key = xCoord + "_" + yCoord;
		String postfix ="";
        
		// The folder choice mirrors storeTile: type 0 reads road and any other type reads
		// satellite, unless cadastral switches it to hybrid.
		if (this.mapType == 0) {
			postfix = roadDir;
		} else {
			postfix = satelliteDir;
		}
        
		if(cadastral)
			postfix = hybridDir;
        
        String postfixHD = postfix;
        
        if (hdMode) {
			postfixHD = postfix + hdFolder;
        } else {
        	postfixHD = postfix + normalFolder;
        }
        String imgPath = postfixHD + numberFormat.format(zoom) + "/";
        return FileUtil.exists(imgPath + key);
    }

	/**
	 * Reads cached bytes for layer 0 road, 1 satellite, 2 hybrid or 5 cadastral at the current
	 * zoom and resolution, returning whatever FileUtil.readFile yields.
	 */
	public byte[] loadTileBytes(int xCoord, int yCoord, int layer) {
		String key = xCoord + "_" + yCoord;
		String imgPath = "";
		String postfix = null;
		byte[] tileBytes = null;
		
        if (layer == 0) {
			postfix = roadDir;
        } else if (layer == 1) {
			postfix = satelliteDir;
        } else if (layer == 2) {
			postfix = hybridDir;
        } else if (layer == 5) {
			postfix = cadastralDir;
        } 
        
        String postfixHD = postfix;
        
        if (hdMode) {
        	postfixHD = postfix + hdFolder;
        } else {
        	postfixHD = postfix + normalFolder;
        }
        imgPath =postfixHD + numberFormat.format(zoom) +"/";
		tileBytes = FileUtil.readFile(imgPath + key);
		if (tileBytes != null) {
			return tileBytes;
		}
		return tileBytes;
	}

    public Bitmap getOverlayBitmap(int x, int y) {
        Bitmap bitmap = overlayBitmaps.get(x + ":" + y);
		if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
			overlayBitmaps.remove(x + ":" + y);
		}
        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

    /**
     * Decodes the bytes into the overlay map; only map type 5 is also written to disk, under the
     * cadastral folder and the current zoom field.
     */
    public void storeOverlayTile(int xCoord, int yCoord, byte[] imgBytes,
			int mapType, int zoom) {

        if (imgBytes == null) {
            return;
        }
        String key = xCoord + "_" + yCoord;
        String postfix = "";
        String postfixHD = postfix;
        
        // layerLoaded records whether this type has a disk folder; it gates both the hd path
        // choice and the save below.
        layerLoaded = false;
        
        if (mapType == 5) {
        	postfix = cadastralDir;
        	layerLoaded = true;
        } 
        
        if (layerLoaded && hdMode){
        	postfixHD = postfix + hdFolder;
        	Log.d("hts", "postfixHD : " + postfixHD);
        } else{
        	postfixHD = postfix + normalFolder;
        	Log.d("hts", "postfixNormal : " + postfixHD);
        }           

        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, rgbOptions);

        if (bitmap != null) {
            overlayBitmaps.put(xCoord + ":" + yCoord, bitmap);
        }

        if (this.cacheEnabled && layerLoaded) {	
            FileUtil.saveFile(postfixHD, this.numberFormat.format(this.zoom), key, imgBytes);
        }
    }

    /**
     * Cached bitmaps carry no zoom in their keys, so changing zoom must drop both memory caches.
     */
    public void setZoom(int zoom) {
    	this.zoom = zoom;
    	clearAll();
    }

    public void clearAll() {
        this.clearTileCache();
        this.clearOverlayCache();
    }

    public void clearTileCache() {
		recycleBitmaps(tileBitmaps);
    }

	public void clearOverlayCache() {
		recycleBitmaps(overlayBitmaps);
        hasSecondRoute = false;
    }

	/**
	 * Interrupts the prefetch thread, then removes and recycles every entry except the shared
	 * empty tile, which must stay usable. Keys are copied to an array first, so removal does not
	 * disturb iteration.
	 */
	private void recycleBitmaps(Hashtable<String, Bitmap> bitmaps) {
		if (prefetchThread != null) {
			prefetchThread.interrupt();
		}
		if (bitmaps.size() > 0) {
			Object[] keys = bitmaps.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				Object key = keys[i];
				Bitmap bm = bitmaps.remove((String) key);
				if (bm != null && bm != config.emptyTile) {
					bm.recycle();
					bm = null;
				}
			}
			bitmaps.clear();
		}
	}
    
    /**
     * External storage uses <storage>/KMap/ and turns caching off when the medium is not mounted;
     * internal storage uses <files dir>/localdata/. Each layer then gets its own folder beneath
     * the base.
     */
    public void initFolders(boolean sdCard) {
    	if (sdCard) {
    		baseDir = Environment.getExternalStorageDirectory() + "/" + rootFolder;
    		if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                this.setCacheEnabled(false);
            }
    	} else {
    		baseDir = appContext.getFilesDir() + "/" + localDataFolder;
    	}

		roadDir = baseDir + roadFolder;
		satelliteDir = baseDir + satelliteFolder;
		hybridDir = baseDir + hybridFolder;
		cadastralDir = baseDir + cadastralFolder;
	}
	
    /**
     * Re-enabling creates the tile folders in case they were never made or have been deleted.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
    	this.cacheEnabled = cacheEnabled;
        if (cacheEnabled) {
			ensureFolders();
        }
    }
    
    /**
     * Disk-trimming worker: setRange fixes the base and hybrid folder paths from the map type and
     * hd flag at call time.
     */
    class PrefetchThread extends Thread {
        Coord startPoint = null;
        Coord endPoint = null;
        Coord prefetchStartPoint = null;
        Coord prefetchEndPoint = null;
        String roadPath = null;
        String hybridPath = null;
        boolean started = false;
        boolean hasPrefetchRange = false;
        
        public PrefetchThread() {
        }

        public void setRange(Coord start, Coord end) {
            startPoint = new Coord(start.getX(), start.getY());
            endPoint = new Coord(end.getX(), end.getY());
        	if (mapType == 0) {
    			roadPath = roadDir;
    		} else {
    			roadPath = satelliteDir;
    		}
    		hybridPath = hybridDir;
    		
    		if (hdMode) {
    			roadPath += hdFolder;
    			hybridPath += hdFolder;
    		} else {
    			roadPath += normalFolder;
    			hybridPath += normalFolder;
    		}
        }

        public void setPrefetchRange(Coord start, Coord end) {
        	prefetchStartPoint = new Coord(start.getX(), start.getY());
        	prefetchEndPoint = new Coord(end.getX(), end.getY());
        	hasPrefetchRange = true;
        }

		@Override
		public void interrupt() {
			super.interrupt();
		}


		/**
		 * Each pass checks the base folder, and also the hybrid folder in double-layer mode, only
		 * while caching is enabled; the self-interrupt at the end stops the loop after one pass.
		 */
		@Override
		public void run() {
            while (!this.isInterrupted()) {
                System.gc();
                if (cacheEnabled) {
                    trimIfFull(roadPath, zoom);

                    if(doubleLayer){
                        trimIfFull(hybridPath, zoom);
                    }
                }
                this.interrupt();
                
            }
        }

        /**
         * Triggers trimming above 80% of maxCacheSize: a 3.5 MiB folder against 4 MiB is 87.5%, so
         * it is trimmed, while 3 MiB is 75% and is left alone.
         */
        private void trimIfFull(String roadPath2, int zoom2) {
            double cacheUsagePercent = (double) FileUtil.getDirSize(roadPath2)
                    / maxCacheSize * 100.0d;
            if (cacheUsagePercent > 80.0d) {
                trimCache(roadPath2, numberFormat.format(zoom2));
            }
        }
    }

    // Shrinks the disk cache: first drops other zoom folders, then the tile rows or
    // columns farthest from the current view range.
    private void trimCache(String roadDir2, String zoom) {
        // Trimming measures distance from the view range, so it does nothing until setViewRange
        // has been called.
        if (cacheMin == null || cacheMax == null) {
            return;
        }
        long fileSize = FileUtil.getDirSize(roadDir2);
        boolean fileSystemPruned = true;
        while (fileSystemPruned) {
            int zoomPosition = -1;
            File[] files = FileUtil.listDir(roadDir2, true);

            for (int i = 0; i < files.length; i++) {
                if (zoom.equalsIgnoreCase(files[i].getName())) {
                    zoomPosition = i;
                }

            }
            // Stops when the current zoom folder is absent or is the only folder left;
            // fileSystemPruned stays true in that case, so row and column trimming still runs.
            if (zoomPosition == -1 || files.length == 1) {
                break;
            }
            // The folder at the far end from the current zoom goes first. With 5 folders a zoom
            // at index 3 is farther from files[0] than from files[4], so files[0] is deleted.
            if (zoomPosition >= files.length - 1 - zoomPosition) {
				FileUtil.deleteDir(files[0].getAbsolutePath(), true);
            } else if (zoomPosition < files.length - 1 - zoomPosition) {
				FileUtil.deleteDir(files[files.length - 1].getAbsolutePath(), true);
            }

            fileSize = FileUtil.getDirSize(roadDir2);
            fileSystemPruned = (((float)fileSize / (float)maxCacheSize) < 0.6F) ? false : true; // 40%
            								// 공간까지는
                                            // 남겨둠
        }
        if(!fileSystemPruned) {
            return;
        }
        if (cacheMin == null || cacheMax == null) {
            return;
        }
        fileSystemPruned = true;

        // Each pass finds the bounding box of the "x_y" file names, compares its edges with
        // cacheMin and cacheMax, and deletes the whole column or row at the edge farthest from the
        // view. For example, with view x 10..12, y 20..22 and files spanning x 5..13, y 19..30,
        // the x diffs are 5 and 1 and the y diffs are 1 and 8, so y wins and the files ending
        // "_30" go.
        while (fileSystemPruned) {
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;

			File[] files = FileUtil.listDir(roadDir2 + zoom + "/", false);
            // An empty zoom folder leaves nothing to trim.
            if (files.length < 1) {
                break;
            }
            for (int i = 0; i < files.length; i++) {
                 StringTokenizer st = new StringTokenizer(files[i].getName(),
                		 																	"_");
                 // File names must be two integers joined by "_"; any other name in this folder
                 // makes nextToken or parseInt throw.
                 int x = Integer.parseInt(st.nextToken());
                 int y = Integer.parseInt(st.nextToken());
                 if (x < minX) minX = x;
                 if (x > maxX) maxX = x;
                 if (y < minY) minY = y;
                 if (y > maxY) maxY = y;
            }

            int xMinDiff = Math.abs(this.cacheMin.getX() - minX);
            int xMaxDiff = Math.abs(this.cacheMax.getX() - maxX);
            int yMinDiff = Math.abs(this.cacheMin.getY() - minY);
            int yMaxDiff = Math.abs(this.cacheMax.getY() - maxY);

            boolean xChanged = Math.max(xMinDiff, xMaxDiff) > Math.max(yMinDiff, yMaxDiff);

            if (xChanged) {
                if (xMinDiff > xMaxDiff) {
					files = FileUtil.listFiles(
							roadDir2 + zoom + "/",
                            new NameContainsFilter(minX + "" + "_"));
                    for (int i = 0; i < files.length; i++) {
                        fileSize -= files[i].length();
						FileUtil.deleteFile(files[i]
                                .getAbsolutePath());
                    }
                } else {
					files = FileUtil.listFiles(
							roadDir2 + zoom + "/",
                            new NameContainsFilter(maxX + "" + "_"));
                    for (int i = 0; i < files.length; i++) {
                        fileSize -= files[i].length();
						FileUtil.deleteFile(files[i]
                                .getAbsolutePath());
                    }
                }
            } else {
                if (yMinDiff > yMaxDiff) {
					files = FileUtil.listFiles(
							roadDir2 + zoom + "/",
							new NameContainsFilter("_" + minY + ""));
                    for (int i = 0; i < files.length; i++) {
                        fileSize -= files[i].length();
						FileUtil.deleteFile(files[i]
                                .getAbsolutePath());
                    }
                } else {
					files = FileUtil.listFiles(
							roadDir2 + zoom + "/",
							new NameContainsFilter("_" + maxY + ""));
                    for (int i = 0; i < files.length; i++) {
                        fileSize -= files[i].length();
						FileUtil.deleteFile(files[i]
                                .getAbsolutePath());
                    }
                }
            }
            // fileSize is reduced by the deleted lengths rather than re-measured; the loop ends
            // once it is under 60% of maxCacheSize, about 2.4 MiB.
            fileSystemPruned = (((float)fileSize/(float)this.maxCacheSize) < 0.6F) ? false : true;
        }
    }

    /**
     * Deletes the disk folder of layer 0, 1, 2 or 5; other types are ignored.
     */
    public void clearLayerFiles(int type) {
        
        String dir = null;
        
        if (type == 0) {
			dir = roadDir;
        } else if (type == 1) {
			dir = satelliteDir;
        } else if (type == 2) {
        	dir = hybridDir;
        } else if (type == 5) {
        	dir = cadastralDir;
        } 
        if(dir != null){
    		FileUtil.deleteDir(dir, false);
        }
    }

    /**
     * Copies the corners, so later changes to the caller's Coord objects do not move the range. A
     * Thread can start only once, so a terminated worker is replaced before it receives the new
     * range.
     */
    public void setViewRange(Coord start, Coord end) {
        cacheMin = new Coord(start.getX(), start.getY());
        cacheMax = new Coord(end.getX(), end.getY());

        synchronized (prefetchThread) {
            if (prefetchThread.getState() == Thread.State.TERMINATED) {
                prefetchThread = new PrefetchThread();
            }
            prefetchThread.setRange(cacheMin, cacheMax);
        }
    }
    
    /**
     * Also marks that a second range exists, so LoadTask trims overlays. A replacement worker
     * receives the view range as well, since it starts with none.
     */
    public void setPrefetchRange(Coord start, Coord end) {
    	prefetchMin = new Coord(start.getX(), start.getY());
    	prefetchMax = new Coord(end.getX(), end.getY());
    	
    	hasSecondRoute = true;

        synchronized (prefetchThread) {
        	if (prefetchThread.getState() == Thread.State.TERMINATED) {
        		prefetchThread = new PrefetchThread();
        		prefetchThread.setRange(cacheMin, cacheMax); 
        	}
            prefetchThread.setPrefetchRange(prefetchMin, prefetchMax);
        }
    }

    /**
     * Type 2 turns on double-layer merging in storeTile and trimming of the hybrid folder; other
     * types turn it off.
     */
    public void setMapType(int mapType) {
    	this.mapType = mapType;
        if (mapType == 2) {
        	this.doubleLayer = true;
        } else {
        	this.doubleLayer = false;
        }
	}
    
    public void setSessionId(int sessionId) {
    	this.sessionId = sessionId;
    }
    
    /**
     * 1000 and 1001 select normal tiles and 1002 selects hd tiles; other values keep the previous
     * hd setting. Tiles decoded for the old mode are dropped, and storeTile and storeStreamTile
     * reject responses tagged with another mode.
     */
    public void setMode(int mode) {

        this.mode = mode;
		switch (mode) {
		case 1000:
		case 1001:
			this.hdMode = false;
			break;
		case 1002:
			this.hdMode = true;
			break;
		}

        clearTileCache();
    }
	
    /**
     * Only a worker still in NEW state is started; a terminated one is replaced with the current
     * ranges but left unstarted until a later call. Bitmap recycling always runs on a new separate
     * thread via LoadTask.
     */
    public void startPrefetch() {
        synchronized (prefetchThread) {
            if (prefetchThread.getState() == Thread.State.TERMINATED) { // 기존 스레드가 실행종료상태
                prefetchThread = new PrefetchThread();
                prefetchThread.setRange(cacheMin, cacheMax);
                if (hasSecondRoute) {
                	prefetchThread.setPrefetchRange(prefetchMin, prefetchMax);
                }
            } else if (prefetchThread.getState() == Thread.State.NEW) { // 기존 스레드가 실행전 상태일 경우
                prefetchThread.start(); // 스레드 구동
            }
        }
        
        LoadTask lt = new LoadTask(this);
        Thread t = new Thread(lt);
        t.start();
    }

	/**
	 * Selects the tile files in one row or column: a pattern starting with "_" matches names
	 * ending in it (a y value), and any other pattern matches names starting with it (an x value
	 * followed by "_").
	 */
	class NameContainsFilter implements FilenameFilter {
        
        String name;

        NameContainsFilter(String str) {
            name = str;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return (name.startsWith("_") ? filename.endsWith(name) : filename.startsWith(name));
        }
    }

	/**
	 * Removes every key whose tile lies outside the inclusive range minX..maxX, minY..maxY; for
	 * example, with x range 10..12 the key "13:11" goes. Bitmaps are recycled only after the scan,
	 * skipping already recycled ones and the shared empty tile.
	 */
	@SuppressWarnings("rawtypes")
	void recycleOutOfRange(Coord cacheMin, Coord cacheMax, Hashtable<String, Bitmap> tileBitmaps2) {

		Object[] keys = tileBitmaps2.keySet().toArray();
		Bitmap recycleBitmap = null;
		ArrayList recycleList = new ArrayList();
		int minX = cacheMin.getX();
		int maxX = cacheMax.getX();
		int minY = cacheMin.getY();
		int maxY = cacheMax.getY();

		System.gc();
		for (int i = 0; i < keys.length; i++) {
			String key = (String) keys[i];
			StringTokenizer st = new StringTokenizer(key, ":");
			int x = Integer.parseInt(st.nextToken());
			int y = Integer.parseInt(st.nextToken());
			if (!(x >= minX && x <= maxX && y >= minY && y <= maxY)) {
				recycleBitmap = tileBitmaps2.remove(key);
				recycleList.add(recycleBitmap);
			}
		}
		Bitmap bm = null;
		for (int i = 0; i < recycleList.size(); i++) {
			bm = (Bitmap) recycleList.get(i);
			if (bm != null && !bm.isRecycled() && bm != config.emptyTile) {
				bm.recycle();
				bm = null;
			}
		}
		recycleList.clear();
	}

    /**
     * Streamed overlays are kept only for the current session and mode, are decoded with alpha and
     * are never written to disk.
     */
    public void storeStreamTile(int x, int y, InputStream stream, int sessionId, int mode) {
        if (stream == null || this.sessionId != sessionId ||  mode != this.mode) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, argbOptions);

        if (bitmap != null) {
            overlayBitmaps.put(x + ":" + y, bitmap);
        }
    }


}
