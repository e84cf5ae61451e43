/*
 * Runs the news reader: a drawer of sections over a pager that holds one HeadlinesFragment per
 * checked category, plus a content frame that takes the pager's place when a section fragment is
 * shown. onCreate relies on static state left by LoadingActivity, such as drawerItems, the theme
 * and the registration id. When that state is gone, or the settings have changed, it goes back
 * through LoadingActivity. Drawer clicks reach selectDrawerItem, which does one of four things:
 * swaps the fragment through showSection, switches the action bar to a list of job departments,
 * starts another screen, or starts the live stream service. The news menu items follow the pager's
 * visibility, and playback broadcasts are heard only between onResume and onPause.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renlelix.profile.ChangeProfileActivity;
import com.renlelix.profile.PersonalizeActivity;

import java.util.ArrayList;

import ke.co.capitalfm.video.YoutubePlayerViewActivity;

/**
 * The hub of the application: the drawer of sections, the news pages of the checked categories and
 * the sections and screens the drawer opens.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {
	/**
	 * Drawer groups in drawer order, built by LoadingActivity.
	 */
	static ArrayList<DrawerGroup> drawerItems;
	/**
	 * 1 dark, 2 light, 3 sepia.
	 */
	static int backgroundTheme = 1;
	static int headlineLayoutId = R.layout.headline_layout;
	static boolean firstTimeOpen;
	static String cfmId = "unset";
	/**
	 * The registration id the server holds, "" when none.
	 */
	static String lastRegisteredId = "";
	/**
	 * Flipped by toggleNotifications and saved there as PS_NOTIFICATIONS_ON; the notifications
	 * dialog words its question from the current value.
	 */
	static boolean notificationsEnabled = true;

	MyApplication app;
	/**
	 * Created in onCreate on the private preferences file; saveBackgroundTheme and
	 * toggleNotifications commit through it, so neither may run before onCreate has reached that
	 * line.
	 */
	SharedPreferences.Editor prefsEditor;
	GoogleCloudMessaging gcmHelper;
	String registrationId;
	TextView jobsLabel;
	/**
	 * Set in onCreateOptionsMenu; these are the five items that show only while the news pager is
	 * visible.
	 */
	MenuItem firstNewsMenuItem, secondNewsMenuItem, thirdNewsMenuItem, fourthNewsMenuItem, fifthNewsMenuItem;
	int expandedGroupPosition;
	ExpandableListView drawerList;
	private DrawerLayout drawerLayout;
	private DrawerToggle drawerToggle;
	private DrawerExpandableAdapter drawerAdapter;
	private ViewPager newsPager;
	private View contentFrame, playControl, stopControl;
	private PlaybackReceiver playbackReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		// statics lost with the process: start again from the loading screen
		if (drawerItems == null || app.getCategories() == null) {
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
			return;
		}
		app.setReady(true);
		prefsEditor = getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE).edit();
		setContentView(R.layout.main);

		// LoadingActivity builds the profile group but leaves it out, the adapter draws it last
		if (drawerItems.get(drawerItems.size() - 1).getId() != NavItem.PROFILE_SECTION)
			drawerItems.add(new DrawerGroup(NavItem.LABEL_PROFILE, NavItem.PROFILE_SECTION));
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
		// The adapter gets the same drawerItems list, so selected flags changed later on its
		// groups appear once notifyDataSetChanged runs.
		drawerAdapter = new DrawerExpandableAdapter(this, drawerItems, app);
		drawerList.setAdapter(drawerAdapter);
		// Group clicks, child clicks and group expansion each get their own listener that holds
		// this activity.
		drawerList.setOnGroupClickListener(new DrawerGroupClickListener(this));
		drawerList.setOnChildClickListener(new ChildClickListener(this));
		drawerList.setOnGroupExpandListener(new DrawerGroupExpandListener(this));
		// The toggle draws the home icon and is also the drawer listener; onPostCreate and
		// onConfigurationChanged keep its icon in step with the drawer.
		drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// one news page per checked category
		ArrayList<HeadlinesFragment> fragments = new ArrayList<HeadlinesFragment>();
		// Page i is built with i for both arguments, so page order follows app.getCategories():
		// three checked categories give pages 0, 1 and 2.
		for (int i = 0; i < app.getCategories().size(); i++)
			fragments.add(HeadlinesFragment.newInstance(i, i));
		// Kept on the application so the refresh item can reach the same fragment instances by
		// pager position.
		app.setFragments(fragments);
		newsPager = (ViewPager) findViewById(R.id.news_pager);
		// every page stays alive: a news page's fragment can't be added again once the pager destroyed it
		newsPager.setOffscreenPageLimit(fragments.size());
		newsPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		contentFrame = findViewById(R.id.content_frame);

		playControl = findViewById(R.id.listen_play);
		stopControl = findViewById(R.id.listen_stop);
		playControl.setOnClickListener(new MenuClickListener(this));
		stopControl.setOnClickListener(new ListenStopClickListener(this));
		// Only created here; it is registered for PLAYBACK_STARTED in onResume and removed in
		// onPause.
		playbackReceiver = new PlaybackReceiver(this);

		int[] backgrounds = { R.color.background_dark_theme, R.color.news_card_background_lighter_theme, R.color.news_card_background_sepia_theme };
		// backgroundTheme 1 to 3 maps to index 0 to 2, so 2 (light) picks the lighter card color;
		// the value must stay in 1..3 for this lookup.
		findViewById(R.id.main_content).setBackgroundResource(backgrounds[backgroundTheme - 1]);

		// the section the user was in; sections that open another screen come back to the news
		int selected = app.getSelectedIndex();
		// Only saved positions 3 and 4 are reopened through selectDrawerItem; for any other index
		// the news group is just highlighted.
		if (selected == 3 || selected == 4)
			selectDrawerItem(this, drawerItems.get(selected), selected);
		else
			drawerItems.get(NavItem.NEWS_GROUP_POSITION).setSelected(true);

		// Registration starts only while lastRegisteredId is still empty.
		if (lastRegisteredId.equals(""))
			new RegisterDeviceTask(this).execute();
		// Runs last so the stop control and the alerts screen act on a fully built screen.
		handleExtras(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newest intent instead of the one
		// that created the activity.
		setIntent(intent);
		handleExtras(intent);
	}

	/**
	 * The listen live notification asks for the stop control, a breaking news alert for the alerts
	 * screen.
	 */
	private void handleExtras(Intent intent) {
		if (intent.getBooleanExtra("NEWSDRIFT_SHOW_DIALOG", false))
			showStopControl();
		if (intent.getBooleanExtra("C_SHOW_BREAKING_NEWS", false)) {
			// The flag is removed from this intent before its extras are copied, then set on the
			// new intent, so handling this intent again, as onCreate does with getIntent() on
			// recreation, won't open the alerts screen a second time.
			intent.removeExtra("C_SHOW_BREAKING_NEWS");
			Intent alerts = new Intent(this, AlertsActivity.class);
			alerts.putExtras(intent.getExtras());
			alerts.putExtra("C_SHOW_BREAKING_NEWS", true);
			startActivity(alerts);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Guards the case where onCreate left early for LoadingActivity without building the
		// drawer.
		if (drawerToggle != null)
			drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so PLAYBACK_STARTED reaches playbackReceiver only
		// while this screen is resumed.
		LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("PLAYBACK_STARTED"));
		// a screen the drawer opened hid the news items: work them out again from what shows
		supportInvalidateOptionsMenu();
		// the checked categories changed: build the pages again from the loading screen
		if (SettingsActivity.settingsChanged) {
			// Cleared before the restart so the new MainActivity doesn't restart again.
			SettingsActivity.settingsChanged = false;
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		firstNewsMenuItem = menu.findItem(R.id.menu_search);
		secondNewsMenuItem = menu.findItem(R.id.menu_refresh);
		thirdNewsMenuItem = menu.findItem(R.id.menu_theme);
		fourthNewsMenuItem = menu.findItem(R.id.menu_share_app);
		fifthNewsMenuItem = menu.findItem(R.id.menu_rate_app);
		// One visibility for all five items: shown while the pager shows, hidden once showSection
		// has put a section in the content frame; the other items in R.menu.main stay as inflated.
		boolean news = newsPager.getVisibility() == View.VISIBLE;
		firstNewsMenuItem.setVisible(news);
		secondNewsMenuItem.setVisible(news);
		thirdNewsMenuItem.setVisible(news);
		fourthNewsMenuItem.setVisible(news);
		fifthNewsMenuItem.setVisible(news);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button opens the drawer when it is closed and closes it when it is open.
		if (id == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START))
				drawerLayout.closeDrawer(GravityCompat.START);
			else
				drawerLayout.openDrawer(GravityCompat.START);
		} else if (id == R.id.menu_search) {
			final EditText input = new EditText(this);
			new AlertDialog.Builder(this).setTitle("Search news").setView(input)
					.setPositiveButton("Search", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The query goes as SearchManager.QUERY with ACTION_SEARCH; an empty
							// box still starts a search with an empty query.
							Intent intent = new Intent(MainActivity.this, SearchResultsActivity.class);
							intent.setAction(Intent.ACTION_SEARCH);
							intent.putExtra(SearchManager.QUERY, input.getText().toString());
							startActivity(intent);
						}
					}).setNegativeButton("Cancel", null).show();
		} else if (id == R.id.menu_refresh) {
			// Reloads only the page on screen; getCurrentItem can index app.getFragments() because
			// the pages were created in that order.
			app.getFragments().get(newsPager.getCurrentItem()).reload();
		} else if (id == R.id.menu_theme) {
			View view = getLayoutInflater().inflate(R.layout.dialog_theme, null);
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Theme").setView(view).create();
			// The dialog is passed to every option listener; each theme is a view in the custom
			// layout with its own listener, and Cancel is a dialog button.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ThemeCancelListener(this, dialog));
			view.findViewById(R.id.theme_dark).setOnClickListener(new DarkThemeClickListener(this, dialog));
			view.findViewById(R.id.theme_light).setOnClickListener(new LightThemeClickListener(this, dialog));
			view.findViewById(R.id.theme_sepia).setOnClickListener(new SepiaThemeClickListener(this, dialog));
			dialog.show();
		} else if (id == R.id.menu_share_app) {
			new AlertDialog.Builder(this).setTitle("Share app").setMessage("Tell your friends about this app?")
					.setPositiveButton("Share", new DialogConfirmListener(this))
					.setNegativeButton("Cancel", new ShareAppCancelListener(this)).show();
		} else if (id == R.id.menu_rate_app) {
			new AlertDialog.Builder(this).setTitle("Rate app").setMessage("Rate this app in the store?")
					.setPositiveButton("Rate", new DialogActionListener(this))
					.setNegativeButton("Later", new DialogCloseListener(this)).show();
		} else if (id == R.id.menu_notifications) {
			new AlertDialog.Builder(this).setTitle("Notifications")
					.setMessage(notificationsEnabled ? "Turn breaking news notifications off?" : "Turn breaking news notifications on?")
					.setPositiveButton("OK", new MenuItemClickListener(this))
					.setNegativeButton("Cancel", null).show();
		} else if (id == R.id.menu_clear_history) {
			new AlertDialog.Builder(this).setTitle("Search history").setMessage("Clear the search history?")
					.setPositiveButton("Clear", new SearchHistoryClearListener(this))
					.setNegativeButton("Cancel", null).show();
		} else
			return super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * Opens the section or screen of a drawer group.
	 */
	static void selectDrawerItem(MainActivity activity, DrawerGroup group, int groupPosition) {
		// The drawer closes first, whatever group was chosen.
		activity.drawerLayout.closeDrawer(GravityCompat.START);
		int id = group.getId();
		// News and saved put the action bar back to standard navigation, leaving the jobs list;
		// sections that open another screen leave the mode unchanged.
		if (id == NavItem.NEWS_SECTION || id == NavItem.SAVED_SECTION)
			activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		if (id == NavItem.LISTEN_LIVE_SECTION) {
			activity.startListenLiveStream();
		} else if (id == NavItem.TV_SECTION) {
			// Both are static fields on the player, so they are set each time before it starts.
			YoutubePlayerViewActivity.currentVideo = null;
			YoutubePlayerViewActivity.returnToMain = true;
			activity.startActivity(new Intent(activity, YoutubePlayerViewActivity.class));
		} else if (id == NavItem.NEWS_SECTION) {
			activity.showSection(null);
		} else if (id == NavItem.SAVED_SECTION) {
			activity.showSection(SavedFragment.newInstance(groupPosition));
		} else if (id == NavItem.JOBS_SECTION) {
			ArrayList<String> departments = new ArrayList<String>();
			// Position 0 is "Latest Jobs" and positions 1 to 9 take departmentName(i), so a
			// spinner position is the same index onNavigationItemSelected passes back to
			// departmentName.
			departments.add("Latest Jobs");
			for (int i = 1; i <= 9; i++)
				departments.add(DepartmentNames.departmentName(i));
			ActionBar actionBar = activity.getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(new ActionBarSpinnerAdapter(activity, activity, departments), activity);
		} else if (id == NavItem.ALERTS_SECTION) {
			activity.startActivity(new Intent(activity, AlertsActivity.class));
		} else if (id == NavItem.TALK_SECTION) {
			activity.startActivity(new Intent(activity, ReportNewsActivity.class));
		} else if (id == NavItem.CUSTOMIZE_SECTION) {
			// no extras: SettingsActivity takes any extras for a notification's
			activity.startActivity(new Intent(activity, SettingsActivity.class));
		} else if (id == NavItem.PROFILE_SECTION) {
			// Users with a stored profile go to the change screen; others go to the personalize
			// screen.
			activity.startActivity(new Intent(activity, activity.app.getUserProfile() != null
					? ChangeProfileActivity.class : PersonalizeActivity.class));
		}
	}

	/**
	 * A job department was chosen in the action bar's list.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// itemPosition indexes the list built in selectDrawerItem: 0 is the Latest Jobs row and 1
		// to 9 are the departments.
		showSection(JobsFragment.newInstance(DepartmentNames.departmentName(itemPosition)));
		return true;
	}

	/**
	 * Shows a section's fragment in place of the news pages, or the news pages for null.
	 */
	private void showSection(Fragment fragment) {
		// The current fragment is looked up first so the null case has something to remove.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment != null)
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		else if (current != null)
			getSupportFragmentManager().beginTransaction().remove(current).commit();
		// The pager and the frame always take opposite visibility; onCreateOptionsMenu reads the
		// pager's to decide the news items.
		newsPager.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
		contentFrame.setVisibility(fragment == null ? View.GONE : View.VISIBLE);
	}

	void clearDrawerHighlights() {
		// Only changes the flags; the rows redraw when updateDrawerItemColor calls
		// notifyDataSetChanged.
		for (DrawerGroup group : drawerItems)
			group.setSelected(false);
	}

	void updateDrawerItemColor(DrawerGroup group) {
		// Redraws every row, so changed selected flags on any group show.
		drawerAdapter.notifyDataSetChanged();
	}

	void saveBackgroundTheme(int theme) {
		// Only persists the choice as PS_BACKGROUND_THEME; the static backgroundTheme is not
		// changed here.
		prefsEditor.putInt("PS_BACKGROUND_THEME", theme);
		prefsEditor.commit();
	}

	/**
	 * Starts this screen again without animation, so a new theme applies.
	 */
	void restartActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Together with FLAG_ACTIVITY_NO_ANIMATION this removes both the closing and the opening
		// animation, so the restart looks like a repaint.
		overridePendingTransition(0, 0);
		finish();
		startActivity(intent);
	}

	void startListenLiveStream() {
		// The service is told to start playing through startPlayExtra set to true.
		startService(new Intent(getApplicationContext(), ListenLiveService.class).putExtra(ListenLiveService.startPlayExtra, true));
	}

	void showStopControl() {
		// Exactly one of the play and stop controls is visible at a time.
		playControl.setVisibility(View.GONE);
		stopControl.setVisibility(View.VISIBLE);
	}

	void showPlayControl() {
		stopControl.setVisibility(View.GONE);
		playControl.setVisibility(View.VISIBLE);
	}

	void openPlayStoreListing() {
		// The listing is found by this app's package name.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is built from getPackageName(), so it always names this app's listing.
		intent.putExtra(Intent.EXTRA_TEXT, "Get the news on your phone: https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, "Share app"));
	}

	void toggleNotifications() {
		// The flag is flipped and written at once; commit writes the preferences synchronously.
		notificationsEnabled = !notificationsEnabled;
		prefsEditor.putBoolean("PS_NOTIFICATIONS_ON", notificationsEnabled);
		prefsEditor.commit();
		Toast.makeText(this, notificationsEnabled ? "Notifications on" : "Notifications off", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called by RegisterDeviceTask off the UI thread; the server call runs in its own task.
	 */
	void sendRegistrationToServer(final String regId) {
		// The email is read on the calling thread; without a profile an empty email is sent.
		final String email = app.getUserProfile() != null ? app.getUserProfile().getEmail() : "";
		// AsyncTask.execute must be called from the UI thread, so the task is started through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				new GcmRegistrationTask(MainActivity.this, email, regId).execute();
			}
		});
	}

	void storeRegistrationId(Context context, String regId) {
		// Opens its own editor on the same preferences file, so it works with any Context and
		// commits separately from prefsEditor.
		context.getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE).edit()
				.putString("PS_GCM_REGID", regId).commit();
	}
}
