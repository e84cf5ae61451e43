/*
 * Opens a general share chooser for one headline, passing its link and title to
 * FullEventActivity.shareChooser.
 */
package ke.co.capitalfm;

import android.view.View;

class ShareAllListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	
	ShareAllListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		FullEventActivity.shareChooser(article.getLink(), article.getTitle());

	}

}
