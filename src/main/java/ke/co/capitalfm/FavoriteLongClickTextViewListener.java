/*
 * Long-press listener that stores its TextView in the static articleTextView of
 * FavoriteFullEventActivity, so that field holds the view pressed most recently.
 */
package ke.co.capitalfm;

import android.view.View;
import android.widget.TextView;

class FavoriteLongClickTextViewListener implements View.OnLongClickListener {
	
	private final TextView view;

	FavoriteLongClickTextViewListener(TextView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) {
		FavoriteFullEventActivity.articleTextView = view;
		// Returning false leaves the event unconsumed, so default long-click handling still runs.
		return false;
	}

}
