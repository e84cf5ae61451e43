/*
 * Reads the cipher, username and commentText from the activity and the id of the static article,
 * stores the server's JSON reply, then on the UI thread either reloads the list or shows
 * errorDialog.
 */
package ke.co.capitalfm.comments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import ke.co.capitalfm.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts activity.commentText for CommentsActivity's article in the background. On STATUS 1 the
 * input is cleared and the comments are fetched again, so the new one shows; otherwise the error
 * dialog shows.
 */
class SendNewCommentTask extends AsyncTask<Long, Void, Boolean> {

	private JSONObject response;
	final CommentsActivity activity;
	private ProgressDialog progressDialog;
	private String action;
	private long commentId;

	public SendNewCommentTask(CommentsActivity activity, String action, long commentId) {
		this.activity = activity;
		this.response = null;
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setMessage("Sending...");
		this.action = action;
		this.commentId = commentId;
	}

	@Override
	protected Boolean doInBackground(Long... arg0) {
		response = ServerApi.postComment(activity.cipher, activity.app.getUserProfile().getUsername(), CommentsActivity.article.getId(), activity.commentText, action, commentId);
		return null;
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Dismissed first, so neither the reload nor the error dialog sits under the progress
		// dialog.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			if (response != null && response.getInt("STATUS") == 1) {
				activity.commentInput.setText("");
				// Emptied and redrawn before the reload, so old rows do not show while the loader
				// runs.
				activity.comments.clear();
				activity.adapter.notifyDataSetChanged();
				// restartLoader with id 1 drops any earlier result and fetches again, with the
				// activity as the callbacks object.
				activity.getSupportLoaderManager().restartLoader(1, null, activity);
				// Returning here keeps the error dialog for the failure paths only.
				return;
			}
		} catch (JSONException e) {
		}
		// Reached on a null reply, a status other than 1, or a missing STATUS key.
		activity.errorDialog.show();
	}
}
