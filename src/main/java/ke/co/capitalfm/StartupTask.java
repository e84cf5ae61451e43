/*
 * Loads saved preferences into static fields of MainActivity and into the application on a
 * background thread. It then sets up categories, with defaults and a sync on first launch or the
 * saved ones otherwise, and loads the user profile. Back on the main thread it opens MainActivity
 * and carries over the launching intent's extras. The firstTimeOpen and needsRefresh fields carry
 * results from the background phase to the main-thread phase.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

class StartupTask extends AsyncTask<String, Void, Boolean> {
  final LoadingActivity activity;
  private boolean firstTimeOpen = false;
  private boolean needsRefresh;

  public StartupTask(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected Boolean doInBackground(String... params) {
    return initPreferences();
  }

  protected Boolean initPreferences() {
    // An empty marker means first launch, and the marker is written below once the default
    // categories are inserted.
    activity.firstOpenMarker = activity.sharedPrefs.getString(
        "PS_FIRST_TIME_OPEN_V24", "");

    float textSize = activity.sharedPrefs.getFloat(
        "TEXT_SIZE_MULTIPLIER", (float) 1.0);

    // REG ID
    MainActivity.lastRegisteredId = activity.sharedPrefs.getString(
        "PS_SERVER_GCM_REGID", "");
    // Defaults used when a key is missing: notifications on, theme 1, the id "unset" and headline
    // layout 1.
    MainActivity.notificationsEnabled = activity.sharedPrefs
        .getBoolean("PS_NOTIFICATIONS_ON", true);

    MainActivity.backgroundTheme = activity.sharedPrefs
        .getInt("PS_BACKGROUND_THEME", 1);

    MainActivity.cfmId = activity.sharedPrefs
        .getString("PS_CFM_ID", "unset");

    AppUtils.setHeadlineLayout(activity.sharedPrefs.getInt(
        "PS_LAST_HEADLINE_LAYOUT", 1));

    try {

      activity.prefsEditor = activity.prefs.edit();

      activity.app.setFontScale(textSize);
      activity.prefsEditor.putFloat(
          "TEXT_SIZE_MULTIPLIER",
          textSize);
      // The stored quick-events JSON is cleared on every startup.
      activity.prefsEditor
          .putString("PS_QUICK_EVENTS_JSON", "");
      if (activity.firstOpenMarker.equals("")) {
        firstTimeOpen = true;
        activity.insertDefaultCategories();
        activity.syncCategories();
        activity.prefsEditor.putString(
            "PS_FIRST_TIME_OPEN_V24",
            "PS_PAST_FIRST");
      } else {
        activity.loadCategories();
      }

      // commit writes synchronously, which is acceptable because this runs off the main thread.
      activity.prefsEditor.commit();

      needsRefresh = activity.loadUserProfile();

    } catch (Exception e) {
      // An exception is only logged, so the remaining steps are skipped and needsRefresh stays
      // false, but startup still goes on to MainActivity.
      Log.e("ERRROR>>>>>>>>>>>>>>>>>>>>>>>>>>>>."
          + "", "ERROR      >>>>>>" + e);
    }

    // The result is always null, so onStartupDone relies on the fields rather than its argument.
    return null;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    onStartupDone(result);
  }

  protected void onStartupDone(Boolean success) {
    // The profile is copied to the application only when loadUserProfile reported true.
    if (needsRefresh) {
      activity.app.setUser(activity.profile);
    }
    
    if (firstTimeOpen) {
      MainActivity.firstTimeOpen = true;
    } else {
      MainActivity.firstTimeOpen = false;
    }

    // Open main activity and pass on the original intent's extras, if any
    Intent intent = new Intent(activity, MainActivity.class);
    try {
      if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
        intent.putExtras(activity.getIntent().getExtras());
      }
      // These two extras are removed from the launching intent after the copy, so only the new
      // intent keeps them. Any exception in this block is ignored and MainActivity still opens.
      activity.getIntent().removeExtra("NEWSDRIFT_SHOW_DIALOG");
      activity.getIntent().removeExtra(
          "C_SHOW_BREAKING_NEWS");
    } catch (Exception e) {
      // Ignore
    }
    activity.startActivity(intent);

  }
}
