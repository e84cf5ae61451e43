/*
 * Base class for the app's Robolectric tests. Before each test it points every ApiUrls address at
 * the replacement server. The static helpers then launch the app through LoadingActivity, wait on
 * the main looper for started activities or conditions, press dialog buttons, and drive text
 * selection and share providers.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.callback.AjaxCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, against the replacement news server: the one the system property
 * newsserver.url names, else one started here on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Started at most once and reused by all later tests in the same run.
	 */
	static NewsServer server;

	@Before
	public void pointAtServer() throws Exception {
		// A new process has no picture loads in flight; one a previous test left would hold back
		// every later load of the same address.
		AjaxCallback.cancel();
		String base = System.getProperty("newsserver.url");
		if (base == null) {
			if (server == null)
				server = NewsServer.start(0);
			base = server.baseUrl();
		}
		for (Field field : ApiUrls.class.getFields())
			field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+", base));
	}

	/** Launches the launcher activity and returns the main screen it opens. */
	static MainActivity launch() {
		return launchController().get();
	}

	/** launch(), keeping the main screen's controller so a test can leave or restart it. */
	static ActivityController<MainActivity> launchController() {
		Context context = RuntimeEnvironment.getApplication();
		// The intent Android uses to open the app from the launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		// LoadingActivity must start MainActivity itself; nextStarted waits for that intent, which
		// then builds the main screen.
		return Robolectric.buildActivity(MainActivity.class, nextStarted(loading)).setup();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Presses a dialog's button and runs what it posts. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work the click posted, such as the dismissal.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks that a share chooser sends text starting with start. */
	static void assertShared(Intent chooser, String start) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(start));
	}

	/** Waits for the next activity the given one starts. */
	static Intent nextStarted(final Activity activity) {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) {
		try {
			// 500 tries with a 20 ms sleep each make 10 s of sleeping; time spent idling comes on
			// top.
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Any exception from the condition fails the test as an AssertionError.
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}

	/** The text the article's ShareActionProvider shares; ABS keeps it in its package-private chooser model. */
	static String providerShareText(Activity activity) throws Exception {
		Method get = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
		// Both reflected methods are made accessible because their class is package-private.
		get.setAccessible(true);
		// The model is looked up by the history file name the provider uses, so it is the instance
		// that holds the share intent.
		Object model = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Method intent = model.getClass().getMethod("getIntent");
		intent.setAccessible(true);
		return ((Intent) intent.invoke(model)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Long-presses the text, selects its first characters and chooses Share on the selection. */
	static void shareSelection(TextView text, int end) {
		// The long press starts selection handling on the view as a user would; the selection is
		// then set directly from 0 to end.
		text.performLongClick();
		Selection.setSelection((Spannable) text.getText(), 0, end);
		ActionMode.Callback selection = text.getCustomSelectionActionModeCallback();
		ActionMode mode = text.startActionMode(selection);
		// Item 0 is the only item the callback adds, Share, so clicking it shares the characters
		// from 0 to end.
		selection.onActionItemClicked(mode, mode.getMenu().getItem(0));
	}
}
