package ke.co.capitalfm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class LinkClickListener implements android.view.View.OnClickListener {

	private final AlertEvent article;
	final AlertAdapter holder;

	LinkClickListener(AlertAdapter holder, AlertEvent article) {
		this.holder = holder;
		this.article = article;
	}

	@Override
	public void onClick(View v) {
		// If the link cannot be opened, for example when no app handles the URL, a toast shows the
		// URL.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(article.getMessage()));
			holder.context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(holder.context,
					"Sorry an error occurred while opening that link>>"
							+ article.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
