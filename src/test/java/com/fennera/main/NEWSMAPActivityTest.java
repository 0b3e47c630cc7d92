/*
 * Checks the start screen: it shows the logo, then after a delay either refuses with Msg_002 when
 * there is no network or no server answer, or moves on to the map screen or the account screen
 * depending on whether the server knows the device's Android id. Tests that need the server load
 * only a user, group 7 and a device line for DEVICE.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NEWSMAPActivityTest extends AppTestSupport {

	private NEWSMAPActivity launchAndCheck() {
		NEWSMAPActivity activity = Robolectric.buildActivity(NEWSMAPActivity.class).setup().get();
		// One second on the main looper lets the delayed check after the logo run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	private void startTour() throws Exception {
		server = startServer("user|100|tour2024a|pass2024", "group|7|100|A班",
				"device|" + DEVICE + "|12|100|7|1|1");
	}

	@Test
	public void showsLogoThenWithoutNetworkMsg002WhoseButtonCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network.
		shadowOf(cm).setActiveNetworkInfo(null);
		NEWSMAPActivity activity = Robolectric.buildActivity(NEWSMAPActivity.class).setup().get();
		ImageView logo = activity.findViewById(R.id.imgbk);
		assertEquals(R.drawable.breathbit_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Before the delay, no dialog is up yet.
		assertNull(dialogMessage());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(string(R.string.Msg_002), dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void registeredDeviceGoesOnToTheMapScreen() throws Exception {
		startTour();
		setAndroidId(DEVICE);
		NEWSMAPActivity activity = launchAndCheck();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GpsMapOperation.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getIntExtra("Screen_Width", 0) > 0);
		assertTrue(next.getIntExtra("Screen_Height", 0) > 0);
		// The map needs the screen size and initFlg 1, the same extras GroupAndScheduleTest passes
		// when it builds the map itself.
		assertEquals(1, next.getIntExtra("initFlg", 0));
		// The start screen stays open under the map, unlike in the account case.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unknownDeviceGoesToTheAccountScreen() throws Exception {
		startTour();
		setAndroidId("0123456789abcdef");
		NEWSMAPActivity activity = launchAndCheck();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewMakeAcount.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverThatDoesNotAnswerGivesMsg002() {
		// No server is started, so the request fails and the same Msg_002 as for no network shows.
		setAndroidId(DEVICE);
		NEWSMAPActivity activity = launchAndCheck();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(string(R.string.Msg_002), dialogMessage());
	}
}
