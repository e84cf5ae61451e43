/*
 * Handles the Remove button of the dialog built by RemoveFavoriteListener. It deletes the saved
 * record of FavoriteFullEventActivity.currentArticle. When at least one record is removed, it
 * hides the layout, shows a toast, deletes the stored image and returns to the main screen. Any
 * exception, such as a null currentArticle, ends in a generic error toast.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {

	final RemoveFavoriteListener parent;
	private final RelativeLayout layout;

	ConfirmRemoveListener(RemoveFavoriteListener parent, RelativeLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {
			long savedId = FavoriteFullEventActivity.currentArticle.getSavedId();
			long count = FavoriteFullEventActivity.deleteById(savedId);
			// A non-positive count changes nothing and shows the saved id in the error toast.
			if (count > 0) {
				layout.setVisibility(View.GONE);
				Toast.makeText(FavoriteFullEventActivity.context, "News article has been removed from saved articles", Toast.LENGTH_LONG).show();
				FavoriteFullEventActivity.deleteSavedImage(savedId);
				// Navigation comes last, after the image file has been deleted.
				parent.activity.goToMain();
			} else {
				Toast.makeText(FavoriteFullEventActivity.context, "Sorry, an error has occurred " + savedId, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(FavoriteFullEventActivity.context, "Sorry, an error has occurred", Toast.LENGTH_LONG).show();
		}

	}

}
