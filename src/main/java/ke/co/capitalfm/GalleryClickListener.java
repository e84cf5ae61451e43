/*
 * Handler for the gallery button on the report screen.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

/**
 * Opens an image picker for the report's photo. Request code 1 is the one onActivityResult reads.
 */
class GalleryClickListener implements View.OnClickListener {
	final ReportNewsActivity activity;

	GalleryClickListener(ReportNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(Intent.createChooser(intent, "Pick a source"), 1);
	}
}
