/*
 * Send-button handler. It stores the trimmed input text in the activity's commentText, so the
 * value is in place before it starts SendNewCommentTask with "CREATE" and id 0.
 */
package ke.co.capitalfm.comments;

import android.view.View;

class CommentsSendListener implements View.OnClickListener {

	final CommentsActivity activity;
	
	CommentsSendListener(CommentsActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View arg0) {
			activity.commentText = activity.commentInput.getText().toString().trim();
			new SendNewCommentTask(activity,"CREATE", 0).execute();
	}

}
