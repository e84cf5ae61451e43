/*
 * Click listener that opens the profile image picker of the ChangeProfileActivity it was made
 * with.
 */
package com.renlelix.profile;

import android.view.View;

class PickProfileImageClickListener implements View.OnClickListener {
	
	final ChangeProfileActivity activity;
	
	PickProfileImageClickListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Only delegates to launchImagePicker. The listener keeps no state.
		activity.launchImagePicker();
	}
	
}
