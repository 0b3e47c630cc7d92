/*
 * Tests the account screen, which either applies for a new group or joins an existing one. The
 * entries are checked one rule at a time, then the server is asked about the group and the user
 * name, and only when everything passes does the screen hand a mail to a mail app and close. apply
 * fills the three fields, clears earlier dialogs and returns the message shown; assertMail reads
 * the mail intent that follows success.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewMakeAcountTest extends AppTestSupport {

	/**
	 * Apply and join buttons, which share the input rules.
	 */
	private static final int[] BUTTONS = {R.id.img_new_bt1, R.id.img_new_bt2};
	private NewMakeAcount screen;

	@Before
	public void open() throws Exception {
		setAndroidId(DEVICE);
		// Made before any server starts; a test that needs phone or account data builds the screen
		// again.
		screen = Robolectric.buildActivity(NewMakeAcount.class).setup().get();
	}

	/** Fills in the form, taps the button and gives the message shown, or null. */
	private String apply(int button, String group, String user, String pass) {
		((EditText) screen.findViewById(R.id.new_groupname)).setText(group);
		((EditText) screen.findViewById(R.id.new_username)).setText(user);
		((EditText) screen.findViewById(R.id.new_password)).setText(pass);
		// With earlier dialogs cleared, a null result means this tap showed no message.
		ShadowDialog.reset();
		screen.findViewById(button).performClick();
		return dialogMessage();
	}

	private String assertMail(String subject, String mail1, String group) {
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:accounts@mail.example", mail.getDataString());
		// Subject and first mail line are given by resource name, so the same check serves both
		// mails.
		assertEquals(string(subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Each mail holds the user id, the password, the UDID line with DEVICE, and the group.
		for (String part : new String[] {string(R.string.userId_txt) + "newuser01", string(R.string.password_txt) + "secret1",
				string(mail1) + string(R.string.newCreate_UDID) + DEVICE, string(R.string.newCreate_GroupNm) + group}) {
			assertTrue(text, text.contains(part));
		}
		assertTrue(screen.isFinishing());
		return text;
	}

	private static String string(String name) {
		Context c = RuntimeEnvironment.getApplication();
		// Looks a string up by resource name; an unknown name gives id 0, for which getString
		// throws.
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}

	@Test
	public void applyForNewGroupSendsTheApplicationMailWithPhoneAndGmail() throws Exception {
		server = startServer(TOUR);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("09012345678");
		shadowOf(AccountManager.get(app)).addAccount(new Account("tour.guide@gmail.com", "com.google"));
		// Rebuilt so the new screen finds the phone number and the account already in place.
		screen = Robolectric.buildActivity(NewMakeAcount.class).setup().get();
		assertNull(apply(R.id.img_new_bt1, "D班", "newuser01", "secret1"));
		String text = assertMail("newCreate_apply", "newCreate_applyMail1", "D班");
		// The application mail also carries the phone number and the Google account on consecutive
		// lines.
		assertTrue(text, text.contains(string(R.string.newCreate_PhoneNum) + "09012345678\n"
				+ string(R.string.newCreate_Gmail) + "tour.guide@gmail.com"));
	}

	@Test
	public void joinGroupSendsTheJoinMail() throws Exception {
		server = startServer(TOUR);
		assertNull(apply(R.id.img_new_bt2, "B班", "newuser01", "secret1"));
		assertMail("newCreate_join", "newCreate_joinMail1", "B班");
	}

	@Test
	public void userPageOpensFromTheAccountAndSettingsScreens() {
		screen.findViewById(R.id.img_new_bt3).performClick();
		assertUserPage(shadowOf(screen).getNextStartedActivity());
		SettingForDokoiku settings = Robolectric.buildActivity(SettingForDokoiku.class).setup().get();
		// The settings screen's button leads to the same page.
		settings.findViewById(R.id.img_set_btn2).performClick();
		assertUserPage(shadowOf(settings).getNextStartedActivity());
	}

	private void assertUserPage(Intent next) {
		assertEquals(UserCaption.class.getName(), next.getComponent().getClassName());
		UserCaption page = Robolectric.buildActivity(UserCaption.class, next).setup().get();
		assertEquals(string(R.string.user_page_url), shadowOf((WebView) page.findViewById(R.id.WebView01)).getLastLoadedUrl());
	}

	@Test
	public void bothButtonsApplyTheInputRulesInOrderBeforeAskingTheServer() {
		for (int b : BUTTONS) {
			// The first failing rule wins. With an empty group and a short password, "user001"
			// gives the user name message; with a valid name, "pass1" gives the password message
			// ahead of the empty group. So the order is user name, then password, then group.
			assertEquals(string(R.string.Msg_022), apply(b, "", "user001", "p"));
			assertEquals(string(R.string.Msg_021), apply(b, "", "user_001", "p"));
			assertEquals(string(R.string.Msg_024), apply(b, "", "newuser01", "pass1"));
			assertEquals(string(R.string.Msg_023), apply(b, "", "newuser01", "pass-1"));
			// A group of only blanks counts as empty.
			assertEquals(string(R.string.Msg_043), apply(b, " \n ", "newuser01", "secret1"));
			for (String bad : new String[] {"A'班", "A/班", "A.班", "A?班"}) {
				assertEquals(bad, string(R.string.Msg_029), apply(b, bad, "newuser01", "secret1"));
			}
			// no server runs: the first request fails
			assertEquals(string(R.string.Msg_025), apply(b, "D班", "newuser01", "secret1"));
		}
		// The fields cut longer entries: 14 characters become 12 for the user name and 10 for the
		// password, after which only the empty group is wrong.
		assertEquals(string(R.string.Msg_043), apply(R.id.img_new_bt1, "", "newuser0123456", "secret12345678"));
		assertEquals("newuser01234", ((EditText) screen.findViewById(R.id.new_username)).getText().toString());
		assertEquals("secret1234", ((EditText) screen.findViewById(R.id.new_password)).getText().toString());
		// No tap above started a mail app.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void applyRefusesAnExistingGroupAndATakenUserName() throws Exception {
		server = startServer(TOUR);
		// Spaces in and around the group name are ignored, so " A 班 " matches the existing A班;
		// TOUR's user name is taken.
		assertEquals(string(R.string.Msg_045), apply(R.id.img_new_bt1, " A 班 ", "newuser01", "secret1"));
		assertEquals(string(R.string.Msg_026), apply(R.id.img_new_bt1, "D班", "tour2024a", "secret1"));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void joinRefusesAnUnknownGroupAndATakenUserName() throws Exception {
		server = startServer(TOUR);
		// Joining needs an existing group, and D班 is not one; "B 班" matches B班, so the check
		// reaches the taken user name.
		assertEquals(string(R.string.Msg_044), apply(R.id.img_new_bt2, "D班", "newuser01", "secret1"));
		assertEquals(string(R.string.Msg_026), apply(R.id.img_new_bt2, "B 班", "tour2024a", "secret1"));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}
