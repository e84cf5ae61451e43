/*
 * When clicked, passes the current favorite article's link and title to the share-chooser helper;
 * currentArticle is read at click time, not at construction.
 */
package ke.co.capitalfm;

import android.view.View;

class FavoriteShareListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteShareListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FavoriteFullEventActivity.shareViaChooser(FavoriteFullEventActivity.currentArticle.getLink(), FavoriteFullEventActivity.currentArticle.getTitle());

	}
}
