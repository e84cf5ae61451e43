/*
 * Robolectric tests of how the app handles push messages. Each test starts the main screen and
 * delivers a receive broadcast built from name/value extras, then runs the main looper so the
 * receiver finishes. It then checks the app's preferences file, the notification manager and the
 * screens a notification opens. The static helpers all read the application's own preferences and
 * notification manager, and the @After hook resets two static SettingsActivity flags that a test's
 * dialog choice sets.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTest {
	@After
	public void clearStatics() {
		// Both flags are static, so they outlive the activity and the test; without this reset, a
		// later test asserting settingsChanged could see a value an earlier test set.
		SettingsActivity.settingsChanged = false;
		SettingsActivity.launchedFromNotification = false;
	}

	static SharedPreferences prefs() {
		// The file name must match the one the app writes, or every check here would read an empty
		// file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
	}

	static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Delivers a push message with the given string extras (name, value, ...) as the system does. */
	static void push(String... extras) {
		// It is sent as an ordered broadcast with the receive action, so the app's registered
		// receiver gets it the way the system delivers a push.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras are read in pairs, so callers pass an even count; an odd count makes extras[i +
		// 1] run past the array.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		// Idling the main looper runs the receiver and anything it posted, so callers can assert
		// right after push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pushCategory(String type, String id) {
		// Only the type and id vary; category pushes use the upper-case keys, while alert pushes
		// further down use lower-case title, message and url.
		push("type", type, "CATEGORY_ID", id, "CATEGORY_SECTION_ID", "1", "CATEGORY_NAME", "Tech", "CATEGORY_IMAGE_URL",
				"http://img.example/tech.png", "TITLE", "Tech news", "MESSAGE", "A new category");
	}

	static List<AlertEvent> storedAlerts() {
		// The "[]" default turns a missing key into an empty list; getType supplies the list type
		// that Gson.fromJson needs to build the elements.
		return new Gson().fromJson(prefs().getString("PS_ALERT_EVENTS_JSON", "[]"), new EventListTypeToken(null).getType());
	}

	/** What tapping the notification opens. */
	static Intent tap() {
		// Reads notification 1 and returns the intent saved in its PendingIntent, which is the one
		// a tap would start.
		return shadowOf(shadowOf(manager()).getNotification(1).contentIntent).getSavedIntent();
	}

	/** Clicks a button of the dialog showing (a screen's loading dialog aside). */
	static void clickDialogButton(int which) {
		// Every showing non-progress dialog is clicked, and each one is cast to AlertDialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && !(dialog instanceof ProgressDialog))
				((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchRegistersWithThePushServiceAndTheServerKeepsIt() {
		launch();
		// The test waits until the registration id has been stored, since registration runs off
		// the main thread.
		waitFor(() -> prefs().getString("PS_SERVER_GCM_REGID", "").startsWith("stub-"));
		List<Map<String, String>> kept = server.registrations();
		// The server's most recent registration must carry the very id the app stored.
		assertEquals(prefs().getString("PS_SERVER_GCM_REGID", ""), kept.get(kept.size() - 1).get("regId"));
	}

	@Test
	public void aStoredRegistrationIsNotMadeAgain() {
		// The id is seeded before launch so that launch finds it already stored.
		prefs().edit().putString("PS_SERVER_GCM_REGID", "stub-known").commit();
		MainActivity main = launch();
		// AsyncTask.execute runs tasks in turn: once this one ran, a registration would have run too
		final boolean[] done = new boolean[1];
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		waitFor(() -> done[0]);
		// The field stays null because the registration step never ran.
		assertNull(main.registrationId);
	}

	@Test
	public void newCategoryPushIsEnabledFromItsNotification() {
		launch();
		pushCategory("CAT_ADD", "777");
		// After the push the category is stored with status 0 and its image URL is kept under its
		// id.
		assertEquals(0, CustomizeTest.status(777));
		assertEquals("http://img.example/tech.png", prefs().getString("PS_CATEGORY_IMAGE_URL_777", ""));

		Robolectric.buildActivity(SettingsActivity.class, tap()).setup();
		// The negative button leaves the status at 0.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, CustomizeTest.status(777));
		// A second screen is built from the same notification intent, because the first dialog was
		// dismissed.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, tap()).setup().get();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// The positive button sets status 1, raises the static settingsChanged flag and restarts
		// SettingsActivity.
		assertEquals(1, CustomizeTest.status(777));
		assertTrue(SettingsActivity.settingsChanged);
		assertEquals(SettingsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void removedCategoryPushDeletesItAndNotifies() {
		launch();
		pushCategory("CAT_REMOVE", "316");
		// Removal leaves status -1 for the category, and a notification offers to open settings.
		assertEquals(-1, CustomizeTest.status(316));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, tap()).setup().get();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SettingsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

		// not stored: nothing to remove, no notification
		manager().cancelAll();
		// The category is gone now, so the second removal push posts nothing.
		pushCategory("CAT_REMOVE", "316");
		assertEquals(0, shadowOf(manager()).size());
	}

	@Test
	public void notificationsToggleStoresLaterAlertsWithoutNotifying() {
		MainActivity main = launch();
		// The menu item asks for confirmation; the positive button turns PS_NOTIFICATIONS_ON off.
		shadowOf(main).clickMenuItem(R.id.menu_notifications);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("PS_NOTIFICATIONS_ON", true));

		push("type", "breaking", "title", "Quiet", "message", "No sound", "url", "");
		// The alert is still stored, but no notification is posted.
		assertEquals("Quiet", storedAlerts().get(0).getTitle());
		assertEquals(0, shadowOf(manager()).size());
	}

	@Test
	public void receiverSkipsErrorsAndKnownCategoriesAndNotifiesIndividualAlertsWhenOff() {
		launch();
		// A push whose message_type is send_error is dropped whole, so it adds neither an alert
		// nor a notification.
		push("message_type", "send_error", "type", "breaking", "title", "Lost", "message", "x", "url", "");
		// Category 316 already exists, so adding it again posts no notification, yet its image URL
		// is still stored.
		pushCategory("CAT_ADD", "316");
		assertEquals(0, storedAlerts().size());
		assertEquals(0, shadowOf(manager()).size());
		assertEquals("http://img.example/tech.png", prefs().getString("PS_CATEGORY_IMAGE_URL_316", ""));

		prefs().edit().putBoolean("PS_NOTIFICATIONS_ON", false).commit();
		// An individual alert is notified even with notifications switched off.
		push("type", "individual", "title", "For you", "message", "Hello", "url", "");
		assertEquals(1, shadowOf(manager()).size());
	}

	@Test
	public void alertListKeepsTheLast40AndTheNewOneWithoutDuplicates() {
		ArrayList<AlertEvent> old = new ArrayList<AlertEvent>();
		for (int i = 0; i < 45; i++)
			old.add(new AlertEvent("Old " + i, "body", "", "2024-01-01 10:00:00"));
		// Seeds 45 stored alerts before the push arrives.
		prefs().edit().putString("PS_ALERT_EVENTS_JSON", new Gson().toJson(old)).commit();
		push("type", "breaking", "title", "New", "message", "body", "url", "");
		List<AlertEvent> kept = storedAlerts();
		// The stored list is cut to its last 40 before the new alert is added: 45 old alerts keep
		// Old 5 to Old 44, and New makes 41.
		assertEquals(41, kept.size());
		assertEquals("Old 5", kept.get(0).getTitle());
		assertEquals("New", kept.get(40).getTitle());
		// the same alert again is not kept twice
		push("type", "breaking", "title", "New", "message", "body", "url", "");
		kept = storedAlerts();
		// Traced again: the 41 entries are cut to Old 6 to Old 44 plus New, the earlier identical
		// New is dropped, and the fresh one is appended, giving 40.
		assertEquals(40, kept.size());
		assertEquals("Old 6", kept.get(0).getTitle());
		assertEquals("New", kept.get(39).getTitle());
	}
}
