/*
 * Opens a sign-up dialog from PersonalizeActivity asking for a username and an email. On Sign up
 * it starts SignInTask with both trimmed values and its flag set to true.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class SignupClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final PersonalizeActivity activity;
	private EditText usernameField, emailField;

	SignupClickListener(PersonalizeActivity personalizeActivity) {
		activity = personalizeActivity;
	}

	/**
	 * Asks for a username and an email; the server makes the password.
	 */
	@Override
	public void onClick(View view) {
		usernameField = new EditText(activity);
		usernameField.setHint("Username");
		emailField = new EditText(activity);
		emailField.setHint("Email");
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(usernameField);
		form.addView(emailField);
		new AlertDialog.Builder(activity).setTitle("Sign up").setView(form).setPositiveButton("Sign up", this)
				.setNegativeButton("Cancel", null).show();
	}

	/**
	 * Cancel has no listener, so every call here comes from the Sign up button; the second
	 * argument is the email, where SigninClickListener passes a password.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new SignInTask(activity, true).execute(usernameField.getText().toString().trim(),
				emailField.getText().toString().trim());
	}

}
