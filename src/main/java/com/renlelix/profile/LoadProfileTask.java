package com.renlelix.profile;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.renlelix.provider.UsersProvider;

class LoadProfileTask extends AsyncTask<String, Integer, Boolean> {
	final ChangeProfileActivity activity;

	LoadProfileTask(ChangeProfileActivity changeProfileActivity) {
		activity = changeProfileActivity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadProfileFromDb(params);
	}

	@Override
	protected void onPreExecute() {

	}

	/**
	 * Copies the first row of the users provider into the application. Fixed columns: 1 username,
	 * 2 email, 3 name, 5 password, 6 image path. Any exception, including a null cursor, leaves
	 * the application user unchanged, and the cursor is closed either way. Always returns null.
	 */
	protected Boolean loadProfileFromDb(String... params) {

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
				// The display name is the decrypted username. setDisplayName trims it, so a null
				// result would throw and be swallowed here.
				userProfile.setDisplayName(new String(activity.cipher.decrypt(userProfile.getUsername())));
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
