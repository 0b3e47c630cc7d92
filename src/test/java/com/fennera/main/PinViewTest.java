/*
 * Robolectric tests for the map's pins: a tap on a pin's point brings up a balloon, a tap on the
 * balloon starts a pin screen, and the route buttons on that screen start PinRouteClass, which
 * hands off to a directions view. Setup rewrites one track line of the shared tour so that it
 * names a photo, writes an image under that name into the server's image folder, and then opens
 * the map. Within a test the helpers run in a fixed order: pressViewButton picks the view whose
 * overlays tapPin searches, and openPin reads the next activity that the map started.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.map.BalloonOverlayView;
import com.fennera.map.MyBalloonOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Base64;

/** The pin balloons on the map and the pin screens they open: PinViewClass, GroupPinViewClass, PinRouteClass, CourseReportPinViewClass's window. */
@RunWith(RobolectricTestRunner.class)
public class PinViewTest extends AppTestSupport {

	/**
	 * The photo name that the rewritten track line carries and that setup writes into the server's
	 * image folder; the track pin test expects a drawable because of it.
	 */
	private static final String PHOTO = "00000007_2501010940.jpg";
	/**
	 * Base64 image bytes that setup decodes and writes as PHOTO; all they need to do is decode, so
	 * that pinImage gets a drawable.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
	/**
	 * Taken from GlobleVariableClass.dayNow after the map opens, so expected texts are built as
	 * day + " HH:MM" from the app's own day and not from the wall clock.
	 */
	private String day;

	@Before
	public void open() throws Exception {
		// A clone, so the shared TOUR array stays the same for the other tests.
		String[] tour = TOUR.clone();
		for (int i = 0; i < tour.length; i++) {
			// Only the line starting with track|504| is replaced; its new fields give 09:40 on
			// TODAY, the point 35.714000,139.796500, the comment 写真 and the photo name, and the
			// track and group tests read each of these back.
			if (tour[i].startsWith("track|504|")) {
				tour[i] = "track|504|11|TODAY 09:40:00|35.714000|139.796500|写真||" + PHOTO + "|1|0";
			}
		}
		server = startServer(tour);
		// The image is in place before the map opens, so it is already on the server whenever a
		// pin screen asks for it.
		Files.write(server.images().resolve(PHOTO), Base64.getDecoder().decode(PNG));
		map = openMapScreen();
		day = GlobleVariableClass.dayNow;
	}

	/** img_btn1 once gives route view, twice group view; each press fits the laid-out map. */
	private void pressViewButton(int times) {
		for (int i = 0; i < times; i++) {
			map.findViewById(R.id.img_btn1).performClick();
		}
	}

	/** Taps the pin with this title and time (dy pixels below its point) and returns the balloon shown. */
	private BalloonOverlayView tapPin(String title, String time, int dy) {
		// Each MyBalloonOverlay's first item is checked; the title must match exactly and the
		// snippet must end with the time. Every matching pin gets a down and up pair at its
		// projected pixel point moved by dy. The first BalloonOverlayView child of the MapView is
		// returned, or null when none was added, and openPin would then fail on that null.
		MapView mv = mapView(map);
		for (Overlay o : mv.getOverlays()) {
			OverlayItem item = o instanceof MyBalloonOverlay ? ((MyBalloonOverlay) o).getItem(0) : null;
			// endsWith and not equals, because the snippet has the date in front, for example day
			// + " 15:00".
			if (item != null && item.getTitle().equals(title) && item.getSnippet().endsWith(time)) {
				Point p = mv.getProjection().toPixels(item.getPoint(), new Point());
				long t = SystemClock.uptimeMillis();
				// Both events use the same time t and the same point, so the pin gets a down and
				// up pair with no movement between them.
				for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
					MotionEvent e = MotionEvent.obtain(t, t, action, p.x, p.y + dy, 0);
					mv.dispatchTouchEvent(e);
					// Each event goes back to the pool once it has been dispatched.
					e.recycle();
				}
			}
		}
		for (int i = 0; i < mv.getChildCount(); i++) {
			if (mv.getChildAt(i) instanceof BalloonOverlayView) {
				return (BalloonOverlayView) mv.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the pin, then its balloon, and opens the pin screen that the map started. */
	private <T extends Activity> T openPin(Class<T> screen, String title, String time, int dy) {
		// Clicking the balloon's inner layout makes the map start the pin screen; that intent is
		// checked against the expected class and then used to build the screen, so the screen gets
		// the extras the map put in.
		tapPin(title, time, dy).findViewById(R.id.balloon_inner_layout).performClick();
		Intent started = shadowOf(map).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void tappingThePinShowsItsBalloonWhoseTapOpensPinView() {
		// One press gives route view, where the place pins are.
		pressViewButton(1);
		BalloonOverlayView balloon = tapPin("上野駅", "15:00", 0);
		assertEquals("上野駅", ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());
		assertEquals(day + " 15:00", ((TextView) balloon.findViewById(R.id.balloon_item_snippet)).getText().toString());

		PinViewClass pin = openPin(PinViewClass.class, "上野駅", "15:00", 0);
		assertEquals(string(R.string.groupPin_meetinginfo), pin.getTitle().toString());
		assertEquals(string(R.string.groupPin_placeName), text(pin, R.id.pin_groupName_title));
		assertEquals("上野駅", text(pin, R.id.pin_groupName_edt));
		assertEquals(day + " 15:00", text(pin, R.id.pin_dateTime_txt));
		// These shown coordinates come back later as the daddr of the directions URI.
		assertEquals("35.7138", text(pin, R.id.pin_latitude_txt));
		assertEquals("139.777", text(pin, R.id.pin_longitude_txt));
		assertEquals("東京都台東区上野7丁目", text(pin, R.id.pin_address_txt));
		assertEquals("解散", text(pin, R.id.pin_comment_edt));
		// This pin names no photo, unlike the track pin in the next test, so pinImage stays empty.
		assertNull(((ImageView) pin.findViewById(R.id.pinImage)).getDrawable());
	}

	@Test
	public void spotAndTrackPinsAreTitledByKindAndATrackGetsItsAddressAndPhoto() {
		pressViewButton(1);
		// A dy of -7 taps seven pixels above the spot pin's point; every other tap hits the point
		// itself.
		PinViewClass spot = openPin(PinViewClass.class, "浅草寺", "10:00", -7);
		assertEquals(string(R.string.groupPin_placeInfo), spot.getTitle().toString());
		assertEquals("参拝", text(spot, R.id.pin_comment_edt));

		// The track pin matched here comes from the line rewritten in setup, with title A班 and
		// time 09:40.
		PinViewClass track = openPin(PinViewClass.class, "A班", "09:40", 0);
		assertEquals(string(R.string.groupPin_passInfo), track.getTitle().toString());
		assertEquals(string(R.string.group), text(track, R.id.pin_groupName_title));
		assertEquals("A班", text(track, R.id.pin_groupName_edt));
		// ReportClassTest expects the same address for its fix at 35.7147,139.7966.
		assertEquals("東京都台東区浅草2-3-1", text(track, R.id.pin_address_txt));
		assertEquals("写真", text(track, R.id.pin_comment_edt));
		// The drawable is there because setup wrote PHOTO into the server's image folder.
		assertNotNull(((ImageView) track.findViewById(R.id.pinImage)).getDrawable());
	}

	@Test
	public void groupPinOpensGroupPinViewWithPositionAndMembers() {
		// Two presses give group view, where the group pins are.
		pressViewButton(2);
		assertEquals(day + " 09:40", ((TextView) tapPin("A班", "09:40", 0)
				.findViewById(R.id.balloon_item_snippet)).getText().toString());
		GroupPinViewClass pin = openPin(GroupPinViewClass.class, "A班", "09:40", 0);
		assertEquals(string(R.string.groupPin_memberInfo), pin.getTitle().toString());
		assertEquals("A班", text(pin, R.id.grouppin_groupName_edt));
		assertEquals(day + " 09:40", text(pin, R.id.grouppin_dateTime_txt));
		// The group pin sits at the point of the track rewritten in setup, 35.714,139.7965.
		assertEquals("35.714", text(pin, R.id.grouppin_latitude_txt));
		assertEquals("139.7965", text(pin, R.id.grouppin_longitude_txt));
		ListView members = pin.findViewById(R.id.memberlist);
		// Two member rows; the row at index 1 is expected to read the number 1, four full-width
		// spaces and then a member name.
		assertEquals(2, members.getAdapter().getCount());
		assertEquals("1　　　　佐藤花子", ((TextView) members.getAdapter().getView(1, null, members)
				.findViewById(R.id.textrow_text)).getText().toString());
	}

	@Test
	public void pinScreensTakeTheWindowsWidthWithTheirButtonsInView() {
		pressViewButton(1);
		// PinViewClass is reached through a pin, while CourseReportPinViewClass is built straight
		// from an intent with no extras.
		assertFillsTheWindow(openPin(PinViewClass.class, "A班", "09:40", 0), R.id.btn_pin_route);
		assertFillsTheWindow(Robolectric.buildActivity(CourseReportPinViewClass.class,
				new Intent(map, CourseReportPinViewClass.class)).setup().get(), R.id.btn_course_pin_route);
	}

	/**
	 * The decor view must be exactly as wide as the display, and the button's bottom edge (its y
	 * on screen plus its height) must not pass the display height; for example, a button at y 700
	 * that is 60 high passes on an 800 high display, because 760 <= 800.
	 */
	private static void assertFillsTheWindow(Activity pin, int button) {
		View b = pin.findViewById(button);
		int[] at = new int[2];
		b.getLocationOnScreen(at);
		DisplayMetrics screen = pin.getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, pin.getWindow().getDecorView().getWidth());
		assertTrue(at[1] + b.getHeight() <= screen.heightPixels);
	}

	/**
	 * Returns the next intent that the pin screen started, or null when the click started nothing;
	 * the test without a fix relies on that null.
	 */
	private Intent route(Activity pin, int button) {
		pin.findViewById(button).performClick();
		return shadowOf(pin).getNextStartedActivity();
	}

	@Test
	public void routeWithAFixOpensPinRouteWhichHandsDirectionsOnAndCloses() {
		pressViewButton(1);
		PinViewClass pin = openPin(PinViewClass.class, "上野駅", "15:00", 0);
		// A second single press makes two presses in all, which switches the map to group view, so
		// the A班 group pin can be found.
		pressViewButton(1);
		GroupPinViewClass group = openPin(GroupPinViewClass.class, "A班", "09:40", 0);
		// The fix comes before the route click because the start extras are read from it: startLat
		// 35.7125 and startLon 139.79.
		simulateFix(35.7125, 139.79);
		Intent toRoute = route(pin, R.id.btn_pin_route);
		assertEquals(PinRouteClass.class.getName(), toRoute.getComponent().getClassName());
		assertEquals("35.7125", toRoute.getStringExtra("startLat"));
		assertEquals("139.79", toRoute.getStringExtra("startLon"));

		// Only create() runs, because PinRouteClass starts the directions view and finishes during
		// create; the next started activity can be read straight afterwards.
		PinRouteClass router = Robolectric.buildActivity(PinRouteClass.class, toRoute).create().get();
		Intent directions = shadowOf(router).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// saddr is the simulated fix and daddr is the pin's shown point 35.7138,139.777.
		assertEquals(Uri.parse("http://maps.google.com/maps?saddr=35.7125,139.79&daddr=35.7138,139.777&dirflg=d"),
				directions.getData());
		assertTrue(router.isFinishing());

		// On the group screen, endLat and endLon are the group pin's position.
		toRoute = route(group, R.id.groupbtn_pin_route);
		assertEquals(PinRouteClass.class.getName(), toRoute.getComponent().getClassName());
		assertEquals("35.714", toRoute.getStringExtra("endLat"));
		assertEquals("139.7965", toRoute.getStringExtra("endLon"));
	}

	@Test
	public void routeWithoutAFixGivesMsg020OnEitherScreen() {
		// No simulateFix comes first here, so the route button starts nothing and shows Msg_020.
		pressViewButton(1);
		PinViewClass pin = openPin(PinViewClass.class, "上野駅", "15:00", 0);
		assertNull(route(pin, R.id.btn_pin_route));
		assertEquals(string(R.string.Msg_020), dialogMessage());

		// The second press switches to group view, as in the route test, so the same check can run
		// on GroupPinViewClass.
		pressViewButton(1);
		GroupPinViewClass group = openPin(GroupPinViewClass.class, "A班", "09:40", 0);
		assertNull(route(group, R.id.groupbtn_pin_route));
		assertEquals(string(R.string.Msg_020), dialogMessage());
	}
}
