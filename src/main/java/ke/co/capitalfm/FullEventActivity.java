/*
 * Shows a swipeable pager of news articles taken from the static quickEvents list, starting at the
 * tab index that MyApplication keeps. From this screen the user can save the current article to a
 * content provider, share it, or change the font size. When the list is empty, it is rebuilt from
 * a JSON string in shared preferences by loadPersistedEvents. Leaving by Up or Back blanks that
 * JSON and returns to MainActivity. Many fields are static so that helper classes and the static
 * share methods can reach the pager, typefaces, image loader and appContext; onCreate must set
 * them before those helpers are used.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.renlelix.provider.SavedNewsProvider;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.google.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FullEventActivity extends SherlockFragmentActivity implements TextWatcher {
	private final String baseUrl = "http://news.example";
	
	private final String adUnitId = "YOUR_AD_UNIT_ID";

	/**
	 * Articles in page order: page n shows quickEvents.get(n). It is static so other code can fill
	 * it before this activity starts; a null or empty list triggers a reload from preferences.
	 */
	public static ArrayList<Headline> quickEvents = new ArrayList<Headline>();

	/**
	 * Must be non-null for onCreate to build the screen; here only its section name is read, for
	 * the action bar title.
	 */
	public static Headline currentEvent;

	public static boolean eventFlag = false;
	
	/**
	 * Set in onCreateOptionsMenu and switched to the saved icon after a save; it stays null until
	 * the menu is inflated, which saveArticle checks.
	 */
	static MenuItem saveMenuItem;

	static ArticleSliderAdapter sliderAdapter;

	static ViewPager newsSlider;

	/**
	 * Static so the static loadPersistedEvents can read it; it is assigned only in onCreate, so
	 * that method depends on onCreate having run first.
	 */
	private static SharedPreferences prefs;

	static Typeface lightTypeface, mediumTypeface;

	private View rootLayout;

	static AQuery imageLoader;

	private Button submitButton;

	private EditText firstField, secondField;

	private SharedPreferences.Editor prefsEditor;

	/**
	 * Down-sampling sizes for pager images; 320 holds until onCreate overwrites them from integer
	 * resources.
	 */
	static int sliderImageWidth = 320, sliderImageHeight = 320;

	private static int inlineImageWidth = 320, inlineImageHeight = 320;

	private DisplayMetrics displayMetrics;

	private int screenDensityDpi;

	ActionBar actionBar;
	
	/**
	 * Holds this activity instance and is used by the static share and delete helpers; it is
	 * assigned only when onCreate finds an article to show.
	 */
	static Context appContext;
	
	private Resources resources;
	
	MyApplication application;

	private static int screenHeight, screenWidth, inlinePaddingLeft,
			inlinePaddingTop;

	ShareActionProvider shareProvider;
	
	private Intent shareIntent;
	
	static ArrayList<Integer> savedPositions = new ArrayList<Integer>();
	
	static AdView adView;

	static TextView articleTextView;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_event_layout);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.Fade;

		// Preferences are opened before the emptiness check because loadPersistedEvents reads the
		// static prefs field.
		prefs = getSharedPreferences("lukCapitalKNewsPrefs",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// When the in-memory list holds nothing, it is rebuilt from the saved JSON; the result can
		// still be empty if nothing was saved or parsing failed.
		if (quickEvents == null || quickEvents.isEmpty() ) {
			Log.i(">>>>>>ERROR", ">>>>>>quickEvents isEmpty  --- proceeding to retrieve persisted events");
			quickEvents = loadPersistedEvents();
		}  
		// The screen is built only when there is both a current article and a non-empty list;
		// otherwise the else branch sends the user to MainActivity.
		if (currentEvent != null && quickEvents != null && !quickEvents.isEmpty()) {
			application = (MyApplication) getApplication();
			appContext = FullEventActivity.this;
			resources = getResources();

			sliderImageWidth = resources
					.getInteger(R.integer.down_sample_image_width_news_slider);
			sliderImageHeight = resources
					.getInteger(R.integer.down_sample_image_height_news_slider);
			inlineImageWidth = resources
					.getInteger(R.integer.down_sample_inline_image_width_news_slider);
			inlineImageHeight = resources
					.getInteger(R.integer.down_sample_inline_image_height_news_slider);
			// Paddings are stored in resources as dp and converted to pixels for the current
			// screen density by AppUtils.dpToPx.
			inlinePaddingLeft = AppUtils.dpToPx(
					FullEventActivity.this,
					resources.getInteger(R.integer.inline_image_left_padding));
			inlinePaddingTop = AppUtils.dpToPx(
					FullEventActivity.this,
					resources.getInteger(R.integer.inline_image_top_padding));
		
			WindowManager wm = getWindowManager();
			Point size = new Point();
			// Display.getSize needs API 13; older devices fall back to the deprecated getWidth and
			// getHeight, which also report pixels.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				wm.getDefaultDisplay().getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} else {
				Display d = wm.getDefaultDisplay();
				screenWidth = d.getWidth();
				screenHeight = d.getHeight();
			}

			rootLayout = FullEventActivity.this
					.findViewById(R.id.full_event_layout);

			adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
			imageLoader = new AQuery(FullEventActivity.this);
			lightTypeface = Typeface.createFromAsset(appContext.getAssets(),"fonts/Roboto-Light.ttf");
			mediumTypeface = Typeface.createFromAsset(appContext.getAssets(),("fonts/Roboto-Medium.ttf"));
			// The adapter receives the list size at creation, so the page count is fixed at
			// quickEvents.size() as it stands at this moment.
			sliderAdapter = new ArticleSliderAdapter(getSupportFragmentManager(),
					quickEvents.size());
			newsSlider = (ViewPager) findViewById(R.id.news_slider);
			newsSlider.setAdapter(sliderAdapter);
			// The start page comes from MyApplication.getCurrentTab(); ViewPager clamps an index
			// outside 0 to count-1 into that range.
			newsSlider.setCurrentItem(MyApplication.getCurrentTab());
			// Keeps one page on each side of the visible one, so at most three pages are held at a
			// time.
			newsSlider.setOffscreenPageLimit(1);

			actionBar = getSupportActionBar();
			actionBar.setTitle(currentEvent.getSectionName());
			actionBar.setDisplayHomeAsUpEnabled(true);
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenDensityDpi = displayMetrics.densityDpi;

			newsSlider
					.setOnPageChangeListener(new FullEventPageChangeListener(FullEventActivity.this));

			// The hint dialog appears only on the first visit; see showFirstTimeDialog.
			showFirstTimeDialog();

		}else {
			Log.i(">>>>>>ERROR", ">>>>>>either current event is null or quickEvents is null or empty");
			// With no article to show, MainActivity is started; FLAG_ACTIVITY_CLEAR_TOP removes
			// any activities above an existing MainActivity in the task.
			final Intent mainActityIntent = new Intent(FullEventActivity.this,
				    MainActivity.class);
			mainActityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
			startActivity(mainActityIntent);
		}
	}
	
	/** Showing first dialog */
	private void showFirstTimeDialog() {
		final Typeface typeFaceLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		SharedPreferences prefs = getSharedPreferences(
				"lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
		// The flag defaults to true when missing. It is written false before the dialog is built,
		// so later visits skip the dialog even if building it throws.
		boolean isFirstTime = prefs.getBoolean(
				"PS_FIRST_TIME_OPEN_FULL_EVENT_ACTIVITY", true);
		if (isFirstTime) {
			try {
				/** Setting flag to false */
				prefsEditor.putBoolean(
						"PS_FIRST_TIME_OPEN_FULL_EVENT_ACTIVITY", false);
				prefsEditor.commit();
			} catch (Exception e) {
				Log.e("ERRROR>>>>>>>>>>>>>>>>>>>>>>>>>>>>.", "ERROR      >>>>>>"
						+ e);
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			final View layout = inflater.inflate(
					R.layout.dialog_first_time_full_event_activity, null);

			final TextView first_time_summary = (TextView) layout
					.findViewById(R.id.first_time_summary);

			first_time_summary.setTypeface(typeFaceLight);
			first_time_summary.setLineSpacing(0, 1.3f);

			// builder.show() first displays an empty dialog; setContentView then puts in the
			// custom layout, and a tap anywhere on that layout dismisses it through
			// DialogDismissListener.
			final AlertDialog alertDialog = builder.show();
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(true);
			layout.setOnClickListener(new DialogDismissListener(this,
					alertDialog));
			alertDialog.setContentView(layout);

			/** Setting the dim amount of the parent window */
			WindowManager.LayoutParams lp = alertDialog.getWindow()
					.getAttributes();
			// Dim ranges from 0 (none) to 1 (fully black); 0.7 darkens the screen behind the
			// dialog strongly, and FLAG_DIM_BEHIND must be set for it to apply.
			lp.dimAmount = 0.7f;

			/** Adding FLAG_DIM_BEHIND allows the above dim amount to take place */
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.getWindow().setAttributes(lp);
			// The dialog is already showing; this call comes after the window attributes are set.
			alertDialog.show();
		}
	}

	/** Displays the dialog for change in font size */
	private void showFontSizeDialog() {
		Activity context = FullEventActivity.this;
		AlertDialog.Builder builder;
		AlertDialog alertDialog;

		LayoutInflater inflater = FullEventActivity.this.getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.dialog_font_size, null);

		LinearLayout increaseHolder = (LinearLayout) layout
				.findViewById(R.id.font_increase_holder);

		LinearLayout decreaseHolder = (LinearLayout) layout
				.findViewById(R.id.font_decrease_holder);	

		// Unlike the first-use dialog, the custom layout is set on the builder before create(), so
		// no empty dialog is shown first.
		builder = new AlertDialog.Builder(context);		
		builder.setView(layout);

		alertDialog = builder.create();

		/** set up the popup window layout parameters */
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wlp = alertDialog.getWindow()
				.getAttributes();
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		// The dim flag is cleared, so the article behind this dialog is not darkened.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);

		// The font size change itself happens in IncreaseFontListener and DecreaseFontListener,
		// which both receive this activity.
		increaseHolder.setOnClickListener(new IncreaseFontListener(this));

		decreaseHolder.setOnClickListener(new DecreaseFontListener(this));

		alertDialog.show();
		
	}

	/**
	 * Deletes one saved row by adding the id as a path segment, so id 42 gives CONTENT_URI/42.
	 * Returns the row count the provider reports, and uses the static appContext.
	 */
	static int deleteSavedArticle(long id) {
		ContentResolver cr = appContext.getContentResolver();

		Uri uri = SavedNewsProvider.CONTENT_URI.buildUpon()
				.appendPath(String.valueOf(id)).build();

		return cr.delete(uri, null, null);
	}

	/**
	 * Saves the page that is currently visible, unless a matching row already exists. On success
	 * it records the save date and new row id on the article, updates the menu icon and the page's
	 * saved-date panel, and starts an image download.
	 */
	public void saveArticle() {
		try {
			if (quickEvents == null || quickEvents.isEmpty() ) {
				Log.i(">>>>>>ERROR", ">>>>>>quickEvents isEmpty  --- proceeding to retrieve persisted events");
				quickEvents = loadPersistedEvents();
			}  
			long id = -1;
			// The pager index picks the article, so quickEvents must stay in the same order as the
			// adapter's pages.
			Headline article = quickEvents.get(newsSlider.getCurrentItem());
			int articleExists = 0;
			ContentResolver cr = getContentResolver();

			/** set up the query parameters */
			String where = "status=1 and categoryID=" + article.getCategoryId()
					+ " and title = ?";

			String[] whereArgs = { article.getTitle() };

			Cursor cursor = cr.query(SavedNewsProvider.CONTENT_URI,
					null, where, whereArgs, null);
			// Any number of matching rows above zero counts as already saved.
			articleExists = cursor.getCount() == 0 ? 0 : 1;

			if (articleExists == 0) {
				ContentValues values = new ContentValues();
				// The save date uses the device's medium date format and is stored both in the row
				// and on the in-memory article, where the page label reads it.
				Date curDate = new Date();
				java.text.DateFormat df = DateFormat.getMediumDateFormat(this);
				String dateText = df.format(curDate);

				values.put("categoryID", article.getCategoryId());

				values.put("title", article.getTitle());

				values.put("summary", article.getSummary());

				values.put("date", article.getDate());

				values.put("description", article.getDescription());

				values.put("link", article.getLink());

				values.put("rssSource", article.getSource());

				values.put("imageName", article.getImageUrl());

				values.put("categoryName", article.getSectionName());

				values.put("dateSaved", dateText);
				article.setDateSaved(dateText);
				// this returns an object having the directory path and the id inserted
				Uri insertUri = cr.insert(SavedNewsProvider.CONTENT_URI,
						values);
				// ContentUris.parseId reads the last path segment of the returned URI as the new
				// row id. The article keeps it for later deletion, and it also names the image
				// file.
				id = ContentUris.parseId(insertUri);
				article.setSavedId(id);
				Toast.makeText(FullEventActivity.this, "News article saved successfully", Toast.LENGTH_LONG)
						.show();

				try {
					if (FullEventActivity.saveMenuItem !=null)
					{	FullEventActivity.saveMenuItem.setIcon(R.drawable.ic_saved);
					}
				} catch (Exception e) {

				}		

				// Page views are tagged "categoryId_id"; category 3 and article 17 give "3_17".
				// findViewWithTag searches only the views the pager currently holds.
				View pageView = newsSlider.findViewWithTag(new StringBuilder()
						.append(article.getCategoryId()).append("_").append(article.getId())
						.toString());
				RelativeLayout favoriteHolder = (RelativeLayout) pageView
						.findViewById(R.id.favorite_layout);
				favoriteHolder.setVisibility(View.VISIBLE);
				TextView fullFavoriteDate = (TextView) pageView
						.findViewById(R.id.full_favorite_date);
				fullFavoriteDate.setText("Added to saved articles on\n"
						+ article.getDateSaved());

				Button deleteButton = (Button) pageView
						.findViewById(R.id.favorite_button_delete);

				deleteButton.setOnClickListener(new RemoveSavedArticleListener(
						this, article, favoriteHolder));

				// The image file name comes from the new row id through AppUtils.imageFileName, so
				// deleteSavedImage with the same id points at the same file.
				downloadImage(article.getImageUrl(), id);

			} else {

				Toast.makeText(FullEventActivity.this, "News article has already been added to saved articles",
						Toast.LENGTH_LONG).show();
				
			}
			// Reached on both the new-save and already-saved branches.
			cursor.close();

		} catch (Exception e) {
			// Any exception in the save path ends here with a generic failure toast.
			Log.i(">>>>>>>>ERROR>>>>>>>", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);	
			Toast.makeText(FullEventActivity.this,
					"Sorry, a problem occurred while saving", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Builds a plain-text send intent with the URL plus the app suffix, and opens the system
	 * chooser from the given context.
	 */
	static void shareText(Context context, String url) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, url + "... via "+"@SampleRadio App");
		context.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	private void updateSubmitState() {
		// Submit is enabled only while both fields hold at least one character; the TextWatcher
		// callbacks below re-check this on each edit.
		submitButton.setEnabled(firstField.length() > 0
				&& secondField.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		updateSubmitState();
	}

 
	/**
	 * Enables the textView text selection on Honeycomb and above
	 * 
	 * @param textView
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static void enableTextSelection(final TextView textView) {
		// Below API 11 nothing happens, because setTextIsSelectable and the selection action mode
		// callback need Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			textView.setOnLongClickListener(new LongClickTextViewListener(
					textView));
			textView.setTextIsSelectable(true);
			textView.setCustomSelectionActionModeCallback(new TextSelectionCallback());
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.full_event_activity, menu);
		// Kept so that saveArticle can swap this item's icon once the article is saved.
		saveMenuItem = menu.findItem(R.id.menu_item_save);
		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.menu_item_share);
		// Fetch and store ShareActionProvider
		shareProvider = (ShareActionProvider) item.getActionProvider();
		// Create share intent
		shareIntent = createShareIntent();
		// createShareIntent returns null when the current article cannot be read, and in that case
		// no intent is attached here.
		if (shareIntent != null){
			// Attach an intent to this ShareActionProvider.
			shareProvider.setShareIntent(shareIntent);
		}
		return true;
  
	}
	
	final Intent createShareIntent(){
		Intent intent = null;
		try{
		Headline article = quickEvents.get(newsSlider.getCurrentItem());
		// Create share intent here ...
		intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
		intent.putExtra(
				Intent.EXTRA_TEXT, article
						.getTitle() + " - " + article
						.getLink() + " via "+"@SampleRadio App");}catch(Exception ex){intent = null;}
		return intent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Up behaves like Back: it returns to MainActivity and blanks the persisted JSON, so a
		// later reload of an empty list finds nothing.
		case android.R.id.home:
			final Intent mainActityIntent = new Intent(FullEventActivity.this,
					MainActivity.class);
			mainActityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainActityIntent);
			prefsEditor.putString("PS_QUICK_EVENTS_JSON", "");
			prefsEditor.commit();
			handled = true;
			break;

		case R.id.menu_item_font_change:
			showFontSizeDialog();
			handled = true;
			break;

		case R.id.menu_item_share:
			// The intent is rebuilt from the current page, because the one made at menu creation
			// reflects whichever page was showing at that time.
			shareIntent = createShareIntent();
			shareProvider.setShareIntent(shareIntent);
			handled = true;
			break;

		case R.id.menu_item_save:
			saveArticle();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	public void loadSavedImage(final long id, final String url,
			final SmartImageView imageView) {
		// ImageLoadTask runs asynchronously and fills the given view for the saved article with
		// this id and URL.
		new ImageLoadTask(FullEventActivity.this, id, url,
				imageView).execute();
	}

	public void downloadImage(final String url, final long id) {
		String filename = AppUtils
				.imageFileName(id);
		// The task receives the URL and file name as parameters, in that order.
		new ImageDownloadTask(FullEventActivity.this).execute(url, filename);
	}

	public static void deleteSavedImage(final long id) {
		String filename = AppUtils
				.imageFileName(id);
		// Uses the same id-to-file-name rule as downloadImage, so it targets the file that method
		// wrote.
		new ImageDeleteTask().execute(filename);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Does not call super; instead it starts MainActivity with CLEAR_TOP and blanks the
		// persisted JSON, the same as the Up button.
		final Intent mainActityIntent = new Intent(FullEventActivity.this,
				MainActivity.class);
		mainActityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainActityIntent);
		prefsEditor.putString("PS_QUICK_EVENTS_JSON", "");
		prefsEditor.commit();
	}
	
	static void shareChooser(String link, String title)
	{
		// Create share intent here ...
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the chosen activity to be cleared from the
		// task when the task is reset.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);		
		intent.putExtra(Intent.EXTRA_TEXT, title+ " - " + 
		link + " via "+"@SampleRadio App");
		appContext.startActivity(Intent.createChooser(intent, "Share via"));
	}
	
	static void shareViaFacebook(String link, String title)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title+ " - " + 
		link + " via "+"@SampleRadio App");
		
		// Lists every activity that accepts this plain-text send, then launches the first whose
		// class name contains both "facebook" and "katana". Setting the ComponentName makes the
		// intent explicit, and setFlags replaces any earlier flags with NEW_TASK.
		List<ResolveInfo> list = appContext.getPackageManager()
				.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo info : list) {
			if (info.activityInfo.name.contains("facebook")
					&& info.activityInfo.name.contains("katana")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(name);
				appContext.startActivity(intent);
				found = true;
				break;
			}
		}
		// If no listed activity matched, a toast reports that the app is missing and nothing is
		// launched.
		if (!found) {
			Toast.makeText(appContext, "Facebook App not found", Toast.LENGTH_LONG)
					.show();  
		}
	}
	
	static void shareViaTwitter(String link, String title)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title+ " - " + 
		link + " via "+"@SampleRadio App");

		List<ResolveInfo> list = appContext.getPackageManager()
				.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo info : list) {
			// The match is a case-sensitive substring test on the activity class name; the first
			// hit containing "twitter" wins.
			if (info.activityInfo.name.contains("twitter")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(name);
				appContext.startActivity(intent);
				found = true;
				break;
			}
		}
		if (!found) {
			Toast.makeText(appContext, "Twitter App not found", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	static void shareViaEmail(String link, String title)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title+ " - " + 
		link + " via "+"@SampleRadio App");
		
		// The type is switched to message/rfc822 before the query, so only email-capable
		// activities are listed; the first whose class name contains both "gm" and "google" is
		// chosen.
		intent.setType("message/rfc822");

		List<ResolveInfo> list = appContext.getPackageManager()
				.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo info : list) {
			if (info.activityInfo.name.contains("gm")
					&& info.activityInfo.name.contains("google")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(name);
				appContext.startActivity(intent);
				found = true;
				break;
			}
		}
		if (!found) {
			Toast.makeText(appContext, "Email App not found", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	static void shareViaGooglePlus(String link, String title)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title+ " - " + 
		link + " via "+"\ufeff+Sample Radio  App");

		List<ResolveInfo> list = appContext.getPackageManager()
				.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo info : list) {
			// The first activity whose class name contains both "plus" and "google" is launched.
			if (info.activityInfo.name.contains("plus")
					&& info.activityInfo.name.contains("google")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(name);
				appContext.startActivity(intent);
				found = true;
				break;
			}
		}
		if (!found) {
			Toast.makeText(appContext, "Google+ App not found", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Returns an empty list when the key is missing, blank or fails to parse; Gson uses the type
	 * from ArticleListTypeToken to build the ArrayList of Headline.
	 */
	static ArrayList<Headline> loadPersistedEvents() {
		ArrayList<Headline> loadedEvents = new ArrayList<Headline>();
		
		String json = prefs.getString("PS_QUICK_EVENTS_JSON",
				"");
		try {
			// Trimming makes a value of only whitespace count as nothing saved.
			if (!json.trim().equals("")) {
				Gson gson = new Gson();
				Type type = new ArticleListTypeToken().getType();
				loadedEvents = gson.fromJson(json, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(">>>>>>", ">>>>>>>>ARRAY>>>>fetched persisted events- size: "
				+ loadedEvents.size());
		return loadedEvents;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the list is reloaded here; the pager adapter keeps the page count it received in
		// onCreate.
		if (quickEvents == null || quickEvents.isEmpty() ) {
			Log.i(">>>>>>ERROR", ">>>>>>quickEvents isEmpty  --- proceeding to retrieve persisted events");
			quickEvents = loadPersistedEvents();
		}  
	}
}
