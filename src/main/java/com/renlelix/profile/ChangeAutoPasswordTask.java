/*
 * Runs the automatic-password change off the UI thread and reports the outcome in an alert dialog.
 * onPreExecute shows a progress dialog and relabels the submit button. doInBackground stores the
 * int from submitPasswordChange in a field, and onPostExecute hands control to showResult, which
 * restores the button and picks the success or error dialog from that stored code. The dialog is
 * kept on the activity so the click listeners can dismiss it.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

class ChangeAutoPasswordTask extends AsyncTask<Integer, Void, Boolean> {

	private ProgressDialog progressDialog;
	/**
	 * Written on the background thread and read in showResult; AsyncTask finishes doInBackground
	 * before onPostExecute runs.
	 */
	private int result;
	final ChangeAutoPasswordActivity activity;

	public ChangeAutoPasswordTask(ChangeAutoPasswordActivity activity) {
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
		// Only a code of 1 counts as success; the decision rests on this field, not on the Boolean
		// parameter.
		if (this.result == 1) {
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Success");
			activity.dialog.setMessage("Password changed successfully");
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new AutoPasswordSuccessClickListener(this));
			activity.dialog.show();
		} else {
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Change Password Error");
			activity.dialog.setMessage("Sorry, an error has occurred while changing the password. You can try again later");
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new AutoPasswordErrorClickListener(this));
			activity.dialog.show();
		}
	}

}
