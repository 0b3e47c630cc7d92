/*
 * Runs the app as a user would start it, under Robolectric, against a replacement server loaded
 * from the sample data file. The launcher's next started activity must be the map screen, which is
 * then built from that same intent and waited on until a course name appears. Each screen's decor
 * view is drawn into a bitmap and written as a PNG under target.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;

/** The start: the app as a user starts it, on the sample data; saves a PNG of each screen opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ReplacementServer server = ReplacementServer.start(Paths.get("stubs/server/sample-data.txt"));
		try {
			setAndroidId(DEVICE);
			NEWSMAPActivity launcher = Robolectric.buildActivity(NEWSMAPActivity.class).setup().get();
			// Gives the launcher's posted work one second of main-looper time before its screen is
			// captured.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			save(launcher, "launcher");
			Intent next = shadowOf(launcher).getNextStartedActivity();
			// If the launcher started nothing, or started some other activity, the test fails and
			// the exception carries the latest dialog text to show why.
			if (next == null || !GpsMapOperation.class.getName().equals(next.getComponent().getClassName())) {
				throw new IllegalStateException("the launcher opened " + next + ", message: " + dialogMessage());
			}
			final GpsMapOperation map = Robolectric.buildActivity(GpsMapOperation.class, next).setup().get();
			waitFor(() -> ((TextView) map.findViewById(R.id.courseNameText)).length() > 0);
			save(map, "map");
			// Cancels the map screen's timer so it stops firing; the finally block stops the
			// server even when an earlier step throws.
			stopTimer(map);
		} finally {
			server.stop();
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view, so the view must already have been laid out by
		// setup().
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file);
	}
}
