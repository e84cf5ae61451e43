/*
 * Deletes one stored image off the main thread. doInBackground delegates to deleteImage, and its
 * result reaches onDeleted on the UI thread, so subclasses can override either step.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;

class FavoriteImageDeleteTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return deleteImage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onDeleted(result);
	}
	
	/**
	 * Runs on the background thread and deletes the stored image keyed by params[0], so at least
	 * one parameter is needed.
	 */
	protected Boolean deleteImage(String... params) {
		// Any further parameters are ignored.
		String imageKey = params[0];
		AppUtils.deleteImage(imageKey);
		return null;
	}
	
	/**
	 * Runs on the UI thread with doInBackground's result. It is an empty hook for subclasses.
	 */
	protected void onDeleted(Boolean deleted) {
		
	}


}
