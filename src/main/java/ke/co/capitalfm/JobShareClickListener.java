/*
 * Share-link handler for one job card that forwards the headline's URL and title to
 * JobsAdapter.share.
 */
package ke.co.capitalfm;

import android.view.View;

/**
 * Shares the headline captured when the row was bound, through the adapter.
 */
class JobShareClickListener implements View.OnClickListener {
  final JobsAdapter adapter;
  private final Headline article;

  JobShareClickListener(JobsAdapter adapter, Headline article) {
    this.adapter = adapter;
    this.article = article;
  }

  @Override
  public void onClick(View v) {
    adapter.share(article.getUrl(), article.getTitle());
  }
}
