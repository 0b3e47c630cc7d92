/*
 * Drives the map screen's group list and course list end to end against the local test server.
 * Each test loads a tour, opens a list from the map's menu, acts on it, then feeds the finished
 * screen's result back to the map and checks the map's labels and pins. open and back work as a
 * pair: open only peeks at the intent the map started for a result, and back takes that intent off
 * the queue, so every open needs its back before the next open. rows, dates, labels and pins turn
 * the widgets into plain strings, so each assertion compares text.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.xml.XmlDataClass;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupAndScheduleTest extends AppTestSupport {

	/**
	 * Today's and yesterday's dates in ISO yyyy-MM-dd form, fixed once when the class loads; the
	 * course header is compared with yesterday's date with its dashes removed.
	 */
	private static final String T = LocalDate.now().toString();
	private static final String Y = LocalDate.now().minusDays(1).toString();

	/** TOUR plus course 4 of yesterday (group 7's first day, group 8's second), a far track of group 9, group 10 without a schedule. */
	private void startTour() throws Exception {
		// Yesterday's schedule for group 7 goes ahead of every TOUR line while group 8's comes
		// after them, matching the order the lists are expected to show: yesterday first for A班,
		// today first for B班.
		List<String> l = new ArrayList<>(Arrays.asList("schedule|14|7|4|" + Y));
		l.addAll(Arrays.asList(TOUR));
		l.addAll(Arrays.asList("group|10|100|D班", "course|4|上野コース|" + Y, "schedule|15|8|4|" + Y,
				"spot|4|1|上野公園|東京都台東区上野公園|35.715000|139.773000|" + Y + " 10:00:00|集合|",
				"spot|4|2|不忍池|東京都台東区上野公園2|35.712000|139.770000|" + Y + " 12:00:00|解散|",
				"track|505|14|" + Y + " 10:05:00|35.715100|139.772900|自動報告|||1|0",
				"track|506|15|" + Y + " 10:10:00|35.714000|139.772000|自動報告|||1|0",
				"track|507|13|TODAY 09:50:00|35.700000|139.760000|自動報告|||1|0"));
		// The server and the map screen go into the inherited fields that the helpers below read.
		server = startServer(l.toArray(new String[0]));
		map = openMapScreen();
	}

	private static void idle() {
		// Runs the tasks the screens posted to the main looper, so clicks and list refills have
		// taken effect before the next assertion.
		ShadowLooper.idleMainLooper();
	}

	private <A extends Activity> A open(int menuItem, Class<A> cls) {
		shadowOf(map).clickMenuItem(menuItem);
		// Peeks rather than takes, leaving the intent queued for back, which hands the result to
		// the map together with that same intent.
		Intent intent = shadowOf(map).peekNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent the map started, so it sees the extras the map set.
		A screen = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return screen;
	}

	/** Hands the finished screen's result back to the map screen, as Android does. */
	private void back(Activity screen) {
		// Cancel and back-press cases also pass through here; they hand the map a null result
		// intent.
		assertTrue(screen.isFinishing());
		ShadowActivity s = shadowOf(screen);
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, s.getResultCode(),
				s.getResultIntent());
	}

	private static void tap(ListView list, int row) {
		// getChildAt counts only the views on screen, so the position is shifted by the first
		// visible row; the row number also serves as the id.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Each row's texts as its adapter draws it, "*" before a row whose icon is g1. */
	private static List<String> rows(ListView list, int icon, int... ids) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Asking the adapter for a fresh view covers rows scrolled off screen as well as
			// visible ones.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder b = new StringBuilder();
			// The icon is matched by the resource its bitmap was made from; an icon id of 0 skips
			// the check, as for the course's spot list.
			if (icon != 0 && shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(icon)).getDrawable()).getBitmap())
					.getCreatedFromResId() == R.drawable.g1) {
				b.append('*');
			}
			for (int id : ids) {
				// Each text ends with '|', so a call with no ids gives just "*" or an empty
				// string, e.g. "*" for a marked course.
				b.append(text(row, id)).append('|');
			}
			rows.add(b.toString());
		}
		return rows;
	}

	private static String dates(Spinner s) {
		List<Object> d = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++) {
			d.add(s.getItemAtPosition(i));
		}
		// Items in List form plus the selected position, e.g. "[yesterday, today]@1" when today is
		// selected; the tests build the same form with Arrays.asList.
		return d + "@" + s.getSelectedItemPosition();
	}

	private String labels() {
		// Group name, schedule date and course name as the map shows them, joined by '|'.
		return text(map, R.id.gourpNameText) + "|" + text(map, R.id.schDateText) + "|" + text(map, R.id.courseNameText);
	}

	/** The map's pins as "title date". */
	private List<String> pins() throws Exception {
		// mapView is private to GpsMapOperation, so it is read by reflection.
		Field f = GpsMapOperation.class.getDeclaredField("mapView");
		f.setAccessible(true);
		List<String> pins = new ArrayList<>();
		for (Overlay o : ((MapView) f.get(map)).getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				// Only the first item of each itemized overlay is read, so a pin counts only if it
				// is the first item of its overlay.
				OverlayItem item = ((ItemizedOverlay<?>) o).getItem(0);
				pins.add(item.getTitle() + " " + item.getSnippet());
			}
		}
		return pins;
	}

	@Test
	public void groupListShowsDistancesAndReturnsTheChosenGroupsDay() throws Exception {
		startTour();
		ParticipantClass p = open(R.id.menu_item1_sub1, ParticipantClass.class);
		ListView list = p.findViewById(R.id.grouplist);
		Spinner spinner = p.findViewById(R.id.spinnerForGroupview);
		int[] ids = {R.id.group_row_textview1, R.id.group_row_textview2, R.id.group_row_textview3, R.id.group_row_textview4};
		// Rows keep the list's own order, not distance order; A班 carries the mark as the map's
		// group, and D班, with no track, shows dashes. The minutes are the kilometres times 20,
		// truncated: 2.17 km gives 43 and 1.72 km gives 34.
		assertEquals(Arrays.asList("C班|09:50|集合場所まで：2.17 km|徒歩 43 分|", "*A班|09:40|集合場所まで：1.76 km|徒歩 35 分|",
				"B班|09:06|集合場所まで：1.72 km|徒歩 34 分|", "D班|--:--|集合場所まで： --- km|徒歩  --- 分|"),
				rows(list, R.id.group_row_image_icon, ids));
		// A班's two days are offered, with today, the map's day, selected.
		assertEquals(Arrays.asList(Y, T) + "@1", dates(spinner));
		assertEquals(Color.BLACK, ((TextView) spinner.getSelectedView()).getCurrentTextColor());

		// Tapping B班 moves the mark and refills the spinner with B班's days, today first and
		// selected.
		tap(list, 2);
		assertEquals("*B班|", rows(list, R.id.group_row_image_icon, R.id.group_row_textview1).get(2));
		assertEquals("A班|", rows(list, R.id.group_row_image_icon, R.id.group_row_textview1).get(1));
		assertEquals(Arrays.asList(T, Y) + "@0", dates(spinner));
		// Picking yesterday makes OK return B班's other day.
		spinner.setSelection(1);
		idle();
		p.findViewById(R.id.btn_groupview_ok).performClick();
		back(p);
		assertEquals("B班|" + Y + "|上野コース", labels());
		// The map then shows B班's track of that day and the course's two spots, and no longer B班's
		// track of today.
		assertTrue(pins().containsAll(Arrays.asList("B班 " + Y + " 10:10", "上野公園 " + Y + " 10:00", "不忍池 " + Y + " 12:00")));
		assertFalse(pins().contains("B班 " + T + " 09:06"));
	}

	@Test
	public void courseListMarksTheMapsDayAndReturnsTheTappedCourse() throws Exception {
		startTour();
		ScheduleClass s = open(R.id.menu_item1_sub2, ScheduleClass.class);
		// The title is the map's group name followed by the list label.
		assertEquals("A班   コース一覧", s.getTitle().toString());
		ListView list = s.findViewById(R.id.schedulelist);
		// Courses come in schedule order, yesterday's first, and the map's day, today, is marked.
		assertEquals(Arrays.asList(" 上野コース         " + Y + "|", "* 浅草コース         " + T + "|"),
				rows(list, R.id.row_image_icon, R.id.row_textview1));

		// Tapping moves the mark and fills the header and the spot list for that course; the
		// header shows the date without dashes.
		tap(list, 0);
		assertEquals("*", rows(list, R.id.row_image_icon).get(0));
		assertEquals("  " + Y.replace("-", "") + "     上野コース   " + string(R.string.place_list), text(s, R.id.coursetext));
		assertEquals(Arrays.asList(" 上野公園|", " 不忍池|"), rows(s.findViewById(R.id.coursedetail), 0, R.id.row_textview1ForCourse));
		// OK returns the tapped course, so the map switches to yesterday's course with A班's track
		// of that day, and today's spot pin is gone.
		s.findViewById(R.id.btn_course_ok).performClick();
		back(s);
		assertEquals("A班|" + Y + "|上野コース", labels());
		assertTrue(pins().containsAll(Arrays.asList("A班 " + Y + " 10:05", "上野公園 " + Y + " 10:00", "不忍池 " + Y + " 12:00")));
		assertFalse(pins().contains("浅草寺 " + T + " 10:00"));
	}

	@Test
	public void courseListOkWithoutTapReturnsTheMarkedCourse() throws Exception {
		startTour();
		ScheduleClass s = open(R.id.menu_item1_sub2, ScheduleClass.class);
		s.findViewById(R.id.btn_course_ok).performClick();
		back(s);
		// With no tap, the result is the course marked on opening, so the map stays on today's
		// course with today's track and spot.
		assertEquals("A班|" + T + "|浅草コース", labels());
		assertTrue(pins().containsAll(Arrays.asList("A班 " + T + " 09:40", "浅草寺 " + T + " 10:00")));
		assertFalse(pins().contains("上野公園 " + Y + " 10:00"));
	}

	@Test
	public void spotIconShowsTheSpotAndItsButtonSendsTheSpotReport() throws Exception {
		startTour();
		ScheduleClass s = open(R.id.menu_item1_sub2, ScheduleClass.class);
		// Row 1 is today's course; its second spot is 浅草寺.
		tap(s.findViewById(R.id.schedulelist), 1);
		ListView spots = s.findViewById(R.id.coursedetail);
		spots.getChildAt(1).findViewById(R.id.row_image_iconForCourse).performClick();
		// The spot screen is started without a request code, so it is taken from the plain started
		// queue.
		Intent intent = shadowOf(s).getNextStartedActivity();
		CourseReportPinViewClass c = Robolectric.buildActivity(CourseReportPinViewClass.class, intent).setup().get();
		// The report form is filled from the spot: group, the spot name as the comment, today's
		// date, its coordinates to six decimals, and its address.
		assertEquals("A班|浅草寺|" + T + "|35.714800|139.796700|東京都台東区浅草2-3-1",
				text(c, R.id.courseReport_groupName_edt) + "|" + text(c, R.id.courseReport_comment_edt) + "|"
						+ text(c, R.id.courseReport_dateTime_txt) + "|" + text(c, R.id.courseReport_latitude_txt) + "|"
						+ text(c, R.id.courseReport_longitude_txt) + "|" + text(c, R.id.courseReport_address_txt));

		// A track for schedule 12 is put on the server directly before the button is pressed, so
		// finding it in the app's data afterwards shows the data was fetched from the server
		// again.
		new URL(GlobleVariableClass.putTrack2Url + "100/8/1/12/0/35_7001/139_7001/bridge/xxx_jpg/0").openStream().close();
		c.findViewById(R.id.btn_course_pin_route).performClick();
		assertTrue(c.isFinishing());
		List<String> stored = new ArrayList<>();
		// Walks every group's schedules and their track tables, collecting the schedule number and
		// comment of each track.
		for (Object group : GlobleVariableClass.getXmlProcess().getAllData()) {
			for (Object st : (ArrayList<?>) ((Hashtable<?, ?>) group).get("scheduleTrackList")) {
				for (XmlDataClass.TrackTable t : (ArrayList<XmlDataClass.TrackTable>) ((Hashtable<?, ?>) st).get("trackTable")) {
					stored.add(t.getSchedule_no() + " " + t.getTrack_comm());
				}
			}
		}
		assertTrue(stored.toString(), stored.containsAll(Arrays.asList("11 スポット報告", "12 bridge")));
		// The server's data as fetched for group 8 also holds the report with the spot's
		// coordinates and comment.
		try (InputStream in = new URL(GlobleVariableClass.getUserData2Url + "100/8/1").openStream()) {
			String data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(data, data.contains("<latitude>35.714800</latitude><longitude>139.796700</longitude><trackComm>スポット報告</trackComm>"));
		}
	}

	@Test
	public void groupWithoutScheduleChosenOnTheMapKeepsBothListsUsable() throws Exception {
		startTour();
		ParticipantClass p = open(R.id.menu_item1_sub1, ParticipantClass.class);
		// A spinner emptied by the tap reports no selection, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			tap(p.findViewById(R.id.grouplist), 3);
		} finally {
			// A system property is shared by the whole JVM, so it is cleared in finally to keep
			// the real selection behaviour out of other tests.
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		// OK with D班 tapped returns it even though it has no day, and the map takes its name.
		p.findViewById(R.id.btn_groupview_ok).performClick();
		back(p);
		String labels = labels();
		assertTrue(labels, labels.startsWith("D班|"));
		// With the map on D班, OK on either list gives no result intent, and the map keeps the
		// labels read above.
		p = open(R.id.menu_item1_sub1, ParticipantClass.class);
		p.findViewById(R.id.btn_groupview_ok).performClick();
		assertNull(shadowOf(p).getResultIntent());
		back(p);
		ScheduleClass s = open(R.id.menu_item1_sub2, ScheduleClass.class);
		s.findViewById(R.id.btn_course_ok).performClick();
		assertNull(shadowOf(s).getResultIntent());
		back(s);
		assertEquals(labels, labels());
	}

	@Test
	public void cancelAndBackReturnNothingAndLeaveTheMapAsItIs() throws Exception {
		startTour();
		ParticipantClass p = open(R.id.menu_item1_sub1, ParticipantClass.class);
		tap(p.findViewById(R.id.grouplist), 2);
		// Cancel after a tap and back after a tap both return no result intent, so the map keeps
		// the group and course it opened with.
		p.findViewById(R.id.btn_groupview_canel).performClick();
		assertNull(shadowOf(p).getResultIntent());
		back(p);
		ScheduleClass s = open(R.id.menu_item1_sub2, ScheduleClass.class);
		tap(s.findViewById(R.id.schedulelist), 0);
		s.onBackPressed();
		assertNull(shadowOf(s).getResultIntent());
		back(s);
		assertEquals("A班|" + T + "|浅草コース", labels());
	}

	@Test
	public void withoutScheduleBothListsAreRefusedWithMsg040AndMsg041() throws Exception {
		// Every schedule and track line is dropped, leaving all groups without a day.
		server = startServer(Arrays.stream(TOUR).filter(l -> !l.startsWith("schedule") && !l.startsWith("track"))
				.toArray(String[]::new));
		setAndroidId(DEVICE);
		// The map is built directly, with the same extras NEWSMAPActivityTest checks the start
		// screen sends.
		map = Robolectric.buildActivity(GpsMapOperation.class, new Intent(RuntimeEnvironment.getApplication(),
				GpsMapOperation.class).putExtra("Screen_Width", 480).putExtra("Screen_Height", 800).putExtra("initFlg", 1))
				.setup().get();
		// No label to wait on: the load may end before onStart makes the progressDialog it dismisses (342).
		Field f = GpsMapOperation.class.getDeclaredField("thread");
		f.setAccessible(true);
		// Waits for the map's private loading thread to end instead; a lambda cannot throw the
		// checked reflection exception, so it is rethrown as an AssertionError.
		waitFor(() -> {
			try {
				return ((Thread) f.get(map)).getState() == Thread.State.TERMINATED;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// Each menu item is refused with its own message, and no list screen is started.
		shadowOf(map).clickMenuItem(R.id.menu_item1_sub1);
		assertEquals(string(R.string.Msg_040), dialogMessage());
		shadowOf(map).clickMenuItem(R.id.menu_item1_sub2);
		assertEquals(string(R.string.Msg_041), dialogMessage());
		assertNull(shadowOf(map).getNextStartedActivityForResult());
	}
}
