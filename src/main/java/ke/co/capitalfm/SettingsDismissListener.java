/*
 * Dismisses the dialog and nothing else: no status is written, settingsChanged is left alone and
 * the screen is not restarted.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * "Cancel" on the new category dialog: the category stays unchecked.
 */
class SettingsDismissListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	SettingsDismissListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
