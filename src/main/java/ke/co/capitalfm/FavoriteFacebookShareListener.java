/*
 * When clicked, passes the current favorite article's link and title to the Facebook share helper;
 * currentArticle is read at click time, not at construction.
 */
package ke.co.capitalfm;

import android.view.View;

class FavoriteFacebookShareListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteFacebookShareListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FavoriteFullEventActivity.shareViaFacebook(FavoriteFullEventActivity.currentArticle.getLink(), FavoriteFullEventActivity.currentArticle.getTitle());
	}

}
