/*
 * When clicked, passes the current favorite article's link and title to the Twitter share helper;
 * currentArticle is read at click time, not at construction.
 */
package ke.co.capitalfm;

import android.view.View;

class FavoriteTwitterShareListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteTwitterShareListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FavoriteFullEventActivity.shareViaTwitter(FavoriteFullEventActivity.currentArticle.getLink(), FavoriteFullEventActivity.currentArticle.getTitle());
	}

}
