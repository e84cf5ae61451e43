/*
 * Shows one article taken from the static currentArticle, which must be set before the activity
 * starts. onCreate reads image sizes, paddings and screen size into static fields and stores the
 * activity as the static context. It then calls setupViews, which binds views, applies fonts and
 * the global font scale, and attaches click listeners. setupViews also queries SavedNewsProvider
 * by category and title. When a saved row exists, it shows the saved-on banner and remove button
 * and loads the stored image with LoadBitmapTask; otherwise it loads the remote image through
 * AQuery. The static share and delete helpers use the static context, so they work only after an
 * instance has run onCreate. The font scale is written to preferences on each pause.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelix.provider.SavedNewsProvider;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.AQuery;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class FavoriteFullEventActivity extends SherlockFragmentActivity implements TextWatcher {
    private ImageView emailShare;
    private ImageView shareAll;
    private ImageView playVideo;

    static TextView articleTextView;
    private SmartImageView mainImage;
    MyApplication app;
    private EditText firstEditText;
    private EditText secondEditText;
    private Button confirmButton;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    //Image Loader
    static AQuery imageLoader;
    /**
     * Set to the latest created instance in onCreate. The static share helpers, deleteById and
     * setupViews all read it, so it must be assigned before they run.
     */
    static Context context;
    /**
     * The 320 defaults apply only until onCreate overwrites them from integer resources.
     */
    static int imageWidth = 320;
    static int imageHeight = 320;
    private ActionBar actionBar;
    private Intent shareIntent;
    private ShareActionProvider shareProvider;
    private Resources resources;
    private ImageView commentImage;
    private TextView titleView;
    private TextView dateView;
    private TextView summaryView;
    private TextView descriptionView;
    private TextView linkView;
    private TextView commentsLinkView;
    private ImageView facebookShare;
    private ImageView fullScreen;
    private ImageView twitterShare;
    private ImageView googleplusShare;
    private static int inlineImageWidth = 320;
    private static int inlineImageHeight = 320;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Pixel values, converted in onCreate from dp counts stored as integer resources.
     */
    private static int inlinePaddingLeft;
    private static int inlinePaddingTop;
    private static Typeface lightTypeface;
    private static Typeface mediumTypeface;
    /**
     * Must be non-null before onCreate. setupViews dereferences it without a check, and
     * getDescription and getImageUrl must also return non-null, because replaceAll and equals are
     * called on them.
     */
    public static Headline currentArticle;

    /**
     * Called when the activity is first created.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite_full_event_layout);

        //Fade the window in and out
        getWindow().getAttributes().windowAnimations = R.style.Fade;

        app = (MyApplication) getApplication();
        // Must come before setupViews, which loads fonts from context's assets and queries its
        // content resolver.
        context = this;

        resources = getResources();
        imageWidth = resources.getInteger(R.integer.down_sample_image_width_news_slider);
        imageHeight = resources.getInteger(R.integer.down_sample_image_height_news_slider);
        inlineImageWidth = resources.getInteger(R.integer.down_sample_inline_image_width_news_slider);
        inlineImageHeight = resources.getInteger(R.integer.down_sample_inline_image_height_news_slider);
        inlinePaddingLeft = AppUtils.dpToPx(this, resources.getInteger(R.integer.inline_image_left_padding));
        inlinePaddingTop = AppUtils.dpToPx(this, resources.getInteger(R.integer.inline_image_top_padding));


        WindowManager wm = getWindowManager();

        Point size = new Point();
        Display display;

        // Display.getSize exists from API 13. Older devices fall back to the older getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display = wm.getDefaultDisplay();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

        }

        // Created before setupViews, because the not-saved branch there loads the main image
        // through this loader.
        imageLoader = new AQuery(FavoriteFullEventActivity.this);

        setupViews();

        //Action bar stuff
        actionBar = getSupportActionBar();
        actionBar.setTitle("Saved");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The editor is created here and used in onPause to write TEXT_SIZE_MULTIPLIER. A pause
        // before this point would find prefsEditor null.
        prefs = getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Builds a dialog from dialog_font_size, centers it, turns off dimming behind it, and lets a
     * tap outside or the back key cancel it. The increase and decrease rows get listeners that
     * hold this activity.
     */
    private void showFontSizeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        //get layout view
        View dialogView = inflater.inflate(R.layout.dialog_font_size, null);

        //for the increasing option
        LinearLayout increaseHolder = (LinearLayout) dialogView.findViewById(R.id.font_increase_holder);
        //for decreasing option
        LinearLayout decreaseHolder = (LinearLayout) dialogView.findViewById(R.id.font_decrease_holder);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        //center the dialog and don't dim the rest of the screen
        Window window = dialog.getWindow();
        // This is the same Window object as window above, so its attributes are changed and then
        // written back with setAttributes.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        increaseHolder.setOnClickListener(new FavoriteIncreaseFontListener(this));

        decreaseHolder.setOnClickListener(new FavoriteDecreaseFontListener(this));

        dialog.show();
    }

    /**
     * Multiplies each view's current pixel size by the global scale, so repeated calls compound.
     * With 16px and a scale of 1.25, one call gives 20px and a second gives 25px.
     */
    final void scaleTextSizes() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (titleView.getTextSize() * MyApplication.getFontScale()));
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (dateView.getTextSize() * MyApplication.getFontScale()));
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (summaryView.getTextSize() * MyApplication.getFontScale()));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (descriptionView.getTextSize() * MyApplication.getFontScale()));
        linkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (linkView.getTextSize() * MyApplication.getFontScale()));
        commentsLinkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commentsLinkView.getTextSize() * MyApplication.getFontScale()));
    }

    private void setupViews() {
        // Both typefaces are loaded from assets on every setupViews call and kept in static
        // fields.
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        mainImage = (SmartImageView) findViewById(R.id.slider_current_image);
        titleView = (TextView) findViewById(R.id.event_title);
        dateView = (TextView) findViewById(R.id.event_date);
        summaryView = (TextView) findViewById(R.id.event_summary);
        descriptionView = (TextView) findViewById(R.id.event_description);
        linkView = (TextView) findViewById(R.id.event_link);
        commentsLinkView = (TextView) findViewById(R.id.comments_link);

        //Fetch refs to widgets
        mainImage = (SmartImageView) findViewById(R.id.full_event_image);
        commentImage = (ImageView) findViewById(R.id.comment_img);
        facebookShare = (ImageView) findViewById(R.id.facebook_share);
        twitterShare = (ImageView) findViewById(R.id.twitter_share);
        googleplusShare = (ImageView) findViewById(R.id.googleplus_share);
        emailShare = (ImageView) findViewById(R.id.email_share);
        shareAll = (ImageView) findViewById(R.id.share_all);
        playVideo = (ImageView) findViewById(R.id.play_video);
        fullScreen = (ImageView) findViewById(R.id.full_screen);

        // No extra spacing is added; lines are spaced at 1.2 times the font's normal height.
        descriptionView.setLineSpacing(0, 1.2f);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        titleView.setTypeface(mediumTypeface);
        descriptionView.setTypeface(lightTypeface);
        dateView.setTypeface(lightTypeface);
        summaryView.setTypeface(lightTypeface);
        commentsLinkView.setTypeface(mediumTypeface);
        linkView.setTypeface(lightTypeface);

        // Runs once per setupViews, before any text is set, since it depends only on the sizes
        // from the layout.
        scaleTextSizes();

        //set some properties of my Views
        titleView.setText(currentArticle.getTitle());
        dateView.setText(currentArticle.getDate());
        summaryView.setText(currentArticle.getSummary());
        // Removes each <img ...> tag, up to its first '>', before the HTML is rendered, so inline
        // images do not appear in the text. For example, "a<img src='x.jpg'/>b" becomes "ab".
        descriptionView.setText(MyApplication.toHtmlText(currentArticle.getDescription().replaceAll("<img.+?>", "")));
        // Used as the link target when the article URL is null or empty.
        String cleanUrl = "Kenya News";
        if (currentArticle.getUrl() != null && !currentArticle.getUrl().equals("")) {
            cleanUrl = currentArticle.getUrl();
        }
        // The URL is placed inside a single-quoted href. LinkMovementMethod, set below, is what
        // makes the anchor respond to taps.
        linkView.setText(Html.fromHtml("<a href='" + cleanUrl + "'>Go to original article to comment</a>"));

        linkView.setMovementMethod(LinkMovementMethod.getInstance());

        //check if the current event has a video to show
        if (currentArticle.getVideoUrl() != null && !currentArticle.getVideoUrl().equals("")) {
            //show the button
            playVideo.setVisibility(View.VISIBLE);
        } else if (currentArticle.getVideoUrl() != null && !currentArticle.getVideoUrl().equals("")) {
            //give the image area a background colour
            mainImage.setBackgroundColor(getResources().getColor(R.color.image_background));
        } else {

            //hide the button
            playVideo.setVisibility(View.GONE);
        }

        // Applies only to the description view, and only on API 11 and later.
        enableTextSelection(descriptionView);
        titleView.setFocusableInTouchMode(true);

        // Used only as AQuery's progress view in the not-saved branch below.
        ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        //Check if this article has been favorited
        //Change the layout
        final String whereClause = "status=1 and categoryID=" + currentArticle.getCategoryId() + " and title = ?";
        final String[] whereArgs = new String[]{currentArticle.getTitle()};

        mainImage.setOnClickListener(new ArticleImagesListener(FavoriteFullEventActivity.this));

        commentsLinkView.setOnClickListener(new UserCommentsListener(FavoriteFullEventActivity.this));

        commentImage.setOnClickListener(new CommentsButtonListener(FavoriteFullEventActivity.this));

        facebookShare.setOnClickListener(new FavoriteFacebookShareListener(FavoriteFullEventActivity.this));

        twitterShare.setOnClickListener(new FavoriteTwitterShareListener(FavoriteFullEventActivity.this));

        googleplusShare.setOnClickListener(new FavoriteGooglePlusShareListener(FavoriteFullEventActivity.this));

        emailShare.setOnClickListener(new FavoriteEmailShareListener(FavoriteFullEventActivity.this));

        shareAll.setOnClickListener(new FavoriteShareListener(FavoriteFullEventActivity.this));

        playVideo.setOnClickListener(new VideoPlayListener(FavoriteFullEventActivity.this));

        // With a null projection, the cursor returns every column the provider exposes, in its own
        // order.
        Cursor query = context.getContentResolver().query(SavedNewsProvider.CONTENT_URI,
                null,
                whereClause,
                whereArgs,
                null);

        // A non-zero count means the article is saved. The first matching row supplies the stored
        // image location and the row id.
        if (query.getCount() != 0) {
            // Move to first entry in the returned result set
            if (query.moveToFirst()) {
                //Read the saved image location
                String imageUrl = query.getString(11);
                int dbFavoriteID = query.getInt(query.getColumnIndexOrThrow("_id"));
                //update the local reference to the favoriteID
                currentArticle.setImageUrl(imageUrl);
                currentArticle.setSavedId(dbFavoriteID);
            }

            //make the "...added to favorites" layout visible
            RelativeLayout fLayout = (RelativeLayout) findViewById(R.id.favorite_layout);
            fLayout.setVisibility(View.VISIBLE);

            //show the date the article was saved
            TextView dateAdded = (TextView) findViewById(R.id.full_favorite_date);
            dateAdded.setText("Added to saved articles on" + "\n" + currentArticle.getDateSaved());

            Button removeButton = (Button) findViewById(R.id.favorite_button_delete);
            //Attach an onClickListener to the button
            removeButton.setOnClickListener(new RemoveFavoriteListener(FavoriteFullEventActivity.this, fLayout));
            //Load the image now
            if (!currentArticle.getImageUrl().equals("")) {
                loadFavoriteImage(currentArticle.getSavedId(), currentArticle.getImageUrl(), mainImage);
            } else if (currentArticle.getVideoUrl() != null && !currentArticle.getVideoUrl().equals("")) {
                //give the image area a background colour
                mainImage.setBackgroundColor(getResources().getColor(R.color.image_background));
                fullScreen.setVisibility(View.GONE);
            } else {
                mainImage.setVisibility(View.GONE);
                fullScreen.setVisibility(View.GONE);
            }
        } else {
            if (!currentArticle.getImageUrl().equals("")) {
                // AQuery arguments: memory cache and file cache on, down-sampled to imageWidth,
                // view hidden (GONE) if loading fails, no preset bitmap, and a fade-in when the
                // image arrives.
                imageLoader.id(mainImage)
                        .progress(indicator)
                        .image(currentArticle.getImageUrl(), true, true, imageWidth, AQuery.GONE, null, AQuery.FADE_IN);
            } else if (currentArticle.getVideoUrl() != null && !currentArticle.getVideoUrl().equals("")) {
                //give the image area a background colour
                mainImage.setBackgroundColor(getResources().getColor(R.color.image_background));
                fullScreen.setVisibility(View.GONE);
            } else {
                mainImage.setVisibility(View.GONE);
                fullScreen.setVisibility(View.GONE);
            }
        }

        // Closed only after every read from the cursor, including the image location and id.
        query.close();
    }

    /**
     * Appends the id as the last path segment of the provider URI, so id 7 targets .../7. Returns
     * the number of rows deleted. Uses the static context, so an instance must already have been
     * created.
     */
    static int deleteById(long id) {
        Uri uri = SavedNewsProvider.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * The confirm button is enabled only while both fields contain at least one character. Both
     * text-change callbacks call this.
     */
    private void updateSubmitState() {
        if (firstEditText.length() > 0 && secondEditText.length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    protected void onPause() {
        // Saves the shared font scale on every pause. commit writes synchronously, before the
        // activity can be stopped.
        prefsEditor.putFloat("TEXT_SIZE_MULTIPLIER", MyApplication.getFontScale());
        prefsEditor.commit();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Set the menu defined in the XML file
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.favorite_full_event_activity, menu);
        //get the provider from the menu item
        shareProvider = (ShareActionProvider)
                menu.findItem(R.id.menu_item_share).getActionProvider();
        shareIntent = buildShareIntent();

        if (shareIntent != null) {
            //call the share provider to update the intent
            shareProvider.setShareIntent(shareIntent);
        }

        return true;
    }

    private Intent buildShareIntent() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, currentArticle.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, currentArticle.getTitle() + " - " + currentArticle.getUrl() + " via " + "@SampleStation App");
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home reopens MainActivity with CLEAR_TOP. The font item opens the size dialog. The share
        // item rebuilds the intent from currentArticle before handing it to the provider.
        switch (item.getItemId()) {
            //Handle the home button click
            case android.R.id.home:
                //Open the main activity
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            case R.id.menu_item_font_change:

                //Show the dialog
                showFontSizeDialog();
                return true;
            case R.id.menu_item_share:

                //Set the share intent
                shareIntent = buildShareIntent();
                shareProvider.setShareIntent(shareIntent);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The bitmap is loaded off the main thread by LoadBitmapTask, which receives the activity, the
     * saved row id, the stored location and the target view.
     */
    public void loadFavoriteImage(long favoriteId, String imageUrl, SmartImageView mainImage) {
        new LoadBitmapTask(FavoriteFullEventActivity.this, favoriteId, imageUrl, mainImage).execute();
    }

    /**
     * Passes AppUtils.imageFileName(favoriteId) to FavoriteImageDeleteTask. The database row is removed
     * separately through deleteById.
     */
    public static void deleteSavedImage(long favoriteId) {
        String favoriteImagePath = AppUtils.imageFileName(favoriteId);
        new FavoriteImageDeleteTask().execute(favoriteImagePath);
    }

    /**
     * On API 11 and later, adds a long-click listener, makes the text selectable, and installs a
     * custom selection action mode. Older devices get none of this.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void enableTextSelection(final TextView textView) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            //Listen for long clicks on the text and activate the selection mode
            textView.setOnLongClickListener(new FavoriteLongClickTextViewListener(textView));

            textView.setTextIsSelectable(true);

            textView.setCustomSelectionActionModeCallback(new TextSelectionCallback());

        }
    }


    /**
     * Asks the package manager for activities that accept plain-text ACTION_SEND, then targets the
     * first whose class name contains both "facebook" and "katana". If none matches, a toast is
     * shown and nothing is sent.
     */
    static void shareViaFacebook(String articleUrl, String articleTitle) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, articleTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, articleTitle + " - " + articleUrl + " via " + "@SampleStation App");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        boolean shared = false;

        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.name.contains("facebook")) && (app.activityInfo.name.contains("katana"))) {
                //The app is facebook, share to this app only
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // setFlags replaces any existing flags with NEW_TASK alone. setComponent makes the
                // intent explicit, so only the matched activity receives it.
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(name);
                context.startActivity(intent);
                shared = true;
                break;
            }
        }
        if (shared == false) {
            Toast.makeText(context, "Facebook App not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as shareViaFacebook, but the first activity whose class name contains "twitter" is
     * chosen.
     */
    static void shareViaTwitter(String articleUrl, String articleTitle) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, articleTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, articleTitle + " - " + articleUrl + " via " + "@SampleStation App");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        boolean shared = false;

        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.name.contains("twitter"))) {
                //The app is Twitter, share to this app only
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(name);
                context.startActivity(intent);
                shared = true;
                break;
            }
        }
        if (shared == false) {
            Toast.makeText(context, "Twitter App not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The second setType replaces text/plain, so the query matches activities that accept
     * message/rfc822. The first one whose class name contains both "gm" and "google" is targeted.
     */
    static void shareViaEmail(String articleUrl, String articleTitle) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
        emailIntent.putExtra(Intent.EXTRA_TEXT, articleTitle + " - " + articleUrl + " via " + "@SampleStation App");
        emailIntent.setType("message/rfc822");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(emailIntent, 0);
        boolean shared = false;

        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.name.contains("gm")) && (app.activityInfo.name.contains("google"))) {
                //The app is Gmail, share to this app only
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                emailIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Adds RESET_TASK_IF_NEEDED to NEW_TASK, which the other single-app share helpers
                // do not use.
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                emailIntent.setComponent(name);
                context.startActivity(emailIntent);
                shared = true;
                break;
            }
        }
        if (shared == false) {
            Toast.makeText(context, "Email App not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as the other single-app helpers, matching names that contain "plus" and "google".
     * The share text ends with a different signature string.
     */
    static void shareViaGooglePlus(String articleUrl, String articleTitle) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, articleTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, articleTitle + " - " + articleUrl + " via " + "\ufeff+Sample Station  App");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        boolean shared = false;

        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.name.contains("plus")) && (app.activityInfo.name.contains("google"))) {
                //The app is Google Plus, share to this app only
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(name);
                context.startActivity(intent);
                shared = true;
                break;
            }
        }

        if (shared == false) {
            Toast.makeText(context, "Google+ App not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the system chooser, so every app that accepts plain-text ACTION_SEND is offered.
     * CLEAR_WHEN_TASK_RESET removes the chosen activity from the task if the task is later reset.
     */
    static void shareViaChooser(String articleUrl, String articleTitle) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, articleTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, articleTitle + " - " + articleUrl + " via " + "@SampleStation App");
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    static void shareText(Context context, String textToShare) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare + "... via " + "@SampleStation App");
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * super is not called, so back always reopens MainActivity with CLEAR_TOP instead of simply
     * finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Performs the same navigation as onBackPressed.
     */
    final void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }
}
