/*
 * Dismisses the dialog first, then asks the settings activity to restart with true, so the dialog
 * is closed before the list is rebuilt.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * "OK" on the removed category dialog: the category is already deleted, so the list is shown again
 * without it.
 */
class SettingsCancelListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	SettingsCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.restartActivity(true);
	}
}
