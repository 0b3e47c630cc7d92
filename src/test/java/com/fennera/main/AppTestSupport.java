package com.fennera.main;

import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Shared by the tests: the replacement server on data that a test writes, and waits on the app's threads. */
final class AppTestSupport {

	static final String DEVICE = "9774d56d682e549c";

	private AppTestSupport() {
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

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
