package ke.co.capitalfm;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.loopj.android.image.SmartImageView;

/**
 * Async Task that shows a locally stored image, or loads it from its URL
 * when no local copy exists
 * */
class ImageLoadTask extends AsyncTask<Integer, Void, Boolean> {
	private String imageUrl,imageKey;
	private SmartImageView imageView;
	private Bitmap bitmap;
	final FullEventActivity activity;
	
	
	  public ImageLoadTask(FullEventActivity activity,long savedId,String url,SmartImageView view) {
		  this.activity=activity;
		  this.imageUrl=url;
		  this.imageView=view;
		  
		  // The local copy is looked up by a name built from the saved article's id, not from the URL.
		  this.imageKey = AppUtils.imageFileName(savedId);
	    }
	@Override
	protected void onPreExecute() {
		
	}
	@Override
	protected Boolean doInBackground(Integer... data) {
		// Decoding runs off the UI thread. The result is kept in a field because onPostExecute
		// needs it.
		bitmap = AppUtils
				.loadSampledBitmap(imageKey, FullEventActivity.sliderImageWidth, FullEventActivity.sliderImageHeight);
		return null;
	}

	protected void onPostExecute(Boolean result) {
		showImage(result);
		
	}

	protected void showImage(Boolean result){
		 // If no local bitmap was decoded, fall back to FullEventActivity.imageLoader with
		 // imageUrl and a large spinner.
		 if (bitmap != null) {
			 imageView.setImageBitmap(bitmap);
		 }else{
			 ProgressBar mSpinner = new ProgressBar(
						FullEventActivity.appContext, null, android.R.attr.progressBarStyleLarge);
				FullEventActivity.imageLoader.id(imageView).progress(mSpinner)
				.image(imageUrl, true, true, FullEventActivity.sliderImageWidth,
						AQuery.GONE, null, AQuery.FADE_IN);
		 }
	}
	
	
	
}
