/*
 * Signs out by deleting rows from the users provider on a background thread. On the main thread it
 * then either clears the application's user and closes ChangeProfileActivity, or shows an error
 * dialog.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

class SignOutTask extends AsyncTask<Long, Integer, Boolean> {
	final ChangeProfileActivity activity;
	/**
	 * Count of deleted rows, set in the background step and read in showSignOutResult.
	 */
	private int signOutResult;

	public SignOutTask(ChangeProfileActivity changeProfileActivity) {
		activity = changeProfileActivity;
	}

	@Override
	protected Boolean doInBackground(Long... params) {
		return performSignOut(params);
	}

	@Override
	protected void onPreExecute() {

	}

	protected Boolean performSignOut(Long... params) {
		signOutResult = activity.deleteUsers();
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showSignOutResult(result);
	}

	protected void showSignOutResult(Boolean result) {
		// Any positive count is success; zero deleted rows keeps the user and the activity and
		// shows an error instead.
		if (signOutResult > 0) {
			activity.app.setUser(null);
			Toast.makeText(activity, "You have successfully signed out",
					Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(activity.context)
					.create();
			dialog.setTitle("Error");
			dialog.setMessage("An error occurred while logging out. Please try again");
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new SignOutDismissListener(this, dialog));
			dialog.show();
		}
	}

}
