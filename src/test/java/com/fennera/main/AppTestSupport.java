package com.fennera.main;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Base of the tests: the replacement server on data that a test writes, the app's statics fresh for
 * each test, and waits on the app's threads.
 */
abstract class AppTestSupport {

	static final String DEVICE = "9774d56d682e549c";

	protected ReplacementServer server;
	protected GpsMapOperation map;

	@Before
	public void freshApp() throws IllegalAccessException {
		freshStatics();
	}

	@After
	public void stopApp() throws Exception {
		if (map != null) {
			stopTimer(map);
		}
		if (server != null) {
			server.stop();
		}
	}

	/** A tour for the map screen: three groups, a course of today, tracks and one contact from group 8. */
	static final String[] TOUR = {
		"user|100|tour2024a|pass2024",
		"group|7|100|A班", "group|8|100|B班", "group|9|100|C班",
		"member|7|1|山田太郎", "member|7|2|佐藤花子", "member|8|1|鈴木一郎",
		"device|" + DEVICE + "|12|100|7|1|1",
		"course|3|浅草コース|TODAY",
		"spot|3|1|雷門|東京都台東区浅草2丁目|35.711100|139.796400|TODAY 09:00:00|集合|",
		"spot|3|2|浅草寺|東京都台東区浅草2-3-1|35.714800|139.796700|TODAY 10:00:00|参拝|",
		"spot|3|3|上野駅|東京都台東区上野7丁目|35.713800|139.777000|TODAY 15:00:00|解散|",
		"schedule|11|7|3|TODAY", "schedule|12|8|3|TODAY", "schedule|13|9|3|TODAY",
		"track|501|11|TODAY 09:05:00|35.711200|139.796300|自動報告|||1|0",
		"track|502|12|TODAY 09:06:00|35.711500|139.795900|自動報告|||1|0",
		"track|503|13|TODAY 09:07:00|35.712000|139.795500|自動報告|||1|0",
		"track|504|11|TODAY 09:40:00|35.714000|139.796500|写真|||1|0",
	};

	private static final Class<?>[] STATEFUL = {GlobleVariableClass.class, GpsMapOperation.class};
	private static final Map<Field, Object> initialStatics = new HashMap<Field, Object>();

	/**
	 * The app keeps its state in statics, and each test class runs in a JVM of its own: the first
	 * call records their start values, later calls put them back.
	 */
	static void freshStatics() throws IllegalAccessException {
		boolean first = initialStatics.isEmpty();
		for (Class<?> c : STATEFUL) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					if (first) {
						initialStatics.put(f, f.get(null));
					} else {
						f.set(null, initialStatics.get(f));
					}
				}
			}
		}
	}

	/** Opens the map screen as the launcher does for a registered device and waits for its initial load. */
	static GpsMapOperation openMapScreen() {
		final GpsMapOperation map = startMapScreen();
		waitFor(() -> ((TextView) map.findViewById(R.id.courseNameText)).length() > 0);
		return map;
	}

	static GpsMapOperation startMapScreen() {
		setAndroidId(DEVICE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsMapOperation.class)
				.putExtra("Screen_Width", 480).putExtra("Screen_Height", 800).putExtra("initFlg", 1);
		return Robolectric.buildActivity(GpsMapOperation.class, intent).setup().get();
	}

	/** Stops the map screen's one-second timer; the screen itself is never destroyed (onDestroy exits). */
	static void stopTimer(GpsMapOperation map) throws Exception {
		Field f = GpsMapOperation.class.getDeclaredField("timerAll");
		f.setAccessible(true);
		((Timer) f.get(map)).cancel();
	}

	static ReplacementServer startServer(String... lines) throws IOException {
		Path file = Files.createTempFile("tour", ".txt");
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
		return ReplacementServer.start(file);
	}

	static void setAndroidId(String id) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, id);
	}

	/** Runs the main looper until the condition holds; the app's worker threads post to it. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The message of the newest dialog shown, or null. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		TextView message = dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The map view inside the map screen's mapLayout. */
	static com.google.android.maps.MapView mapView(android.app.Activity map) {
		return (com.google.android.maps.MapView) ((android.view.ViewGroup) map.findViewById(R.id.mapLayout)).getChildAt(0);
	}

	/** Hands the app a GPS fix through Robolectric's location manager. */
	static void simulateFix(double lat, double lon) {
		android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		org.robolectric.Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
		ShadowLooper.idleMainLooper();
	}
}
