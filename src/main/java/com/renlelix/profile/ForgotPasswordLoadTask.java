/*
 * Copies the first row of the users provider into the application's user on a background thread,
 * decrypting the stored username into the display name.
 */
package com.renlelix.profile;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.UsersProvider;

class ForgotPasswordLoadTask extends AsyncTask<String, Integer, Boolean> {
	final ForgotPasswordActivity activity;

	ForgotPasswordLoadTask(ForgotPasswordActivity forgotPasswordActivity) {
		activity = forgotPasswordActivity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadProfileFromDb(params);
	}

	@Override
	protected void onPreExecute() {

	}

	/**
	 * Columns are read by fixed position: 1 username, 2 email, 3 name, 5 password, 6 image path. A
	 * null cursor or any other exception is swallowed and leaves the application's user unchanged.
	 * The cursor is closed either way. Always returns null, so onLoadResult receives null.
	 */
	protected Boolean loadProfileFromDb(String... params) {
		AesCipher cipher = new AesCipher();
		UserProfile userProfile = new UserProfile();
		Cursor cursor = null;
		try {
			ContentResolver cr = activity.getContentResolver();

			cursor = cr.query(UsersProvider.CONTENT_URI, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				userProfile.setUsername(cursor.getString(1));
				userProfile.setPassword(cursor.getString(5));
				userProfile.setEmail(cursor.getString(2));
				userProfile.setName(cursor.getString(3));
				userProfile.setImagePath(cursor.getString(6));
				userProfile.setDisplayName(new String(cipher
						.decrypt(userProfile.getUsername())));
				activity.app.setUser(userProfile);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoadResult(result);
	}

	protected void onLoadResult(Boolean loadSuccessful) {

	}
}
