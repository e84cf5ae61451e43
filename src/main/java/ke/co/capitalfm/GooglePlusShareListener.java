/*
 * Shares one headline on Google Plus when tapped, passing its link and title to
 * FullEventActivity.shareViaGooglePlus.
 */
package ke.co.capitalfm;

import android.view.View;

class GooglePlusShareListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	
	GooglePlusShareListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		FullEventActivity.shareViaGooglePlus(article.getLink(), article.getTitle());

	}

}
