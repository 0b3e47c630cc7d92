// Stand-in for the Google Maps add-on class MapView: no tiles, a plain background under the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MAX_ZOOM = 21;

	public enum ReticleDrawMode {
		DRAW_RETICLE_OVER
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int y;

		/** The child's bottom centre sits y pixels below point. */
		public LayoutParams(int width, int height, GeoPoint point, int y) {
			super(width, height);
			this.point = point;
			this.y = y;
		}
	}

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final FrameLayout zoomContainer;
	private final ZoomControls zoomControls;
	private final ZoomButtonsController zoomButtons;
	private boolean satellite;
	private float downX;
	private float downY;

	/**
	 * The apiKey argument is ignored in this stub.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			public void onClick(View v) {
				controller.zoomIn();
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			public void onClick(View v) {
				controller.zoomOut();
			}
		});
		zoomContainer = new FrameLayout(context);
		zoomContainer.addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		zoomContainer.setVisibility(GONE);
		addView(zoomContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The zoom buttons sit in the map itself, not in a window of their own (under Robolectric the real container is null).
		zoomButtons = new ZoomButtonsController(this) {
			@Override
			public ViewGroup getContainer() {
				return zoomContainer;
			}

			@Override
			public View getZoomControls() {
				return zoomControls;
			}
		};
	}

	/** Pixels per microdegree: the world is 256 pixels wide at zoom 0 and doubles with each level. */
	static double scale(int zoom) {
		return 256.0 * (1 << zoom) / 360e6;
	}

	void moved() {
		requestLayout();
		invalidate();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getLatitudeSpan() {
		return (int) (getHeight() / scale(zoom));
	}

	public int getLongitudeSpan() {
		return (int) (getWidth() / scale(zoom));
	}

	/**
	 * Here the controls simply stay shown while on; the real built-in zoom controls appear when
	 * the map is touched and hide again.
	 */
	public void setBuiltInZoomControls(boolean on) {
		zoomContainer.setVisibility(on ? VISIBLE : GONE);
	}

	public ZoomButtonsController getZoomButtonsController() {
		return zoomButtons;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	/**
	 * Traffic is ignored in this stub; the real MapView can draw a traffic layer.
	 */
	public void setTraffic(boolean on) {
	}

	public void setReticleDrawMode(ReticleDrawMode mode) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(40, 70, 40) : Color.rgb(236, 232, 220));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		zoomContainer.layout(0, 0, r - l, b - t);
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = projection.toPixels(lp.point, new Point());
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(p.x - w / 2, p.y + lp.y - h, p.x - w / 2 + w, p.y + lp.y);
		}
	}

	/** A down and up without much movement is a tap, offered to the overlays from the top one down. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Moves never pan the map here, unlike the real MapView, which drags and flings it under
		// the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
				GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(p, this)) {
						break;
					}
				}
				invalidate();
			}
		}
		return true;
	}
}
