/*
 * Tests messaging between tour groups: sending from the mail screen, the contact list with its
 * answer status, and the messages the map shows with a sound and an answer button when its group
 * poll finds them. Each test loads DATA or a variant into the local test server, opens the map
 * screen, and then checks both the screens and what the server returns for a group. The helpers
 * turn dialogs and list rows into text by walking their views, so button labels land in the same
 * text. fix gives the map a GPS position, which answering needs.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.CustomData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {

	/**
	 * Today's and yesterday's ISO dates; yesterday's contact is expected to stay out of the
	 * contact list.
	 */
	private static final String TODAY = LocalDate.now().toString();
	private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
	/** TOUR plus: group 9 farthest from the meeting point, group 10 without position; contact 21 (ours, to all,
	 * answered by 8), 22 (from 8 to us) and one of yesterday. */
	private static final String[] DATA = with(TOUR, "group|10|100|D班",
			"track|505|13|TODAY 09:30:00|35.700000|139.810000|自動報告|||1|0",
			"track|506|12|TODAY 10:12:00|35.711500|139.795900|連絡確認|||2|21",
			"contact|20|7|" + YESTERDAY + " 18:00:00|明日も雷門|8",
			"contact|21|7|TODAY 10:00:00|雷門に集合|0",
			"contact|22|8|TODAY 10:30:00|昼食です|7");

	/**
	 * Shadow of the media player created most recently, recorded by the create listener so tests
	 * can check what the app played.
	 */
	private ShadowMediaPlayer player;

	private static Uri picup(Context c) {
		// The app's raw sound as an android.resource URI; the same URI registers the media info
		// and is compared with the player's data source.
		return Uri.parse("android.resource://" + c.getPackageName() + "/" + R.raw.picup);
	}

	private static String[] with(String[] base, String... more) {
		// Works on a copy, so TOUR itself is never changed; mailButtonOnAnOldCourseGivesMsg019
		// edits its copy.
		List<String> l = new ArrayList<String>(Arrays.asList(base));
		l.addAll(Arrays.asList(more));
		return l.toArray(new String[0]);
	}

	@Before
	public void setUp() throws Exception {
		// Registered before any screen opens, since only players created afterwards are caught.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric's media player accepts a data source only once media info for it is known:
		// here 60 seconds long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, picup(app)), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private void open(String... data) throws Exception {
		server = startServer(data);
		map = openMapScreen();
	}

	private void stopServer() throws Exception {
		// The map's timer is stopped first and then the server, after which every request to it
		// fails, giving the no-answer messages.
		stopTimer(map);
		server.stop();
		server = null;
	}

	private static String get(String path) throws IOException {
		// Reads a path straight from the local test server, as UTF-8, to check what the app stored
		// there.
		try (InputStream in = new URL("http://127.0.0.1:8080/location_webservice/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** All texts in the newest showing dialog, one a line. */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder b = new StringBuilder();
		// A dismissed dialog or no dialog gives an empty string, so a wait on dialogText keeps
		// waiting.
		if (d != null && d.isShowing()) {
			collect(d.getWindow().getDecorView(), b);
		}
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// Buttons are TextViews too, so their labels become part of the text.
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), b);
		}
	}

	/** Presses the newest dialog's positive button; its listener runs from the main looper. */
	private static void affirm() {
		positive().performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Button positive() {
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
	}

	private void fix() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(35.7112);
		l.setLongitude(139.7963);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Lets the map screen's next group poll run: its interval is set to one second. */
	private void pollUntilDialogShows(String text) {
		// Global value read by the map's poll; it stays at one second for the rest of the test.
		GlobleVariableClass.gourpPositionUpdate = 1000;
		waitFor(() -> dialogText().contains(text));
	}

	private SendMailClass openSendMail() {
		map.findViewById(R.id.img_btn3).performClick();
		IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
		// The map asks for the mail screen with request code 3; the same intent later returns the
		// result to the map.
		assertEquals(3, started.requestCode);
		return Robolectric.buildActivity(SendMailClass.class, started.intent).setup().get();
	}

	private static void tap(ListView list, int row) {
		// Rows are looked up as on screen, so the row must be visible without scrolling; the id
		// comes from the adapter.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	private static int icon(ListView list, int row) {
		// Each row's item is a CustomData whose image shows whether the row is picked; it is
		// compared by the drawable resource it came from.
		return shadowOf(((CustomData) list.getAdapter().getItem(row)).getImageData()).getCreatedFromResId();
	}

	private static void send(SendMailClass s, String text) {
		((EditText) s.findViewById(R.id.sendmail_comment_edt)).setText(text);
		s.findViewById(R.id.btn_sendmail_send).performClick();
	}

	private ContractListClass openContactList() {
		shadowOf(map).clickMenuItem(R.id.menu_item1_sub3);
		// The contact list is started without a request code, so it comes off the plain started
		// queue.
		Intent started = shadowOf(map).getNextStartedActivity();
		return Robolectric.buildActivity(ContractListClass.class, started).setup().get();
	}

	/** The text each row shows. */
	private static List<String> rows(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			StringBuilder b = new StringBuilder();
			collect(list.getAdapter().getView(i, null, list), b);
			// Drops the trailing newline, so every row needs at least one TextView or substring
			// fails.
			l.add(b.substring(0, b.length() - 1));
		}
		return l;
	}

	/** Taps the icon of a contact row: the reply dialog. */
	private static void replyTo(ContractListClass c, int row) {
		((ListView) c.findViewById(R.id.contactlist)).getChildAt(row).findViewById(R.id.row_image_icon).performClick();
	}

	@Test
	public void sendsToTheTappedGroupAndShowsTheMessageAtTheNextPoll() throws Exception {
		open(DATA);
		SendMailClass s = openSendMail();
		ListView list = s.findViewById(R.id.sendmaillist);
		// The device's own group, A班, is absent; the first row, a fixed label, stands for every
		// group.
		assertEquals(Arrays.asList(string(R.string.contract_holeMember), " 1 C班", " 2 B班", " 3 D班"), rows(list));
		// Tapping C班 marks it with ya01, while the all-groups row keeps mailbk.
		tap(list, 1);
		assertEquals(R.drawable.ya01, icon(list, 1));
		assertEquals(R.drawable.mailbk, icon(list, 0));
		send(s, "雷門に 集合,急いで");
		assertTrue(s.isFinishing());
		// The text reaches the server with the space removed and the ASCII comma turned full
		// width, and only for group 9.
		assertTrue(get("track/getTrack2/100/9/1").contains("<message>雷門に集合，急いで</message>"));
		assertFalse(get("track/getTrack2/100/8/1").contains("急いで"));

		// Handing the mail screen's result back to the map lets its next poll show the message,
		// with A班 as sender.
		shadowOf(map).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		pollUntilDialogShows("雷門に集合，急いで");
		assertTrue(dialogText().contains("From: A班"));
	}

	@Test
	public void firstRowSendsToEveryOtherGroup() throws Exception {
		open(DATA);
		SendMailClass s = openSendMail();
		ListView list = s.findViewById(R.id.sendmaillist);
		// A later tap moves the mark, so only the all-groups row is picked when sending.
		tap(list, 2);
		tap(list, 0);
		assertEquals(R.drawable.ya01, icon(list, 0));
		assertEquals(R.drawable.mailbk, icon(list, 2));
		send(s, "全員集合");
		assertTrue(s.isFinishing());
		// Each of the three other groups gets the message.
		for (String g : new String[] {"8", "9", "10"}) {
			assertTrue(g, get("track/getTrack2/100/" + g + "/1").contains("<message>全員集合</message>"));
		}
	}

	@Test
	public void sendRefusesEmptyAndForbiddenTextAndReportsAServerThatDoesNotAnswer() throws Exception {
		open(DATA);
		SendMailClass s = openSendMail();
		send(s, "");
		// Empty text gives Msg_006, and each text holding one of these four characters gives
		// Msg_029.
		assertEquals(string(R.string.Msg_006), dialogMessage());
		for (String bad : new String[] {"it's", "a/b", "a.b", "a?b"}) {
			// The previous message dialog is dismissed before each send.
			ShadowDialog.getLatestDialog().dismiss();
			send(s, bad);
			assertEquals(bad, string(R.string.Msg_029), dialogMessage());
		}
		stopServer();
		send(s, "集合");
		// With the server gone, the send fails with Msg_018 and the screen stays open.
		assertEquals(string(R.string.Msg_018), dialogMessage());
		assertFalse(s.isFinishing());
	}

	@Test
	public void mailButtonOnAnOldCourseGivesMsg019() throws Exception {
		String[] old = with(TOUR);
		// Moves group 7's today schedule to yesterday; indexOf returns -1 and the write throws if
		// TOUR has no such line.
		old[Arrays.asList(old).indexOf("schedule|11|7|3|TODAY")] = "schedule|11|7|3|" + YESTERDAY;
		open(old);
		map.findViewById(R.id.img_btn3).performClick();
		// The mail button is refused with Msg_019 and no screen is started.
		assertEquals(string(R.string.Msg_019), dialogMessage());
		assertNull(shadowOf(map).getNextStartedActivityForResult());
	}

	@Test
	public void contactListShowsTodaysMessagesNewestFirstAndWhoAnswered() throws Exception {
		open(DATA);
		ContractListClass c = openContactList();
		ListView list = c.findViewById(R.id.contactlist);
		// Only today's contacts show, newest first and numbered down from the count; yesterday's
		// contact 20 is left out.
		assertEquals(Arrays.asList(" 2    " + TODAY + "  10:30\n昼食です", " 1    " + TODAY + "  10:00\n雷門に集合"), rows(list));
		// Tapping contact 21, the message to all, shows how many groups answered: one.
		tap(list, 1);
		assertEquals(string(R.string.contractStatus_part1) + "1" + string(R.string.contractStatus_part2),
				((TextView) c.findViewById(R.id.contacttext)).getText().toString());
		// B班's answer, track 506, gives ○ with its time; the others show × with no time.
		assertEquals(Arrays.asList(" ×  --:-- C班", " ○ " + TODAY + " 10:12 B班", " ×  --:-- D班"),
				rows((ListView) c.findViewById(R.id.mailstatuslist)));
	}

	@Test
	public void replyFromTheListSendsTheAnswerWhichThenShowsAsAnswered() throws Exception {
		open(DATA);
		fix();
		ContractListClass c = openContactList();
		// Row 0 is the newest, contact 22 from B班; the fix was given before the list opened.
		replyTo(c, 0);
		assertTrue(dialogText().contains("昼食です\nFrom: B班"));
		assertEquals(string(R.string.affirmance_btn), positive().getText().toString());
		affirm();
		// The answer reaches the server for group 8 with trackKbn 2 and contactNo 22.
		assertTrue(get("track/getTrack2/100/8/1").contains("<trackKbn>2</trackKbn><contactNo>22</contactNo>"));
		ListView list = c.findViewById(R.id.contactlist);
		tap(list, 0);
		String row = rows((ListView) c.findViewById(R.id.mailstatuslist)).get(0);
		// B班's message now shows A班 as answered, with today's date and a time.
		assertTrue(row, row.startsWith(" ○ " + TODAY + " ") && row.endsWith(" A班"));
	}

	@Test
	public void replyOffersTheAnswerOnlyWithAPositionFixAndOnlyOnce() throws Exception {
		open(DATA);
		replyTo(openContactList(), 0);
		// Without a fix, the dialog offers only the return button.
		assertEquals(string(R.string.return_btn), positive().getText().toString());
		fix();
		replyTo(openContactList(), 0);
		affirm();
		replyTo(openContactList(), 0);
		// Once answered, the same message offers only the return button again.
		assertEquals(string(R.string.return_btn), positive().getText().toString());
	}

	@Test
	public void messageFromAnotherGroupIsShownWithSenderAndSoundAndAnswered() throws Exception {
		open(DATA);
		((AudioManager) map.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		fix();
		String reply = get("contact/putContact2/100/8/7/" + URLEncoder.encode("橋の前で待っています", "UTF-8") + "/0");
		// The contact's number is cut from the server's reply so the answer can be matched; the
		// lazy, dot-all pattern keeps the digits of the first contactNo, and with no match the
		// whole reply would remain.
		String no = reply.replaceAll("(?s).*?<contactNo>(\\d+)</contactNo>.*", "$1");
		pollUntilDialogShows("橋の前で待っています");
		assertTrue(dialogText().contains("From: B班"));
		// The message plays the app's sound: the player got the picup source and was started.
		assertEquals(DataSource.toDataSource(map, picup(map)), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		affirm();
		assertTrue(get("track/getTrack2/100/8/1").contains("<trackKbn>2</trackKbn><contactNo>" + no + "</contactNo>"));
	}

	@Test
	public void soundThatCannotLoadLeavesThePlayerUnstartedAndTheMessageShown() throws Exception {
		// prepare() throws in a wrong state as on a device; start() there, which throws on a device,
		// puts the stand-in into ERROR.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			player = shadow;
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
		// Setting that data source now throws, as for an unreadable file.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				picup(RuntimeEnvironment.getApplication())), new IOException("unreadable"));
		open(DATA);
		((AudioManager) map.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		get("contact/putContact2/100/8/7/" + URLEncoder.encode("橋の前", "UTF-8") + "/0");
		pollUntilDialogShows("橋の前");
		// The player stays IDLE while the message still shows.
		assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
	}

	@Test
	public void twoMessagesInOnePollGiveADialogEachWithItsOwnSender() throws Exception {
		open(DATA);
		get("contact/putContact2/100/8/7/" + URLEncoder.encode("橋の前", "UTF-8") + "/0");
		get("contact/putContact2/100/9/7/" + URLEncoder.encode("駅の前", "UTF-8") + "/0");
		// Both contacts are on the server before the poll interval is shortened.
		GlobleVariableClass.gourpPositionUpdate = 1000;
		List<String> shown = new ArrayList<String>();
		waitFor(() -> {
			// Rebuilt on each try from every dialog shown, not just the latest, since two are
			// expected.
			shown.clear();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				StringBuilder b = new StringBuilder();
				collect(d.getWindow().getDecorView(), b);
				shown.add(b.toString());
			}
			return shown.stream().anyMatch(t -> t.contains("橋の前") && t.contains("From: B班"))
					&& shown.stream().anyMatch(t -> t.contains("駅の前") && t.contains("From: C班"));
		});
	}

	@Test
	public void answerWithAServerThatDoesNotAnswerGivesMsg036() throws Exception {
		open(DATA);
		fix();
		get("contact/putContact2/100/8/7/" + URLEncoder.encode("急いで", "UTF-8") + "/0");
		pollUntilDialogShows("急いで");
		// The server stops after the message shows, so the answer from the dialog and the answer
		// from the list both fail with Msg_036.
		stopServer();
		affirm();
		assertEquals(string(R.string.Msg_036), dialogMessage());
		replyTo(openContactList(), 0);
		affirm();
		assertEquals(string(R.string.Msg_036), dialogMessage());
	}
}
