/*
 * Handles the submit button of the change-password form. It reads and trims the three fields into
 * the activity and validates them. It then encrypts the current password with the activity's
 * AesCipher, hex-encodes it and starts ChangePasswordTask.
 */
package com.renlelix.profile;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;

class ChangePasswordClickListener implements OnClickListener {
	
	final ChangePasswordActivity activity;
	
	ChangePasswordClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.plainCurrentPassword = activity.currentPasswordField.getText().toString().trim();
		activity.newPassword = activity.newPasswordField.getText().toString().trim();
		activity.repeatedPassword = activity.repeatPasswordField.getText().toString().trim();
		if (activity.validateInput()) {
			try {
				// The task is started only after currentPassword has been set; if encryption
				// throws, a toast is shown and no task runs.
				activity.currentPassword = AesCipher.toHex(activity.aesCipher.encrypt(activity.plainCurrentPassword));
				new ChangePasswordTask(activity).execute();
			} catch (Exception e) {
				Toast.makeText(activity.context, "Sorry an error occurred", Toast.LENGTH_LONG).show();
			}
		}
	}

}
