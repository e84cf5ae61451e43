/*
 * Robolectric tests of the report-news screen. Each test opens the screen from the main drawer's
 * talk group, sets the three fields directly and taps send. It then checks the result dialog and
 * the request that the local test server recorded. Photo tests drive the gallery chooser and
 * camera intents by answering them with a file written by png. The camera case also needs
 * MediaScanner registered under the media store authority, and the refusal test points the static
 * upload URL at its own small HTTP server.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.UsersProvider;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportNewsTest extends AppTest {

	/** The device's media store, which the system asks to scan the camera's output file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever method is asked, the answer holds a file Uri built from arg as a path, under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * The remaining provider operations answer nothing; onCreate returns true so the provider
		 * counts as started.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/** Clicks the TALK TO US drawer group and opens the screen it starts. */
	static ReportNewsActivity openReport(MainActivity main) {
		// Position and id are both the group's position; the assertion checks that the drawer
		// marks the group selected.
		main.drawerList.performItemClick(null, NavItem.TALK_GROUP_POSITION, NavItem.TALK_GROUP_POSITION);
		assertTrue(MainActivity.drawerItems.get(NavItem.TALK_GROUP_POSITION).isSelected());
		Intent intent = nextStarted(main);
		assertEquals(ReportNewsActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its fields and views are
		// ready when it is returned.
		return Robolectric.buildActivity(ReportNewsActivity.class, intent).setup().get();
	}

	/** Waits for the next activity started for a result with that action, skipping others. */
	static ShadowActivity.IntentForResult startedForResult(Activity activity, final String action) {
		// Each poll removes one intent from the shadow's queue, so intents with other actions are
		// consumed and lost.
		final ShadowActivity shadow = shadowOf(activity);
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadow.getNextStartedActivityForResult();
				// The holder array lets the anonymous Callable hand the matching intent back to
				// the caller.
				return started[0] != null && action.equals(started[0].intent.getAction());
			}
		});
		return started[0];
	}

	static void fill(ReportNewsActivity report, String message, String email, String phone) {
		report.summaryField.setText(message);
		report.emailField.setText(email);
		report.phoneField.setText(phone);
	}

	/** Taps the send button and waits for the result dialog. */
	static AlertDialog send(final ReportNewsActivity report) {
		// The tap may start background work, so the method waits until the screen's dialog field
		// is set and showing.
		report.findViewById(R.id.report_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return report.dialog != null && report.dialog.isShowing();
			}
		});
		return report.dialog;
	}

	static Map<String, String> lastReport() {
		// The server keeps reports in arrival order, so the last element is the newest; an empty
		// list makes index -1 throw.
		List<Map<String, String>> reports = server.reports();
		return reports.get(reports.size() - 1);
	}

	static File png(File file) throws Exception {
		// Parent folders are created first so nested paths work; ImageIO then writes a 40 by 30
		// RGB image as PNG.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void sendsAReportAndReturnsToMain() {
		MainActivity main = launch();
		// Mode 0 is MODE_PRIVATE, so this is the same file that PushTest reads.
		final SharedPreferences prefs = main.getSharedPreferences("lukCapitalKNewsPrefs", 0);
		// The report carries the push registration id, so the test waits until one is stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !prefs.getString("PS_SERVER_GCM_REGID", "").isEmpty();
			}
		});
		ReportNewsActivity report = openReport(main);
		fill(report, "Flooding on Mombasa Road", "reader@example.com", "0722000000");
		// Counting before the send lets the test check that exactly one request arrived.
		int before = server.reports().size();
		AlertDialog result = send(report);
		assertEquals("News successfully reported. Our editorial team will contact you as soon as possible",
				shadowOf(result).getMessage().toString());
		assertEquals(before + 1, server.reports().size());
		Map<String, String> sent = lastReport();
		assertEquals("Flooding on Mombasa Road", sent.get("comment"));
		assertEquals("reader@example.com", sent.get("email"));
		assertEquals("0722000000", sent.get("phone_no"));
		assertEquals("YOUR_APP_ID", sent.get("appID"));
		assertEquals(prefs.getString("PS_SERVER_GCM_REGID", ""), sent.get("gcm_id"));
		// An anonymous report with no photo sends neither the username field nor a file field.
		assertFalse(sent.containsKey("username"));
		assertFalse(sent.containsKey("file"));

		// Confirming returns to MainActivity with CLEAR_TOP and clears the drawer group's
		// selection.
		press(result, DialogInterface.BUTTON_POSITIVE);
		Intent back = shadowOf(report).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(MainActivity.drawerItems.get(NavItem.TALK_GROUP_POSITION).isSelected());

		// The next report starts with the e-mail and phone of this one.
		ReportNewsActivity again = openReport(main);
		assertEquals("reader@example.com", again.emailField.getText().toString());
		assertEquals("0722000000", again.phoneField.getText().toString());
	}

	@Test
	public void aSignedInUserSendsTheUsername() throws Exception {
		MainActivity main = launch();
		// Signed in after the start: the report screen loads the stored user.
		String username = AesCipher.toHex(new AesCipher().encrypt("jdoe"));
		ContentValues row = new ContentValues();
		row.put("username", username);
		row.put("email", "jdoe@example.com");
		row.put("name", "John Doe");
		row.put("password", "secret");
		row.put("profileImageFile", "");
		// The row is inserted after launch, so only the report screen's own load can pick it up.
		main.getContentResolver().insert(UsersProvider.CONTENT_URI, row);
		final ReportNewsActivity report = openReport(main);
		// The profile loads in the background; the assertions need it to be present.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return report.app.getUserProfile() != null;
			}
		});
		assertEquals("jdoe@example.com", report.app.getUserProfile().getEmail());
		assertEquals("secret", report.app.getUserProfile().getPassword());
		fill(report, "Power cut in Westlands", "jdoe@example.com", "0733000000");
		send(report);
		assertEquals(username, lastReport().get("username"));
	}

	@Test
	public void aPhotoFromTheGalleryGoesWithTheReport() throws Exception {
		ReportNewsActivity report = openReport(launch());
		report.galleryButton.performClick();
		ShadowActivity.IntentForResult pick = startedForResult(report, Intent.ACTION_CHOOSER);
		assertEquals(1, pick.requestCode);
		Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
		assertEquals("image/*", inner.getType());

		File photo = png(new File(report.getCacheDir(), "picked.png"));
		// The result is delivered with a file Uri as its data, as a gallery pick would return.
		shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitForPreview(report);
		// The stored photo path is the picked file's own path.
		assertEquals(photo.getPath(), report.photoPath);

		fill(report, "Accident at the roundabout", "reader@example.com", "0722000000");
		send(report);
		Map<String, String> sent = lastReport();
		// A report with a photo sends user_images as "1" and a non-empty file field.
		assertEquals("1", sent.get("user_images"));
		assertTrue(sent.get("file").length() > 0);
	}

	@Test
	public void aPhotoFromTheCameraShowsAndTheTapOnItDropsIt() throws Exception {
		ReportNewsActivity report = openReport(launch());
		// With the camera feature on, the button takes the capture path, which needs the media
		// store provider registered just below.
		shadowOf(report.getPackageManager()).setSystemFeature("android.hardware.camera", true);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		report.cameraButton.performClick();
		ShadowActivity.IntentForResult capture = startedForResult(report, MediaStore.ACTION_IMAGE_CAPTURE);
		// Capture uses request code 2, and the camera is told to write to the EXTRA_OUTPUT Uri.
		assertEquals(2, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writing the image where the camera would write it stands in for the photo being taken.
		png(new File(output.getPath()));
		// The result data is null because the picture is already at the output Uri.
		shadowOf(report).receiveResult(capture.intent, Activity.RESULT_OK, null);
		waitForPreview(report);

		// Tapping the preview discards the photo, hides the preview and shows both pick buttons
		// again.
		report.imageView.performClick();
		assertEquals(View.GONE, report.imageView.getVisibility());
		assertEquals(View.VISIBLE, report.galleryButton.getVisibility());
		assertEquals(View.VISIBLE, report.cameraButton.getVisibility());
		fill(report, "Traffic jam", "reader@example.com", "0722000000");
		send(report);
		// After the photo is dropped, neither file nor user_images is sent.
		assertFalse(lastReport().containsKey("file"));
		assertFalse(lastReport().containsKey("user_images"));
	}

	static void waitForPreview(final ReportNewsActivity report) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The preview becomes visible once the image has been decoded off the main thread.
				return report.imageView.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(report.bitmap != null);
		// While a preview shows, both pick buttons are hidden.
		assertEquals(View.GONE, report.galleryButton.getVisibility());
		assertEquals(View.GONE, report.cameraButton.getVisibility());
	}

	@Test
	public void withoutACameraAToastTellsSo() {
		ReportNewsActivity report = openReport(launch());
		shadowOf(report.getPackageManager()).setSystemFeature("android.hardware.camera", false);
		report.cameraButton.performClick();
		// With the feature off, a toast appears at once and no camera intent is started.
		assertEquals("There is no camera app installed on your phone.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every intent started for a result and checks that none of them is a capture
		// request.
		for (ShadowActivity.IntentForResult started; (started = shadowOf(report).getNextStartedActivityForResult()) != null;)
			assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
	}

	@Test
	public void mistakesAreRefusedInOrderAndNothingIsSent() {
		ReportNewsActivity report = openReport(launch());
		int before = server.reports().size();
		// Each case fixes one more field than the one before, which shows the checks run in this
		// order and stop at the first problem; the last case fails only the e-mail format.
		String[][] cases = {
				{ "", "", "", "Please enter a description" },
				{ "News", "", "", "Please enter email" },
				{ "News", "reader@example.com", "", "Please enter phone number" },
				{ "News", "reader@example", "0722000000", "Please enter a valid email addres" } };
		for (String[] c : cases) {
			fill(report, c[0], c[1], c[2]);
			report.findViewById(R.id.report_button).performClick();
			// The toast may be posted, so the looper is idled before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A refused form never creates the result dialog and sends nothing.
		assertNull(report.dialog);
		assertEquals(before, server.reports().size());
	}

	@Test
	public void withoutNetworkTheInternetErrorShows() {
		ReportNewsActivity report = openReport(launch());
		ConnectivityManager cm = (ConnectivityManager) report.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen report no connection before it sends anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = server.reports().size();
		fill(report, "News", "reader@example.com", "0722000000");
		report.findViewById(R.id.report_button).performClick();
		// No wait is needed here, because the error dialog shows during the click itself.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your internet connection", shadowOf(error).getMessage().toString());
		press(error, DialogInterface.BUTTON_POSITIVE);
		assertFalse(error.isShowing());
		// The result dialog field stays null, showing that no send began.
		assertNull(report.dialog);
		assertEquals(before, server.reports().size());
	}

	@Test
	public void aRefusalShowsTheFailureAndStays() throws Exception {
		// Port 0 lets the system pick a free port; the handler answers every request with status
		// 200 and a failure body.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			byte[] answer = "{\"status\":\"failure\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		refusing.start();
		try {
			ReportNewsActivity report = openReport(launch());
			// Only the scheme, host and port of the static upload URL are replaced, so its path
			// still reaches this server.
			ApiUrls.URL_UPLOAD_GCM = ApiUrls.URL_UPLOAD_GCM.replaceFirst("^http://[^/]+",
					"http://127.0.0.1:" + refusing.getAddress().getPort());
			fill(report, "News", "reader@example.com", "0722000000");
			AlertDialog result = send(report);
			assertEquals("An error occurred while sending. Please try again", shadowOf(result).getMessage().toString());
			press(result, DialogInterface.BUTTON_POSITIVE);
			// After a failure, confirming starts no activity and the typed text stays for another
			// try.
			assertNull(shadowOf(report).getNextStartedActivity());
			assertEquals("News", report.summaryField.getText().toString());
		} finally {
			// The server is stopped in finally, so it is stopped even when an assertion fails.
			refusing.stop(0);
		}
	}
}
