/*
 * Deletes one stored image by name on a background thread. It then hands the result, on the UI
 * thread, to handleResult, an empty hook for subclasses.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;

class ImageDeleteTask extends AsyncTask<String, Void, Boolean> {


	@Override
	protected void onPreExecute() {
	}
	
	protected Boolean doInBackground(String... fileNames) {
		// Only the first argument is read, as the name of the image to delete.
		String fileName=fileNames[0];
		AppUtils.deleteImage(fileName);
		return null;
	}
	
	protected void onPostExecute(Boolean result) {
		
		handleResult(result);
	}
	
	protected  void handleResult(Boolean result){}
}
