/*
 * When clicked, copies the current favorite article's image URL and description into static fields
 * of ArticleImagesActivity, then starts that activity. The fields must be set before startActivity
 * because the intent carries no extras.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

class ArticleImagesListener implements View.OnClickListener {
	final FavoriteFullEventActivity activity;

	ArticleImagesListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ArticleImagesActivity.leadImageUrl = FavoriteFullEventActivity.currentArticle.getImageUrl();
		ArticleImagesActivity.articleBody = FavoriteFullEventActivity.currentArticle.getDescription();
		Intent intent = new Intent(FavoriteFullEventActivity.context, ArticleImagesActivity.class);
		activity.startActivity(intent);
		
	}
}
