/*
 * Click handler on the photo preview of the report screen that writes straight into the activity's
 * fields and views.
 */
package ke.co.capitalfm;

import android.view.View;

/**
 * Drops the chosen photo: undoes setPreviewImage, so the report goes without it and the two pick
 * controls show again.
 */
class ImagePreviewClickListener implements View.OnClickListener {
	final ReportNewsActivity activity;

	ImagePreviewClickListener(ReportNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bitmap = null;
		// Cleared to an empty string rather than null.
		activity.photoPath = "";
		activity.imageView.setVisibility(View.GONE);
		activity.galleryButton.setVisibility(View.VISIBLE);
		activity.cameraButton.setVisibility(View.VISIBLE);
	}
}
