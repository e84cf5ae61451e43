/*
 * Opens an alert's message text as a URI in whatever app handles ACTION_VIEW for it, starting that
 * app from the adapter's context.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class LinkClickListener implements android.view.View.OnClickListener {

	private final AlertEvent alert;
	final AlertAdapter adapter;

	LinkClickListener(AlertAdapter adapter, AlertEvent alert) {
		this.adapter = adapter;
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		// A failure, such as no app able to handle the URI, shows a toast that includes the
		// message text instead of crashing.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(alert.getMessage()));
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(adapter.context,
					"Sorry an error occurred while opening that link>>"
							+ alert.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
