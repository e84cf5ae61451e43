package com.renlelix.profile;

import android.view.View;

/**
 * Attached to the sign-up link of PersonalizeActivity, which it holds.
 */
class SignupClickListener implements View.OnClickListener {
	final PersonalizeActivity activity;

	SignupClickListener(PersonalizeActivity personalizeActivity) {
		activity = personalizeActivity;
	}

	@Override
	public void onClick(View view) {
		
	}

}
