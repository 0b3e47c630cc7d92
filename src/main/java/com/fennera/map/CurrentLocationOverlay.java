/*
 * Draws one marker at the location most recently passed to setCurrentLocation, and draws nothing
 * before the first call.
 */
package com.fennera.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

//the own position: its drawable centred on the last location given
public class CurrentLocationOverlay extends Overlay {
	private Drawable mark;
	private GeoPoint point;

	public CurrentLocationOverlay(Drawable mark) {
		int w = mark.getIntrinsicWidth();
		int h = mark.getIntrinsicHeight();
		// Centres the drawable on its anchor point; for an odd size the extra pixel goes right and
		// down, so width 25 spans -12 to 13.
		mark.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		this.mark = mark;
	}

	public void setCurrentLocation(Location location) {
		// Converts degrees to microdegrees, truncated toward zero; for example, 35.7125 becomes
		// 35712500.
		point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (point == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(point, new Point());
		drawAt(canvas, mark, p.x, p.y);
	}
}
