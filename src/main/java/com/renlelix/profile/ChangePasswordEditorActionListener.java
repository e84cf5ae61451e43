/*
 * Gives the keyboard's Done action the same effect as the submit button of the change-password
 * form. It trims the three fields into the activity and validates them. It then encrypts and
 * hex-encodes the current password and starts ChangePasswordTask.
 */
package com.renlelix.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;

class ChangePasswordEditorActionListener implements OnEditorActionListener {
	
	final ChangePasswordActivity activity;
	
	ChangePasswordEditorActionListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.plainCurrentPassword = activity.currentPasswordField.getText().toString().trim();
			activity.newPassword = activity.newPasswordField.getText().toString().trim();
			activity.repeatedPassword = activity.repeatPasswordField.getText().toString().trim();
			if (activity.validateInput()) {
				try {
					activity.currentPassword = AesCipher.toHex(activity.aesCipher.encrypt(activity.plainCurrentPassword));
					new ChangePasswordTask(activity).execute();
					// True is returned only once the task has started, marking the action handled.
					// A validation failure or an encryption exception falls through to false, the
					// latter after a toast.
					return true;
				} catch (Exception e) {
					Toast.makeText(activity.context, "Sorry an error occurred", Toast.LENGTH_LONG).show();
				}
			}
		}

		return false;
	}

}
