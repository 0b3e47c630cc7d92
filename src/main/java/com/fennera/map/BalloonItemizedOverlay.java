/*
 * Adds a tap balloon to an ItemizedOverlay. On the first tap, onTap builds one BalloonOverlayView,
 * then fills it from the tapped item and pins it at the item's point. A tap on the balloon body
 * goes to onBalloonTap, and a tap on the close button goes to closeBalloon.
 */
package com.fennera.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.fennera.main.R;

//an ItemizedOverlay that shows a balloon over the tapped item; a tap on the balloon calls onBalloonTap
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private MapView mapView;
	private BalloonOverlayView balloonView;
	private int markerTop;
	private int currentIndex;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		markerTop = defaultMarker.getBounds().top;
	}

	@Override
	protected boolean onTap(int index) {
		// The listeners read currentIndex when they are clicked rather than capturing index, so
		// the single balloon always reports the item that was tapped last.
		currentIndex = index;
		if (balloonView == null) {
			balloonView = new BalloonOverlayView(mapView.getContext());
			balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBalloonTap(currentIndex, getItem(currentIndex));
				}
			});
			balloonView.findViewById(R.id.close_img_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closeBalloon();
				}
			});
		}
		Item item = getItem(index);
		balloonView.setData(item);
		// One balloon at a time on the map.
		for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
			if (mapView.getChildAt(i) instanceof BalloonOverlayView) {
				mapView.removeViewAt(i);
			}
		}
		mapView.addView(balloonView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), markerTop));
		return true;
	}

	/**
	 * By default this does nothing and returns false; subclasses override it to act on a tap on
	 * the balloon body.
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	public BalloonOverlayView getBalloonView() {
		return balloonView;
	}

	public void closeBalloon() {
		mapView.removeView(balloonView);
	}
}
