/*
 * Tests MainActivity's start-up and navigation under Robolectric: the drawer's groups and
 * highlight, the category pages and their headline pagers, the article screen, themes, running
 * without the server, category sync and refresh. The helpers read state from main.app's fragments
 * and categories, and rebuild drawer group views from the adapter. They also count rows in
 * CategoriesProvider and NewsProvider through the content resolver. Articles are stored on
 * AsyncTask's serial executor, so a test calls stored() before counting rows. It idles the main
 * looper after UI steps so that posted work has run.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renlelix.provider.CategoriesProvider;
import com.renlelix.provider.NewsProvider;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {
	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * A null selection counts every row; the cursor is closed before returning, so repeated counts
	 * leave none open.
	 */
	static int count(Uri uri, String selection) {
		Cursor c = resolver().query(uri, null, selection, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/** The headline pages of that news page, in order. */
	static List<View> pages(MainActivity main, int index) {
		final ViewPager pager = main.app.getFragments().get(index).viewPager;
		waitFor(() -> pager.getChildCount() > 0);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++)
			pages.add(((ViewGroup) pager.getChildAt(i)).getChildAt(0));
		return pages;
	}

	static List<String> titles(MainActivity main, int index) {
		List<String> titles = new ArrayList<String>();
		for (Headline headline : main.app.getFragments().get(index).getItems())
			titles.add(headline.getTitle());
		return titles;
	}

	static String categories(MainActivity main) {
		List<String> names = new ArrayList<String>();
		for (NavItem category : main.app.getCategories())
			names.add(category.getTitle());
		return names.toString();
	}

	static View group(MainActivity main, int position) {
		// A fresh group view is built with no convertView on each call, so it reflects the
		// adapter's current state rather than a view the list drew earlier.
		return main.drawerList.getExpandableListAdapter().getGroupView(position, false, null, main.drawerList);
	}

	static boolean highlighted(MainActivity main, int position) {
		return ((TextView) group(main, position).findViewById(R.id.drawer_parent_title)).getCurrentTextColor()
				== main.getResources().getColor(R.color.red_text_color);
	}

	static void tap(MainActivity main, int position) {
		// position serves as both position and id. Idling the main looper afterwards runs what the
		// click posted before the caller asserts.
		main.drawerList.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the articles handed to ArticleAddTask are stored. */
	static void stored() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this empty task
		// completes only after everything queued before it, such as an ArticleAddTask, and get()
		// blocks until then. Work sent to any other executor is not waited for.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
	}

	@Test
	public void launchShowsTheDrawerTheNewsPagesAndHeadlines() {
		MainActivity main = launch();
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < main.drawerList.getExpandableListAdapter().getGroupCount(); i++)
			groups.add(text(group(main, i), R.id.drawer_parent_title));
		List<View> pages = pages(main, 0);
		System.out.println("Drawer: " + groups);
		System.out.println("News pages: " + categories(main));
		System.out.println("First page (" + text(main.app.getFragments().get(0).getView(), R.id.category_name) + "):");
		for (View page : pages)
			System.out.println("  " + text(page, R.id.slider_current_title));

		// Other tests tap groups by these positions: 0 LISTEN LIVE, 2 NEWS, 3 SAVED, 4 JOBS, 5
		// ALERTS, 7 CUSTOMIZE.
		assertEquals(Arrays.asList("LISTEN LIVE", "EXAMPLE VIDEO", "NEWS", "SAVED", "JOBS", "ALERTS", "TALK TO US",
				"CUSTOMIZE", "PROFILE"), groups);
		assertEquals("[News, Business, Sports, Lifestyle]", categories(main));
		assertEquals("[Road repairs finish ahead of schedule, Schools reopen after the holiday, "
				+ "Rains expected across the highlands, City council approves new bus lanes]", titles(main, 0).toString());
	}

	@Test
	public void firstLaunchStoresCategoriesALaterOneReadsThem() {
		ActivityController<MainActivity> first = launchController();
		assertEquals("[News, Business, Sports, Lifestyle]", categories(first.get()));
		// 29 defaults plus the server's new Science (checked) and Travel
		assertEquals(31, count(CategoriesProvider.CONTENT_URI, null));
		assertEquals(1, count(CategoriesProvider.CONTENT_URI, "categoryID=3155 and status=1 and categoryName='Science'"));
		assertEquals(1, count(CategoriesProvider.CONTENT_URI, "categoryID=3156 and status=0"));
		first.pause().stop().destroy();

		MainActivity main = launch();
		// Science was stored with status 1 during the first launch, yet it joins the pages only on
		// the next launch, which reads the table; Travel, stored with status 0, never shows.
		assertEquals("[News, Business, Sports, Lifestyle, Science]", categories(main));
		NavItem science = main.app.getCategories().get(4);
		assertEquals(3155, science.getId());
		assertEquals(30, science.getCategoryOrder());
		assertEquals(5, main.app.getFragments().size());
	}

	@Test
	public void tappingADrawerGroupHighlightsItAndOpensItsSection() {
		MainActivity main = launch();
		// NEWS (2) starts highlighted. SAVED (3) puts a SavedFragment in content_frame and hides
		// the news menu item, and going back to NEWS leaves content_frame empty.
		assertTrue(highlighted(main, 2));
		tap(main, 3);
		assertTrue(highlighted(main, 3));
		assertFalse(highlighted(main, 2));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SavedFragment);
		assertFalse(main.firstNewsMenuItem.isVisible());
		tap(main, 2);
		assertTrue(highlighted(main, 2));
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		assertTrue(main.firstNewsMenuItem.isVisible());
	}

	@Test
	public void groupsOpeningAScreenCountAsNewsListenLiveIsNotHighlighted() {
		MainActivity main = launch();
		// Traced: JOBS (4) becomes the selected index itself, while ALERTS, TALK TO US and
		// CUSTOMIZE keep NEWS_GROUP_POSITION selected and are highlighted. LISTEN LIVE (0), tapped
		// last, highlights nothing of its own, so CUSTOMIZE (7) stays highlighted while the
		// listen-live service starts.
		for (int group : new int[] { 4, 5, 6, 7, 0 }) {
			tap(main, group);
			assertEquals(group == 4 ? 4 : NavItem.NEWS_GROUP_POSITION, main.app.getSelectedIndex());
			assertTrue(highlighted(main, group > 0 ? group : 7));
		}
		assertFalse(highlighted(main, 0));
		assertEquals(ListenLiveService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void swipingTwoPagesOnAndBackShowsEachPagesHeadlines() {
		MainActivity main = launch();
		ViewPager newsPager = (ViewPager) main.findViewById(R.id.news_pager);
		// Going to 1, 2, then back to 1 and 0 checks that pages swiped away come back, each waited
		// for by pages().
		for (int page : new int[] { 1, 2, 1, 0 }) {
			newsPager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(pages(main, page).isEmpty());
		}
	}

	@Test
	public void backFromAlertsShowsTheNewsMenuAgain() {
		ActivityController<MainActivity> controller = launchController();
		MainActivity main = controller.get();
		tap(main, 5);
		assertFalse(main.firstNewsMenuItem.isVisible());
		AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		alerts.onBackPressed();
		// The intent AlertsActivity starts on back is delivered to the running MainActivity
		// through newIntent, between pause and resume, as Android delivers one to an activity
		// brought back to the front. The news pager and all five news menu items must then show
		// again.
		controller.pause().newIntent(shadowOf(alerts).getNextStartedActivity()).resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.news_pager).getVisibility());
		for (MenuItem item : new MenuItem[] { main.firstNewsMenuItem, main.secondNewsMenuItem, main.thirdNewsMenuItem,
				main.fourthNewsMenuItem, main.fifthNewsMenuItem })
			assertTrue(item.isVisible());
	}

	@Test
	public void newsPageShowsStoredThenNewerArticlesAndStoresThem() throws Exception {
		ContentValues values = new ContentValues();
		for (String column : "summary date description rssSource imageName categoryName dateSaved".split(" "))
			values.put(column, "");
		values.put("eventID", 1011);
		values.put("categoryID", 103);
		values.put("title", "Schools reopen after the holiday");
		values.put("link", "http://news.example/2024/05/04/schools-reopen");
		resolver().insert(NewsProvider.CONTENT_URI, values);

		final MainActivity main = launch();
		// Article 1011 is already stored, so the page shows two titles instead of the four of a
		// fresh launch: one newer article above the stored one. Once stored() returns, category
		// 103 has two rows.
		waitFor(() -> titles(main, 0).size() == 2);
		assertEquals("[Road repairs finish ahead of schedule, Schools reopen after the holiday]", titles(main, 0).toString());
		stored();
		assertEquals(2, count(NewsProvider.CONTENT_URI, "categoryID=103"));
		// a headline page shows title and picture
		final View page = pages(main, 0).get(0);
		waitFor(() -> ((ImageView) page.findViewById(R.id.slider_current_image)).getDrawable() != null);
		assertEquals("Road repairs finish ahead of schedule", text(page, R.id.slider_current_title));
	}

	/** The article page the slider shows, with its picture. */
	static View shownPage() {
		// Each slider page is tagged categoryId + "_" + id, for example "103_1011" for article
		// 1011 of category 103. The one-element array lets the lambda hand back the view it found,
		// and the wait also holds until that page's image has a drawable.
		final Headline shown = FullEventActivity.quickEvents.get(FullEventActivity.newsSlider.getCurrentItem());
		final View[] page = new View[1];
		waitFor(() -> (page[0] = FullEventActivity.newsSlider.findViewWithTag(shown.getCategoryId() + "_" + shown.getId())) != null
				&& ((ImageView) page[0].findViewById(R.id.full_event_image)).getDrawable() != null);
		return page[0];
	}

	static String link(View page, int id) {
		// Only the first URLSpan's URL is returned. Text that is not Spanned fails with a
		// ClassCastException, and text without a link fails with an index error.
		Spanned text = (Spanned) ((TextView) page.findViewById(id)).getText();
		return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
	}

	@Test
	public void tappingAHeadlineOpensTheArticle() throws Exception {
		MainActivity main = launch();
		pages(main, 0).get(1).performClick();
		FullEventActivity article = Robolectric.buildActivity(FullEventActivity.class, nextStarted(main)).setup().get();
		View page = shownPage();
		assertEquals("News", article.getSupportActionBar().getTitle());
		assertEquals("Schools reopen after the holiday", text(page, R.id.event_title));
		assertEquals("2024-05-04 11:00:00", text(page, R.id.event_date));
		assertEquals("Parents rush to buy books and uniforms.", text(page, R.id.event_summary));
		String url = "http://news.example/2024/05/04/schools-reopen";
		assertEquals(url, link(page, R.id.event_description));
		assertEquals(url, link(page, R.id.event_link));

		FullEventActivity.newsSlider.setCurrentItem(2);
		page = shownPage();
		assertEquals("Rains expected across the highlands", text(page, R.id.event_title));

		float size = ((TextView) page.findViewById(R.id.event_title)).getTextSize();
		shadowOf(article).clickMenuItem(R.id.menu_item_font_change);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.font_increase_holder).performClick();
		page = shownPage();
		// The font increase must scale the title by 1.1, give or take 0.1 pixel.
		assertEquals(size * 1.1f, ((TextView) page.findViewById(R.id.event_title)).getTextSize(), 0.1f);

		String shared = "Rains expected across the highlands - http://news.example/2024/05/03/highland-rains via";
		page.findViewById(R.id.share_all).performClick();
		assertShared(shadowOf(article).getNextStartedActivity(), shared);
		shadowOf(article).clickMenuItem(R.id.menu_item_share);
		assertTrue(providerShareText(article).startsWith(shared));

		FavoriteFullEventActivity.articleTextView = null; // no saved article's text selected, as in a new process
		shareSelection((TextView) page.findViewById(R.id.event_description), 10);
		// The expected text is "Forecaster", ten characters long to match the 10 passed to
		// shareSelection, then an ellipsis and "via".
		assertShared(shadowOf(article).getNextStartedActivity(), "Forecaster... via");

		page.findViewById(R.id.full_event_image).performClick();
		assertEquals(ArticleImagesActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ArticleImagesActivity.leadImageUrl.endsWith("/images/a5.png"));
	}

	static AlertDialog themeDialog(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.menu_theme);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void choosingAThemeSavesItAndRestarts() {
		MainActivity main = launch();
		AlertDialog dialog = themeDialog(main);
		dialog.findViewById(R.id.theme_sepia).performClick();
		// getInt returns its default 1 only when nothing is saved, so reading 3 shows that sepia
		// was written.
		assertEquals(3, main.getSharedPreferences("lukCapitalKNewsPrefs", 0).getInt("PS_BACKGROUND_THEME", 1));
		main = Robolectric.buildActivity(MainActivity.class, nextStarted(main)).setup().get();
		assertEquals(main.getResources().getColor(R.color.news_card_background_sepia_theme),
				((ColorDrawable) main.findViewById(R.id.main_content).getBackground()).getColor());

		// the current theme only closes the dialog
		dialog = themeDialog(main);
		dialog.findViewById(R.id.theme_sepia).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	static List<String> fields(MainActivity main) {
		List<String> fields = new ArrayList<String>();
		// Ten fields per headline go into one flat list, so equal lists mean the same headlines in
		// the same order with every field equal.
		for (Headline h : main.app.getFragments().get(0).getItems())
			fields.addAll(Arrays.asList(h.getId() + "", h.getCategoryId() + "", h.getSectionName(), h.getTitle(), h.getDate(),
					h.getSummary(), h.getDescription(), h.getLink(), h.getSource(), h.getImageUrl()));
		return fields;
	}

	@Test
	public void withoutServerPagesShowStoredArticlesFieldByField() throws Exception {
		ActivityController<MainActivity> first = launchController();
		final MainActivity online = first.get();
		waitFor(() -> titles(online, 0).size() == 4);
		stored();
		first.pause().stop().destroy();
		// Port 0 picks a free port; closing the socket at once leaves an address with no listener.
		ServerSocket socket = new ServerSocket(0);
		String closed = "http://127.0.0.1:" + socket.getLocalPort();
		socket.close();
		for (Field field : ApiUrls.class.getFields())
			field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+", closed));

		MainActivity main = launch();
		assertEquals(4, pages(main, 0).size());
		assertEquals(fields(online), fields(main));
	}

	@Test
	public void categorySyncInsertsOnlyMissingCategories() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		nextStarted(loading);
		ContentValues values = new ContentValues();
		values.put("status", 0);
		resolver().update(CategoriesProvider.CONTENT_URI, values, "categoryID=103", null);
		resolver().delete(CategoriesProvider.CONTENT_URI, "categoryID=3156", null);
		// Traced: 31 rows, minus 3156 gives 30, and the sync brings the count back to 31. Category
		// 103 keeps the status 0 set here, so rows already present are left unchanged.
		loading.syncCategories();
		assertEquals(31, count(CategoriesProvider.CONTENT_URI, null));
		assertEquals(1, count(CategoriesProvider.CONTENT_URI, "categoryID=103 and status=0"));
		assertEquals(1, count(CategoriesProvider.CONTENT_URI, "categoryID=3156"));
	}

	@Test
	public void refreshStoresAndShowsNoArticleTwice() throws Exception {
		final MainActivity main = launch();
		waitFor(() -> titles(main, 0).size() == 4);
		final HeadlinesFragment news = main.app.getFragments().get(0);
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		// the server answers the same four articles again
		waitFor(() -> news.progressBar.getVisibility() == View.GONE);
		// stored() waits for the refresh's storing. Four titles and four rows afterwards mean the
		// repeated articles were neither shown nor stored twice.
		stored();
		assertEquals(4, titles(main, 0).size());
		assertEquals(4, count(NewsProvider.CONTENT_URI, "categoryID=103"));
	}
}
