package ke.co.capitalfm.comments;

import android.view.View;
import android.widget.Toast;

class EditCommentClickListener implements View.OnClickListener {

	final EditCommentActivity activity;
	
	EditCommentClickListener(EditCommentActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View arg0) {
		// The text is trimmed first, so whitespace-only input counts as empty and is never sent.
		// The trimmed value is what SendEditedCommentTask posts.
		activity.commentText = activity.messageInput.getText().toString().trim();

		if(!activity.commentText.equals(""))
			activity.sendComment();
		else
			Toast.makeText(activity, "Please enter the comment", Toast.LENGTH_LONG).show();
	}

}
