/*
 * Shows a favorite article's image. In the background it reads a stored, down-sampled bitmap whose
 * file name comes from the article id. Back on the UI thread it shows that bitmap, or, if none was
 * read, downloads imageUrl through the activity's shared AQuery loader with a progress bar. The
 * bitmap passes from the background thread to the UI thread through a field.
 */
package ke.co.capitalfm;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.loopj.android.image.SmartImageView;

class LoadBitmapTask extends AsyncTask<Integer, Void, Boolean> {

	final FavoriteFullEventActivity activity;
	private String imageKey;
	private String imageUrl;
	private Bitmap bitmap;
	private SmartImageView imageView;

	public LoadBitmapTask(FavoriteFullEventActivity activity, long articleId, String imageUrl, SmartImageView imageView) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.imageKey = AppUtils.imageFileName(articleId);
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		// Runs off the UI thread, so only file reading happens here and no views are touched.
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the UI thread after doInBackground, which is what lets displayBitmap set views.
		displayBitmap(result);
	}
	
	protected Boolean loadBitmap(Integer... params) {		
		bitmap = AppUtils.loadSampledBitmap(imageKey, FavoriteFullEventActivity.imageWidth, FavoriteFullEventActivity.imageHeight);
		return null;
	}
	
	/**
	 * The choice is made from the bitmap field, not from the argument.
	 */
	protected void displayBitmap(Boolean draw) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// No stored copy: download the image, showing a progress bar meanwhile
			ProgressBar progressBar = new ProgressBar(FavoriteFullEventActivity.context, null, android.R.attr.progressBarStyleLarge);
			FavoriteFullEventActivity.imageLoader.id(imageView).progress(progressBar).image(imageUrl, true, true, FavoriteFullEventActivity.imageWidth, AQuery.GONE, null, AQuery.FADE_IN);
		}
	}

}
