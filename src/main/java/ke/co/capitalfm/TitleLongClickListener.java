package ke.co.capitalfm;

import android.view.View;
import android.widget.TextView;

class TitleLongClickListener implements View.OnLongClickListener {
	
	private final TextView view;

	TitleLongClickListener(TextView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) {
		FavoriteFullEventActivity.statusView = view;
		// Returning false leaves the event unconsumed, so default long-click handling still runs.
		return false;
	}

}
