/*
 * OK-button handler for UserCommentsActivity's error dialog. It dismisses the activity's
 * errorDialog regardless of the dialog and button passed in.
 */
package ke.co.capitalfm.comments;

import android.content.DialogInterface;

class UserCommentsDismissListener implements DialogInterface.OnClickListener {

	final UserCommentsActivity activity;
	
	UserCommentsDismissListener(UserCommentsActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.errorDialog.dismiss();
	}

}
