package beldatro.android.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import beldatro.android.b.d;
import beldatro.android.map.overlay.Overlay;
import beldatro.android.net.TileCache;
import beldatro.android.net.TileDownloader;
import beldatro.android.net.bounds.ResponseBounds;
import beldatro.android.util.HttpHelper;

/**
 * 지도 View.
 * On creation it authenticates and loads the six layer descriptions (AuthThread); the QueryResult then
 * gives the layers for TileCache and TileDownloader, which fetch the road tiles around the centre.
 * Draws the tiles and the overlays, routes taps to the overlays and reports gestures to a
 * MapGestureListener.
 * <p>
 * Map coordinates are metres of coordinate system 9 (see beldatro.android.b.d). The tile grid of a
 * level starts at the left/bottom corner of the layer extent; a tile is 256 px, and level 1 has
 * 2048 m per pixel, each further level half of it (level 11: 2 m/px, level 13: 0.5 m/px). Tile
 * column x counts eastwards and row y northwards.
 * <p>
 * The authentication keys come from the application's manifest meta-data
 * beldatro.android.map.appID, beldatro.android.map.userKey and beldatro.android.map.authType.
 */
public class KMap extends View
{
	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 13;
	static final double LEVEL1_RESOLUTION = 2048.0;

	/** Map type given to TileDownloader.setMode and TileCache.setMapType: road map. */
	static final int MAP_TYPE_ROAD = 0;
	/** Tile mode given to TileDownloader.setTileSize and TileCache.setMode: normal tiles. */
	static final int TILE_MODE_NORMAL = 1000;

	static final String META_APP_ID = "beldatro.android.map.appID";
	static final String META_USER_KEY = "beldatro.android.map.userKey";
	static final String META_AUTH_TYPE = "beldatro.android.map.authType";

	private static final long ZOOM_DURATION = 250;
	private static final long FRAME_DELAY = 16;
	private static final float ROTATE_SLOP = 15.F;

	/** Gesture and animation states; MapHandler drops load messages while any of them is set. */
	boolean isScrolling = false;
	boolean isZooming = false;
	boolean isRotating = false;
	boolean isAnimating = false;
	boolean isFlinging = false;
	boolean isPinching = false;

	Context context;
	public MapDrawables drawables;

	private int zoomLevel = 11;
	/** Replaced by a new object whenever the map moves, so holders of the old one can tell. */
	private FloatPoint center = new FloatPoint(1000000.F, 2000000.F);
	/** Scale drawn over the current level while a pinch or zoom animation runs. */
	private float previewScale = 1.F;

	private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private MapGestureListener gestureListener;
	private final RotationHelper rotationHelper = new RotationHelper();
	private final MapHandler handler;

	private AuthThread authThread;
	private TileCache tileCache;
	private TileDownloader tileDownloader;
	private ResponseBounds layer;
	private int[] requestedRange = null;
	private int requestedZoom = -1;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private Scroller scroller;
	private int lastFlingX;
	private int lastFlingY;

	private Overlay dragTarget = null;
	private ArrayList<Coord> dragPath = null;
	private float rotateStartAngle;
	private float rotateBaseAngle;

	private final Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF tileRect = new RectF();

	public KMap(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.drawables = new MapDrawables(context);
		this.handler = new MapHandler(this);
		this.scroller = new Scroller(context);
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (isPinching || isRotating || e2.getPointerCount() > 1)
				{
					return false;
				}
				isScrolling = true;
				panBy(distanceX, distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				if (isPinching || isRotating)
				{
					return false;
				}
				startFling(velocityX, velocityY);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				handler.sendMessage(handler.obtainMessage(2, MotionEvent.obtain(e)));
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				if (gestureListener == null || gestureListener.onDoubleTap(new Coord(e.getX(), e.getY())) == false)
				{
					handler.post(new ZoomInTask(KMap.this));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				handler.sendMessage(handler.obtainMessage(3, MotionEvent.obtain(e)));
			}
		});
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector)
			{
				isPinching = true;
				previewScale = 1.F;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				float min = (float) Math.pow(2, MIN_ZOOM - zoomLevel - 0.5);
				float max = (float) Math.pow(2, MAX_ZOOM - zoomLevel + 0.5);
				previewScale = Math.max(min, Math.min(max, previewScale * detector.getScaleFactor()));
				invalidate();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector)
			{
				isPinching = false;
				zoomBy(previewScale);
			}
		});

		if (isInEditMode() == false)
		{
			startAuth();
		}
	}

	/**
	 * Starts the authentication and layer pass; its result arrives as message 0 and is read by loadMap.
	 */
	private void startAuth()
	{
		Bundle meta = null;
		try
		{
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		if (meta == null)
		{
			meta = new Bundle();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appID", metaValue(meta, META_APP_ID, ""));
		params.put("userKey", metaValue(meta, META_USER_KEY, ""));
		params.put("authType", metaValue(meta, META_AUTH_TYPE, "auth_common"));

		authThread = new AuthThread(context, params, handler);
		authThread.start();
	}

	private static String metaValue(Bundle meta, String key, String defaultValue)
	{
		Object value = meta.get(key);
		return value == null ? defaultValue : String.valueOf(value);
	}

	// ---------------------------------------------------------------- tiles

	/**
	 * Refresh: builds the tile pipeline once the layer pass is complete, requests the tiles of the
	 * view when the needed range or level changed, and redraws.
	 */
	void loadMap()
	{
		if (tileDownloader == null)
		{
			QueryResult qr = (authThread == null) ? null : authThread.result;
			// slot 5 is set last, so it is there only after a complete, valid pass
			if (qr == null || qr.isValid() == false || qr.getExtraBounds(5) == null)
			{
				invalidate();
				return;
			}
			layer = qr.getBounds(0);

			// TileCache drops tiles whose (map type, mode) differ from the downloader's (mode, tile size)
			tileCache = new TileCache(context, qr.getResult(), MAP_TYPE_ROAD, zoomLevel, false, true, 0);
			tileCache.setMapType(MAP_TYPE_ROAD);
			tileCache.setMode(TILE_MODE_NORMAL);

			tileDownloader = new TileDownloader(handler, context, qr.getBounds(0), qr.getBounds(1), qr.getBounds(2), tileCache);
			tileDownloader.setMode(MAP_TYPE_ROAD);
			tileDownloader.setTileSize(TILE_MODE_NORMAL);
			tileDownloader.setZoomLevel(zoomLevel);
		}

		int[] range = tileRange(1);
		if (range != null && (zoomLevel != requestedZoom || Arrays.equals(range, requestedRange) == false))
		{
			requestTiles(range);
		}
		invalidate();
	}

	/**
	 * One download thread per tile row; each walks outwards from the middle column.
	 */
	private void requestTiles(int[] range)
	{
		tileDownloader.stopAll();
		tileCache.setViewRange(new Coord(range[0], range[1]), new Coord(range[2], range[3]));

		int cols = range[2] - range[0] + 1;
		int rows = range[3] - range[1] + 1;
		Coord[][] groups = new Coord[rows][];
		for (int r = 0; r < rows; r++)
		{
			groups[r] = new Coord[cols];
			for (int c = 0; c < cols; c++)
			{
				groups[r][c] = new Coord(range[0] + c, range[1] + r);
			}
		}
		tileDownloader.createTileThreads(groups);
		tileDownloader.startAll();
		tileCache.startPrefetch();

		requestedRange = range;
		requestedZoom = zoomLevel;
	}

	/**
	 * Tile columns and rows {minCol, minRow, maxCol, maxRow} under the view, widened by margin and
	 * kept inside the layer extent; null before layout, before the layers are known, or when the
	 * view lies outside the layer.
	 */
	private int[] tileRange(int margin)
	{
		if (layer == null || getWidth() == 0 || getHeight() == 0)
		{
			return null;
		}
		Bounds view = getViewBounds();
		Bounds extent = layer.getBounds();
		double span = HttpHelper.TILE_SIZE * resolution(zoomLevel);

		int lastCol = (int) Math.ceil(extent.getWidth() / span) - 1;
		int lastRow = (int) Math.ceil(extent.getHeight() / span) - 1;
		int minCol = Math.max(0, (int) Math.floor((view.getLeft() - extent.getLeft()) / span) - margin);
		int maxCol = Math.min(lastCol, (int) Math.floor((view.getRight() - extent.getLeft()) / span) + margin);
		int minRow = Math.max(0, (int) Math.floor((view.getBottom() - extent.getBottom()) / span) - margin);
		int maxRow = Math.min(lastRow, (int) Math.floor((view.getTop() - extent.getBottom()) / span) + margin);

		if (minCol > maxCol || minRow > maxRow)
		{
			return null;
		}
		return new int[] {minCol, minRow, maxCol, maxRow};
	}

	static double resolution(int level)
	{
		return LEVEL1_RESOLUTION / Math.pow(2, level - 1);
	}

	/** Metres per screen pixel as drawn now. */
	private double currentResolution()
	{
		return resolution(zoomLevel) / previewScale;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(HttpHelper.BACKGROUND_COLOR);

		int[] range = (tileCache == null) ? null : tileRange(0);
		if (range != null)
		{
			Bounds extent = layer.getBounds();
			double res = currentResolution();
			double span = HttpHelper.TILE_SIZE * resolution(zoomLevel);
			float size = (float) (span / res);

			canvas.save();
			if (rotationHelper.isRotated())
			{
				canvas.rotate(rotationHelper.getAngle(), getWidth() / 2.F, getHeight() / 2.F);
			}
			for (int row = range[1]; row <= range[3]; row++)
			{
				for (int col = range[0]; col <= range[2]; col++)
				{
					Bitmap bitmap = tileCache.getCachedBitmap(col, row);
					if (bitmap != null && bitmap.isRecycled() == false)
					{
						double tileLeft = extent.getLeft() + col * span;
						double tileTop = extent.getBottom() + (row + 1) * span;
						float left = (float) (getWidth() / 2.0 + (tileLeft - center.getX()) / res);
						float top = (float) (getHeight() / 2.0 + (center.getY() - tileTop) / res);
						tileRect.set(left, top, left + size, top + size);
						canvas.drawBitmap(bitmap, null, tileRect, tilePaint);
					}
				}
			}
			canvas.restore();
		}

		List<Overlay> sorted = sortedOverlays(true);
		for (int i = 0; i < sorted.size(); i++)
		{
			sorted.get(i).draw(canvas, this);
		}
	}

	private List<Overlay> sortedOverlays(final boolean ascending)
	{
		ArrayList<Overlay> sorted = new ArrayList<Overlay>(overlays);
		Collections.sort(sorted, new Comparator<Overlay>()
		{
			@Override
			public int compare(Overlay o1, Overlay o2)
			{
				int c = o1.getZIndex() < o2.getZIndex() ? -1 : (o1.getZIndex() == o2.getZIndex() ? 0 : 1);
				return ascending ? c : -c;
			}
		});
		return sorted;
	}

	// ---------------------------------------------------------------- public view state

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	/** Sets the gesture listener. */
	public void a(MapGestureListener listener)
	{
		this.gestureListener = listener;
	}

	public int getZoomLevel()
	{
		return zoomLevel;
	}

	/**
	 * Levels outside 1..13 are clamped. A changed level empties the tile cache and loads the new level.
	 */
	public void setZoomLevel(int level)
	{
		level = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		if (level == zoomLevel)
		{
			return;
		}
		zoomLevel = level;
		requestedRange = null;
		if (tileDownloader != null)
		{
			tileDownloader.setZoomLevel(level);
			tileCache.setZoom(level);
		}
		loadMap();
	}

	public FloatPoint getMapCenter()
	{
		return center;
	}

	/**
	 * Keeps the given object as the centre (getMapCenter returns it until the map moves).
	 */
	public void setMapCenter(FloatPoint point)
	{
		this.center = point;
		loadMap();
	}

	/**
	 * Moves the centre to (x, y) in map coordinates, as a move of the map (the listener hears of it).
	 */
	public void moveTo(float x, float y)
	{
		this.center = new FloatPoint(x, y);
		loadMap();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyViewport();
			}
		});
	}

	public d getProjection()
	{
		boolean rotated = rotationHelper.isRotated();
		return new d(center, currentResolution(), getWidth(), getHeight(),
				rotated ? rotationHelper.forwardMatrix : null, rotated ? rotationHelper.inverseMatrix : null);
	}

	/**
	 * Distance in metres between two screen points.
	 */
	public double a(Coord from, Coord to)
	{
		double dx = to.x.doubleValue() - from.x.doubleValue();
		double dy = to.y.doubleValue() - from.y.doubleValue();
		return Math.sqrt(dx * dx + dy * dy) * currentResolution();
	}

	/** The area under the view in map coordinates (the box around it when rotated). */
	Bounds getViewBounds()
	{
		d projection = getProjection();
		float[] xs = new float[] {0, getWidth(), 0, getWidth()};
		float[] ys = new float[] {0, 0, getHeight(), getHeight()};
		float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++)
		{
			FloatPoint p = projection.fromPixels(new Coord(xs[i], ys[i]));
			left = Math.min(left, p.getX());
			right = Math.max(right, p.getX());
			bottom = Math.min(bottom, p.getY());
			top = Math.max(top, p.getY());
		}
		return new Bounds(left, bottom, right, top);
	}

	// ---------------------------------------------------------------- messages of MapHandler

	/**
	 * Message 4: the view size changed to width x height; the tiles for it are requested.
	 */
	void updateView(int width, int height)
	{
		requestedRange = null;
		loadMap();
	}

	/**
	 * Message 101: shows the whole of bounds (map coordinates) at the closest level that fits.
	 */
	void setZoomToExtent(Bounds bounds)
	{
		int level = MIN_ZOOM;
		for (int z = MAX_ZOOM; z >= MIN_ZOOM; z--)
		{
			double res = resolution(z);
			if (bounds.getWidth() / res <= getWidth() && bounds.getHeight() / res <= getHeight())
			{
				level = z;
				break;
			}
		}
		Coord c = bounds.getCenter();
		this.center = new FloatPoint(c.x.floatValue(), c.y.floatValue());
		setZoomLevel(level);
		loadMap();
		notifyViewport();
	}

	/**
	 * Message 2: a confirmed tap goes to the overlays from the top down (Overlay.onDown); the
	 * listener's onTap hears of it when no overlay took it.
	 */
	void handleSingleTap(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		event.recycle();

		boolean taken = false;
		List<Overlay> sorted = sortedOverlays(false);
		for (int i = 0; i < sorted.size() && taken == false; i++)
		{
			taken = sorted.get(i).onDown(this, x, y) != null;
		}
		if (taken == false && gestureListener != null)
		{
			gestureListener.onTap(new Coord(x, y));
		}
		invalidate();
	}

	/**
	 * Message 3: a long press on an overlay starts dragging it (Overlay.onDrag while the finger
	 * moves, Overlay.onUp when it lifts); elsewhere the listener's onLongPress hears of it.
	 */
	void handleLongPress(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		event.recycle();

		List<Overlay> sorted = sortedOverlays(false);
		for (int i = 0; i < sorted.size() && dragTarget == null; i++)
		{
			if (sorted.get(i).onDrag(this, x, y) != null)
			{
				dragTarget = sorted.get(i);
				dragPath = new ArrayList<Coord>();
				dragPath.add(new Coord(x, y));
			}
		}
		if (dragTarget == null && gestureListener != null)
		{
			gestureListener.onLongPress(new Coord(x, y));
		}
		invalidate();
	}

	// ---------------------------------------------------------------- gestures

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		handler.sendMessage(handler.obtainMessage(4, w, h));
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (tileDownloader != null)
		{
			tileDownloader.stopAll();
		}
		if (authThread != null)
		{
			authThread.interrupt();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			dragTarget = null;
			stopFling();
		}

		if (dragTarget != null)
		{
			float x = event.getX();
			float y = event.getY();
			if (action == MotionEvent.ACTION_MOVE)
			{
				dragTarget.onDrag(this, x, y);
				dragPath.add(new Coord(x, y));
			}
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				dragTarget.onUp(this, x, y);
				dragPath.add(new Coord(x, y));
				dragTarget = null;
				if (gestureListener != null)
				{
					gestureListener.onPathChanged(dragPath.toArray(new Coord[dragPath.size()]));
				}
			}
			gestureDetector.onTouchEvent(event);
			invalidate();
			return true;
		}

		scaleDetector.onTouchEvent(event);
		trackRotation(event, action);
		gestureDetector.onTouchEvent(event);

		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isScrolling)
		{
			isScrolling = false;
			// a fling reports the move when it stops
			if (isFlinging == false)
			{
				onMoveFinished();
			}
		}
		return true;
	}

	/**
	 * Two fingers turning more than 15 degrees rotate the map about the view centre.
	 */
	private void trackRotation(MotionEvent event, int action)
	{
		if (event.getPointerCount() < 2)
		{
			return;
		}
		float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
		if (action == MotionEvent.ACTION_POINTER_DOWN)
		{
			rotateStartAngle = angle;
			rotateBaseAngle = rotationHelper.getAngle();
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			float delta = angle - rotateStartAngle;
			while (delta > 180.F) delta -= 360.F;
			while (delta <= -180.F) delta += 360.F;
			if (isRotating == false && Math.abs(delta) > ROTATE_SLOP)
			{
				isRotating = true;
			}
			if (isRotating)
			{
				rotationHelper.setAngle((rotateBaseAngle + delta) % 360.F);
				invalidate();
			}
		}
		else if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) && isRotating)
		{
			isRotating = false;
			onMoveFinished();
		}
	}

	/**
	 * Moves the map by a screen distance (the content follows the finger), with a new centre object.
	 */
	private void panBy(float dx, float dy)
	{
		this.center = getProjection().fromPixels(new Coord(getWidth() / 2.F + dx, getHeight() / 2.F + dy));
		loadMap();
	}

	private void startFling(float velocityX, float velocityY)
	{
		isFlinging = true;
		isAnimating = true;
		lastFlingX = 0;
		lastFlingY = 0;
		scroller.fling(0, 0, (int) -velocityX, (int) -velocityY,
				-Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		handler.postDelayed(flingFrame, FRAME_DELAY);
	}

	private final Runnable flingFrame = new Runnable()
	{
		@Override
		public void run()
		{
			if (isFlinging == false)
			{
				return;
			}
			boolean more = scroller.computeScrollOffset();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			if (x != lastFlingX || y != lastFlingY)
			{
				panBy(x - lastFlingX, y - lastFlingY);
				lastFlingX = x;
				lastFlingY = y;
			}
			if (more && scroller.isFinished() == false)
			{
				handler.postDelayed(this, FRAME_DELAY);
			}
			else
			{
				isFlinging = false;
				isAnimating = false;
				onMoveFinished();
			}
		}
	};

	private void stopFling()
	{
		if (isFlinging)
		{
			scroller.forceFinished(true);
			handler.removeCallbacks(flingFrame);
			isFlinging = false;
			isAnimating = false;
			onMoveFinished();
		}
	}

	/**
	 * Changes the level by log2(factor) steps (2 = one level in), animated from the current preview
	 * scale. The listener then hears onScrollStateChanged(false, level) and onViewportChanged, also
	 * when the level is already at its limit.
	 */
	void zoomBy(float factor)
	{
		int steps = Math.round((float) (Math.log(factor) / Math.log(2)));
		final int target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel + steps));
		final float startScale = previewScale;
		final float targetScale = (float) Math.pow(2, target - zoomLevel);
		final long start = SystemClock.uptimeMillis();

		isZooming = true;
		isAnimating = true;
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				float t = Math.min(1.F, (SystemClock.uptimeMillis() - start) / (float) ZOOM_DURATION);
				previewScale = startScale + (targetScale - startScale) * t;
				if (t < 1.F)
				{
					invalidate();
					handler.postDelayed(this, FRAME_DELAY);
				}
				else
				{
					previewScale = 1.F;
					isZooming = false;
					isAnimating = false;
					setZoomLevel(target);
					loadMap();
					if (gestureListener != null)
					{
						gestureListener.onScrollStateChanged(false, zoomLevel);
					}
					notifyViewport();
				}
			}
		});
	}

	private void onMoveFinished()
	{
		loadMap();
		notifyViewport();
	}

	private void notifyViewport()
	{
		if (gestureListener != null)
		{
			gestureListener.onViewportChanged(getViewBounds());
		}
	}
}
