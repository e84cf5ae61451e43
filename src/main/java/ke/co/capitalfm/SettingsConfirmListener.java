/*
 * Holds the settings activity and, on click, writes status 1 for the activity's current
 * categoryId, raises the static settingsChanged flag and restarts the screen.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * "Enable" on the new category dialog: checks the category, so the news pages take it, and shows
 * the list again with it checked.
 */
class SettingsConfirmListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	SettingsConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateCategoryStatus(activity.categoryId, 1);
		// Static, so the flag outlives this activity instance across the restart.
		SettingsActivity.settingsChanged = true;
		activity.restartActivity(true);
	}
}
