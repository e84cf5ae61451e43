/*
 * Made by a RemoveSavedArticleListener, and the button pressed does not matter.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog it belongs to.
 */
class CancelRemoveListener implements DialogInterface.OnClickListener {
final RemoveSavedArticleListener owner;
CancelRemoveListener(RemoveSavedArticleListener owner) {
	this.owner=owner;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	// Dismisses through the DialogInterface passed in, so no dialog reference needs to be kept.
	dialog.dismiss();
}

}
