/*
 * Click handler for the date text of a saved-article row that opens the row's current article
 * through the adapter.
 */
package ke.co.capitalfm;

import android.view.View;

class DateClickListener implements View.OnClickListener {
	   final SavedArticlesAdapter adapter;
	    private final SavedArticleViewHolder holder;
	    
	    DateClickListener(SavedArticlesAdapter adapter, SavedArticleViewHolder holder) {
	        this.adapter = adapter;
	        this.holder = holder;
	    }
	    
		public void onClick(View view) {
			
			adapter.openArticle(holder.article);
	        
	    }
}
