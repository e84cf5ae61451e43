/*
 * Opens ChangePasswordActivity from the profile screen when its button is clicked, using an
 * explicit intent and leaving the profile activity running underneath.
 */
package com.renlelix.profile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenChangePasswordClickListener implements OnClickListener {
	
	final ChangeProfileActivity activity;
	
	OpenChangePasswordClickListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent i = new Intent(activity, ChangePasswordActivity.class);
		activity.startActivity(i);
	}
	
}
