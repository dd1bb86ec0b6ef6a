/*
 * Recycles cached base-tile bitmaps that fall outside the view range and, once a second range is
 * set, overlay bitmaps outside the prefetch range; startPrefetch runs it on its own thread.
 */
package beldatro.android.net;

class LoadTask implements Runnable {

	final TileCache mapViewer;

	LoadTask(TileCache mapViewer) {
		this.mapViewer = mapViewer;
	}

	@Override
	public void run() {
		if (mapViewer.cacheMin != null && mapViewer.cacheMax != null) {
			mapViewer.recycleOutOfRange(mapViewer.cacheMin, mapViewer.cacheMax, mapViewer.tileBitmaps);
		}

		if (mapViewer.hasSecondRoute && mapViewer.prefetchMin != null && mapViewer.prefetchMax != null) {
			mapViewer.recycleOutOfRange(mapViewer.prefetchMin, mapViewer.prefetchMax, mapViewer.overlayBitmaps);
		}
	}
}
