/*
 * Downloads one image to a named file through AppUtils on a background thread. It then calls
 * handleResult, an empty hook for subclasses, on the UI thread.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;

class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {

	final FullEventActivity activity;
	
	ImageDownloadTask(FullEventActivity activity){
		this.activity=activity;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Expects at least two arguments: the URL to download from first, then the file name.
	 */
	protected Boolean doInBackground(String... data) {
		String url=data[0];
		String fileName=data[1];
		AppUtils.downloadImage(url, fileName);
		return null;
	}

	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}
	
	protected void handleResult(Boolean result){
	}

}
