/*
 * Asks for confirmation before removing the favorite on screen. When clicked, it builds a dialog
 * whose Remove button goes to ConfirmRemoveListener with the layout and whose Cancel button goes
 * to DismissDialogListener, then shows it. Nothing is deleted until Remove is pressed.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

class RemoveFavoriteListener implements View.OnClickListener {

	final FavoriteFullEventActivity activity;
	private final RelativeLayout layout;

	RemoveFavoriteListener(FavoriteFullEventActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(FavoriteFullEventActivity.context).create();
		alertDialog.setTitle("Please confirm");
		alertDialog.setMessage("Are you sure you want to remove this news article from saved articles?");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Remove", new ConfirmRemoveListener(this, layout));

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissDialogListener(this));

		alertDialog.show();
	}
}
