/*
 * Runs the chosen request in doInBackground and keeps the server STATUS in result. onPostExecute
 * then either opens the next screen with the stored user or shows a dialog picked by that status,
 * and a progress dialog covers the whole run.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.UsersProvider;

import java.util.Date;

import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.ServerApi;

import org.json.JSONObject;

/**
 * Signs in (username or email, password) or signs up (username, email) off the main thread. On
 * STATUS 1 the user row is stored the way the profile loaders read it, the application user is set
 * and ChangeProfileActivity (sign-in) or ChangeAutoPasswordActivity (sign-up) opens. Any other
 * answer is shown with its reason and nothing is stored.
 */
class SignInTask extends AsyncTask<String, Void, UserProfile> {
	final PersonalizeActivity activity;
	private final boolean signUp;
	private ProgressDialog progressDialog;
	/**
	 * Written on the worker thread and read in onPostExecute. A value of 0 means there was no
	 * answer, or an answer whose fields could not be read.
	 */
	private int result;

	SignInTask(PersonalizeActivity activity, boolean signUp) {
		this.activity = activity;
		this.signUp = signUp;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(signUp ? "Signing up ..." : "Signing in ...");
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected UserProfile doInBackground(String... params) {
		JSONObject answer = signUp ? ServerApi.signUp(params[0], params[1]) : ServerApi.signIn(params[0], params[1]);
		// A null answer, or one without STATUS, gives 0 (the optInt default), which ends in the
		// generic error dialog.
		result = answer == null ? 0 : answer.optInt("STATUS");
		if (result != 1) {
			return null;
		}
		// getString throws when a field is missing, and the catch turns that into status 0 with no
		// stored user.
		try {
			UserProfile user = new UserProfile();
			// The username is stored as ChangeProfileSaveClickListener stores it: hex of its AES form.
			user.setUsername(AesCipher.toHex(new AesCipher().encrypt(answer.getString("username"))));
			user.setDisplayName(answer.getString("username"));
			user.setEmail(answer.getString("email"));
			user.setName(answer.getString("name"));
			// Sign-up answers with the password the server made.
			user.setPassword(signUp ? answer.getString("password") : params[1]);
			user.setImagePath("");
			ContentValues cv = new ContentValues();
			cv.put("username", user.getUsername());
			cv.put("email", user.getEmail());
			cv.put("name", user.getName());
			// The date is stored as text in the device's medium date format.
			cv.put("date", DateFormat.getMediumDateFormat(activity).format(new Date()));
			cv.put("password", user.getPassword());
			cv.put("profileImageFile", user.getImagePath());
			// Inserting through the content resolver lets UsersProvider notify observers of the
			// new row.
			activity.getContentResolver().insert(UsersProvider.CONTENT_URI, cv);
			return user;
		} catch (Exception e) {
			result = 0;
			return null;
		}
	}

	@Override
	protected void onPostExecute(UserProfile user) {
		progressDialog.dismiss();
		// A non-null user means the row was stored, so only then is the application user set.
		if (user != null) {
			((MyApplication) activity.getApplication()).setUser(user);
			activity.startActivity(new Intent(activity, signUp ? ChangeAutoPasswordActivity.class
					: ChangeProfileActivity.class));
			return;
		}
		String title, message;
		// Known codes get their own title and message, and anything else, including 0, gets the
		// generic error.
		if (result == 21) {
			title = "Username already taken";
			message = "Please try again with a different username";
		} else if (result == 22) {
			title = "Email already taken";
			message = "Please try again with a different email";
		} else if (result == 30) {
			title = "Incorrect username/ email";
			message = "No user found that matches that username/ email.";
		} else if (result == 31) {
			title = "Wrong password";
			message = "You have entered the password incorrectly. Please try again";
		} else {
			title = "Error";
			message = "Sorry, an error occurred. Please try again";
		}
		// A null listener lets OK simply close the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

}
