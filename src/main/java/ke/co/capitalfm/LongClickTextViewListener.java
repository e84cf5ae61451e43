/*
 * Records the long-pressed text view in FullEventActivity.articleTextView. Returning false lets
 * the view's own long-click handling still run.
 */
package ke.co.capitalfm;

import android.view.View;
import android.widget.TextView;

class LongClickTextViewListener implements View.OnLongClickListener {
	private final TextView textView;
	LongClickTextViewListener(TextView tv){
		this.textView=tv;
	}

	@Override
	public boolean onLongClick(View v) {
		FullEventActivity.articleTextView = textView;
		return false;
	}

}
