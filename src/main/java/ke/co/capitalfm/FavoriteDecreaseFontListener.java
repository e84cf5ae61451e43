/*
 * Handler for the decrease-font button on the favourite article screen, working through the
 * activity's app field and scaleTextSizes.
 */
package ke.co.capitalfm;

import android.view.View;

/**
 * Lowers the app-wide font scale, then reapplies text sizes on this screen.
 */
class FavoriteDecreaseFontListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteDecreaseFontListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.decreaseFontScale();
		activity.scaleTextSizes();
	}

}
