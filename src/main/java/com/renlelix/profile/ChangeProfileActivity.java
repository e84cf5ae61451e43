/*
 * Lets a signed-in user edit username, email, name and profile picture, and sign out. onCreate
 * fills the fields from the application's user and wires the save, change-password and picture
 * listeners. A picked image goes from launchImagePicker to onActivityResult, which stores its Uri
 * in imageUri and restarts loader 1. onCreateLoader and loadImageFromCursor then decode a scaled
 * bitmap into userProfile. saveProfile sends userProfile with savedUsername to the server and, on
 * code 1, writes the provider row and reloads the application's user from it. Sign-out
 * confirmation leads to deleteUsers, which deletes from the users provider.
 */
package com.renlelix.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.UsersProvider;
import com.renlelix.views.RoundedImageView;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

import ke.co.capitalfm.AppUtils;
import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.R;
import ke.co.capitalfm.ServerApi;

public class ChangeProfileActivity extends SherlockFragmentActivity implements
		LoaderCallbacks<Cursor> {

	/**
	 * Only the file path column is queried, so loadImageFromCursor can look it up by name.
	 */
	private static final String[] PROJECTION_DATA = new String[] { MediaStore.Images.Media.DATA };
	EditText usernameField;
	Context context;
	private RoundedImageView profilePic;
	EditText emailField, nameField;
	MyApplication app;
	Button saveButton;
	ActionBar actionBar;
	/**
	 * Holds the pending edits that saveProfile sends. It starts empty on each onCreate and is
	 * separate from the application's user; loadImageFromCursor sets the picked bitmap on it.
	 */
	UserProfile userProfile;
	private TextView profileTitle, usernameCaption;
	private Resources resources;
	RelativeLayout usernameHolder, emailHolder;
	private RelativeLayout changePasswordLink;
	private LinearLayout unavailableHolder;
	private TextView usernameUnavailable, emailUnavailable, invalidPassword;
	private ProgressBar usernameProgress, emailProgress;
	private Activity activity;
	/**
	 * Shared with LoadProfileTask, which decrypts the stored username with it into the display
	 * name; saveProfile also passes it to the server call.
	 */
	AesCipher cipher;
	AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_profile);
		// The application holds the user shared across screens; the null checks below cover the
		// case where it is not loaded yet.
		app = (MyApplication) getApplication();
		context = this;
		activity = this;
		resources = getResources();
		// The stored username is kept apart from the edited profile because saveProfile sends it
		// to the server alongside the new values.
		// Without a user yet, onResume loads it.
		if (app.getUserProfile() != null) {
			savedUsername = app.getUserProfile().getUsername();
			savedEmail = app.getUserProfile().getEmail();
			if (app.getUserProfile().getDisplayName() != null)
				savedName = app.getUserProfile().getDisplayName().trim();
		}
		userProfile = new UserProfile();
		resources = getResources();
		cipher = new AesCipher();
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (app.getUserProfile() != null && app.getUserProfile().getDisplayName() != null
				&& !app.getUserProfile().getDisplayName().equals("")) {
			actionBar.setTitle(app.getUserProfile().getDisplayName());
		} else {
			actionBar.setTitle("Profile");
		}
		saveButton = (Button) findViewById(R.id.change_profile_button);
		profilePic = (RoundedImageView) findViewById(R.id.profilePic);

		usernameHolder = (RelativeLayout) findViewById(R.id.change_profile_username_holder);
		emailHolder = (RelativeLayout) findViewById(R.id.change_profile_email_holder);
		profileTitle = (TextView) findViewById(R.id.profile);
		usernameCaption = (TextView) findViewById(R.id.change_username_caption);
		usernameField = (EditText) findViewById(R.id.change_profile_username);
		changePasswordLink = (RelativeLayout) findViewById(R.id.change_password_link);
		emailField = (EditText) findViewById(R.id.change_profile_email);
		nameField = (EditText) findViewById(R.id.change_profile_name);

		unavailableHolder = (LinearLayout) findViewById(R.id.holder_unavailable);
		usernameHolder = (RelativeLayout) findViewById(R.id.change_profile_username_holder);
		emailHolder = (RelativeLayout) findViewById(R.id.change_profile_email_holder);

		usernameUnavailable = (TextView) findViewById(R.id.username_unavailable);
		emailUnavailable = (TextView) findViewById(R.id.email_unavailable);
		invalidPassword = (TextView) findViewById(R.id.invalid_password);
		usernameProgress = (ProgressBar) findViewById(R.id.progress_username);
		emailProgress = (ProgressBar) findViewById(R.id.progress_email);

		if (app.getUserProfile() != null) {
			profileTitle.setText(app.getUserProfile().getDisplayName());
			// The username field is filled with the display name, not the stored username value.
			usernameField.setText(app.getUserProfile().getDisplayName());
			emailField.setText(app.getUserProfile().getEmail());
			nameField.setText(app.getUserProfile().getName());
		}

		saveButton.setOnClickListener(new ChangeProfileSaveClickListener(this));
		changePasswordLink
				.setOnClickListener(new OpenChangePasswordClickListener(this));

		// The stored picture is loaded only when a non-empty image path exists, scaled to the
		// profile image width and height resources.
		if (app.getUserProfile() != null && app.getUserProfile().getImagePath() != null
				&& !app.getUserProfile().getImagePath().equals("")) {
			profilePic.setImageBitmap(AppUtils.loadBitmapLogged(app.getUserProfile()
					.getImagePath(), resources
					.getInteger(R.integer.profile_image_width), resources
					.getInteger(R.integer.profile_image_height)));

		}
		profilePic.setOnClickListener(new PickProfileImageClickListener(
				this));

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Set from the picker result and read by onCreateLoader; loadImageFromCursor also falls back
	 * on its path when no cursor is returned.
	 */
	private Uri imageUri;

	/**
	 * Request code 1 is what onActivityResult checks; the chooser lists every app that can return
	 * an image.
	 */
	final void launchImagePicker() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Pick a source"),
				1);
	}

	/**
	 * Returns false and marks failing holders. An empty username or email gets the failure
	 * background, and since validEmail stays true, a fill-all-fields toast follows. Only when both
	 * are present is the email pattern checked: with Patterns on API 8 and up, and with
	 * AppUtils.isValidEmail below that, which also toasts. Example: username "bob" with email
	 * "bob@" fails the pattern, so validEmail is false and only the email holder is marked. The
	 * username is checked untrimmed, so a field of spaces passes.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	final boolean validateForm() {
		boolean validated = true, validEmail = true;
		String email = emailField.getText().toString().trim();
		if (usernameField.getText().toString().equals("")) {
			usernameHolder
					.setBackgroundResource(R.drawable.validation_failed_background);
			validated = false;
		}
		if (email.equals("")) {
			emailHolder
					.setBackgroundResource(R.drawable.validation_failed_background);
			validated = false;
		}
		if (validated) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
			} else {
				validEmail = AppUtils.isValidEmail(email);
				if (!validEmail)
					Toast.makeText(context,
							"Please enter a valid email address " + email,
							Toast.LENGTH_LONG).show();
			}
			validated = validEmail;
		}

		if (validated == false) {
			if (validEmail == false) {
				emailHolder
						.setBackgroundResource(R.drawable.validation_failed_background);
			} else {
				Toast.makeText(context,
						"Please make sure you fill all the fields",
						Toast.LENGTH_LONG).show();
			}
		}

		return validated;
	}

	/**
	 * Returns the server's code unless it is 1, in which case the provider write's code, 1 or 4,
	 * is returned instead. The reload calls loadProfileFromDb directly rather than execute, so it
	 * runs on the calling thread. The application's user therefore reflects the saved row before
	 * this returns.
	 */
	final int saveProfile() {
		int resultCode = ServerApi.updateProfile(userProfile, savedUsername,
				cipher);
		if (resultCode == 1) {
			resultCode = updateUserInDb();
			new LoadProfileTask(this).loadProfileFromDb();
		}
		return resultCode;

	}

	/**
	 * Without a picked image the stored image file name is kept. If saving the image throws, the
	 * name is set to empty so the provider row is still updated without an image file.
	 */
	private int updateUserInDb() {
		// A fresh name is made on every call, even when no picture was picked, and is only written
		// when one was.
		String randomImageName = AppUtils.generateRandomName() + ".jpg";
		
		try {
			if (userProfile.getProfileImage() != null) {
				AppUtils.saveBitmap(userProfile.getProfileImage(), randomImageName);
			} 
		} catch (Exception e) {
			//failure to save the bitmap should not fail the operation
			Log.i("ERRROR", "ERROR >>>>>>>>>>>>>>>>>>>>>."+e.getMessage());
			randomImageName="";
		}
		// Stays 1 unless the provider update throws, which turns it into 4.
		int resultCode = 1;
		try {
			ContentResolver cr = getContentResolver();
			ContentValues cv = new ContentValues();
			// The date is stored as locale-formatted text in the medium date style, not as a
			// timestamp.
			String dateFormated = DateFormat.getMediumDateFormat(this).format(
					new Date());
			cv.put("username", userProfile.getUsername());
			cv.put("email", userProfile.getEmail());
			cv.put("name", userProfile.getName());
			if (userProfile.getProfileImage() != null)
				cv.put("profileImageFile", randomImageName);
			cv.put("date", dateFormated);

			// No selection is passed, so this call applies no row filter of its own.
			cr.update(UsersProvider.CONTENT_URI, cv, null, null);

		} catch (Exception e) {
			Log.e("APP ERROR>>>>", ">>>>>>>>>>>>>>>" + e);
			resultCode = 4;

		}
		return resultCode;
	}

	private String savedUsername, savedEmail, savedName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageData) {
		super.onActivityResult(requestCode, resultCode, imageData);
		// Only the picker's request code is handled; a cancel and any other non-OK result show the
		// same error toast.
		if (requestCode == 1) {
			Log.i("DECODE>>>>>>>>>", "Decode >>>>>>>>>>>>>>>>>>>>1");
			if (resultCode == RESULT_OK) {
				imageUri = imageData.getData();
				// restartLoader rather than initLoader, so a second pick discards the earlier
				// loader and queries the new Uri.
				getSupportLoaderManager().restartLoader(1, null, this);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	/**
	 * Decodes in two passes so the full-size image is never loaded. The first reads bounds only,
	 * and the second is subsampled toward the profile image width and height resources.
	 */
	public Bitmap decodeScaledBitmap(String filePath) {
		Log.i("DECODE>>>>>>>>>", "Decode >>>>>>>>>>>>>>>>>>>>2");
		Bitmap bitmap = null;
		final int targetW = resources
				.getInteger(R.integer.profile_image_width);
		final int targetH = resources
				.getInteger(R.integer.profile_image_height);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only the dimensions in options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = AppUtils.calculateCappedSampleSize(options, targetW,
				targetH);
		options.inJustDecodeBounds = false;
		// Decodes with the computed inSampleSize; decodeFile returns null when the file cannot be
		// decoded, which loadImageFromCursor reports with a toast.
		bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored: the query always targets the current imageUri, so it must
		// be set before the loader is restarted.
		return new CursorLoader(this, imageUri, PROJECTION_DATA, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		loadImageFromCursor(loader, cursor);
	}

	/**
	 * Only loader 1 is handled. An empty cursor makes moveToFirst fail and getString throw, and a
	 * missing path column makes getColumnIndexOrThrow throw. Both land in the catch and show the
	 * toast, as do a null path or an undecodable file.
	 */
	public void loadImageFromCursor(Loader<Cursor> loader, Cursor cursor) {
		String imgPath;
		switch (loader.getId()) {

		case 1:

			try {

				if (cursor != null) {
					final int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imgPath = cursor.getString(columnIndex);
				} else {
					// Fall back on the original Uri if the query cannot be
					// performed
					imgPath = imageUri.getPath();
				}

				if (imgPath != null) {
					// A failed decode sets null here, replacing any earlier pick, so
					// updateUserInDb then saves no image.
					userProfile.setProfileImage(decodeScaledBitmap(imgPath));
					if (userProfile.getProfileImage() != null) {
						profilePic.setImageBitmap(userProfile.getProfileImage());
					} else {
						Toast.makeText(getApplicationContext(),
								"Could not retrieve the selected image ",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Could not retrieve the selected image",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Could not retrieve the selected image ",
						Toast.LENGTH_LONG).show();
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}

			break;

		default:
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the user from the provider in the background only when the application holds none.
		if (app.getUserProfile() == null) {
			new LoadProfileTask(this).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.change_profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {

		// Only opens a confirmation dialog here.
		case R.id.action_signout:
			showSignOutDialog();
			break;

		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * The local dialog shadows the dialog field, which stays unchanged; the cancel listener
	 * receives this local one.
	 */
	private void showSignOutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Sign out");
		dialog.setMessage("Are you sure you want to sign out");
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sign out",
				new SignOutConfirmClickListener(this));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new SignOutCancelClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Deletes with no selection, so no row filter is applied here. The returned count of deleted
	 * rows is what SignOutTask compares with zero.
	 */
	final int deleteUsers() {
		return getContentResolver().delete(UsersProvider.CONTENT_URI, null,
				null);
	}
}
