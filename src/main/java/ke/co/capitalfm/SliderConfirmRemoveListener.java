/*
 * Confirms removal of a saved article from the article pager: deletes its row by saved id, then
 * hides the given layout, drops the page's position from the shared saved positions, resets the
 * save icon and tells the user. Every step works on FullEventActivity's static state, so that
 * screen must have set it up first.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

class SliderConfirmRemoveListener implements DialogInterface.OnClickListener {
	
	final RemoveFavoriteClickListener parent;
	private final Headline article;
	private final RelativeLayout layout;
	
	SliderConfirmRemoveListener(RemoveFavoriteClickListener parent,Headline article,RelativeLayout layout){
		this.parent=parent;
		this.article=article;
		this.layout=layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// Read once and reused for the delete, the error text and the picture delete.
			long savedId=article.getSavedId();
			// count is the number of deleted rows. Zero shows an error containing the saved id, and
			// nothing else changes.
			int count = FullEventActivity.deleteSavedArticle(savedId);
			if (count > 0) {
				layout.setVisibility(View.GONE);
				// The position of the page that opened the dialog; dropping it means that page no
				// longer counts as saved.
				if(FullEventActivity.savedPositions.contains(parent.fragment.position)){
					// The Integer cast selects remove(Object), which drops the value. remove(int)
					// would drop by index instead.
					FullEventActivity.savedPositions.remove((Integer)parent.fragment.position);
				}
				// A failure while resetting the icon is ignored, so the rest of the removal still
				// runs.
				try {
					if(FullEventActivity.saveMenuItem!=null){
						FullEventActivity.saveMenuItem.setIcon(R.drawable.ic_save);
					}
				} catch (Exception e) {
				}
				// Only when eventFlag is set does the article leave the shared list, followed by a
				// pager refresh.
				if (FullEventActivity.eventFlag) {
					FullEventActivity.quickEvents.remove(article);
					FullEventActivity.sliderAdapter.notifyDataSetChanged();
				}
				Toast.makeText(FullEventActivity.appContext,
						"News article has been removed from saved items",
						Toast.LENGTH_LONG).show();
				// The picture is deleted last, and only after the row delete reported at least one
				// row.
				FullEventActivity.deleteSavedImage(savedId);
			} else {
				Toast.makeText(FullEventActivity.appContext,
						"Sorry, an error has occurred "+savedId,
						Toast.LENGTH_LONG).show();
			}
			
		}catch(Exception e){
			// Any exception above, including one from the delete, ends in this toast without the
			// id; steps already done are not undone.
			Toast.makeText(FullEventActivity.appContext,
					"Sorry, an error has occurred",
					Toast.LENGTH_LONG).show();
		}

	}

}
