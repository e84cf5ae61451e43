/*
 * Stores recent search queries for the framework's suggestion list, registering its authority with
 * DATABASE_MODE_QUERIES, which keeps one line per query.
 */
package ke.co.capitalfm;

import android.content.SearchRecentSuggestionsProvider;

public class RenlelixSuggestionProvider extends SearchRecentSuggestionsProvider{
	
	public final static String AUTHORITY =
		"com.renlelix.lukalaKNewsRenlelix.RenlelixSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;
	
	public RenlelixSuggestionProvider(){
		setupSuggestions(AUTHORITY, MODE);
	}
}
