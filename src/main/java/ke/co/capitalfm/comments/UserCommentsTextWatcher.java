/*
 * Watches the comment field of UserCommentsActivity and enables its sendButton on each change;
 * sendButton must exist before the watcher is added.
 */
package ke.co.capitalfm.comments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button on every text change, even one that leaves the field empty. It never
 * disables the button.
 */
class UserCommentsTextWatcher implements TextWatcher {

	final UserCommentsActivity activity;
	UserCommentsTextWatcher(UserCommentsActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.sendButton.setEnabled(true);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

}
