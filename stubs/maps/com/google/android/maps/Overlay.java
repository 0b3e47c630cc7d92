// Stand-in for the Google Maps add-on class Overlay.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class Overlay {

	/**
	 * Unlike the real drawAt, this one takes no shadow flag and never draws a shadow.
	 */
	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y) {
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
