/*
 * Handler for the increase-font button on the favourite article screen, working through the
 * activity's app field and scaleTextSizes.
 */
package ke.co.capitalfm;

import android.view.View;

/**
 * Raises the app-wide font scale, then reapplies text sizes on this screen.
 */
class FavoriteIncreaseFontListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteIncreaseFontListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.increaseFontScale();
		activity.scaleTextSizes();
	}

}
