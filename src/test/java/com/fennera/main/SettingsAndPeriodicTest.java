/*
 * Robolectric tests for the settings screen and the map's periodic work: reading and writing the
 * settings file, the intervals and auto-send flag that settings put into GlobleVariableClass,
 * refresh prompts, automatic position sending, group polling, full refresh, and the watchdog and
 * retry dialogs. Tests stop or restart the local server partway through to change what the app
 * sees. Periodic work is made to run without waiting real time by pushing GpsMapOperation's static
 * counters past their intervals or by advancing the main looper by an interval. get reads the
 * server as another client would, so a test can check what the app posted.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.files.FileOperation;
import com.fennera.xml.XmlDataClass.TrackTable;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPeriodicTest extends AppTestSupport {

	/**
	 * Every TOUR line with a fixed past date in place of TODAY; with it the map starts with
	 * Msg_011 and auto-send off.
	 */
	private static final String[] OLD = Arrays.stream(TOUR).map(l -> l.replace("TODAY", "2024-05-01")).toArray(String[]::new);

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the properties file named by settingFileName as key-value pairs.
	 */
	private Map<String, String> settingsFile() throws Exception {
		return FileOperation.readProperties(app(), string(R.string.settingFileName));
	}

	/**
	 * Settings open through the menu item, for a result with request code 4.
	 */
	private SettingForDokoiku openSettings() {
		shadowOf(map).clickMenuItem(R.id.setting_item);
		IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(SettingForDokoiku.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(4, started.requestCode);
		return Robolectric.buildActivity(SettingForDokoiku.class, started.intent).setup().get();
	}

	/**
	 * onKeyDown must return true and finish the screen; the result is then handed to the map with
	 * receiveResult, because the two activities were built separately.
	 */
	private void back(SettingForDokoiku settings) {
		assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(settings.isFinishing());
		shadowOf(map).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
	}

	private static int checked(android.app.Activity a, int group) {
		return ((RadioGroup) a.findViewById(group)).getCheckedRadioButtonId();
	}

	/**
	 * The looper is idled so work posted by the button's handler runs before the next assertion.
	 */
	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The server as another group's device or another client sees it. */
	private static String get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:8080/location_webservice/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The last track for the group and schedule; an empty list would throw here.
	 */
	private static String lastLatitude(int group, String schedule) {
		ArrayList<TrackTable> t = GlobleVariableClass.getXmlProcess().getTrackDataBySchNo(group, schedule);
		return t.get(t.size() - 1).getLatitude();
	}

	/**
	 * Gives a GPS fix with the current time and idles the main looper so the app handles it.
	 */
	private void fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		ShadowLooper.idleMainLooper();
	}

	/** Whether a dialog with this message was shown, whatever came after it. */
	private static boolean shown(int message) {
		// Searches every dialog shown so far, not only the latest; dialogs with no message view
		// are skipped.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
				&& string(message).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString()));
	}

	/** The point of the group pin titled with the group's name on the map. */
	private GeoPoint pin(String title) {
		// The MapView is the last child of mapLayout. The first non-empty ItemizedOverlay whose
		// first item has this title gives the point, and null is returned when none matches, which
		// the full refresh test waits through.
		LinearLayout layout = map.findViewById(R.id.mapLayout);
		MapView view = (MapView) layout.getChildAt(layout.getChildCount() - 1);
		for (Overlay o : view.getOverlays()) {
			if (o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).size() > 0
					&& title.equals(((ItemizedOverlay<?>) o).getItem(0).getTitle())) {
				return ((ItemizedOverlay<?>) o).getItem(0).getPoint();
			}
		}
		return null;
	}

	@Test
	public void settingsShowTheFileAndBackWritesItAndTheMapFollows() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		SettingForDokoiku settings = openSettings();
		assertEquals(R.id.radio1button_1min, checked(settings, R.id.positionRadiogroup));
		assertEquals(R.id.radiosenbtn_5min, checked(settings, R.id.sendRadiogroup));
		assertEquals(R.id.radiobtForUpdate_30min, checked(settings, R.id.updateRadiogroup));
		assertEquals(R.id.radiobtForOn, checked(settings, R.id.autoRadiogroup));
		// These four clicks are written as groupPosition 3, puttrack 3, update 3 and autoSendSW 1,
		// and they give intervals of 600000, 900000 and 3600000 ms (10, 15 and 60 minutes) and
		// autosendFlag 0.
		for (int id : new int[] {R.id.radio1button_10min, R.id.radiosenbtn_15min, R.id.radiobtForUpdate_60min, R.id.radiobtForOff}) {
			settings.findViewById(id).performClick();
		}
		back(settings);
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("groupPosition", "3");
		expected.put("puttrack", "3");
		expected.put("update", "3");
		expected.put("autoSendSW", "1");
		assertEquals(expected, settingsFile());
		assertEquals(600000, GlobleVariableClass.gourpPositionUpdate);
		assertEquals(900000, GlobleVariableClass.sendTiming);
		assertEquals(3600000, GlobleVariableClass.updateTiming);
		assertEquals(0, GlobleVariableClass.autosendFlag);
		// After returning, the map still shows the group name.
		assertEquals("A班", ((TextView) map.findViewById(R.id.gourpNameText)).getText().toString());
	}

	@Test
	public void settingsWithoutTheFileShowTheDefaults() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		// The file is deleted after the map opens, so the settings screen finds none and shows its
		// default buttons.
		app().deleteFile(string(R.string.settingFileName));
		SettingForDokoiku settings = openSettings();
		assertEquals(R.id.radio1button_1min, checked(settings, R.id.positionRadiogroup));
		assertEquals(R.id.radiosenbtn_5min, checked(settings, R.id.sendRadiogroup));
		assertEquals(R.id.radiobtForUpdate_30min, checked(settings, R.id.updateRadiogroup));
		back(settings);
		// Back writes the file again, with puttrack 1 for the default 5-minute send button.
		assertEquals("1", settingsFile().get("puttrack"));
	}

	@Test
	public void refreshPromptLeftWithBackAnswersNoAndShowsNoneOnALeftScreen() throws Exception {
		server = startServer(OLD);
		map = openMapScreen();
		SettingForDokoiku settings = openSettings();
		// The server switches to the current tour while settings are open, so the refresh finds a
		// course that Msg_015 asks about.
		server.stop();
		server = startServer(TOUR);
		settings.findViewById(R.id.img_set_btn1).performClick();
		waitFor(() -> string(R.string.Msg_015).equals(dialogMessage()));
		// The prompt is cancelled as Back would do, which counts as No: auto-send stays 0 and Off
		// stays checked.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(0, GlobleVariableClass.autosendFlag);
		assertEquals(R.id.radiobtForOff, checked(settings, R.id.autoRadiogroup));

		settings.findViewById(R.id.img_set_btn1).performClick();
		// Back is pressed straight after the second refresh starts, so the refresh finishes after
		// the screen has gone.
		back(settings);
		java.lang.reflect.Field f = SettingForDokoiku.class.getDeclaredField("thread");
		f.setAccessible(true);
		// The refresh thread is read by reflection and joined for up to 20 s; then the looper is
		// idled so anything it posted runs before the check that no dialog shows.
		Thread refresh = (Thread) f.get(settings);
		refresh.join(20000);
		ShadowLooper.idleMainLooper();
		assertNull(dialogMessage());
	}

	@Test
	public void savedSettingsSetTheIntervalsAtStartAndAutoSendIsStoredOn() throws Exception {
		HashMap<String, String> saved = new HashMap<String, String>();
		saved.put("groupPosition", "2");
		saved.put("puttrack", "2");
		saved.put("update", "0");
		saved.put("autoSendSW", "1");
		// Written before the map opens: groupPosition 2 gives 300000, puttrack 2 gives 600000 and
		// update 0 gives 900000 ms.
		FileOperation.writeProperties(app(), saved, string(R.string.settingFileName));
		server = startServer(TOUR);
		map = openMapScreen();
		assertEquals(300000, GlobleVariableClass.gourpPositionUpdate);
		assertEquals(600000, GlobleVariableClass.sendTiming);
		assertEquals(900000, GlobleVariableClass.updateTiming);
		// autoSendSW was saved as 1, but after start the file holds 0, which is how auto-send is
		// stored on.
		assertEquals("0", settingsFile().get("autoSendSW"));
	}

	@Test
	public void oldCourseKeepsAutoSendOffWithMsg035() throws Exception {
		server = startServer(OLD);
		map = openMapScreen();
		assertEquals(string(R.string.Msg_011), dialogMessage());
		SettingForDokoiku settings = openSettings();
		assertEquals(R.id.radiobtForOff, checked(settings, R.id.autoRadiogroup));
		settings.findViewById(R.id.radiobtForOn).performClick();
		// Choosing On for an old course shows Msg_035 and the radio goes back to Off; the file
		// keeps autoSendSW 1.
		assertEquals(string(R.string.Msg_035), dialogMessage());
		assertEquals(R.id.radiobtForOff, checked(settings, R.id.autoRadiogroup));
		back(settings);
		assertEquals(0, GlobleVariableClass.autosendFlag);
		assertEquals("1", settingsFile().get("autoSendSW"));
	}

	@Test
	public void updateAllDataShowsMsg031AndOnFailureMsg033() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		SettingForDokoiku settings = openSettings();
		assertNull(GlobleVariableClass.scheduleTable);
		settings.findViewById(R.id.img_set_btn1).performClick();
		// Msg_031 shows while the update runs, and the wait below ends once the schedules have
		// loaded and the dialog has closed.
		assertEquals(string(R.string.Msg_031), dialogMessage());
		waitFor(() -> GlobleVariableClass.scheduleTable != null && dialogMessage() == null);
		assertEquals("11", GlobleVariableClass.scheduleTable.get(0).getSchedule_no());
		assertTrue(GlobleVariableClass.settingBtnFlag);

		server.stop();
		server = null;
		// With the server gone, the same button ends with Msg_033, and settingBtnFlag is false
		// after Back.
		settings.findViewById(R.id.img_set_btn1).performClick();
		waitFor(() -> string(R.string.Msg_033).equals(dialogMessage()));
		back(settings);
		assertFalse(GlobleVariableClass.settingBtnFlag);
	}

	@Test
	public void autoSendPostsThePositionAndMergesTheReply() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		fix(35.72, 139.79);
		assertEquals(1, GlobleVariableClass.autosendFlag);
		// Setting the send counter to sendTiming / 1000 makes the next send due at once instead of
		// after the interval.
		GpsMapOperation.sendTrackCount = GlobleVariableClass.sendTiming / 1000;
		// The reply is merged into the local tracks, so group 7's schedule 11 ends with the fix
		// latitude.
		waitFor(() -> "35.72".equals(lastLatitude(7, "11")));
		String stored = get("track/getTrack2/100/9/1");
		// The server's stored track must have schedule 11, a date starting with dayNow, the fix
		// point and the auto_report comment.
		assertTrue(stored, stored.matches(".*<scheduleNo>11</scheduleNo><trackDate>" + GlobleVariableClass.dayNow
				+ "[^<]*</trackDate><latitude>35.72</latitude><longitude>139.79</longitude><trackComm>"
				+ string(R.string.auto_report) + "</trackComm>.*"));
	}

	@Test
	public void autoSendOffSendsNothingButStillPolls() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		SettingForDokoiku settings = openSettings();
		settings.findViewById(R.id.radiobtForOff).performClick();
		back(settings);
		fix(35.72, 139.79);
		get("track/putTrack2/100/8/1/12/1/35_725/139_785/walk/xxx_jpg/0/0/0/0_0/0_0");
		// Both counters are one past their intervals, so a send and a group poll are both due; the
		// poll brings in group 8's track, while with auto-send off group 7 keeps the tour's
		// 35.714000 and the server never gets 35.72.
		GpsMapOperation.sendTrackCount = GlobleVariableClass.sendTiming / 1000 + 1;
		GpsMapOperation.sendGetGroupCount = GlobleVariableClass.gourpPositionUpdate / 1000 + 1;
		waitFor(() -> "35.725".equals(lastLatitude(8, "12")));
		assertEquals("35.714000", lastLatitude(7, "11"));
		assertFalse(get("track/getTrack2/100/9/1").contains("35.72<"));
	}

	@Test
	public void groupPollBringsOtherGroupsTracksIntoTheGroupView() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		// B班's pin starts at 35711500 E6, within 1.
		assertEquals(35711500, pin("B班").getLatitudeE6(), 1);
		get("track/putTrack2/100/8/1/12/1/35_725/139_785/walk/xxx_jpg/0/0/0/0_0/0_0");
		GpsMapOperation.sendGetGroupCount = GlobleVariableClass.gourpPositionUpdate / 1000 + 1;
		waitFor(() -> "35.725".equals(lastLatitude(8, "12")));
		// Idling for sendTiming lets the map redraw with the polled track, which moves B班 to
		// 35725000 and 139785000, the posted 35.725,139.785 times one million.
		ShadowLooper.idleMainLooper(GlobleVariableClass.sendTiming, TimeUnit.MILLISECONDS);
		assertEquals(35725000, pin("B班").getLatitudeE6(), 1);
		assertEquals(139785000, pin("B班").getLongitudeE6(), 1);
	}

	@Test
	public void fullRefreshDownloadsEverythingAndRedraws() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		get("track/putTrack2/100/9/1/13/1/35_73/139_78/walk/xxx_jpg/0/0/0/0_0/0_0");
		// Idling for updateTiming makes the full refresh due; the group 9 track posted above must
		// appear as C班 at 35730000, and no dialog may be left open.
		ShadowLooper.idleMainLooper(GlobleVariableClass.updateTiming, TimeUnit.MILLISECONDS);
		waitFor(() -> pin("C班") != null && pin("C班").getLatitudeE6() == 35730000);
		assertNull(dialogMessage());
	}

	@Test
	public void refreshThatFindsNoScheduleClosesItsSpinner() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		server.stop();
		// The new server has only a user, a group and a device and no schedule, so the refresh
		// finds none.
		server = startServer("user|100|tour2024a|pass2024", "group|7|100|A班", "device|" + DEVICE + "|12|100|7|1|1");
		ShadowLooper.idleMainLooper(GlobleVariableClass.updateTiming, TimeUnit.MILLISECONDS);
		waitFor(() -> dialogMessage() == null);
		// shown and not dialogMessage, because Msg_010 may not be the latest dialog once the
		// spinner has closed.
		assertTrue(shown(R.string.Msg_010));
	}

	@Test
	public void refreshAfterAnOldCourseEndedAsksMsg015() throws Exception {
		server = startServer(OLD);
		map = openMapScreen();
		assertEquals(0, GlobleVariableClass.autosendFlag);
		server.stop();
		// An old course first, then the current one, so the next refresh finds a course starting
		// again.
		server = startServer(TOUR);
		ShadowLooper.idleMainLooper(GlobleVariableClass.updateTiming, TimeUnit.MILLISECONDS);
		waitFor(() -> string(R.string.Msg_015).equals(dialogMessage()));
		// Yes turns auto-send on and clears startCourseExitFlag.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, GlobleVariableClass.autosendFlag);
		assertFalse(GpsMapOperation.startCourseExitFlag);
	}

	@Test
	public void watchdogWithLocationOffOffersTheLocationSettings() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Pushing the watchdog counter to 31 makes its check come due without waiting.
		GpsMapOperation.errCheckCount = 31;
		waitFor(() -> string(R.string.Msg_003).equals(dialogMessage()));
		// The Msg_003 dialog carries Msg_004 as its title, and Yes opens the system's location
		// settings.
		assertEquals(string(R.string.Msg_004), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
	}

	@Test
	public void watchdogWithoutNetworkChecksGpsAndAsksMsg039AndYesRetries() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		// No active network and GPS off: Msg_003 shows first and Msg_039 follows, with
		// serverConectFlag true while it asks.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		GpsMapOperation.errCheckCount = 31;
		waitFor(() -> string(R.string.Msg_039).equals(dialogMessage()));
		assertTrue(shown(R.string.Msg_003));
		assertTrue(GlobleVariableClass.serverConectFlag);
		// Yes retries the connection, shown by the Msg_034 toast and a cleared serverConectFlag.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(string(R.string.Msg_034), ShadowToast.getTextOfLatestToast());
		assertFalse(GlobleVariableClass.serverConectFlag);
	}

	@Test
	public void serverErrorRetriesEvery20sUntilItSucceedsOrGivesUpAfterSixTries() throws Exception {
		server = startServer(TOUR);
		map = openMapScreen();
		server.stop();
		// With the server stopped, a due group poll fails and shows Msg_014; OK leaves Msg_009
		// showing while the retries run.
		GpsMapOperation.sendGetGroupCount = GlobleVariableClass.gourpPositionUpdate / 1000 + 1;
		waitFor(() -> string(R.string.Msg_014).equals(dialogMessage()));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(string(R.string.Msg_009), dialogMessage());
		server = startServer(TOUR);
		// The retry runs 20 s after OK, so at 19 s there is no Msg_034 toast and at 20 s there is.
		ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
		assertNotEquals(string(R.string.Msg_034), ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(string(R.string.Msg_034), ShadowToast.getTextOfLatestToast());
		assertFalse(GlobleVariableClass.serverConectFlag);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

		server.stop();
		server = null;
		GpsMapOperation.sendGetGroupCount = GlobleVariableClass.gourpPositionUpdate / 1000 + 1;
		waitFor(() -> string(R.string.Msg_014).equals(dialogMessage()));
		click(DialogInterface.BUTTON_POSITIVE);
		// The server stays down: after 80 s Msg_009 still shows, and 20 s later Msg_001 replaces
		// it; Yes then finishes the map screen.
		ShadowLooper.idleMainLooper(80, TimeUnit.SECONDS);
		assertEquals(string(R.string.Msg_009), dialogMessage());
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(string(R.string.Msg_001), dialogMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(map.isFinishing());
	}
}
