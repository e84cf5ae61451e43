/*
 * When clicked, raises the app-wide font scale and notifies the pager adapter so its pages are
 * rebuilt at the new scale.
 */
package ke.co.capitalfm;

import android.view.View;

class IncreaseFontListener implements View.OnClickListener {

	final FullEventActivity activity;

	IncreaseFontListener(FullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.application.increaseFontScale();
		FullEventActivity.sliderAdapter.notifyDataSetChanged();

	}

}
