/*
 * On save, validates the profile form and copies the trimmed name, email and encrypted,
 * hex-encoded username into the activity's userProfile. It then starts ChangeProfileTask with its
 * progress and result dialogs shown.
 */
package com.renlelix.profile;

import android.view.View;
import android.view.View.OnClickListener;

import com.renlelix.crypto.AesCipher;

class ChangeProfileSaveClickListener implements OnClickListener {
	
	final ChangeProfileActivity activity;
	
	ChangeProfileSaveClickListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.validateForm()) {
			String name = activity.nameField.getText().toString().trim();
			String email = activity.emailField.getText().toString().trim();
			String username = activity.usernameField.getText().toString().trim();
			String storedUsername = "";
			try {
				storedUsername = AesCipher.toHex(activity.cipher.encrypt(username));
			} catch (Exception e) {

			}
			activity.userProfile.setUsername(storedUsername);
			activity.userProfile.setEmail(email);
			// An empty name leaves the profile's existing name in place, whereas email and
			// username are set on every save.
			if (!name.equals("")) {
				activity.userProfile.setName(name);
			}
			new ChangeProfileTask(activity, true).execute();
		}
	}
	
}
