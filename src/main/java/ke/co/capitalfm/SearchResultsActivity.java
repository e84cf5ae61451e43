/*
 * Shows search results by putting a new SearchResultsFragment for the query into
 * R.id.fragment_holder, both on creation and whenever a new intent arrives. Search intents also
 * record their query as a recent suggestion.
 */
package ke.co.capitalfm;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class SearchResultsActivity extends SherlockFragmentActivity {
	
	private MyApplication app = new MyApplication();
	private ArrayList<Headline> results = new ArrayList<Headline>();
	private String searchQuery = "";
	private ActionBar actionBar;

	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);    
        
        setContentView(R.layout.search_activity);    
        actionBar = getSupportActionBar();
    	actionBar.setTitle("Search Results");
    	actionBar.setDisplayHomeAsUpEnabled(true);
        
		handleIntent(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }
    
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchQuery = intent.getStringExtra(SearchManager.QUERY);

            //save the query for provider suggestions
    		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
    				RenlelixSuggestionProvider.AUTHORITY, RenlelixSuggestionProvider.MODE);
    		// Stores the query so the suggestion provider can offer it later; the null second
    		// argument saves no second display line.
    		suggestions.saveRecentQuery(searchQuery, null);
        }
        
        // Runs for every intent; a non-search intent keeps the previous query, which is "" on
        // first creation.
        SearchResultsFragment fragment = SearchResultsFragment.newInstance(searchQuery);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment)
				.commit();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	// CLEAR_TOP brings back an existing MainActivity and closes this activity above
	        	// it.
	        	Intent intent = new Intent(this, MainActivity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
