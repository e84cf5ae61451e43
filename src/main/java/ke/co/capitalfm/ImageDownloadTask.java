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
	 * Expects at least two arguments: the file name first, then the URL to download it from.
	 */
	protected Boolean doInBackground(String... data) {
		String fileName=data[0];
		String url=data[1];
		AppUtils.downloadImage(fileName, url);
		return null;
	}

	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}
	
	protected void handleResult(Boolean result){
	}

}
