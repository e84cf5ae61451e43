/*
 * Collects a username or email and asks the server to send a password reset. The button tap and
 * the keyboard Done action both trim the text into username, check it with validateUsername and
 * start ResetPasswordTask. That task calls resetPassword off the main thread and shows the outcome
 * in dialog. UsernameTextWatcher enables the reset button only while the field has text. When the
 * application holds no user, onResume loads it from the provider.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.R;
import ke.co.capitalfm.ServerApi;

public class ForgotPasswordActivity extends SherlockActivity {
	EditText usernameField;
	Context context;
	private Resources resources;
	String username;
	Button resetButton;
	private AesCipher cipher;
	MyApplication app;
	AlertDialog dialog;
	/**
	 * Static, so it outlives any one activity; ResetPasswordTask names this address in its success
	 * message and then clears it.
	 */
	public static String pendingEmail;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		context = this;
		resources = getResources();
		cipher = new AesCipher();
		app = (MyApplication) getApplication();
		actionBar = getSupportActionBar();
		actionBar.setTitle("Forgot Password");
		actionBar.setDisplayHomeAsUpEnabled(true);

		resetButton = (Button) findViewById(R.id.reset_password_button);
		usernameField = (EditText) findViewById(R.id.reset_password_username);

		resetButton.setOnClickListener(new ForgotPasswordClickListener(this));
		usernameField
				.setOnEditorActionListener(new ForgotPasswordEditorActionListener(
						this));

		addUsernameWatcher();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void addUsernameWatcher() {
		usernameField.addTextChangedListener(new UsernameTextWatcher(this));

	}

	/**
	 * Callers must assign the trimmed field text to username first, since a null value would throw
	 * here; an empty value shows a toast and returns false.
	 */
	final boolean validateUsername() {
		boolean validated = true;

		if (username.equals("")) {
			validated = false;
			Toast.makeText(context,
					"Please provide your username or email address",
					Toast.LENGTH_LONG).show();
		}

		return validated;
	}

	/**
	 * Makes the server call, so it is run from ResetPasswordTask's background step; the task reads
	 * 1 as success and 30 as no matching user.
	 */
	final int resetPassword() {
		return ServerApi.recoverPassword(username, cipher);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app.getUserProfile() == null) {
			new ForgotPasswordLoadTask(this).execute();
		}
	}// onResume

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}
