/*
 * Performs the password change on a background thread and maps the returned status code to one of
 * three dialogs. onPreExecute shows progress and relabels the button. doInBackground saves the int
 * from submitPasswordChange into a field, and onPostExecute calls showResult on the UI thread.
 * Success and general error listeners finish the activity; the wrong-password listener only
 * dismisses, so the user can correct the current password.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

class ChangePasswordTask extends AsyncTask<Integer, Void, Boolean> {

	private ProgressDialog progressDialog;
	/**
	 * Written in doInBackground and read in showResult; the parameter named result there is a
	 * different value.
	 */
	private int result;
	final ChangePasswordActivity activity;

	public ChangePasswordTask(ChangePasswordActivity activity) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("Changing pasword ...");
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		result = activity.submitPasswordChange();
		return null;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		activity.submitButton.setText("Changing pasword ...");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean result) {
		activity.submitButton.setText("Change password");
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Codes are tested in order: 1 gives success, 31 the wrong-password dialog, and any other
		// value, including 0, the general error dialog.
		if (this.result == 1) {
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Success");
			activity.dialog.setMessage("Password changed successfully");
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangePasswordSuccessClickListener(this));
			activity.dialog.show();
		} else if (this.result == 31) {
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Wrong password");
			activity.dialog.setMessage("You have entered the old password incorrectly. Please try again");
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangePasswordWrongPasswordClickListener(this));
			activity.dialog.show();
		} else {
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Change Password Error");
			activity.dialog.setMessage("Sorry, an error has occurred while changing the password. You can try again later");
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangePasswordErrorClickListener(this));
			activity.dialog.show();
		}
	}

}
