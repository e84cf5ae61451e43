/*
 * OK-button handler for CommentsActivity's error dialog. It dismisses the activity's errorDialog
 * whatever dialog and button are passed in.
 */
package ke.co.capitalfm.comments;

import android.content.DialogInterface;

class CommentsDismissListener implements DialogInterface.OnClickListener {

	final CommentsActivity activity;
	
	CommentsDismissListener(CommentsActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.errorDialog.dismiss();
	}

}
