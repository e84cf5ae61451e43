/*
 * Toggles a headline card's more layout between visible and gone and changes the icon to match:
 * collapse while open, expand while closed. The holder is captured at bind time, so the listener
 * acts on the row it was attached to.
 */
package ke.co.capitalfm;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

	final HeadlineAdapter adapter;
	private final HeadlineViewHolder holder;

	ExpandClickListener(HeadlineAdapter adapter, HeadlineViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.moreLayout.getVisibility() == View.VISIBLE) {
			holder.moreLayout.setVisibility(View.GONE);
			holder.expandIcon.setImageResource(R.drawable.expand);
		} else {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.expandIcon.setImageResource(R.drawable.collapse);
		}
	}

}
