/*
 * Draws a straight segment in one colour between two fixed geographic points. Both ends are
 * projected to pixels again on every draw, so the line follows pans and zooms.
 */
package com.fennera.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

//one route segment between two points
public class LineOverlay extends Overlay {
	private GeoPoint from;
	private GeoPoint to;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineOverlay(GeoPoint from, GeoPoint to, int color) {
		this.from = from;
		this.to = to;
		paint.setColor(color);
		paint.setStrokeWidth(4);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * The shadow flag is not checked, so the line is drawn the same way on each pass the map view
	 * makes.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point p1 = projection.toPixels(from, new Point());
		Point p2 = projection.toPixels(to, new Point());
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
	}
}
