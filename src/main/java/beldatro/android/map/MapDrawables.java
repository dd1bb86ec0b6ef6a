package beldatro.android.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables the library draws with when an overlay brings none of its own. Made in code, since the
 * library ships no resources.
 */
public class MapDrawables
{
	/** Marker icon of a MarkerOverlay without an icon: a red dot with a white rim. */
	public Drawable defaultMarker;
	/** Background of the BalloonOverlay title bubble. */
	public Drawable balloonBackground;

	MapDrawables(Context context)
	{
		float density = context.getResources().getDisplayMetrics().density;

		GradientDrawable marker = new GradientDrawable();
		marker.setShape(GradientDrawable.OVAL);
		marker.setColor(0xFFE53935);
		marker.setStroke(Math.round(2 * density), 0xFFFFFFFF);
		marker.setSize(Math.round(20 * density), Math.round(20 * density));
		this.defaultMarker = marker;

		GradientDrawable balloon = new GradientDrawable();
		balloon.setShape(GradientDrawable.RECTANGLE);
		balloon.setCornerRadius(8 * density);
		balloon.setColor(0xE0333333);
		balloon.setSize(Math.round(60 * density), Math.round(30 * density));
		this.balloonBackground = balloon;
	}
}
