/*
 * Robolectric tests for the report that the map's img_btn2 opens: a report at a simulated fix, a
 * photo taken through TakePhoto with a shadowed camera, sending or cancelling, and what the
 * server, the saved photo file and the map's pins show afterwards. JpegCamera replaces Camera for
 * every test in the class, and two static fields set by the tests control it. openReport opens the
 * map, gives it a fix and keeps the started intent, so a test can later hand the report's result
 * back to the map; takePhoto works on a report opened that way.
 */
package com.fennera.main;

import static com.fennera.main.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennera.camera.TakePhoto;
import com.fennera.common.GlobleVariableClass;
import com.fennera.map.MyBalloonOverlay;
import com.fennera.network.FtpComunication;
import com.fennera.xml.XmlDataClass.TrackTable;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportClassTest.JpegCamera.class)
public class ReportClassTest extends AppTestSupport {

	/** Robolectric's camera, but its JPEG callback gets a real 40x30 JPEG instead of no bytes. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Set by takePhoto before each touch and passed unchanged to the JPEG callback; it is
		 * static so the shadow instance Robolectric creates can see it.
		 */
		static byte[] jpeg;
		/** Another app holds the camera: open fails as on a device. */
		static boolean busy;
		/**
		 * The Camera object this shadow belongs to, passed to the JPEG callback as its camera
		 * argument.
		 */
		@RealObject
		private Camera camera;

		/**
		 * Throws while busy is set, otherwise delegates to ShadowCamera.open; start() clears busy,
		 * so one test's busy camera does not carry into the next.
		 */
		@Implementation
		protected static Camera open() {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}

		/**
		 * The shutter callback runs first and then the JPEG callback, both before takePicture
		 * returns, and the raw callback is never called; a null shutter callback would throw here.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
			shutter.onShutter();
			jpg.onPictureTaken(jpeg, camera);
		}
	}

	/**
	 * The intent the map used to start the report; receiveResult needs it so the map can match the
	 * report's result to its request.
	 */
	private Intent reportIntent;

	@Before
	public void start() throws Exception {
		// Static state outlives a test, so busy is cleared before each one.
		JpegCamera.busy = false;
		server = startServer(TOUR);
	}

	/**
	 * Gives a GPS fix at 35.7147,139.7966 with the current time, then idles the main looper so
	 * pending main-thread work runs before the report button is pressed.
	 */
	private void fix() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(35.7147);
		l.setLongitude(139.7966);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The fix must come before the click; without it the button shows Msg_005 instead, as the test
	 * without a fix shows.
	 */
	private ReportClass openReport() {
		map = openMapScreen();
		fix();
		map.findViewById(R.id.img_btn2).performClick();
		reportIntent = shadowOf(map).getNextStartedActivity();
		return Robolectric.buildActivity(ReportClass.class, reportIntent).setup().get();
	}

	/** Taps the camera image, touches the preview if asked, leaves with Back; returns the photo's name. */
	private String takePhoto(ReportClass report, boolean touch) throws Exception {
		report.findViewById(R.id.reportImage).performClick();
		Intent cam = shadowOf(report).getNextStartedActivity();
		TakePhoto photo = Robolectric.buildActivity(TakePhoto.class, cam).setup().get();
		// The SurfaceView is the first child of the first child of the content frame, so this
		// lookup depends on TakePhoto's layout.
		SurfaceView view = (SurfaceView) ((ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Robolectric makes no surface: the test sends the callbacks a window would.
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Every registered callback gets surfaceCreated, and then a 640x480 surfaceChanged is
		// sent, so TakePhoto goes through the setup a window would give it before any touch.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, 640, 480);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 40x30 bitmap compressed as JPEG at quality 90; the saved file and the shown image are
		// later checked for these sizes.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		JpegCamera.jpeg = out.toByteArray();
		// before and after bracket the touch to the minute, so the check on the file name still
		// holds if the minute changes during the touch.
		String before = new SimpleDateFormat("yyMMddHHmm").format(new Date());
		if (touch) {
			// A single ACTION_DOWN at (10,10) takes the picture; without it no picture is taken
			// and the report keeps its camera drawable.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		String after = new SimpleDateFormat("yyMMddHHmm").format(new Date());
		// Back finishes TakePhoto. Activities built separately are not linked, so its result code
		// and intent are handed to the report with receiveResult.
		photo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(photo.isFinishing());
		shadowOf(report).receiveResult(cam, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		String name = GlobleVariableClass.imgFileName;
		if (touch) {
			// Plain string comparison works because the prefix is the same and the time format has
			// fixed width, so text order is time order.
			assertTrue(name, name.compareTo("00000007" + before + ".jpg") >= 0 && name.compareTo("00000007" + after + ".jpg") <= 0);
		}
		return name;
	}

	/** The number of tracks the server holds for the tour. */
	private static int serverTracks() throws Exception {
		// Counts occurrences of <track> in the reply: split with limit -1 keeps trailing empty
		// pieces, so "a<track>b<track>" gives 3 pieces and a count of 2. The tour starts with 4,
		// and a send makes 5.
		try (InputStream in = new URL("http://127.0.0.1:8080/location_webservice/userdata/getUserData2/100/9/1").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("<track>", -1).length - 1;
		}
	}

	@Test
	public void reportButtonOpensReportWithPositionDateAndGeocodedAddress() {
		ReportClass report = openReport();
		assertEquals("A班", text(report, R.id.rep_groupName_edt));
		// The date field shows only today's date in ISO form, with no time.
		assertEquals(LocalDate.now().toString(), text(report, R.id.rep_dateTime_txt));
		assertEquals("35.7147", text(report, R.id.rep_latitude_txt));
		assertEquals("139.7966", text(report, R.id.rep_longitude_txt));
		assertEquals("東京都台東区浅草2-3-1", text(report, R.id.rep_address_text));
		// A second press while the report's result has not come back starts nothing; in the cancel
		// test the press works again once the result has been delivered.
		map.findViewById(R.id.img_btn2).performClick();
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void reportButtonOnAnOldCourseGivesMsg017() throws Exception {
		server.stop();
		String[] old = TOUR.clone();
		// Every line gets a fixed past date in place of TODAY, and the server is restarted with
		// those lines before the map opens.
		for (int i = 0; i < old.length; i++) {
			old[i] = old[i].replace("TODAY", "2012-05-01");
		}
		server = startServer(old);
		map = openMapScreen();
		fix();
		map.findViewById(R.id.img_btn2).performClick();
		assertEquals(string(R.string.Msg_017), dialogMessage());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void reportButtonWithoutPositionFixGivesMsg005() {
		map = openMapScreen();
		// No fix() here, so the button finds no position.
		map.findViewById(R.id.img_btn2).performClick();
		assertEquals(string(R.string.Msg_005), dialogMessage());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void touchOnThePreviewSavesThePhotoWhichTheReportShows() throws Exception {
		ReportClass report = openReport();
		ImageView image = report.findViewById(R.id.reportImage);
		// Without a touch no picture is taken, so the image still comes from the camera resource.
		takePhoto(report, false);
		assertEquals(R.drawable.camera, shadowOf(image.getDrawable()).getCreatedFromResId());

		String name = takePhoto(report, true);
		// The photo is saved under NEWSMAP in external storage with the name from takePhoto, and
		// it keeps the bitmap's width of 40.
		File file = new File(Environment.getExternalStorageDirectory(), "NEWSMAP/" + name);
		assertEquals(40, BitmapFactory.decodeFile(file.getPath()).getWidth());
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
	}

	@Test
	public void cameraInUseGivesAnIdlePreviewAndPauseStopsTheTiltSensor() throws Exception {
		ReportClass report = openReport();
		report.findViewById(R.id.reportImage).performClick();
		SensorManager sensors = (SensorManager) report.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before TakePhoto is built, so TakePhoto has a sensor to
		// listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<TakePhoto> photo = Robolectric.buildActivity(TakePhoto.class, shadowOf(report).getNextStartedActivity()).setup();
		SurfaceView view = (SurfaceView) ((ViewGroup) ((ViewGroup) photo.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// busy is set after setup but before surfaceCreated, so opening the camera fails when the
		// surface comes up.
		JpegCamera.busy = true;
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, 640, 480);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// With no camera open, the touch leaves takeImageFlag false.
		assertFalse(GlobleVariableClass.takeImageFlag);
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceDestroyed(holder);
		}
		// The sensor listener stays registered after the surface is destroyed; only the pause
		// removes it.
		assertTrue(shadowOf(sensors).hasListener(photo.get()));
		photo.pause();
		assertFalse(shadowOf(sensors).hasListener(photo.get()));
	}

	@Test
	public void sendStoresTrackUploadsPhotoAndMapShowsItsPinWithThePhoto() throws Exception {
		ReportClass report = openReport();
		String name = takePhoto(report, true);
		((TextView) report.findViewById(R.id.rep_comment_edt)).setText(" 雷門 前,です ");
		report.findViewById(R.id.btn_report_sendmail).performClick();

		assertEquals(string(R.string.Msg_032), ShadowToast.getTextOfLatestToast());
		assertTrue(report.isFinishing());
		// Result code 2, whose trackData list ends with the new track.
		assertEquals(2, shadowOf(report).getResultCode());
		Intent result = shadowOf(report).getResultIntent();
		ArrayList<TrackTable> tracks = (ArrayList<TrackTable>) result.getSerializableExtra("trackData");
		TrackTable t = tracks.get(tracks.size() - 1);
		assertEquals("雷門前，です", t.getTrack_comm());
		assertEquals(name, t.getTrack_img());
		assertEquals("35.7147", t.getLatitude());
		assertEquals("139.7966", t.getLongitude());
		// The tour's 4 tracks plus the one just sent.
		assertEquals(5, serverTracks());
		// The server's copy has the same bytes as the local photo file.
		assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "NEWSMAP/" + name).toPath()),
				Files.readAllBytes(server.images().resolve(name)));

		// The result goes back to the map with code 2, and the view button is pressed so the new
		// track's pin is drawn.
		shadowOf(map).receiveResult(reportIntent, 2, result);
		map.findViewById(R.id.img_btn1).performClick();
		// mapView is read by reflection from the GpsMapOperation field of that name.
		Field f = GpsMapOperation.class.getDeclaredField("mapView");
		f.setAccessible(true);
		MapView mapView = (MapView) f.get(map);
		MyBalloonOverlay pin = null;
		for (Overlay o : mapView.getOverlays()) {
			// 35714700 is the fix latitude 35.7147 times one million, the E6 form GeoPoint uses.
			if (o instanceof MyBalloonOverlay && ((MyBalloonOverlay) o).getItem(0).getPoint().getLatitudeE6() == 35714700) {
				pin = (MyBalloonOverlay) o;
			}
		}
		// onTap is called directly on the overlay, not through touch events, and then the balloon
		// is clicked.
		pin.onTap(pin.getItem(0).getPoint(), mapView);
		pin.getBalloonView().findViewById(R.id.balloon_inner_layout).performClick();
		PinViewClass detail = Robolectric.buildActivity(PinViewClass.class, shadowOf(map).getNextStartedActivity()).setup().get();
		assertEquals("雷門前，です", text(detail, R.id.pin_comment_edt));
		assertEquals(40, ((ImageView) detail.findViewById(R.id.pinImage)).getDrawable().getIntrinsicWidth());
	}

	/** The FTP class that sends the photo, on a folder with two subfolders and a file, up and down again. */
	@Test
	public void ftpUploadsAndDownloadsAFolderWithItsSubfolders() throws Exception {
		// Two files in subfolders and one at the top; each file's content is its own relative
		// path, so after the round trip every copy can be checked against its name.
		String[] paths = {"a/x.txt", "b/y.txt", "z.txt"};
		File up = new File(Files.createTempDirectory("ftp").toFile(), "up");
		for (String p : paths) {
			new File(up, p).getParentFile().mkdirs();
			Files.write(new File(up, p).toPath(), p.getBytes(StandardCharsets.UTF_8));
		}
		File down = Files.createTempDirectory("down").toFile();
		FtpComunication ftp = new FtpComunication(GlobleVariableClass.serverHost, "ftp_user", "FTP_PASSWORD", "/home/ftp_user/excursion-bb/");
		// The connection is opened before the transfers and closed after them.
		ftp.openConnect();
		assertTrue(ftp.uploading(up));
		// loadRemoteView picks the remote folder up, which download then copies below down.
		assertTrue(ftp.loadRemoteView("up"));
		assertTrue(ftp.download(down.getPath()));
		ftp.closeConnect();
		for (String p : paths) {
			// Each file must be in the server's image folder under up/ and, after the download,
			// under up/ in down.
			assertEquals(p, new String(Files.readAllBytes(server.images().resolve("up/" + p)), StandardCharsets.UTF_8));
			assertEquals(p, new String(Files.readAllBytes(new File(down, "up/" + p).toPath()), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void emptyCommentSendsManualReportWithoutPhoto() throws Exception {
		ReportClass report = openReport();
		report.findViewById(R.id.btn_report_sendmail).performClick();
		// An empty comment becomes the manual_report text; with no photo, track_img is empty and
		// nothing is uploaded.
		TrackTable t = ((ArrayList<TrackTable>) shadowOf(report).getResultIntent().getSerializableExtra("trackData")).get(0);
		assertEquals(string(R.string.manual_report), t.getTrack_comm());
		assertEquals("", t.getTrack_img());
		assertEquals(0, server.images().toFile().list().length);
	}

	@Test
	public void commentWithQuoteSlashDotOrQuestionMarkGivesMsg029AndSendsNothing() throws Exception {
		ReportClass report = openReport();
		// Each of the four characters is tried between two words; the assertion message c shows
		// which one failed.
		for (String c : new String[] {"'", "/", ".", "?"}) {
			((TextView) report.findViewById(R.id.rep_comment_edt)).setText("集合" + c + "OK");
			report.findViewById(R.id.btn_report_sendmail).performClick();
			assertEquals(c, string(R.string.Msg_029), dialogMessage());
		}
		assertFalse(report.isFinishing());
		// The track count is still the tour's 4, so none of the four attempts sent anything.
		assertEquals(4, serverTracks());
	}

	@Test
	public void serverThatDoesNotAnswerGivesMsg016() {
		ReportClass report = openReport();
		// The server is stopped after the report has opened, so only the send finds it
		// unreachable.
		server.stop();
		server = null;
		report.findViewById(R.id.btn_report_sendmail).performClick();
		assertEquals(string(R.string.Msg_016), dialogMessage());
		assertFalse(report.isFinishing());
	}

	@Test
	public void cancelClosesWithNothingSentAndTheReportCanOpenAgain() throws Exception {
		ReportClass report = openReport();
		// A photo is taken first, so the checks below show that even a taken photo is not uploaded
		// on cancel.
		takePhoto(report, true);
		report.findViewById(R.id.btn_report_canel).performClick();
		assertTrue(report.isFinishing());
		assertNull(shadowOf(report).getResultIntent());
		assertEquals(4, serverTracks());
		assertEquals(0, server.images().toFile().list().length);

		// Delivering the cancelled result to the map is what lets the next press open a report
		// again.
		shadowOf(map).receiveResult(reportIntent, shadowOf(report).getResultCode(), null);
		map.findViewById(R.id.img_btn2).performClick();
		assertNotNull(shadowOf(map).getNextStartedActivity());
	}
}
