package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.renlelix.crypto.AesCipher;
import com.renlelix.profile.UserProfile;
import com.renlelix.provider.CategoriesProvider;
import com.renlelix.provider.UsersProvider;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

/**
 * Start activity of the application. It is responsible for core
 * application tasks that need to be ran for configuration i.e. Loading user
 * profile, loading categories into DB (if need be)
 */
public class LoadingActivity extends SherlockActivity {
	private AesCipher crypto;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences sharedPrefs;
	UserProfile profile;
	MyApplication app;
	private ActionBar actionBar;
	/**
	 * Running index across every section's categories, passed into each NavItem. Reset to 0 at the
	 * start of each category build.
	 */
	private int categoryCounter = 0;
	private DrawerGroup savedTab, customizeTab, profileTab, alertsTab, tvTab,
			listenLiveTab, talkTab, jobsTab;
	String firstOpenMarker = "";

	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		View customNav = getLayoutInflater().inflate(
				R.layout.custom_app_title, null);
		actionBar.setCustomView(customNav, lp);

		// intialize our app
		app = (MyApplication) getApplication();
		app.setReady(false);

		// instantiate profile
		profile = new UserProfile();

		crypto = new AesCipher();

		// start our prefs file
		prefs = getSharedPreferences("lukCapitalKNewsPrefs",
				Context.MODE_PRIVATE);

		// second handle on the same prefs file
		sharedPrefs = getSharedPreferences("lukCapitalKNewsPrefs",
				Context.MODE_PRIVATE);

		// now we define our tabs
		savedTab = new DrawerGroup(NavItem.LABEL_SAVED, NavItem.SAVED_SECTION);
		customizeTab = new DrawerGroup(NavItem.LABEL_CUSTOMIZE, NavItem.CUSTOMIZE_SECTION);
		profileTab = new DrawerGroup(NavItem.LABEL_PROFILE, NavItem.PROFILE_SECTION);
		talkTab = new DrawerGroup(NavItem.LABEL_TALK, NavItem.TALK_SECTION);
		listenLiveTab = new DrawerGroup(NavItem.LABEL_LISTEN_LIVE, NavItem.LISTEN_LIVE_SECTION);
		jobsTab = new DrawerGroup(NavItem.LABEL_JOBS, NavItem.JOBS_SECTION);
		tvTab = new DrawerGroup(NavItem.LABEL_TV, NavItem.TV_SECTION);
		alertsTab = new DrawerGroup(NavItem.LABEL_ALERTS, NavItem.ALERTS_SECTION);

		// From API 11, plain execute() runs tasks one at a time. The thread pool lets StartupTask
		// run alongside LoadDataTask.
		StartupTask startupTask = new StartupTask(this);
		// if we have honeycomb or later, run the task on the thread pool
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			startupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			startupTask.execute();

		new LoadDataTask(this).execute();
	}

	/**
	 * Loads the category tabs
	 */
	@SuppressWarnings("unused")
	public void loadCategories() {
		// The drawer order is listenLiveTab, tvTab, the news group, savedTab, jobsTab, alertsTab,
		// talkTab, customizeTab. insertDefaultCategories builds the same order.
		ArrayList<NavItem> categories = new ArrayList<NavItem>();
		MainActivity.drawerItems = new ArrayList<>();
		categoryCounter = 0;
		// now populate our news tabs(sections) ON TOP
		MainActivity.drawerItems.add(listenLiveTab);
		MainActivity.drawerItems.add(tvTab);
		// readCategories appends the news group to the drawer itself, which places it third.
		categories = readCategories(categories, NavItem.NEWS_SECTION,
				NavItem.LABEL_NEWS);
		// now populate our personal tabs on bottom
		MainActivity.drawerItems.add(savedTab);
		MainActivity.drawerItems.add(jobsTab);
		MainActivity.drawerItems.add(alertsTab);
		MainActivity.drawerItems.add(talkTab);
		MainActivity.drawerItems.add(customizeTab);

		// reset our categories
		if (categories.size() > 0)
			app.setCategories(categories);
		else
			insertDefaultCategories();
	}

	private ArrayList<NavItem> readCategories(ArrayList<NavItem> categories,
			int categoryType, String sectionName) {
		int priority = NavItem.PRIORITY_LOW, id, type, order, icon;
		long recordId;
		String title;
		// create our section group
		DrawerGroup group = new DrawerGroup(sectionName, categoryType);
		try {
			// Only rows with status 1 in the given section are read, sorted by categoryOrder.
			Cursor c = getContentResolver().query(CategoriesProvider.CONTENT_URI,
					null, "status=1 and sectionID=" + categoryType,
					null, "categoryOrder asc");
			// if we have some categories, add them to our list
			if (c.moveToFirst()) {
				int counter = 0;
				do {
					++counter;
					// The counter is 1-based, so the first row is ranked with counter 1.
					priority = resolveType(categoryType, counter);
					recordId = c.getLong(c.getColumnIndexOrThrow("_id"));
					// Columns are read by position: 1 id, 3 title, 4 type, 5 order. A parse
					// failure stops the loop, and rows added before it stay in the list.
					id = Integer.parseInt(c.getString(1).trim());
					title = c.getString(3).trim();
					type = Integer.parseInt(c.getString(4).trim());
					order = Integer.parseInt(c.getString(5).trim());
					icon = getIcon(id);
					categories.add(new NavItem(id, categoryType, title,
							type, order, categoryCounter, icon, priority));
					++categoryCounter;
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {		}
		// add our news tab
		MainActivity.drawerItems.add(group);
		return categories;
	}

	/**
	 * inserts default categories to the application database. Only when the
	 * categories table is empty
	 */
	final void insertDefaultCategories() {
		MainActivity.drawerItems = new ArrayList<>();
		ArrayList<NavItem> categories = new ArrayList<NavItem>();
		categoryCounter = 0;
		// load our default categories
		NavItem category1 = new NavItem(103, NavItem.NEWS_SECTION,
				"News", NavItem.MODE_SINGLE, 1, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		NavItem category2 = new NavItem(316, NavItem.NEWS_SECTION,
				"Kenya News", NavItem.MODE_SINGLE, 2, categoryCounter,R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		NavItem category3 = new NavItem(317, NavItem.NEWS_SECTION,
				"Africa News", NavItem.MODE_SINGLE, 3, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		
		NavItem category4 = new NavItem(318, NavItem.NEWS_SECTION,
				"World News", NavItem.MODE_SINGLE, 4, categoryCounter,R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		NavItem category5 = new NavItem(1032,NavItem.NEWS_SECTION,
				"County News", NavItem.MODE_SINGLE, 5, categoryCounter,R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		NavItem category6 = new NavItem(1031, NavItem.NEWS_SECTION,
				"ICC Trials", NavItem.MODE_SINGLE, 6, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		NavItem category7 = new NavItem(319, NavItem.NEWS_SECTION,
				"Blogs", NavItem.MODE_SINGLE, 7, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_LOW);
		
		NavItem category8 = new NavItem(203, NavItem.NEWS_SECTION,
				"Business", NavItem.MODE_SINGLE, 8, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category9 = new NavItem(321, NavItem.NEWS_SECTION,
				"Enterprise", NavItem.MODE_SINGLE, 9, categoryCounter,R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category10 = new NavItem(322, NavItem.NEWS_SECTION,
				"Infographics", NavItem.MODE_SINGLE, 10, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category11 = new NavItem(324, NavItem.NEWS_SECTION,
				"The Whiteboard", NavItem.MODE_SINGLE, 11, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category12 = new NavItem(323, NavItem.NEWS_SECTION,
				"Ask Jane Doe", NavItem.MODE_SINGLE, 12, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		
		NavItem category13 = new NavItem(303, NavItem.NEWS_SECTION,
				"Sports", NavItem.MODE_SINGLE, 13, categoryCounter,R.drawable.ic_launcher,
				NavItem.PRIORITY_HIGH);
		NavItem category14 = new NavItem(331, NavItem.NEWS_SECTION,
				"Athletics", NavItem.MODE_SINGLE, 14, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_HIGH);
		NavItem category15 = new NavItem(332, NavItem.NEWS_SECTION,
				"Tusker Premier League", NavItem.MODE_SINGLE, 15, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_HIGH);
		NavItem category16 = new NavItem(333, NavItem.NEWS_SECTION,
				"Rugby", NavItem.MODE_SINGLE, 16, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_HIGH);		
		
		NavItem category17 = new NavItem(311, NavItem.NEWS_SECTION,
				"Lifestyle", NavItem.MODE_SINGLE, 17, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category18 = new NavItem(803, NavItem.NEWS_SECTION,
				"Health", NavItem.MODE_SINGLE, 18, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category19 = new NavItem(903, NavItem.NEWS_SECTION,
				"Fashion & Beauty", NavItem.MODE_SINGLE, 19, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category20 = new NavItem(341, NavItem.NEWS_SECTION,
				"Relationships", NavItem.MODE_SINGLE, 20, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category21 = new NavItem(342, NavItem.NEWS_SECTION,
				"The Good Life", NavItem.MODE_SINGLE, 21, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		
		NavItem category22 = new NavItem(403, NavItem.NEWS_SECTION,
				"Technology", NavItem.MODE_SINGLE, 22, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		
		NavItem category23 = new NavItem(603, NavItem.NEWS_SECTION,
				"Motors", NavItem.MODE_SINGLE, 23, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_HIGH);
		
		NavItem category24 = new NavItem(703, NavItem.NEWS_SECTION,
				"Campus", NavItem.MODE_SINGLE, 24, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		
		NavItem category25 = new NavItem(315, NavItem.NEWS_SECTION,
				"Radio", NavItem.MODE_SINGLE, 25, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category26 = new NavItem(3151, NavItem.NEWS_SECTION,
				"Rock", NavItem.MODE_SINGLE, 26, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category27 = new NavItem(3152, NavItem.NEWS_SECTION,
				"Hip Hop", NavItem.MODE_SINGLE, 27, categoryCounter, R.drawable.ic_launcher,
				NavItem.PRIORITY_MEDIUM);
		NavItem category28 = new NavItem(3153, NavItem.NEWS_SECTION,
				"Movies", NavItem.MODE_SINGLE, 28, categoryCounter,
				R.drawable.ic_launcher, NavItem.PRIORITY_MEDIUM);
		NavItem category29 = new NavItem(3154, NavItem.NEWS_SECTION,
				"Weird News", NavItem.MODE_SINGLE, 29, categoryCounter, R.drawable.ic_launcher, NavItem.PRIORITY_MEDIUM);
		
		// create our section group
		DrawerGroup group = new DrawerGroup(NavItem.LABEL_NEWS,NavItem.NEWS_SECTION);

		// before all this, clear out our categories table
		clearCategories();

		// let's add our default categories
		categories.add(category1);
		categories.add(category8);
		categories.add(category13);
		categories.add(category17);

		// now set checked and save order number
		category1.setChecked(1);
		category8.setChecked(1);
		category13.setChecked(1);
		category17.setChecked(1);
		// Badges 0, 1, 2 and 3 in this order. categoryCounter ends at 4.
		category1.setBadge(categoryCounter++);
		category8.setBadge(categoryCounter++);
		category13.setBadge(categoryCounter++);
		category17.setBadge(categoryCounter++);

		// save the default categories
		insertCategory(category1);
		insertCategory(category2);
		insertCategory(category3);
		insertCategory(category4);
		insertCategory(category5);
		insertCategory(category6);
		insertCategory(category7);
		insertCategory(category8);
		insertCategory(category9);
		insertCategory(category10);
		insertCategory(category11);
		insertCategory(category12);
		insertCategory(category13);
		insertCategory(category14);
		insertCategory(category15);
		insertCategory(category16);
		insertCategory(category17);
		insertCategory(category18);
		insertCategory(category19);
		insertCategory(category20);
		insertCategory(category21);
		insertCategory(category22);
		insertCategory(category23);
		insertCategory(category24);
		insertCategory(category25);
		insertCategory(category26);
		insertCategory(category27);
		insertCategory(category28);
		insertCategory(category29);

		// now populate our news tabs(sections)
		MainActivity.drawerItems.add(listenLiveTab);
		MainActivity.drawerItems.add(tvTab);
		MainActivity.drawerItems.add(group);
		// now populate our personal tabs
		MainActivity.drawerItems.add(savedTab);
		MainActivity.drawerItems.add(jobsTab);
		MainActivity.drawerItems.add(alertsTab);
		MainActivity.drawerItems.add(talkTab);
		MainActivity.drawerItems.add(customizeTab);

		// store the categories in the application object
		app.setCategories(categories);
	}

	/**
	 * Truncates the categories table before default categories are inserted.
	 */
	private void clearCategories() {
		try {
			getContentResolver().delete(CategoriesProvider.CONTENT_URI, null, null);
		} catch (Exception e) { }
	}

	/**
	 * inserts a category to the database
	 * 
	 * @param category
	 */
	public void insertCategory(NavItem category) {
		try {
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put("categoryID", Integer.valueOf(category.getId())); // categoryID
			// Columns take the NavItem getters as written: getSectionId goes to sectionID, getIconRes
			// to type, getCategoryOrder to categoryOrder. readCategories reads them back by column
			// position.
			values.put("sectionID", Integer.valueOf(category.getSectionId())); // section
			values.put("categoryName", category.getTitle()); // category
			// name
			values.put("type", Integer.valueOf(category.getIconRes())); // type
			values.put("categoryOrder", Integer.valueOf(category.getCategoryOrder())); // order
																	// number
			values.put("status", Integer.valueOf(category.isChecked())); // status
			// insert our values to the table
			cr.insert(CategoriesProvider.CONTENT_URI, values);
		} catch (Exception e) { }
	}

	/**
	 * Ranks a category depending on its section and position
	 * 
	 * @param sectionType
	 *            the section of the category
	 * @param counter
	 *            - The current item number
	 * @return priority
	 */
	private int resolveType(int sectionType, int counter) {
		// In the news section, positions 3, 6 and 9 are high, 2, 5, 8 and 11 are medium,
		// and the rest are low. Other sections swap low and medium. Position 4 is low in the news
		// section and medium elsewhere. Positions from 12 up take the default.
		int priority = NavItem.PRIORITY_LOW;
		if (sectionType == NavItem.NEWS_SECTION) {
			switch (counter) {
			case 3:
			case 6:
			case 9:
				priority = NavItem.PRIORITY_HIGH;
				break;
			case 2:
			case 5:
			case 8:
			case 11:
				priority = NavItem.PRIORITY_MEDIUM;
				break;
			default:
				priority = NavItem.PRIORITY_LOW;
				break;
			}
		} else {
			// any other section. So reverse our legends
			switch (counter) {
			case 3:
			case 6:
			case 9:
				priority = NavItem.PRIORITY_HIGH;
				break;
			case 2:
			case 5:
			case 8:
			case 11:
				priority = NavItem.PRIORITY_LOW;
				break;
			default:
				priority = NavItem.PRIORITY_MEDIUM;
				break;
			}
		}
		return priority;
	}

	/**
	 * Returns the icon for a category
	 */
	private int getIcon(int categoryId) {
		// Every branch, including the default, returns the same drawable, so the id grouping does
		// not change the result.
		switch (categoryId) {
		case 103:
		case 3151:
		case 3152:
			return R.drawable.ic_launcher;
		case 303:
		case 332:
			return R.drawable.ic_launcher;
		case 1031:
		case 1032:
			return R.drawable.ic_launcher;
		case 311:
		case 903:
		case 803:
		case 342:
		case 341:
			return R.drawable.ic_launcher;
		case 203:
		case 321:
		case 322:
		case 323:
			return R.drawable.ic_launcher;
		default:
			return R.drawable.ic_launcher;
		}
	}

	final void syncCategories() {
		ArrayList<NavItem> categories = ServerApi.fetchCategories(prefsEditor);
		// add each item if it doesn't exist
		// in the database
		for (NavItem category : categories) {
			// An existing id is only logged and never updated. A new one is inserted with its own
			// status.
			if (categoryExists(category.getId())) {
				Log.e("ERROR", "ERROR>>>>>>>>>>>>>>>>>>>>>>exists already");
			} else {
				// add it to the database
				insertCategory(category);
			}
		}
	}

	/**
	 * Returns true if a category already exists in the database
	 * 
	 * @param id
	 * @return
	 */
	private boolean categoryExists(int id) {
		boolean result = false;
		ContentResolver cr = getContentResolver();
		// Matches on categoryID whatever the status, so a stored unchecked category counts as
		// existing.
		String selection = "categoryID=" + id;
		// query categories
		Cursor userCursor = cr.query(CategoriesProvider.CONTENT_URI, null, selection,
				null, null);
		// set result
		result = userCursor.moveToFirst();
		userCursor.close();
		return result;
	}

	/**
	 * Loads our user profile. Which is of importance when configuring our own
	 * application
	 */
	final boolean loadUserProfile() {
		boolean result = false;
		Cursor userCursor = null;
		try {
			ContentResolver cr = getContentResolver();
			userCursor = cr
					.query(UsersProvider.CONTENT_URI, null, null, null, null);
			// if we have a logged in user, load their info
			if (userCursor.moveToFirst()) {
				profile.setUsername(userCursor.getString(1));
				profile.setPassword(userCursor.getString(5));
				profile.setEmail(userCursor.getString(2));
				profile.setName(userCursor.getString(3));
				profile.setImagePath(userCursor.getString(6));
				// The display name is the decrypted username. If decryption throws, the fields set
				// above stay on the profile but the method returns false.
				profile.setDisplayName(new String(crypto.decrypt(profile
						.getUsername())));
				result = true;
			}
		} catch (Exception e) {
			Log.e("ERRROR>>>>>>>>>>>>>>>>>>>>>>>>>>>>.", "ERROR      >>>>>>" + e);
		} finally {
			// close our open userCursor
			if (userCursor != null)
				userCursor.close();
		}
		return result;
	}

}
