/*
 * Saves the edited profile on a background thread and then reports the outcome. The showProgress
 * flag controls the progress dialog and whether the result dialog appears at all; with it false,
 * the dialog is still built and stored on the activity but never shown. doInBackground keeps the
 * int status from saveProfile in a field. showResult, run from onPostExecute, restores the save
 * button and chooses the dialog from that code.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import ke.co.capitalfm.R;

class ChangeProfileTask extends AsyncTask<Integer, Void, Boolean> {

	private ProgressDialog progressDialog;
	private int result;
	final ChangeProfileActivity activity;
	/**
	 * When false, the progress dialog and result dialog are both skipped, though the save button's
	 * label still changes.
	 */
	private boolean showProgress = true;

	public ChangeProfileTask(ChangeProfileActivity activity, boolean showProgress) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("Changing...");
		this.showProgress = showProgress;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		result = activity.saveProfile();
		return null;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog.show();
		}
		activity.saveButton.setText("Changing ...");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean result) {
		activity.saveButton.setText("Change Profile");
		if (showProgress && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// 1 means success. 21 and 22 mark the username or email holder with the validation-failed
		// background before the error dialog, and any other code gets a generic error.
		if (this.result == 1) {
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Success");
			activity.dialog.setMessage("Profile updated successfully");
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangeProfileSuccessClickListener(this));
			if (showProgress) {
				activity.dialog.show();
			}
		} else {
			String title;
			String message;
			if (this.result == 21) {
				title = "Username already taken";
				activity.usernameHolder.setBackgroundResource(R.drawable.validation_failed_background);
				message = "Please try again with a different username";
			} else if (this.result == 22) {
				title = "Email already taken";
				activity.emailHolder.setBackgroundResource(R.drawable.validation_failed_background);
				message = "Please try again with a different email";
			} else {
				title = "Error";
				message = "Sorry, an error occurred. Please try again";
			}
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle(title);
			activity.dialog.setMessage(message);
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangeProfileErrorClickListener(this));
			if (showProgress) {
				activity.dialog.show();
			}
		}
	}

}
