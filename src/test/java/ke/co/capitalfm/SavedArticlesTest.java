/*
 * Robolectric tests of saved articles and the SAVED drawer list. Articles are either saved from
 * the article screen's menu or inserted straight into SavedNewsProvider, and each stored picture
 * sits on external storage under the row's _id. The list is opened through drawer position 3 and
 * read once its progress bar is gone. The tests check the rows, pictures, empty view, options
 * dialog, deletion, font change and sharing. The article helpers read static fields of
 * FullEventActivity, so they describe whichever article screen was set up last.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelix.provider.SavedNewsProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SavedArticlesTest extends AppTest {

	/** Taps the first headline of the news page and returns the article screen it opens. */
	static FullEventActivity openArticle(MainActivity main) {
		// The first fragment is the headlines page; its pager fills in asynchronously, so the test
		// waits for a child first.
		final HeadlinesFragment news = main.app.getFragments().get(0);
		waitFor(() -> news.viewPager.getChildCount() > 0);
		// support-v4 wraps each page's view in a NoSaveStateFrameLayout
		((ViewGroup) news.viewPager.getChildAt(0)).getChildAt(0).performClick();
		// The click starts the article screen through an intent, which is taken from main and
		// built here.
		FullEventActivity article = Robolectric.buildActivity(FullEventActivity.class, nextStarted(main)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return article;
	}

	/** The page the latest article screen shows. */
	static View page() {
		// Each page is tagged with its headline's category id and id joined by an underscore, and
		// this helper looks the current one up by that tag.
		Headline shown = FullEventActivity.quickEvents.get(FullEventActivity.newsSlider.getCurrentItem());
		return FullEventActivity.newsSlider.findViewWithTag(shown.getCategoryId() + "_" + shown.getId());
	}

	static Cursor saved() {
		// Ordering by _id DESC puts the most recently inserted row first.
		return RuntimeEnvironment.getApplication().getContentResolver().query(SavedNewsProvider.CONTENT_URI, null, null,
				null, "_id DESC");
	}

	static int savedCount() {
		Cursor saved = saved();
		int count = saved.getCount();
		// The cursor is closed so repeated counts do not leave cursors open.
		saved.close();
		return count;
	}

	static File picture(long id) {
		// The picture file is named after the row's _id, which ties it to one saved row.
		return new File(Environment.getExternalStorageDirectory(), "CapitalFM/images/" + id + ".jpg");
	}

	/** Stores a saved row as saveArticle does, and the given server picture as its stored one. */
	static long insertSaved(int categoryId, String title, String dateSaved, String image) throws Exception {
		ContentValues values = new ContentValues();
		// The title is stored as given; summary and description get the title followed by the
		// column name, so "Kept" gives "Kept summary".
		for (String column : new String[] { "title", "summary", "description" })
			values.put(column, column.equals("title") ? title : title + " " + column);
		values.put("categoryID", categoryId);
		values.put("date", "2024-05-02 08:15:00");
		values.put("link", "http://news.example/" + categoryId);
		values.put("rssSource", "Desk " + categoryId);
		// nothing answers here: a picture shown comes from the stored file
		values.put("imageName", "http://127.0.0.1:1/none.png");
		values.put("categoryName", "News");
		values.put("dateSaved", dateSaved);
		// The new row's _id is parsed from the Uri returned by the insert.
		long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(SavedNewsProvider.CONTENT_URI, values));
		if (image != null) {
			picture(id).getParentFile().mkdirs();
			// Copies a picture from the stubs folder, a path relative to the working directory;
			// Files.copy throws if the target already exists.
			Files.copy(Paths.get("stubs/newsserver/images", image), picture(id).toPath());
		}
		return id;
	}

	/** Opens the SAVED drawer group and returns its list once loaded. */
	static ListView openSaved(MainActivity main) {
		// Drawer position 3 is the SAVED group, and the app records it as the selected index.
		main.drawerList.performItemClick(null, 3, 3);
		assertEquals(3, main.app.getSelectedIndex());
		shadowOf(Looper.getMainLooper()).idle();
		final SavedFragment saved = (SavedFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The list is loaded in the background; a hidden progress bar marks the load as done.
		waitFor(() -> saved.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
		return saved.getListView();
	}

	static void waitForPicture(View view, int id) {
		final ImageView image = (ImageView) view.findViewById(id);
		// Pictures are decoded off the main thread, so the test waits for the drawable to appear.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void saveStoresTheArticleAndItsPictureOnce() throws Exception {
		MainActivity main = launch();
		FullEventActivity article = openArticle(main);
		shadowOf(article).clickMenuItem(R.id.menu_item_save);
		Cursor row = saved();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		// Column 2 holds the title and column 10 the save date, written in the medium date format
		// of today.
		assertEquals(FullEventActivity.currentEvent.getTitle(), row.getString(2));
		assertEquals(DateFormat.getMediumDateFormat(article).format(new Date()), row.getString(10));
		final File picture = picture(row.getLong(0));
		row.close();
		// The picture is downloaded in the background; the test waits until the file has content.
		waitFor(() -> picture.length() > 0);
		assertEquals(R.drawable.ic_saved, shadowOf(FullEventActivity.saveMenuItem.getIcon()).getCreatedFromResId());

		// Saving the same article again adds no second row.
		shadowOf(article).clickMenuItem(R.id.menu_item_save);
		assertEquals(1, savedCount());

		// The favourite strip shows on the saved article's page, and it also shows when the
		// article is opened a second time.
		View first = page(), strip = first.findViewById(R.id.favorite_layout);
		assertEquals(View.VISIBLE, strip.getVisibility());
		openArticle(main);
		assertEquals(View.VISIBLE, page().findViewById(R.id.favorite_layout).getVisibility());

		// Deleting from the first page and confirming removes the row and hides that page's strip.
		first.findViewById(R.id.favorite_button_delete).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, savedCount());
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void savedGroupListsSavedArticlesNewestFirst() throws Exception {
		// The older story is inserted first, so the newer one gets the higher _id and lists first.
		insertSaved(103, "Older story", "May 1, 2024", null);
		insertSaved(203, "Newer story", "May 2, 2024", "a1.png");
		ListView list = openSaved(launch());
		assertEquals(2, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("Newer story", text(row, R.id.headline_title));
		assertEquals("Newer story description", text(row, R.id.description));
		assertEquals("Saved on May 2, 2024", text(row, R.id.date_saved));
		assertEquals("Desk 203", text(row, R.id.rss_source));
		// The row shows the article date as relative time and the save date behind "Saved on".
		assertEquals(AppUtils.relativeTimeFromDate("2024-05-02 08:15:00"), text(row, R.id.date));
		waitForPicture(row, R.id.headline_image);
		assertEquals("Older story", text(list.getChildAt(1), R.id.headline_title));
	}

	@Test
	public void emptySavedListShowsTheNoSavedArticlesViewUntilAnArticleIsSaved() throws Exception {
		final ListView list = openSaved(launch());
		// With no rows, the list's sibling view for no saved articles is visible.
		assertEquals(0, list.getCount());
		View empty = ((View) list.getParent()).findViewById(R.id.no_saved_articles);
		assertEquals(View.VISIBLE, empty.getVisibility());
		insertSaved(103, "Kept", "May 2, 2024", null);
		// The list does not refresh on its own after an insert, so the test asks the static
		// fragment instance to reload.
		SavedFragment.instance.reloadCursor();
		waitFor(() -> list.getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void aRowReusedForAnArticleWithoutPictureShowsNone() throws Exception {
		// Clearing imageName leaves this row with no picture at all.
		long bare = insertSaved(103, "Bare", "May 1, 2024", null);
		ContentValues noPicture = new ContentValues();
		noPicture.put("imageName", "");
		RuntimeEnvironment.getApplication().getContentResolver().update(SavedNewsProvider.CONTENT_URI, noPicture, "_id=?",
				new String[] { String.valueOf(bare) });
		insertSaved(203, "Pictured", "May 2, 2024", "a1.png");
		ListView list = openSaved(launch());
		View row = list.getChildAt(0);
		waitForPicture(row, R.id.headline_image);
		// The row that already shows a picture is rebound to the bare article, which checks that a
		// reused row loses its old drawable.
		list.getAdapter().getView(1, row, list);
		assertEquals("Bare", text(row, R.id.headline_title));
		assertNull(((ImageView) row.findViewById(R.id.headline_image)).getDrawable());
	}

	@Test
	public void aPictureThatCannotBeFetchedStillClosesItsFile() {
		final boolean[] closed = new boolean[1];
		// An empty URL cannot be fetched, so the call returns false, and the stream is still
		// closed.
		assertFalse(AppUtils.downloadToStream("", new ByteArrayOutputStream() {
			public void close() {
				closed[0] = true;
			}
		}));
		assertTrue(closed[0]);
	}

	@Test
	public void savedArticleOpensWithItsStoredPictureFontsAndSharing() throws Exception {
		insertSaved(203, "Kept", "May 2, 2024", "a2.png");
		MainActivity main = launch();
		// Clicking a row's content holder opens FavoriteFullEventActivity for that article.
		openSaved(main).getChildAt(0).findViewById(R.id.content_holder).performClick();
		FavoriteFullEventActivity article = Robolectric.buildActivity(FavoriteFullEventActivity.class, nextStarted(main)).setup().get();
		View screen = article.getWindow().getDecorView();
		assertEquals("Kept", text(screen, R.id.event_title));
		assertEquals("2024-05-02 08:15:00", text(screen, R.id.event_date));
		assertEquals("Kept summary", text(screen, R.id.event_summary));
		assertEquals("Kept description", text(screen, R.id.event_description));
		Spanned link = (Spanned) ((TextView) screen.findViewById(R.id.event_link)).getText();
		// The link text carries a URLSpan pointing at the stored link.
		assertEquals("http://news.example/203", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
		waitForPicture(screen, R.id.full_event_image);

		TextView title = (TextView) screen.findViewById(R.id.event_title);
		float size = title.getTextSize();
		shadowOf(article).clickMenuItem(R.id.menu_item_font_change);
		// The font dialog's increase control makes the title text larger.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.font_increase_holder).performClick();
		assertTrue(title.getTextSize() > size);

		screen.findViewById(R.id.share_all).performClick();
		// Share all sends the title and the link joined by " - ", and the share provider's text
		// begins the same way.
		assertShared(shadowOf(article).getNextStartedActivity(), "Kept - http://news.example/203");
		assertTrue(providerShareText(article).startsWith("Kept - http://news.example/203"));

		// Sharing the first 4 characters of "Kept description" sends "Kept" followed by "... via".
		shareSelection((TextView) screen.findViewById(R.id.event_description), 4);
		assertShared(shadowOf(article).getNextStartedActivity(), "Kept... via");
	}

	@Test
	public void articleOptionsShareAndDeleteTheRowsOwnArticle() throws Exception {
		long first = insertSaved(103, "First", "May 1, 2024", null);
		// its category id is the other row's _id: deleting by category id would remove the wrong row
		long second = insertSaved((int) first, "Second", "May 2, 2024", "a3.png");
		MainActivity main = launch();
		final ListView list = openSaved(main);
		// The options dialog's item 0 shares the article, and its link uses the row's own category
		// id.
		list.getChildAt(0).findViewById(R.id.quick_links).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Article Options", shadowOf(options).getTitle().toString());
		shadowOf(options).clickOnItem(0);
		assertShared(shadowOf(main).getNextStartedActivity(), "Second - http://news.example/" + first);

		list.getChildAt(0).findViewById(R.id.quick_links).performClick();
		// Item 1 asks for confirmation before it deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> list.getCount() == 1);
		Cursor left = saved();
		left.moveToFirst();
		// Only the first row is left, and the second row's picture file is removed with it.
		assertEquals(first, left.getLong(0));
		left.close();
		assertFalse(picture(second).exists());
		assertEquals("Article deleted successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrolledRowsActOnTheArticleTheyShow() throws Exception {
		for (int i = 0; i < 12; i++)
			insertSaved(103, "Story " + i, "May 2, 2024", null);
		MainActivity main = launch();
		ListView list = openSaved(main);
		// scrolling hands the rows that leave the screen to the stories that come in
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < 11; i++)
			list.scrollListBy(100);
		// After scrolling, the bottom row shows Story 0, and sharing from it must name Story 0
		// rather than the story it showed before.
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals("Story 0", text(last, R.id.headline_title));
		last.findViewById(R.id.quick_links).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertShared(shadowOf(main).getNextStartedActivity(), "Story 0 - ");
	}
}
