/*
 * Opens a sign-in dialog from PersonalizeActivity and handles its buttons. Sign in starts
 * SignInTask with the trimmed username or email and password; Forgot password opens
 * ForgotPasswordActivity.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Serves as both the link's click listener and the dialog's button listener, so the fields it
 * creates are read back in the dialog callback.
 */
class SigninClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final PersonalizeActivity activity;
	private EditText usernameField, passwordField;

	SigninClickListener(PersonalizeActivity personalizeActivity) {
		activity = personalizeActivity;
	}

	/**
	 * Asks for the username or email and the password; the neutral button opens ForgotPasswordActivity.
	 */
	@Override
	public void onClick(View view) {
		// New fields are made on each tap, so the callback always reads the ones in the latest
		// dialog.
		usernameField = new EditText(activity);
		usernameField.setHint("Username or email");
		passwordField = new EditText(activity);
		passwordField.setHint("Password");
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(usernameField);
		form.addView(passwordField);
		new AlertDialog.Builder(activity).setTitle("Sign in").setView(form).setPositiveButton("Sign in", this)
				.setNeutralButton("Forgot password", this).setNegativeButton("Cancel", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel has no listener, so the only other button that reaches here is Sign in;
		// SignupClickListener passes true for the same flag where this passes false.
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
		} else {
			new SignInTask(activity, false).execute(usernameField.getText().toString().trim(),
					passwordField.getText().toString().trim());
		}
	}

}
