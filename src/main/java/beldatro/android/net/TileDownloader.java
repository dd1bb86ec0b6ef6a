/*
 * Fetches map tile images for groups of tile coordinates, with one worker thread per group, writes
 * them into a TileCache and posts a collapsed refresh message to the handler as tiles arrive. Tile
 * threads fetch a base tile from the primary or secondary layer and, when the cache flag is on, a
 * second tile from the tertiary layer; prefetch threads fill overlay tiles from caller-given
 * bounds. Each thread copies mode, zoom and tile size when it is created, so setZoomLevel, setMode
 * and setTileSize must come before createTileThreads or createPrefetchThreads, and startAll after
 * them. Threads visit their group from the middle outward and end on interrupt or stopAll.
 */
package beldatro.android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import beldatro.android.map.Coord;
import beldatro.android.net.bounds.ResponseBounds;
import beldatro.android.util.HttpHelper;

public class TileDownloader {
	int zoomLevel;
	
	Handler handler;
	ResponseBounds primaryLayer;
	ResponseBounds secondaryLayer;
	ResponseBounds tertiaryLayer;
	TileCache tileCache;
	
	TileThread[] tileThreads = null;
	PrefetchThread[] prefetchThreads = null;
	
	public TileDownloader(Handler handler, Context context, ResponseBounds primaryLayer, ResponseBounds secondaryLayer, ResponseBounds tertiaryLayer, TileCache tileCache) {
		this.handler = handler;
		this.primaryLayer = primaryLayer;
		this.secondaryLayer = secondaryLayer;
		this.tertiaryLayer = tertiaryLayer;
		this.tileCache = tileCache;
	}

	/**
	 * Stops and drops every thread first, since they hold the old zoom and would otherwise keep
	 * fetching tiles for it.
	 */
	public void setZoomLevel(int zoomLevel) {
		stopAll();
		this.zoomLevel = zoomLevel;
	}
	
	int mode = 0;
	/**
	 * Mode 2 turns on the tertiary fetch in tile threads, mode 5 sets fallbackMode and turns it
	 * off, and any other mode clears both flags; the mode itself reaches threads only when they
	 * are created.
	 */
	public void setMode(int mode) {
		this.mode = mode;

		if (mode == 2) {
			useCache = true;
		} else if (mode == 5) {
			fallbackMode = true;
			useCache = false;
		} else {
			fallbackMode = useCache = false;
		}
	}
	
	int tileSize = 1000;
	public void setTileSize(int tileSize) {
		this.tileSize = tileSize;
	}
	
	/**
	 * Read by TileThread.run from this outer object on every tile, not copied, so a setMode call
	 * also affects threads already running.
	 */
	boolean useCache = false;
	private boolean fallbackMode;

	/**
	 * One TileThread per group; groups must not be empty, since a thread starts at index
	 * (n/2)+(n%2)-1, which is -1 for n = 0.
	 */
	public void createTileThreads(Coord[][] groups) {
		tileThreads = new TileThread[groups.length];
		for (int i = 0; i < groups.length; i++) {
			tileThreads[i] = new TileThread(tileCache, mode, zoomLevel, tileSize, groups[i]);
		}
	}

	/**
	 * Prefetch threads use prefetchMode and prefetchBounds instead of this object's mode and
	 * layers, but still take zoomLevel and tileSize from it.
	 */
	public void createPrefetchThreads(Coord[][] groups, ResponseBounds prefetchBounds, int prefetchMode, boolean scaleParameterNeeded) {
		prefetchThreads = new PrefetchThread[groups.length];
		for (int i = 0; i < groups.length; i++) {
			prefetchThreads[i] = new PrefetchThread(tileCache, prefetchMode, zoomLevel, tileSize, groups[i], prefetchBounds, scaleParameterNeeded);
		}
	}

	public void startAll() {
		if (tileThreads != null) {
			for (int i = 0; i < tileThreads.length; i++) { tileThreads[i].start(); }
		}
		if (prefetchThreads != null) {
			for (int i = 0; i < prefetchThreads.length; i++) { prefetchThreads[i].start(); }
		}
	}
	
	/**
	 * Threads are interrupted but not joined, so one may still be finishing a download; each
	 * checks its stopped flag before storing a tile.
	 */
	public void stopAll() {
		if (tileThreads != null) {
			for (int i = 0; i < tileThreads.length; i++) 
			{
				if (tileThreads[i] != null) {
					tileThreads[i].interrupt();
				}
				tileThreads[i] = null;
			}
		}
		tileThreads = null;
		
		if (prefetchThreads != null) {
			for (int i = 0; i < prefetchThreads.length; i++) 
			{
				if (prefetchThreads[i] != null) {
					prefetchThreads[i].interrupt();
				}
				prefetchThreads[i] = null;
			}
		}
		prefetchThreads = null;
	}

	/**
	 * Several threads call this after each tile; sending message 0 only when none is queued
	 * collapses their calls into one pending refresh.
	 */
	public void requestRefresh() {
		if (handler.hasMessages(0) == false) {
			Message msg = handler.obtainMessage(0, "refresh");
			handler.sendMessage(msg);
		}
	}

	/**
	 * Left-pads the hexadecimal form to eight characters, e.g. 255 gives "ff" and then "000000ff";
	 * a negative value already has eight digits.
	 */
	private String toHex8(int i) {
		String hex = Integer.toHexString(i);
		StringBuffer sb = new StringBuffer("00000000");
		sb.replace(sb.length() - hex.length(), sb.length(), hex);
		return sb.toString();
	}	
	
	private class PrefetchThread extends Thread {
		TileCache cache = null;
		Coord[] tiles = null;
		NumberFormat nf = new DecimalFormat("00");
		boolean stopped = false;
		boolean scaleParameterNeeded = false;
		
		int mode;
		int zoom;
		int tileSize;
		ResponseBounds prefetchBounds;

		public PrefetchThread(TileCache cache, int mode, int zoom, int tileSize, Coord[] tiles, ResponseBounds bounds, boolean scaleParameterNeeded) {
			this.cache = cache;
			this.tiles = tiles;
			this.mode = mode;
			this.scaleParameterNeeded = scaleParameterNeeded;
			this.prefetchBounds = bounds;
			this.tileSize = tileSize;
			this.zoom = zoom;
		}

		/**
		 * Also sets stopped, which the loops check along with the interrupt status, so a stop is
		 * still seen if the interrupt status gets cleared.
		 */
		@Override
		public void interrupt() {
			super.interrupt();
			stopped = true;
		}
		
		@Override
		public void run() {
			super.run();
			
			int tileCount = tiles.length;
			// Centre-out start index: 5 tiles start at 2 and 4 tiles at 1; forward is true for
			// even counts, so the second tile visited is the one after the centre.
			int i = (tileCount / 2) + (tileCount % 2) - 1;
			boolean forward = (tileCount % 2 == 0) ? true : false;
			int loopCount = 0;
			
			// Mode 5 works on overlay tiles by cache state: state 0 only requests a refresh, state
			// 1 copies the stored type-5 bytes into the overlay tile, and any other state
			// downloads them.
			if (5 == mode) {
				while ((isInterrupted() == false) && !stopped) {
					int tileX = tiles[i].getX(), tileY = tiles[i].getY();
					final int tileState = cache.checkOverlayTile(tileX, tileY);
					
					if (tileState == 0) {
						requestRefresh();
					} else if (tileState == 1) {
						byte[] overlayBytes = cache.loadTileBytes(tileX, tileY, 5);
						cache.storeOverlayTile(tileX, tileY, overlayBytes, mode, tileSize);
					} else {
				        StringBuilder sb;
						// Size 1002 selects the dot-tile path and suffix at one zoom level lower,
						// e.g. zoom 7 is written as "06".
						if (tileSize == 1002) {
							sb = TilePathBuilder.buildTilePath(
									prefetchBounds.getDotTilePath(),
									nf.format(zoom - 1),
									toHex8(tileX),
									toHex8(tileY),
									prefetchBounds.getDotTileSuffix(),
									scaleParameterNeeded);
						} else {
							sb = TilePathBuilder.buildTilePath(
									prefetchBounds.getTilePath(),
									nf.format(zoom),
									toHex8(tileX),
									toHex8(tileY),
									prefetchBounds.getTileSuffix(),
									scaleParameterNeeded);
						}
						int retryLimit = 3;
						byte[] tileBytes = null;

						// The post-decrement allows three attempts, and a failed attempt waits 100
						// ms before the next.
						while (((retryLimit--) > 0) && (isInterrupted() == false) && !stopped) {
							try {
								tileBytes = HttpHelper.downloadBytes(sb.toString());
							} catch (Exception ex) {
					    		SystemClock.sleep(100);
							}

				    		if (tileBytes != null) {
				    			break;
				    		}
						}
						
						// A stop during the retries leaves the whole loop without storing what was
						// fetched.
						if ((isInterrupted() == false) && !stopped) {
							if ((tileBytes != null) && (stopped == false)) {
								cache.storeOverlayTile(tileX, tileY, tileBytes, mode, tileSize);
							}
						} else {
							break;
						}
					}
					
					// 처음 타일을 먼저 구하고, 다음을 처리해 나간다.
					loopCount++;
					// Steps alternate around the centre by growing distances: for 5 tiles the
					// order is 2, 1, 3, 0, 4, and the next step to -1 ends the loop.
					if (forward) {
						i = i + loopCount;
						forward = false;
					} else {
						i = i - loopCount;
						forward = true;
					}
					if (i < 0) {
						break;
					}
					if (!stopped) {
						requestRefresh();
					}
					if (i >= tileCount) {
						break;
					}
				}
			} else {
				InputStream is = null;
				while ((isInterrupted() == false) && !stopped) {
					int tileX = tiles[i].getX(), tileY = tiles[i].getY();
					
					// Outside mode 5, a tile is fetched only when the cache has no overlay bitmap
					// for it, and it is opened as a stream rather than read into bytes.
					if (cache.getOverlayBitmap(tileX, tileY) == null) {
				        StringBuilder sb = TilePathBuilder.buildTilePath(
								prefetchBounds.getTilePath(),
								nf.format(zoom),
								toHex8(tileX),
								toHex8(tileY),
								prefetchBounds.getTileSuffix(),
								scaleParameterNeeded);
						int retryLimit = 3;
						// a stream of an earlier tile must not be stored for this one
						is = null;
		
						// FileNotFoundException ends the retries at once; other exceptions retry
						// straight away, while an Error first waits 100 ms.
						while (((retryLimit--) > 0) && (isInterrupted() == false) && !stopped) {
							try {
								is = HttpHelper.openStream(sb.toString());
							} catch (FileNotFoundException ex) {
								break;
								
							} catch (Exception ex) {
							} catch (Error err) {
								SystemClock.sleep(100);
							}
	
				    		if (is != null) {
				    			break;
				    		}
						}
						
						if ((isInterrupted() == false) && !stopped) {
							if ((is != null) && (stopped == false)) {
								// The open stream is passed to the cache here; on a stop, the
								// thread closes it itself.
								cache.storeStreamTile(tileX, tileY, is, mode, tileSize);
							}
						} else {
							if (is != null) {
								try {
									is.close();
								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						}
					}
					
					loopCount++;
					if (forward) {
						i = i + loopCount;
						forward = false;
					} else {
						i = i - loopCount;
						forward = true;
					}
					if (i < 0) {
						break;
					}
					if (!stopped) {
						requestRefresh();
					}
					if (i >= tileCount) {
						break;
					}
				}
			}
			
			// Refreshes once more because the loop can end on an out-of-range index before its own
			// refresh call for the last tile.
			if (!stopped) {
				requestRefresh();
			}
		}
	}

	/**
	 * Fetches base tiles for its group, optionally a tertiary tile for each, and stores both in
	 * one storeTile call.
	 */
	private class TileThread extends Thread {
		TileCache cache = null;
		Coord[] tiles = null;
		NumberFormat nf = new DecimalFormat("00");
		boolean stopped = false;
		
		int mode;
		int zoom;
		int tileSize;
		
		public TileThread(TileCache cache, int mode, int zoom, int tileSize, Coord[] tiles) {
			this.cache = cache;
			this.mode = mode;
			this.tiles = tiles;
			this.tileSize = tileSize;
			this.zoom = zoom;
		}
		
		@Override
		public void interrupt() {
			super.interrupt();
			stopped = true;
		}
		
		@Override
		public void run() {
			super.run();
			int tileCount = tiles.length;
			int i = (tileCount / 2) + (tileCount % 2) - 1;
			boolean forward = (tileCount % 2 == 0) ? true : false;
			int loopCount = 0;
			
			while ((isInterrupted() == false) && !stopped) {
				int tileX = tiles[i].getX(), tileY = tiles[i].getY();
				// Base cache state 0 only requests a refresh and leaves pri null, so nothing is
				// stored; 1 loads stored bytes, and any other value downloads.
				int baseCacheState = cache.checkTile(tileX, tileY, false);
				byte[] pri = null;
				byte[] sec = null;

				if (baseCacheState == 0) {
					requestRefresh();
				} else {
					if (baseCacheState != 1) {
				    	String url = buildUrl(tileX, tileY, mode, tileSize, zoom);
						int retryLimit = 3;
			    		
						while (((retryLimit--) > 0) && (isInterrupted() == false) && !stopped) {
							try {
								pri = HttpHelper.downloadBytes(url);
							} catch (FileNotFoundException ex) {
								// A missing tile is recorded in the cache with null data and
								// retrying stops; pri stays null, so the store below is skipped.
								cache.storeTile(tileX, tileY, null, null, mode, tileSize);
								pri = null;
								break;
							} catch (Exception ex) {
							}
				    		
				    		if (pri != null) {
				    			break;
				    		}
						}
						// If a stop came during the retries, the thread leaves at once without
						// storing.
						if ((isInterrupted() == false) && !stopped) {
						} else {
							break;
						}
					} else {
						if (mode == 0) {
							pri = cache.loadTileBytes(tileX, tileY, 0);
						} else {
							pri = cache.loadTileBytes(tileX, tileY, 1);
						}
					}
				}

				if (useCache) {
					int fallbackCacheState = cache.checkTile(tileX, tileY, true);
					if (fallbackCacheState == 0) {
						requestRefresh();
					} else {
						if (fallbackCacheState != 1) {
					    	String url = buildFallbackUrl(tileX, tileY, mode, tileSize, zoom);
							int retryLimit = 2;
				    		
							while (((retryLimit--) > 0) && (isInterrupted() == false) && !stopped) {
								try {
									   sec = HttpHelper.downloadBytes(url);
								} catch (FileNotFoundException ex) {
									break;
								} catch (Exception ex) {
								}
					    		
					    		if (sec != null) {
					    			break;
					    		}
							}
							if ((isInterrupted() == false) && !stopped) {
							} else {
								break;
							}
						} else {
							sec = cache.loadTileBytes(tileX, tileY, mode);
						}
					}
				}
				
				// Stores only when a base tile was obtained; sec may be null when useCache is off
				// or the tertiary fetch failed.
				if (pri != null) {
					if (!stopped) {
						cache.storeTile(tileX, tileY, pri, sec, mode, tileSize);
					}
				}

				// 처음 타일을 먼저 구하고, 다음을 처리해 나간다.
				loopCount++;
				if (forward) {
					i = i + loopCount;
					forward = false;
				} else {
					i = i - loopCount;
					forward = true;
				}
				if (i < 0) {
					break;
				}
				if (!stopped) {
					requestRefresh();
				}
				// With n tiles the index leaves the range after n steps, e.g. 4 tiles visit 1, 2,
				// 0, 3 and then i becomes -1.
				if (loopCount >= tileCount) {
					break;
				}
			}

			if (!stopped)
				requestRefresh();
		}

		private String buildFallbackUrl(int tileX, int tileY, int mode, int tileSize, int zoom) {
	        StringBuilder sb = new StringBuilder();

			if (tileSize == 1002) {
				sb = TilePathBuilder.buildTilePath(
						tertiaryLayer.getDotTilePath(),
						nf.format(zoom),
						toHex8(tileX),
						toHex8(tileY),
						tertiaryLayer.getDotTileSuffix(),
						tertiaryLayer.isScaleParameterNeeded());
			} else {
				sb = TilePathBuilder.buildTilePath(
						tertiaryLayer.getTilePath(),
						nf.format(zoom),
						toHex8(tileX),
						toHex8(tileY),
						tertiaryLayer.getTileSuffix(),
						false);
			}

			return sb.toString();
		}

		/**
		 * Mode 0 uses the primary layer and any other mode the secondary layer; the scale flag is
		 * passed only for primary dot tiles.
		 */
		private String buildUrl(int tileX, int tileY, int mode, int tileSize, int zoom) {
	        StringBuilder sb = new StringBuilder();

	        if (mode == 0) {
		        if (tileSize == 1002) {
		        	sb = TilePathBuilder.buildTilePath(
		        			primaryLayer.getDotTilePath(),
		        			nf.format(zoom),
		        			toHex8(tileX),
		        			toHex8(tileY),
		        			primaryLayer.getDotTileSuffix(),
		        			primaryLayer.isScaleParameterNeeded());
		        } else {
		        	sb = TilePathBuilder.buildTilePath(
		        			primaryLayer.getTilePath(),
		        			nf.format(zoom),
		        			toHex8(tileX),
		        			toHex8(tileY),
		        			primaryLayer.getTileSuffix(),
		        			false);
		        }
	        } else {
		        // For size 1002 the secondary layer keeps its normal path but asks for one zoom
		        // level higher, e.g. zoom 7 becomes "08".
		        if (tileSize == 1002) {
		        	sb = TilePathBuilder.buildTilePath(
		        			secondaryLayer.getTilePath(),
		        			nf.format(zoom+1),
		        			toHex8(tileX),
		        			toHex8(tileY),
		        			secondaryLayer.getTileSuffix(),
		        			false);
		        } else {
		        	sb = TilePathBuilder.buildTilePath(
		        			secondaryLayer.getTilePath(),
		        			nf.format(zoom),
		        			toHex8(tileX),
		        			toHex8(tileY),
		        			secondaryLayer.getTileSuffix(),
		        			false);
		        }
	        }
	        
	        return sb.toString();
		}
	}

}
