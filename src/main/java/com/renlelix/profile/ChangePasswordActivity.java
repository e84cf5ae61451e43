/*
 * Screen for changing a password when the current one is known. The user enters the current
 * password and the new one twice, and validateInput checks the new pair. submitPasswordChange
 * sends the current and new passwords to the server and, when it answers 1, stores the new
 * password in the local users provider. The user id comes from the application's profile, or from
 * a loading task started in onResume when none is set. Three text watchers plus click and
 * editor-action listeners, each given this activity, are attached in onCreate.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.UsersProvider;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.R;
import ke.co.capitalfm.ServerApi;

public class ChangePasswordActivity extends SherlockActivity {

	EditText currentPasswordField, newPasswordField, repeatPasswordField;
	Button submitButton;
	AlertDialog dialog;
	Context context;
	MyApplication app;
	private ActionBar actionBar;
	AesCipher aesCipher;
	private Resources resources;

	// User profile
	String userId;
	/**
	 * These must hold the form values before validateInput or submitPasswordChange runs, since a
	 * null newPassword throws there.
	 */
	String currentPassword, newPassword, repeatedPassword, plainCurrentPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		app = (MyApplication) getApplication();

		context = this;

		resources = getResources();

		aesCipher = new AesCipher();

		// Without a user yet, onResume loads it and LoadPasswordUserTask sets userId.
		if (app.getUserProfile() != null) {
			userId = app.getUserProfile().getUsername();
		}

		actionBar = getSupportActionBar();
		actionBar.setTitle("Change Password");
		actionBar.setDisplayHomeAsUpEnabled(true);

		submitButton = (Button) findViewById(R.id.change_password_button);
		currentPasswordField = (EditText) findViewById(R.id.change_password_current);
		newPasswordField = (EditText) findViewById(R.id.change_password_new);
		repeatPasswordField = (EditText) findViewById(R.id.change_password_repeat);

		submitButton.setOnClickListener(new ChangePasswordClickListener(this));

		repeatPasswordField.setOnEditorActionListener(new ChangePasswordEditorActionListener(this));

		addTextWatchers();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void addTextWatchers() {
		// password text watcher added
		newPasswordField.addTextChangedListener(new ChangePasswordTextWatcher(this));

		repeatPasswordField.addTextChangedListener(new ChangePasswordButtonWatcher(this));

		// The current-password field gets its own watcher, in addition to the two on the
		// new-password fields.
		currentPasswordField.addTextChangedListener(new ChangePasswordFormWatcher(this));
	}

	/**
	 * Checks only the new pair; the current password is not examined here. Example: 1234 with a
	 * repeat of 1235 passes the length rule but fails the match and shows the mismatch toast.
	 */
	final boolean validateInput() {

		boolean response = true;

		// Check password entered and repeated

		if (newPassword.length() < 4) {

			response = false;
			Toast.makeText(context, "Password must be more than 4 characters", Toast.LENGTH_LONG).show();

		} else if (!newPassword.equals(repeatedPassword)) {
			response = false;
			Toast.makeText(context, "Passwords do not match ", Toast.LENGTH_LONG).show();
		}

		return response;

	}

	/**
	 * Server code 1 triggers the local update, whose 1 or 4 becomes the result; any other server
	 * code is returned as it is.
	 */
	final int submitPasswordChange() {

		// Do the password reset

		int response = ServerApi.changePassword(userId, currentPassword, newPassword, aesCipher);
		if (response == 1) {
			// all is well. update local db
			response = updatePassword(newPassword);

		}

		return response;

	}

	private int updatePassword(String password_new) {

		int response = 0;

		try {
			ContentResolver cr = getContentResolver();

			ContentValues values = new ContentValues();
			values.put("password", password_new);

			// With no selection, every row in the users provider is updated.
			cr.update(UsersProvider.CONTENT_URI, values, null, null);

			response = 1;

		} catch (Exception e) {

			response = 4;// Failed

		}
		return response;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without a profile, a loading task is started each time the screen resumes.
		if (app.getUserProfile() == null) {
			// Load user details
			new LoadPasswordUserTask(this).execute();

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation closes this screen instead of launching a parent activity.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
