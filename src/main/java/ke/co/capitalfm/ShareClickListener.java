/*
 * Shares one headline. When clicked, it passes the article's link and title to
 * HeadlineAdapter.shareArticle, and it is made on every bind so it holds the row's current
 * article.
 */
package ke.co.capitalfm;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final HeadlineAdapter adapter;
	private final Headline article;

	ShareClickListener(HeadlineAdapter adapter, Headline article) {
		this.adapter = adapter;
		this.article = article;
	}

	@Override
	public void onClick(View v) {
		adapter.shareArticle(this.article.getLink(), this.article.getTitle());
	}

}
