/*
 * Sends an edited comment to the server with the activity's cipher, the signed-in username,
 * articleId and commentText, passing through the action and comment id given at construction. A
 * progress dialog covers the request, and the JSON reply is judged on the UI thread in
 * handleResult.
 */
package ke.co.capitalfm.comments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ke.co.capitalfm.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts activity.commentText in the background. On STATUS 1 it copies the text into the edited
 * comment and closes the activity.
 */
class SendEditedCommentTask extends AsyncTask<Long, Void, Boolean> {

	/**
	 * Written in doInBackground and read in handleResult; it stays null if the request returned
	 * nothing.
	 */
	private JSONObject response;
	final EditCommentActivity activity;
	private ProgressDialog progressDialog;
	private String action;
	private long commentId;
	
	public SendEditedCommentTask(EditCommentActivity activity, String action, long commentId){
		this.activity = activity;
		this.response = null;
		// Created at construction and shown in onPreExecute, before doInBackground starts.
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setMessage("Sending...");
		this.action = action;
		this.commentId = commentId;
	}
	
	@Override
	protected Boolean doInBackground(Long... arg0) {
		// Runs off the UI thread. The outcome is kept in response, not in the return value.
		response = ServerApi.postComment(activity.cipher,activity.app.getUserProfile().getUsername(), activity.articleId,activity.commentText,action,commentId);

		
        // The result is always null, so handleResult decides from response alone.
        return null;
	}
	@Override
	protected void onPreExecute(){
	     this.progressDialog.show();
	}
	@Override
	protected void onPostExecute(Boolean result)
	{
	    handleResult(result);
	}
	/**
	 * Called only from onPostExecute here; the result argument is never read.
	 */
	protected void handleResult(Boolean result)
	{
		// The dialog is dismissed before any outcome is handled, including the success path that
		// finishes the activity.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		try{
			if(response != null ){
				int status = response.getInt("STATUS");
				// Only STATUS 1 is success. Any other status, a missing key or a null response all
				// show the same error toast.
				if(status == 1){
					// Changes the shared comment object in place, so rows bound to it show the new
					// text when the list is redrawn.
					CommentsActivity.editedComment.setMessage(activity.commentText);
					// Signals CommentsActivity.onResume to refresh its list.
					CommentsActivity.commentEdited = true;
					activity.finish();
				}else{
					Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
			}
		}catch(JSONException e){
			Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
		}
	}
}
