/*
 * Shares one headline on Facebook when tapped, passing its link and title to
 * FullEventActivity.shareViaFacebook.
 */
package ke.co.capitalfm;

import android.view.View;

class FacebookShareListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	
	FacebookShareListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		FullEventActivity.shareViaFacebook(article.getLink(), article.getTitle());

	}

}
