/*
 * Drives the app's search under Robolectric. search() types words into the dialog that
 * MainActivity's search menu item opens and clicks its positive button. It hands the ACTION_SEARCH
 * intent this starts to results(), which builds SearchResultsActivity and returns once its
 * fragment's list is shown. titles() reads each row's Headline title, and suggestions() queries
 * the suggestion provider at SUGGEST as the search box would. Other tests insert NewsProvider rows
 * through store(), recycle a HeadlineAdapter row, clear saved queries from the menu and read
 * SearchResultsActivity's searchable XML.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renlelix.provider.NewsProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

public class SearchTest extends AppTest {
	/**
	 * Built the way the search framework forms a suggestion query: the provider's authority, then
	 * SearchManager's suggestion-query path segment.
	 */
	static final Uri SUGGEST = Uri.parse("content://" + RenlelixSuggestionProvider.AUTHORITY + "/"
			+ SearchManager.SUGGEST_URI_PATH_QUERY);

	/** Searches through MainActivity's menu and returns the results screen it opens. */
	static SearchResultsActivity search(MainActivity main, String words) {
		shadowOf(main).clickMenuItem(R.id.menu_search);
		// The newest AlertDialog is taken as the search dialog, and its custom view is cast
		// straight to EditText, so a dialog with any other view fails with a ClassCastException.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(words);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent intent = nextStarted(main);
		assertEquals(Intent.ACTION_SEARCH, intent.getAction());
		return results(intent);
	}

	static SearchResultsActivity results(Intent intent) {
		// setup() takes the activity through create, start and resume to visible. The wait then
		// holds until the results list reports isShown(), so callers never read a list that is
		// still hidden.
		final SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
		waitFor(() -> list(activity).isShown());
		return activity;
	}

	static ListView list(SearchResultsActivity activity) {
		// The fragment is looked up on every call; none in fragment_holder gives a
		// NullPointerException, and another type gives a ClassCastException.
		return ((SearchResultsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)).getListView();
	}

	static List<String> titles(SearchResultsActivity activity) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(activity).getCount(); i++)
			titles.add(((Headline) list(activity).getItemAtPosition(i)).getTitle());
		return titles;
	}

	/** The recent queries the system's search box would offer for the typed text. */
	static List<String> suggestions(String typed) {
		// The typed text travels as the single selection argument beside the selection " ?", as
		// the search framework passes a query to a suggestion provider; the tests use an empty
		// text to list every saved query.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(SUGGEST, null, " ?",
				new String[] { typed }, null);
		List<String> queries = new ArrayList<String>();
		while (cursor.moveToNext())
			queries.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
		cursor.close();
		return queries;
	}

	@Test
	public void searchListsMatchesSavesTheQueryAndOpensAResultOrShowsAnEmptyList() {
		final MainActivity main = launch();
		waitFor(() -> main.app.getFragments().get(0).getItems().size() > 0);
		SearchResultsActivity results = search(main, "rains");
		assertEquals(List.of("Rains expected across the highlands"), titles(results));
		// The saved query is polled for, not read once: typing "rai" must in time offer exactly
		// the one suggestion "rains".
		waitFor(() -> suggestions("rai").equals(List.of("rains")));

		list(results).performItemClick(null, 0, 0);
		Intent open = shadowOf(results).getNextStartedActivity();
		assertEquals(FullEventActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(FullEventActivity.class, open).setup();
		assertEquals("Rains expected across the highlands",
				FullEventActivity.quickEvents.get(FullEventActivity.newsSlider.getCurrentItem()).getTitle());

		results = search(main, "zebra");
		assertEquals(0, list(results).getCount());
		assertEquals("No Results", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void searchMatchesTitleSummaryDescriptionSourceOrDateNewestFirst() {
		// Every matching row holds "harbour" in just one column, in varying case, and "Plain"
		// holds it nowhere; "Harbour hidden" matches by title but has status 0.
		store("Plain", "summary", "plain", 1);
		store("Harbour opens", "summary", "plain", 1);
		store("By summary", "summary", "The harbour is busy", 1);
		store("By description", "description", "<p>harbour</p>", 1);
		store("By source", "rssSource", "Harbour Desk", 1);
		store("Harbour hidden", "summary", "plain", 0);
		store("By date", "date", "harbour 2024", 1);
		SearchResultsActivity results = results(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "harbour"));
		// Among the five matches the expected order is exactly the reverse of insertion, even
		// though "By date" alone has a different date; "Plain" and the status-0 row are left out,
		// and "Harbour" in capitals still matches.
		assertEquals(List.of("By date", "By source", "By description", "By summary", "Harbour opens"), titles(results));
	}

	/** Stores a news row as HeadlinesFragment does, "plain" but for the title and one column. */
	static void store(String title, String column, String value, int status) {
		// Every other column first gets "plain", and the ID columns get "103", so the query word
		// can only turn up in the title and the one named column, which is put afterwards and
		// replaces its "plain".
		ContentValues values = new ContentValues();
		for (String other : new String[] { "eventID", "categoryID", "summary", "date", "description", "link", "rssSource",
				"imageName", "categoryName", "dateSaved" })
			values.put(other, other.endsWith("ID") ? "103" : "plain");
		values.put("title", title);
		values.put(column, value);
		values.put("status", status);
		RuntimeEnvironment.getApplication().getContentResolver().insert(NewsProvider.CONTENT_URI, values);
	}

	@Test
	public void aHeadlineCardWithAPictureShowsItsLinksAfterTheRowShowedOneWithout() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ArrayList<Headline> items = new ArrayList<Headline>();
		for (String picture : new String[] { "", "http://127.0.0.1:1/none.png" })
			items.add(new Headline(items.size(), 103, "News", "Story", "2024-05-02 08:15:00", "", "Text", picture,
					"http://news.example/" + items.size(), "", "Desk"));
		HeadlineAdapter adapter = new HeadlineAdapter(app, app, R.layout.headline_layout, items);
		FrameLayout parent = new FrameLayout(app);
		// Row 0's view is passed back as convertView for row 1, so the assertions check a recycled
		// view whose previous headline had an empty picture.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.card_expand).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.share_link).getVisibility());
	}

	@Test
	public void clearHistoryEmptiesTheSuggestions() {
		new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), RenlelixSuggestionProvider.AUTHORITY,
				RenlelixSuggestionProvider.MODE).saveRecentQuery("rains", null);
		waitFor(() -> suggestions("").size() == 1);
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.id.menu_clear_history);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> suggestions("").isEmpty());
	}

	@Test
	public void searchableConfigurationNamesTheSuggestionAuthority() throws Exception {
		// the suggestion queries here reach RenlelixSuggestionProvider through the manifest's authority
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		// Without GET_META_DATA the activity's meta-data is not loaded. loadXmlMetaData returns
		// null, failing the loop below, when there is no android.app.searchable entry.
		XmlResourceParser searchable = packages.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(),
				SearchResultsActivity.class), PackageManager.GET_META_DATA).loadXmlMetaData(packages, "android.app.searchable");
		// Skips the document start until the root searchable element, whose attributes are read.
		while (searchable.next() != XmlPullParser.START_TAG)
			;
		assertEquals(RenlelixSuggestionProvider.AUTHORITY,
				searchable.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));
	}
}
