/*
 * When clicked, passes the current favorite article's link and title to the Google+ share helper;
 * currentArticle is read at click time, not at construction.
 */
package ke.co.capitalfm;

import android.view.View;

class FavoriteGooglePlusShareListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteGooglePlusShareListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FavoriteFullEventActivity.shareViaGooglePlus(FavoriteFullEventActivity.currentArticle.getLink(), FavoriteFullEventActivity.currentArticle.getTitle());

	}

}
