/*
 * Runs a password reset for ForgotPasswordActivity. onPreExecute shows a progress dialog and
 * changes the button text. The background step calls activity.resetPassword and keeps its code in
 * resultCode. showResetResult then restores the button and shows a success or error dialog stored
 * in activity.dialog.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

class ResetPasswordTask extends AsyncTask<Integer, Integer, Boolean> {
	final ForgotPasswordActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Written on the background thread and read in showResetResult; the Boolean passed along is
	 * always null.
	 */
	private int resultCode;

	public ResetPasswordTask(ForgotPasswordActivity forgotPasswordActivity) {
		activity = forgotPasswordActivity;
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("Resetting pasword ...");
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return resetPasswordInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		activity.resetButton.setText("Resetting pasword ...");
	}

	protected Boolean resetPasswordInBackground(Integer... params) {
		resultCode = activity.resetPassword();
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResetResult(result);
	}

	protected void showResetResult(Boolean result) {
		activity.resetButton.setText("Reset password");
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		

		// Code 1 is success, 30 means no user matched, and any other code gets the generic error.
		if (resultCode == 1) {
			String message;
			if (ForgotPasswordActivity.pendingEmail != null) {
				message = "An email has been sent to your email address "
						+ ForgotPasswordActivity.pendingEmail + ". Please check your email to be able to continue.";
				// Cleared after use so a later reset does not name the same address again.
				ForgotPasswordActivity.pendingEmail = null;
			} else {
				message = "An email has been sent to the email address you registered with. Please check your email to be able to continue.";
			}
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle("Success");
			activity.dialog.setMessage(message);
			activity.dialog
					.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new ResetSuccessDismissListener(this));
			activity.dialog.show();
		} else {		
			
			String title,message;
			if(resultCode == 30){
				title = "Incorrect username/ email";
				message = "No user found that matches that username/ email.";
			}else{
				title = "Reset Error";
				message = "Sorry, an error has occurred while resetting the password. Please try again.";
			}
			activity.dialog = new AlertDialog.Builder(activity.context).create();
			activity.dialog.setTitle(title);
			activity.dialog.setMessage(message);
			activity.dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new ResetErrorDismissListener(this));
			activity.dialog.show();
		}

	}

}
