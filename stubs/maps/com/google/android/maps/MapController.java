// Stand-in for the Google Maps add-on class MapController.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Jumps to the point at once in this stub; the real MapController animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.moved();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.moved();
		return mapView.zoom;
	}

	public boolean zoomIn() {
		int old = mapView.zoom;
		return setZoom(old + 1) != old;
	}

	public boolean zoomOut() {
		int old = mapView.zoom;
		return setZoom(old - 1) != old;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MapView.MAX_ZOOM;
		while (zoom > 1 && (latSpanE6 * MapView.scale(zoom) > mapView.getHeight()
				|| lonSpanE6 * MapView.scale(zoom) > mapView.getWidth())) {
			zoom--;
		}
		setZoom(zoom);
	}

	public boolean zoomInFixing(int xPixel, int yPixel) {
		GeoPoint fixed = mapView.getProjection().fromPixels(xPixel, yPixel);
		int old = mapView.zoom;
		if (setZoom(old + 1) == old) {
			return false;
		}
		double s = MapView.scale(mapView.zoom);
		setCenter(new GeoPoint((int) (fixed.getLatitudeE6() + (yPixel - mapView.getHeight() / 2) / s),
				(int) (fixed.getLongitudeE6() - (xPixel - mapView.getWidth() / 2) / s)));
		return true;
	}
}
