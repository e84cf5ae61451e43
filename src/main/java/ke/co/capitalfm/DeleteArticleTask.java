/*
 * Background task that deletes one saved article and its cached image, then refreshes the saved
 * list. The constructor builds a progress dialog, onPreExecute shows it, and deleteInBackground
 * removes the database row through the shared SavedFragment instance. onDeleteFinished then hides
 * the dialog, reloads the cursor and shows a result toast.
 */
package ke.co.capitalfm;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

class DeleteArticleTask extends AsyncTask<Long, Boolean, Boolean> {
	final SavedArticlesAdapter adapter;
	private Headline article;
    private boolean deleted;
    private ProgressDialog progressDialog;

	
	@Override
	protected Boolean doInBackground(Long... params) {
		return deleteInBackground(params);

	}
	
	protected void onPostExecute(Boolean result) {
		onDeleteFinished(result);
	
	}

	public  DeleteArticleTask(SavedArticlesAdapter adapter,Headline article){
		
		
		this.adapter = adapter;
		// The dialog is created in the constructor, so the adapter's context must be a context
		// that can host dialogs.
		progressDialog = new ProgressDialog(adapter.context);
        progressDialog.setMessage("Deleting...");
		this.article  = article;
		

	}
	protected Boolean deleteInBackground(Long... params){
	        
    	// The delete relies on the static SavedFragment.instance, which is set in its
    	// onActivityCreated. The returned count is the number of provider rows removed.
    	int rowsDeleted =  SavedFragment.instance.deleteArticle(article.getSavedId());
			
    	//delete the image file
		if(rowsDeleted > 0 ){
			// an article saved without a picture has no file to delete
			AppUtils.deleteImage(AppUtils.imageFileName(article.getSavedId()));
			// The outcome is kept in a field because the method returns null, so onPostExecute
			// receives null. onDeleteFinished reads this field instead of its argument.
			deleted = true;
		}else{
			
			deleted = false;
		}
		
		return null;
	}
	protected void onPreExecute(){
        	
		progressDialog.show();
   }
	
	protected void onDeleteFinished(Boolean result){
		
		
		if(progressDialog.isShowing())
			   progressDialog.dismiss();
			
		if(deleted){
			 // Restarting the loader makes the list re-query, so the deleted row disappears and
			 // the empty view can appear.
			 SavedFragment.instance.reloadCursor();
			
		     Toast.makeText(adapter.context ,"Article deleted successfully",Toast.LENGTH_LONG).show();
	    }else{
		
		     Toast.makeText(adapter.context,"Failed to delete article. Please try again",Toast.LENGTH_LONG).show();
       }
		
	  }
	
	 
		
}
