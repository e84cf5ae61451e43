/*
 * Shares one headline by email when tapped, passing its link and title to
 * FullEventActivity.shareViaEmail.
 */
package ke.co.capitalfm;

import android.view.View;

class EmailShareListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	
	EmailShareListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		FullEventActivity.shareViaEmail(article.getLink(), article.getTitle());

	}

}
