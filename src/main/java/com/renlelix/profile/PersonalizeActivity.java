/*
 * Shows two links, sign in and sign up, whose listeners each build a dialog and start SignInTask
 * from it; the up button finishes the activity.
 */
package com.renlelix.profile;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.concurrent.atomic.AtomicInteger;

import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.R;

public class PersonalizeActivity extends SherlockActivity {
	private Context context;
	private RelativeLayout signinLink, signupLink;
	private ActionBar actionBar;
	private MyApplication app;
	private AtomicInteger requestCounter = new AtomicInteger();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalize);
		app = (MyApplication) getApplication();
		context = this;
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Profile");
		signupLink = (RelativeLayout) findViewById(R.id.signup_link);
		signinLink = (RelativeLayout) findViewById(R.id.signin_link);

		// Each listener holds this activity, on which its dialog and SignInTask are built.
		signinLink.setOnClickListener(new SigninClickListener(this));
		signupLink.setOnClickListener(new SignupClickListener(this));
	}

	/**
	 * Only the home item is handled here, by finishing and returning true; every other item goes
	 * to the superclass, and its result is returned.
	 */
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
