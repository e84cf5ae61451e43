/*
 * Fills one ImageView of the saved list. The background step decodes the stored file named after
 * the article id, sampled to the fragment's imageWidth and imageHeight, into the bitmap field.
 * onPostExecute then shows that bitmap, or hands the url to the fragment's AQuery loader.
 */
package ke.co.capitalfm;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;

/**
 * Loads a saved article's image: the locally stored file first, then a download from url if no
 * local copy exists.
 */
class SavedListImageLoadTask extends AsyncTask<Integer, Boolean, Boolean> {
    
	
	private Bitmap bitmap;
	private String url;
    private ImageView imageView;
	final SavedFragment fragment;
	private String cacheKey;
   
	@Override
	protected Boolean doInBackground(Integer... params) {
		// showImage decides from the bitmap field, not from this returned value.
		return decodeBitmap(params);

	}
	
	protected void onPostExecute(Boolean success) {
		showImage(success);
	
	}

	public SavedListImageLoadTask(final SavedFragment aFragment,long id, String url, ImageView imageView){
        
		this.fragment = aFragment;
		this.url = url;
		this.imageView = imageView;
		// The key is derived from the article id; it is the same file name DeleteArticleTask
		// removes when the article is deleted.
		cacheKey = AppUtils.imageFileName(id);

	}
	protected Boolean decodeBitmap(Integer... params){
        
    	// Runs on a background thread. The result is passed in the bitmap field and read later in
    	// showImage on the UI thread.
    	bitmap = AppUtils.loadSampledBitmap(cacheKey, fragment.imageWidth, fragment.imageHeight);
		
		return null;
	}
	protected void onPreExecute(){
    	
    }
	
	/**
	 * A null bitmap means no local copy, so the image is fetched from url with a small spinner.
	 * Any exception is swallowed and leaves the view as it is.
	 */
	protected void showImage(Boolean result){
		try{
			
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			
			}else{
				
			    ProgressBar pBar =new ProgressBar(fragment.getActivity(),null,android.R.attr.progressBarStyleSmall);
	
					// Memory cache off, file cache on, target width imageWidth, fallback 0 for
					// none, no preset bitmap; the small spinner shows while loading and the image
					// fades in.
					fragment.imageLoader.id(imageView).progress(pBar).image(url, false, true, fragment.imageWidth, 0, null, AQuery.FADE_IN);
			
			}	
		}catch(Exception e){
			
		}
		
	
	}
   
}
