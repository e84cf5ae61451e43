package com.renlelix.profile;

import android.view.View;

/**
 * Attached to the sign-in link of PersonalizeActivity, which it holds.
 */
class SigninClickListener implements View.OnClickListener {
	final PersonalizeActivity activity;

	SigninClickListener(PersonalizeActivity personalizeActivity) {
		activity = personalizeActivity;
	}

	@Override
	public void onClick(View view) {
		

	}

}
