/*
 * Tests the map screen under Robolectric against a replacement server that serves the TOUR lines
 * plus any extra lines a test adds. Each test opens the screen, waits for its first load, and then
 * checks labels, dialogs and toasts, the overlay list of the map view, location fixes, the
 * compass, the menu, touch and the back key. Helpers read private fields by reflection and turn
 * the overlays into short strings, so most assertions compare the exact kind and order of what is
 * drawn. The base class stops the server and timer that a test leaves in its fields.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.map.CurrentLocationOverlay;
import com.fennera.map.GPS_MAP_Info;
import com.fennera.map.LineOverlay;
import com.fennera.map.MyBalloonOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GpsMapOperationTest extends AppTestSupport {

	/**
	 * A contact from group 8 (B班) at 10:00 today. TOUR contains no track that answers it, so it
	 * stays unanswered unless a test adds one.
	 */
	private static final String CONTACT = "contact|21|8|TODAY 10:00:00|集合してください|7";

	/**
	 * Extra lines are appended after the whole TOUR, so they can refer to TOUR's groups, schedules
	 * and course.
	 */
	private void open(String... extra) throws Exception {
		List<String> lines = new ArrayList<String>(Arrays.asList(TOUR));
		lines.addAll(Arrays.asList(extra));
		server = startServer(lines.toArray(new String[0]));
		map = openMapScreen();
	}

	private String text(int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The map's pins as "title snippet", and its lines as "line" plus the colour. */
	private List<String> overlays() throws Exception {
		List<String> r = new ArrayList<String>();
		for (Overlay o : mapView(map).getOverlays()) {
			if (o instanceof MyBalloonOverlay) {
				MyBalloonOverlay b = (MyBalloonOverlay) o;
				// Each pin is read as holding a single item. substring(11) drops an
				// eleven-character 'yyyy-MM-dd ' prefix, so the HH:mm time is all that remains and
				// the expected values do not depend on the date.
				r.add(b.getItem(0).getTitle() + " " + b.getItem(0).getSnippet().substring(11));
			} else if (o instanceof LineOverlay) {
				// Lines are told apart only by the colour of their private paint, written in hex;
				// Color.BLUE, for example, becomes ff0000ff.
				r.add("line " + Integer.toHexString(((Paint) field(o, "paint")).getColor()));
			} else {
				r.add(o.getClass().getSimpleName());
			}
		}
		return r;
	}

	private int icon(int overlay) throws Exception {
		// The overlay at this index must declare m_GpsObj, which means it has to be a pin and not
		// a line or the own marker.
		return ((GPS_MAP_Info) field(mapView(map).getOverlays().get(overlay), "m_GpsObj")).getIconID();
	}

	@Test
	public void initialLoadFillsLabelsAndShowsGroupsAndMeetingPoint() throws Exception {
		open();
		assertEquals("A班", text(R.id.gourpNameText));
		assertEquals(GlobleVariableClass.dayNow, text(R.id.schDateText));
		assertEquals("浅草コース", text(R.id.courseNameText));
		assertEquals(string(R.string.Msg_012), ShadowToast.getTextOfLatestToast());
		// Group view shows one pin per group at its latest track, so A班 appears at 09:40 rather
		// than 09:05, followed by the course's last spot.
		assertEquals(Arrays.asList("A班 09:40", "B班 09:06", "C班 09:07", "上野駅 15:00"), overlays());
		assertEquals(R.drawable.g1, icon(0));
		assertEquals(R.drawable.pin6a, icon(3));
		// Under Robolectric the answer is shown before the first layout, so only the centre of the fit
		// tells here; the fitted zoom is checked with the first fix.
		GeoPoint c = mapView(map).getMapCenter();
		// The centre is the midpoint of the extreme pin coordinates. Latitudes run from 35.7115
		// (B班) to 35.7140 (A班), giving 35712750, and longitudes from 139.7770 (上野駅) to 139.7965
		// (A班), giving 139786750.
		assertEquals((35711500 + 35714000) / 2, c.getLatitudeE6());
		assertEquals((139777000 + 139796500) / 2, c.getLongitudeE6());
	}

	@Test
	public void initialLoadWithoutScheduleOrServerClosesTheSpinnerAndTellsSo() throws Exception {
		// Phase one provides a user, a group and the device but no course or schedule, so the
		// group label fills in while the course label stays empty and Msg_011 is shown.
		server = startServer("user|100|tour2024a|pass2024", "group|7|100|A班", "device|" + DEVICE + "|12|100|7|1|1");
		map = startMapScreen();
		waitFor(() -> "A班".equals(text(R.id.gourpNameText)));
		assertEquals("", text(R.id.courseNameText));
		assertEquals(string(R.string.Msg_011), dialogMessage());

		stopTimer(map);
		server.stop();
		// Resets the app's statics to their first values, so the next screen starts like a first
		// launch. The server is already stopped, so that screen has to report Msg_009.
		freshStatics();
		map = startMapScreen();
		waitFor(() -> string(R.string.Msg_009).equals(dialogMessage()));
		assertTrue(GlobleVariableClass.serverConectFlag);

		// an answer without any group, as for a device whose group is gone
		stopTimer(map);
		freshStatics();
		server = startServer("user|100|tour2024a|pass2024", "device|" + DEVICE + "|12|100|7|1|1");
		map = startMapScreen();
		waitFor(() -> string(R.string.Msg_011).equals(dialogMessage()));
		assertEquals("", text(R.id.gourpNameText));
	}

	@Test
	public void contactTheGroupNeverAnsweredBringsMsg013() throws Exception {
		open(CONTACT);
		assertEquals(string(R.string.Msg_013), dialogMessage());
	}

	@Test
	public void answeredContactBringsNoWarning() throws Exception {
		// The extra track ends with 21, the same number as the first field of CONTACT, which
		// counts as an answer, so Msg_013 must not be the dialog shown.
		open(CONTACT, "track|505|11|TODAY 10:05:00|35.714100|139.796600|了解|||2|21");
		assertNotEquals(string(R.string.Msg_013), dialogMessage());
	}

	@Test
	public void scheduleOlderThanTodayBringsMsg011AndNoAutoSend() throws Exception {
		// Every TODAY in the tour, whether in a date or a date-time, becomes a date three days
		// back in yyyy-MM-dd form, so the whole tour belongs to that past day.
		String day = LocalDate.now().minusDays(3).toString();
		String[] old = TOUR.clone();
		for (int i = 0; i < old.length; i++) {
			old[i] = old[i].replace("TODAY", day);
		}
		server = startServer(old);
		map = openMapScreen();
		assertEquals(string(R.string.Msg_011), dialogMessage());
		assertEquals(day, text(R.id.schDateText));
		// autosendFlag still being 0 shows that automatic sending was not switched on for a past
		// schedule.
		assertEquals(0, GlobleVariableClass.autosendFlag);
	}

	@Test
	public void locationUpdatePutsOwnMarkerAndFirstFixFitsTheMap() throws Exception {
		open();
		// The first fix is added as overlay 4, after the four pins, and the map refits around it:
		// the centre becomes the fix itself, 35.7125 giving 35712500, and every pin has to project
		// inside the view.
		simulateFix(35.7125, 139.79);
		MapView mv = mapView(map);
		Overlay own = mv.getOverlays().get(4);
		assertTrue(own instanceof CurrentLocationOverlay);
		assertEquals(R.drawable.local, shadowOf((Drawable) field(own, "mark")).getCreatedFromResId());
		assertEquals(35712500, mv.getMapCenter().getLatitudeE6());
		assertEquals(139790000, mv.getMapCenter().getLongitudeE6());
		for (Overlay o : mv.getOverlays()) {
			if (o instanceof MyBalloonOverlay) {
				Point p = mv.getProjection().toPixels(((MyBalloonOverlay) o).getItem(0).getPoint(), new Point());
				assertTrue(p.x >= 0 && p.x <= mv.getWidth() && p.y >= 0 && p.y <= mv.getHeight());
			}
		}
		// The span is recorded and the looper is run for a second. The second fix must then update
		// realLatitude while adding no overlay and leaving both the centre and the span unchanged.
		int span = mv.getLatitudeSpan();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		simulateFix(35.713, 139.791);
		assertEquals(35.713, GlobleVariableClass.realLatitude, 0);
		assertEquals(5, mv.getOverlays().size());
		assertEquals(35712500, mv.getMapCenter().getLatitudeE6());
		assertEquals(span, mv.getLatitudeSpan());
	}

	@Test
	public void startWithEveryProviderOffTakesTheFixOnceGpsIsOn() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String p : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(p, false);
		}
		open();
		// Only GPS is enabled, and only after the screen has opened with every provider off; its
		// fix must still reach realLatitude.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		simulateFix(35.7125, 139.79);
		assertEquals(35.7125, GlobleVariableClass.realLatitude, 0);
	}

	@Test
	public void fixWithAZeroDegreeCoordinateCountsAsNoFix() throws Exception {
		open();
		// The whole-degree part of 0.5 is 0, so no own marker joins the four pins, realLatitude
		// stays at -1 and gpsAvailable stays false.
		simulateFix(0.5, 139.79);
		assertEquals(4, mapView(map).getOverlays().size());
		assertEquals(-1, GlobleVariableClass.realLatitude, 0);
		assertFalse(GlobleVariableClass.gpsAvailable);
	}

	@Test
	public void imgBtn1TogglesRouteViewAndGroupView() throws Exception {
		open();
		ImageView btn = map.findViewById(R.id.img_btn1);
		// Route view lists the course spots joined by blue lines, then A班's two track pins joined
		// by a red line; the pin at index 5 uses another icon, while the last one, at index 7,
		// uses g1.
		btn.performClick();
		assertEquals(R.drawable.img_btn1, shadowOf(btn.getDrawable()).getCreatedFromResId());
		String blue = "line " + Integer.toHexString(Color.BLUE);
		String red = "line " + Integer.toHexString(Color.RED);
		assertEquals(Arrays.asList("雷門 09:00", blue, "浅草寺 10:00", blue, "上野駅 15:00",
				"A班 09:05", red, "A班 09:40"), overlays());
		assertNotEquals(R.drawable.g1, icon(5));
		assertEquals(R.drawable.g1, icon(7));

		// A second click returns to group view with the img_btn4 image and the same four overlays
		// that were shown at load.
		btn.performClick();
		assertEquals(R.drawable.img_btn4, shadowOf(btn.getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList("A班 09:40", "B班 09:06", "C班 09:07", "上野駅 15:00"), overlays());
	}

	@Test
	public void withoutTracksRouteViewShowsTheCourseAndGroupViewTheMeetingPoint() throws Exception {
		// Every track line is removed, so route view shows only the course, and group view keeps
		// just the meeting point with no group pins.
		List<String> lines = new ArrayList<String>();
		for (String l : TOUR) {
			if (!l.startsWith("track|")) {
				lines.add(l);
			}
		}
		server = startServer(lines.toArray(new String[0]));
		map = openMapScreen();
		ImageView btn = map.findViewById(R.id.img_btn1);
		btn.performClick();
		String blue = "line " + Integer.toHexString(Color.BLUE);
		assertEquals(Arrays.asList("雷門 09:00", blue, "浅草寺 10:00", blue, "上野駅 15:00"), overlays());
		btn.performClick();
		assertEquals(Arrays.asList("上野駅 15:00"), overlays());
	}

	/** Records the turns that the map view applies when drawn. */
	private static class TurnRecorder extends Canvas {
		float degrees;

		/**
		 * Only rotate(float) is overridden and it sums its angles, so a map view drawn without any
		 * turn leaves degrees at 0.
		 */
		@Override
		public void rotate(float d) {
			degrees += d;
		}
	}

	private float compassAngle() {
		ImageView compass = map.findViewById(R.id.img_campus);
		// The compass bitmap is created from a rotation matrix. atan2 of MSKEW_Y over MSCALE_X,
		// which hold sin and cos of the angle, recovers it, so a turn of -30 degrees gives -30.
		Matrix m = shadowOf(((BitmapDrawable) compass.getDrawable()).getBitmap()).getCreatedFromMatrix();
		float[] v = new float[9];
		m.getValues(v);
		return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
	}

	private TurnRecorder readingOf(float azimuth) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Delivers an orientation event with the azimuth in values[0] and 0 on the other two axes,
		// then draws the map view once into a fresh recorder.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {azimuth, 0, 0})
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		TurnRecorder canvas = new TurnRecorder();
		mapView(map).draw(canvas);
		return canvas;
	}

	@Test
	public void imageviewTogglesTheCompassThatTurnsCompassAndMap() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is added before open() so that it already exists when the screen
		// starts and when readingOf looks it up.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		open();
		// With the compass off, a reading of 30 turns neither the compass image nor the map.
		TurnRecorder off = readingOf(30);
		assertEquals(0, compassAngle(), 0.01);
		assertEquals(0, off.degrees, 0);

		ImageView arrow = map.findViewById(R.id.imageview);
		arrow.performClick();
		assertEquals(R.drawable.ya06, shadowOf(arrow.getBackground()).getCreatedFromResId());
		// Once the compass is on, azimuth 30 turns both the compass and the map by -30 degrees,
		// against the heading, and bearing stores 30.
		TurnRecorder on = readingOf(30);
		assertEquals(-30, compassAngle(), 0.01);
		assertEquals(-30, on.degrees, 0.01);
		assertEquals(30, GlobleVariableClass.bearing, 0);

		// A second click turns the compass off again: a reading of 60 then leaves both at 0, so
		// the earlier turn does not remain.
		arrow.performClick();
		off = readingOf(60);
		assertEquals(0, compassAngle(), 0.01);
		assertEquals(0, off.degrees, 0);
	}

	@Test
	public void modeItemTogglesSatellite() throws Exception {
		open();
		// Each click on the menu item flips the map between satellite and plain views.
		shadowOf(map).clickMenuItem(R.id.mode_item);
		assertTrue(mapView(map).isSatellite());
		shadowOf(map).clickMenuItem(R.id.mode_item);
		assertFalse(mapView(map).isSatellite());
	}

	private void touch(long down, long at, int action, int x, int y) {
		// Builds a single-pointer event with meta state 0, sends it through the activity's
		// dispatch, and recycles it afterwards.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		map.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void doubleTapZoomsInAtTheTappedPoint() throws Exception {
		open();
		MapView mv = mapView(map);
		int span = mv.getLatitudeSpan();
		GeoPoint tapped = mv.getProjection().fromPixels(80, 120);
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, 80, 120);
		touch(t, t + 50, MotionEvent.ACTION_UP, 80, 120);
		// A single tap must not zoom; the second down, 100 ms after the first up, completes the
		// double tap.
		assertEquals(span, mv.getLatitudeSpan());
		touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, 80, 120);
		touch(t + 150, t + 200, MotionEvent.ACTION_UP, 80, 120);
		// One zoom level halves the latitude span, and the point under (80,120) stays within a
		// pixel of where it was.
		assertEquals(span / 2, mv.getLatitudeSpan(), 1);
		Point p = mv.getProjection().toPixels(tapped, new Point());
		assertEquals(80, p.x, 1);
		assertEquals(120, p.y, 1);
	}

	@Test
	public void backAsksMsg030WhereNoStaysAndYesCloses() throws Exception {
		open();
		// Back shows the Msg_030 dialog. Its negative button leaves the screen running; after a
		// second back, the positive button finishes it.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(string(R.string.Msg_030), dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper is run after each click so the button's handler has finished before
		// isFinishing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(map.isFinishing());

		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(string(R.string.Msg_030), dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(map.isFinishing());
	}
}
