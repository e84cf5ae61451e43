/*
 * Shows the alerts screen, with an action bar Up button and an AlertEventsFragment added to the
 * alerts_fragment_holder container. On first creation only, it copies any breaking-news strings
 * from the launching intent into fields. Back and Up both do the same two things: clear the alerts
 * entry's selection in MainActivity's static drawer list, then bring MainActivity forward with
 * CLEAR_TOP.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class AlertsActivity extends SherlockFragmentActivity {

    private String breakingNewsTitle = "";
    private String breakingNewsSummary = "";
    private String breakingNewsUrl = "";
    private String breakingNewsDate = "";
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts);

//    Action bar stuff
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Alerts");

        // Runs only on first creation. After a rotation or a restore, the fragment manager brings
        // back the fragment it already holds, so adding it again here would stack a second copy in
        // the holder.
        if (savedInstanceState == null) {
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // The four strings are read only when the flag is true; otherwise the fields
                    // keep their empty defaults.
                    if (extras.getBoolean("C_SHOW_BREAKING_NEWS", false)) {
                        breakingNewsSummary = extras.getString("C_BREAKING_NEWS_SUMMARY");
                        breakingNewsUrl = extras.getString("C_BREAKING_NEWS_URL");
                        breakingNewsTitle = extras.getString("C_BREAKING_NEWS_TITLE");
                        breakingNewsDate = extras.getString("C_BREAKING_NEWS_DATE");
                    }
                    // getIntent() returns the same Intent object each time, so removing the flag
                    // means a later read in this activity no longer sees it.
                    getIntent().removeExtra("C_SHOW_BREAKING_NEWS");
                }
            } catch (Exception e) {
                Log.i(">>>>>>>>ERROR", ">>>>>>>>ERROR" + e);
            }

//        Add the fragment for alert details
            AlertEventsFragment aep = AlertEventsFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.alerts_fragment_holder, aep).commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBackPressed() {
        try {
            // Marks the alerts drawer entry inactive. Any exception, such as a
            // missing list or too few entries, is ignored so navigation still happens.
            MainActivity.drawerItems.get(NavItem.ALERTS_GROUP_POSITION).setSelected(false);
        } catch (Exception e) {

        }
        // super is never called, so this activity is not finished directly. CLEAR_TOP finishes it
        // only when MainActivity is already below it in the task.
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                try {
                    MainActivity.drawerItems.get(NavItem.ALERTS_GROUP_POSITION).setSelected(false);
                } catch (Exception e) {
                }
                // Does the same as the back button, so Up and back leave the task in the same
                // state.
                Intent upIntent = new Intent(this, MainActivity.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(upIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
