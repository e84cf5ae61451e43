/*
 * Reads the first row of the users content provider on a background thread, builds a UserProfile
 * from it and stores it on the application object. The display name is the stored username
 * decrypted with a fresh AesCipher. On the UI thread, handleResult copies the profile's username
 * into the activity's userId and userName.
 */
package com.renlelix.profile;

import android.database.Cursor;
import android.os.AsyncTask;

import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.UsersProvider;

class LoadAutoPasswordUserTask extends AsyncTask<String, Void, Boolean> {

	final ChangeAutoPasswordActivity activity;

	LoadAutoPasswordUserTask(ChangeAutoPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadUser(params);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected Boolean loadUser(String... params) {

		AesCipher cipher = new AesCipher();
		UserProfile user = new UserProfile();
		Cursor cursor = null;

		try {
			// Columns are read by position, so the provider must keep username at 1, email at 2,
			// name at 3, password at 5 and image path at 6.
			cursor = activity.getContentResolver().query(UsersProvider.CONTENT_URI, null, null, null, null);
			if (cursor.moveToFirst()) {
				user.setUsername(cursor.getString(1));
				user.setPassword(cursor.getString(5));
				user.setEmail(cursor.getString(2));
				user.setName(cursor.getString(3));
				user.setImagePath(cursor.getString(6));
				user.setDisplayName(new String(cipher.decrypt(user.getUsername())));
				activity.app.setUser(user);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	protected void handleResult(Boolean result) {
		// If the app holds no profile, userId and userName keep their previous values.
		if (activity.app.getUserProfile() != null) {
			activity.userId = activity.app.getUserProfile().getUsername();
			activity.userName = activity.app.getUserProfile().getUsername();
		}
	}

}
