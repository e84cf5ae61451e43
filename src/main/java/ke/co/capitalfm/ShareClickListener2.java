package ke.co.capitalfm;

import android.view.View;

/**
 * Shares the headline captured when the row was bound, through the adapter.
 */
class ShareClickListener2 implements View.OnClickListener {
  final HeadlineAdapter2 adapter;
  private final Headline article;

  ShareClickListener2(HeadlineAdapter2 adapter, Headline article) {
    this.adapter = adapter;
    this.article = article;
  }

  @Override
  public void onClick(View v) {
    adapter.share(article.getUrl(), article.getTitle());
  }
}
