package ke.co.capitalfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, against the replacement news server: the one the system property
 * newsserver.url names, else one started here on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static NewsServer server;

	@Before
	public void pointAtServer() throws Exception {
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
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		return Robolectric.buildActivity(MainActivity.class, nextStarted(loading)).setup().get();
	}

	/** Waits for the next activity the given one starts. */
	static Intent nextStarted(final Activity activity) {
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
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}
}
