package ke.co.capitalfm;

import android.view.View;

/**
 * Raises the app-wide font scale, then reapplies text sizes on this screen.
 */
class FavoriteFirstActionListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteFirstActionListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.increaseFontScale();
		activity.scaleTextSizes();
	}

}
