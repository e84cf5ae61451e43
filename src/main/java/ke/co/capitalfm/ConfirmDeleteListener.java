/*
 * Handles the positive button of the delete dialog for a saved article in the FullEventActivity
 * pager. It deletes the saved record by getSavedId(). On success it hides the given layout, drops
 * the current page from savedPositions, resets the save icon, removes the article from quickEvents
 * when eventFlag is set, shows a toast, and deletes the stored image. A zero count, or any
 * exception, shows a generic error toast instead.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final RemoveSavedArticleListener parent;
	private final Headline article;
	private final RelativeLayout layout;

	ConfirmDeleteListener(RemoveSavedArticleListener parent, Headline article, RelativeLayout layout) {
		this.parent = parent;
		this.article = article;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {
			// The id is read once so that the record delete and the image delete work on the same
			// id.
			long savedId = article.getSavedId();
			long count = FullEventActivity.deleteSavedArticle(savedId);
			if (count > 0) {
				layout.setVisibility(View.GONE);
				// savedPositions holds pager positions. remove(Integer.valueOf(...)) removes by value,
				// whereas remove(int) would remove by index.
				if(FullEventActivity.savedPositions.contains(FullEventActivity.newsSlider.getCurrentItem())) {
					FullEventActivity.savedPositions.remove(Integer.valueOf(FullEventActivity.newsSlider.getCurrentItem()));
				}
				// The icon reset has its own catch, so a failure there is dropped and the
				// remaining steps still run.
				try {
					if(FullEventActivity.saveMenuItem != null) {
						FullEventActivity.saveMenuItem.setIcon(R.drawable.ic_save);
					}
				} catch (Exception e) {
				}
				// Only when eventFlag is set does the pager list lose the article; notifying the
				// adapter then removes its page.
				if (FullEventActivity.eventFlag) {
					FullEventActivity.quickEvents.remove(article);
					FullEventActivity.sliderAdapter.notifyDataSetChanged();
				}
				Toast.makeText(FullEventActivity.appContext, "News article has been removed from saved items", Toast.LENGTH_LONG).show();
				// The stored image is deleted only after the record deletion reports at least one
				// row.
				FullEventActivity.deleteSavedImage(savedId);
			} else {
				Toast.makeText(FullEventActivity.appContext, "Sorry, an error has occurred", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(FullEventActivity.appContext, "Sorry, an error has occurred", Toast.LENGTH_LONG).show();
		}

	}
}
