/*
 * Inflates the balloon layout into this FrameLayout once, in the constructor, and keeps references
 * to its main layout and two text views. setData then overwrites both texts from an OverlayItem,
 * so the same view can be reused for every item tapped.
 */
package com.fennera.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.fennera.main.R;

//the balloon shown over a tapped map item: R.layout.balloon_overlay with its title and snippet
public class BalloonOverlayView extends FrameLayout {
	private LinearLayout layout;
	private TextView title;
	private TextView snippet;

	public BalloonOverlayView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.balloon_overlay, this);
		layout = (LinearLayout) findViewById(R.id.balloon_main_layout);
		title = (TextView) findViewById(R.id.balloon_item_title);
		snippet = (TextView) findViewById(R.id.balloon_item_snippet);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setData(OverlayItem item) {
		title.setText(item.getTitle());
		snippet.setText(item.getSnippet());
	}
}
