/*
 * Opens the image screen for one headline. On click it copies the image URL and description into
 * static fields of ArticleImagesActivity, then starts that activity.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

class ArticleImagesClickListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	
	ArticleImagesClickListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		ArticleImagesActivity.leadImageUrl = article.getImageUrl();
		ArticleImagesActivity.articleBody = article.getDescription();
		Intent i = new Intent(FullEventActivity.appContext,
				ArticleImagesActivity.class);
		// The static fields are set before the launch because the intent itself carries no extras.
		fragment.startActivity(i);

	}

}
