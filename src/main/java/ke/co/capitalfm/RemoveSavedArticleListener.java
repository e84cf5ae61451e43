/*
 * The article and its row layout are captured when the listener is made, so each row's button
 * confirms the removal of its own article. The listener hands itself to both dialog listeners,
 * which reach the activity through its field.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Asks for confirmation before removing the captured article from saved articles. Remove goes to
 * ConfirmDeleteListener, while Cancel only dismisses.
 */
class RemoveSavedArticleListener implements View.OnClickListener {

	final FullEventActivity activity;
	private final Headline article;
	private final RelativeLayout layout;

	RemoveSavedArticleListener(FullEventActivity activity, Headline article, RelativeLayout layout) {
		this.activity = activity;
		this.article = article;
		this.layout = layout;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The dialog is built on the static appContext rather than on the activity.
		AlertDialog alertDialog = new AlertDialog.Builder(FullEventActivity.appContext).create();
		alertDialog.setTitle("Please confirm");
		alertDialog.setMessage("Are you sure you want to remove this news article from saved articles?");
		// The row layout goes along with the article, so the confirmed delete acts on the row the
		// click came from.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Remove", new ConfirmDeleteListener(this, article, layout));

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new CancelRemoveListener(this));

		alertDialog.show();

	}
}
