/*
 * Click handler for the content area of a saved-article row that opens the article the row holds.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final SavedArticlesAdapter adapter;
    private final SavedArticleViewHolder holder;
    
    ContentClickListener(SavedArticlesAdapter adapter, SavedArticleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
	/**
	 * TargetApi only affects lint checks, not runtime behavior.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View view) {
      
    	// The holder's article is read at click time, so the handler opens whatever row the
    	// recycled view is currently bound to.
    	adapter.openArticle(holder.article);
        
    }
}
