// Stand-in for the Google Maps add-on class Projection: a linear projection of the map's centre and zoom.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		double s = MapView.scale(mapView.zoom);
		GeoPoint c = mapView.center;
		out.set((int) Math.round(mapView.getWidth() / 2 + (in.getLongitudeE6() - c.getLongitudeE6()) * s),
				(int) Math.round(mapView.getHeight() / 2 - (in.getLatitudeE6() - c.getLatitudeE6()) * s));
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double s = MapView.scale(mapView.zoom);
		GeoPoint c = mapView.center;
		return new GeoPoint((int) (c.getLatitudeE6() - (y - mapView.getHeight() / 2) / s),
				(int) (c.getLongitudeE6() + (x - mapView.getWidth() / 2) / s));
	}
}
