/*
 * Shows category settings for the news section. When opened from a notification, it also shows a
 * dialog to enable an added category or acknowledge a removed one. launchedFromNotification is
 * static, so it outlives this instance. onCreate sets it when any extras arrive and
 * restartActivity overwrites it. The back and up handlers read it to choose between
 * LoadingActivity and MainActivity. updateCategoryStatus writes a category's status through
 * CategoriesProvider.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelix.provider.CategoriesProvider;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class SettingsActivity extends SherlockFragmentActivity {
	
	private ActionBar actionBar;
	/**
	 * Static, so a value set by one instance is still seen by the next one.
	 */
	public static boolean launchedFromNotification = false;
	public static boolean settingsChanged;
	int categoryId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.settings);
    	actionBar = getSupportActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setTitle("Customize Categories");
    	
    	// Runs only on a fresh start: after recreation the fragment manager restores the fragment,
    	// and the notification dialog is not shown again.
    	if (savedInstanceState == null) {
    		CategorySettingsFragment fragment = CategorySettingsFragment.newInstance(NavItem.NEWS_SECTION, NavItem.LABEL_NEWS);
            getSupportFragmentManager().beginTransaction().add(R.id.settings_fragments_holder, fragment).commit();
            
            try {
    			Bundle extras = getIntent().getExtras();
    			// Any extras at all mark the launch as coming from a notification.
    			if (extras != null) {
    				launchedFromNotification = true;
    				
    				String type = extras.getString("NEWSDRIFT_NOTIFICATIONTYPE");
    				// Kept in a field rather than a local, so it stays readable after onCreate
    				// returns.
    				categoryId = extras.getInt("NEWSDRIFT_CATEGORY_ID", 0);
    				int articleId = extras.getInt("NEWSDRIFT_SECTION_ID", 0);
    				String title = extras.getString("NEWSDRIFT_TITLE");
    				String categoryName = extras.getString("NEWSDRIFT_CATEGORY_NAME");
    				String imageUrl = extras.getString("NEWSDRIFT_IMAGE_URL");
    				
    				Log.i(">>>>>>>>ERROR", ">>>>>>>>TYPE>>>"+type);
    				
    				// A missing type throws here and is caught below, so no dialog shows; types
    				// other than CAT_ADD and CAT_REMOVE show none either.
    				if(type.equals("CAT_ADD")) {
    					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);						
    					View layout = getLayoutInflater().inflate(R.layout.dialog_new_category, null);
    					ImageView categoryImage = (ImageView)layout.findViewById(R.id.category_image);
    					TextView categoryNameTxt = (TextView)layout.findViewById(R.id.category_name);
    					categoryNameTxt.setText(categoryName);
    					dialogBuilder.setView(layout);						
    					dialogBuilder.setTitle(title);
    					dialogBuilder.setPositiveButton("Enable", new SettingsConfirmListener(this));
    					dialogBuilder.setNegativeButton("Cancel", new SettingsDismissListener(this));
    					dialogBuilder.create().show();
    					
    				} else if(type.equals("CAT_REMOVE")) {
    					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);						
    					View layout = getLayoutInflater().inflate(R.layout.dialog_new_category, null);
    					ImageView categoryImage = (ImageView)layout.findViewById(R.id.category_image);
    					TextView categoryNameTxt = (TextView)layout.findViewById(R.id.category_name);
    					categoryNameTxt.setText(categoryName);
    					dialogBuilder.setView(layout);						
    					dialogBuilder.setTitle(title);
    					// The removal dialog has only an OK button, so it asks no choice of the
    					// user.
    					dialogBuilder.setPositiveButton("OK", new SettingsCancelListener(this));
    					dialogBuilder.create().show();
    				}
    			}
    		} catch (Exception e) {
    			Log.i(">>>>>>>>ERROR", ">>>>>>>>ERROR"+e);
    		}
    	}
    }
	
    @TargetApi(11)
	final void restartActivity(boolean launchedFromNotification) {
    	
    	// Set before restarting, because the new instance gets no extras and so keeps whatever
    	// value is set here.
    	SettingsActivity.launchedFromNotification = launchedFromNotification;
		final Intent intent = new Intent(this, SettingsActivity.class);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(0, 0);
        }
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From API 11, NEW_TASK with CLEAR_TASK empties the task so the restarted screen is
			// its only activity. Older versions lack CLEAR_TASK and only drop the animation and
			// the history entry.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
		finish();
		startActivity(intent);
	}
    
    @TargetApi(11)
	@Override
    public void onBackPressed() {
    	try {
    		MainActivity.drawerItems.get(NavItem.CUSTOMIZE_GROUP_POSITION).setSelected(false);
    	
	    	// From a notification, back leads to LoadingActivity, in a cleared new task from API
	    	// 11; otherwise it leads to the existing MainActivity through CLEAR_TOP.
	    	if(launchedFromNotification) {
	    		Intent intent = new Intent(this, LoadingActivity.class);
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {	    			
	        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    		}
	    		startActivity(intent);
	    	} else {    	
		    	Intent intent = new Intent(this, MainActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
	    	}
    	} catch(Exception e) {}
    }
    
    @TargetApi(11)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Makes the same choice as onBackPressed, but here a drawer failure is ignored on
	        	// its own before navigating.
	        	try {MainActivity.drawerItems.get(NavItem.CUSTOMIZE_GROUP_POSITION).setSelected(false);} catch(Exception e){}
	        	
	        	if(launchedFromNotification) {
		    		Intent intent = new Intent(this, LoadingActivity.class);
		    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {	    			
		        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		}
		    		startActivity(intent);
	    		} else {
			    	Intent intent = new Intent(this, MainActivity.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
	    		}
	            return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }
    
    final boolean updateCategoryStatus(int id, int status) {
		boolean success = false;		
		
		try {
			// Builds the selection by concatenation with no selection arguments; for example, id 7
			// gives categoryID=7.
			String whereClause = "categoryID=" + id;
			ContentValues values = new ContentValues();
			values.put("status", status);
			getContentResolver().update(CategoriesProvider.CONTENT_URI, values, whereClause, null);
			// success only reflects that update did not throw, so a match of zero rows still
			// returns true.
			success = true;
		} catch(Exception e) {
		}
		
		return success;
	}
}
