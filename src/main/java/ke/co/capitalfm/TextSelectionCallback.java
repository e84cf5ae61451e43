/*
 * Builds a one-item action mode for selected text and, when that item is chosen, reads the
 * selection from one of two static article text views and passes it to the matching activity's
 * shareText.
 */
package ke.co.capitalfm;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Adds a Share action to the text selection of an article. The selected text comes from the view
 * that was last long-pressed: a saved article's when it holds the selection, else the article's.
 */
class TextSelectionCallback implements ActionMode.Callback {

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Menu.FIRST is the item id; no other item is added, so any item click is taken as Share.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Share");
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework the menu needs no update after it is created.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean saved = FavoriteFullEventActivity.articleTextView != null && FavoriteFullEventActivity.articleTextView.hasSelection();
		TextView view = saved ? FavoriteFullEventActivity.articleTextView : FullEventActivity.articleTextView;
		// Start and end come in either order when the selection was dragged backwards, so min and
		// max keep the range valid for subSequence; start 10 and end 4 give the text from 4 to 10.
		int start = Math.min(view.getSelectionStart(), view.getSelectionEnd());
		int end = Math.max(view.getSelectionStart(), view.getSelectionEnd());
		String selected = view.getText().subSequence(start, end).toString();
		if (saved)
			FavoriteFullEventActivity.shareText(view.getContext(), selected);
		else
			FullEventActivity.shareText(view.getContext(), selected);
		// Finishing the mode closes the selection menu once the text is shared.
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
