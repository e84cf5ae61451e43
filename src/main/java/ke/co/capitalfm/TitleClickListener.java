/*
 * Click handler for a saved-article row's title area that opens the row's current article through
 * the adapter.
 */
package ke.co.capitalfm;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	   final SavedArticlesAdapter adapter;
	    private final SavedArticleViewHolder holder;
	    
	    TitleClickListener(SavedArticlesAdapter adapter, SavedArticleViewHolder holder) {
	        this.adapter = adapter;
	        this.holder = holder;
	    }
	    
		public void onClick(View view) {
			
			adapter.openArticle(holder.article);
	        
	    }
}
