/*
 * When clicked, lowers the app-wide font scale and notifies the pager adapter so its pages are
 * rebuilt at the new scale.
 */
package ke.co.capitalfm;

import android.view.View;

class DecreaseFontListener implements View.OnClickListener {

	final FullEventActivity activity;

	DecreaseFontListener(FullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.application.decreaseFontScale();
		FullEventActivity.sliderAdapter.notifyDataSetChanged();

	}

}
