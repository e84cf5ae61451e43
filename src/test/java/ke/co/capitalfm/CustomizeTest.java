/*
 * Runs the category settings screen end to end: a drawer click opens it, ticking and unticking
 * rows flips their status in the categories provider, and back leads through a new main screen and
 * the loading screen to a main screen that pages the new choice. The helpers read state the views
 * do not show: the loaded settings fragment, a row's status from the provider, and the app's news
 * page titles.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelix.provider.CategoriesProvider;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CustomizeTest extends AppTest {
	@After
	public void clearStatics() {
		// These flags are static, so without the reset a value set in one test would carry into
		// the next test run in the same JVM.
		SettingsActivity.settingsChanged = false;
		SettingsActivity.launchedFromNotification = false;
	}

	/** The category list of a settings screen, once loaded. */
	static CategorySettingsFragment categoriesOf(SettingsActivity settings) {
		final CategorySettingsFragment fragment = (CategorySettingsFragment) settings.getSupportFragmentManager()
				.findFragmentById(R.id.settings_fragments_holder);
		// Callers read categoryList straight away, so the fragment is handed back only once
		// waitFor sees its adapter non-null.
		waitFor(() -> fragment.adapter != null);
		return fragment;
	}

	static int status(int categoryId) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CategoriesProvider.CONTENT_URI,
				new String[] { "status" }, "categoryID=?", new String[] { String.valueOf(categoryId) }, null);
		// Gives -1 when no row has that categoryID, so a wait for status 1 or 0 keeps waiting
		// until the row exists.
		int status = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return status;
	}

	static ArrayList<String> newsPages(MainActivity main) {
		ArrayList<String> titles = new ArrayList<String>();
		for (NavItem category : main.app.getCategories())
			titles.add(category.getTitle());
		return titles;
	}

	@Test
	public void customizeListsCategoriesWithPicturesAndTheNewsFollowTheChoice() {
		ActivityController<MainActivity> first = launchController();
		MainActivity main = first.get();
		// Drawer position 7 starts SettingsActivity, and the recorded intent is replayed to build
		// it.
		main.drawerList.performItemClick(null, 7, 7);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		CategorySettingsFragment list = categoriesOf(settings);
		assertEquals(31, list.categoryList.getCount());

		View kenya = list.categoryList.getChildAt(1);
		assertEquals("Kenya News", ((TextView) kenya.findViewById(R.id.category_name)).getText().toString());
		// the server's picture, not a drawable of the app
		ImageView picture = (ImageView) kenya.findViewById(R.id.category_image);
		waitFor(() -> picture.getDrawable() != null);
		// -1 means the drawable was not created from an app resource id.
		assertEquals(-1, shadowOf(picture.getDrawable()).getCreatedFromResId());

		((CheckBox) kenya.findViewById(R.id.checkbox_category)).performClick();
		// Ticking row 1 must set status 1 on the row with categoryID 316, and unticking row 0 must
		// set status 0 on the row with categoryID 103.
		waitFor(() -> status(316) == 1);
		assertEquals("Category added", ShadowToast.getTextOfLatestToast());
		((CheckBox) list.categoryList.getChildAt(0).findViewById(R.id.checkbox_category)).performClick();
		waitFor(() -> status(103) == 0);
		assertEquals("Category removed", ShadowToast.getTextOfLatestToast());

		// back starts the main screen with CLEAR_TOP: the first one ends, the new one finishes at once
		settings.onBackPressed();
		// Robolectric only records started intents, so the test ends the first main screen itself
		// before building the one that settings started.
		first.pause().stop().destroy();
		ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class, nextStarted(settings)).setup();
		// The loading screen is built from the intent the second main screen started, and the
		// third main screen from the loading screen's intent; only that third one is checked for
		// its pages.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, nextStarted(back.get())).setup().get();
		assertTrue(back.get().isFinishing());
		back.pause().stop().destroy();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, nextStarted(loading)).setup().get();
		assertTrue(newsPages(again).contains("Kenya News"));
		assertFalse(newsPages(again).contains("News"));
		// Each category title must have a page fragment, so after the change the two lists keep
		// the same length.
		assertEquals(again.app.getCategories().size(), again.app.getFragments().size());
	}
}
