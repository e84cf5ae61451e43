/*
 * Click handler for a saved-article row's quick-links area that opens an "Article Options" list
 * dialog. The row's choice is then handled by OptionsDialogListener, which reaches the adapter
 * through this listener's adapter field to share or delete the article.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class OptionsClickListener implements View.OnClickListener{
	   final SavedArticlesAdapter adapter;
	    private final Context context;
	    private final SavedArticleViewHolder holder;
	  
	    
	    OptionsClickListener(SavedArticlesAdapter adapter, Context context, SavedArticleViewHolder holder) {
	        this.adapter = adapter;
	        this.context = context;
	        this.holder = holder;
	        
	    }
	    
		@Override
		public void onClick(View view) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setTitle("Article Options");
		    
		    // The item labels come from the saved_event_options array resource, and their order
		    // must match the indexes handled in OptionsDialogListener, where 0 means share and 1
		    // means delete.
		    builder.setItems(R.array.saved_event_options, new OptionsDialogListener(this,holder, context));
		    builder.show();  
			
		}
		
}
