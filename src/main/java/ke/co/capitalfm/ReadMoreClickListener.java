/*
 * Opens a job's URL in an app that handles ACTION_VIEW, starting it from the adapter's context.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class ReadMoreClickListener implements View.OnClickListener {
  final JobsAdapter adapter;
  private final Headline article;

  ReadMoreClickListener(JobsAdapter adapter, Headline article) {
    this.adapter = adapter;
    this.article = article;
  }

  @Override
  public void onClick(View v) {
      // Any failure, such as a null URL or no app able to open it, shows a generic toast instead
      // of crashing.
      try {
          Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                  Uri.parse(article.getUrl()));
          adapter.context.startActivity(intent);
      } catch (Exception e) {
          Toast.makeText(adapter.context, "An error occurred while opening link",
                  Toast.LENGTH_LONG).show();
      }
  }
}
