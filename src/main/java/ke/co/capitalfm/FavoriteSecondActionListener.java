package ke.co.capitalfm;

import android.view.View;

/**
 * Lowers the app-wide font scale, then reapplies text sizes on this screen.
 */
class FavoriteSecondActionListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;

	FavoriteSecondActionListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.decreaseFontScale();
		activity.scaleTextSizes();
	}

}
