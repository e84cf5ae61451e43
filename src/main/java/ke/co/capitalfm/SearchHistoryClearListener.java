package ke.co.capitalfm;

import android.content.DialogInterface;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

class SearchHistoryClearListener implements DialogInterface.OnClickListener {
	  final MainActivity activity;

	  SearchHistoryClearListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialog, int which)
	  {
	    // The authority and mode must match the declared suggestion provider, or clearHistory
	    // empties a different history store.
	    new SearchRecentSuggestions(this.activity, RenlelixSuggestionProvider.AUTHORITY, RenlelixSuggestionProvider.MODE).clearHistory();
	    Toast.makeText(this.activity, "Search history has been cleared", Toast.LENGTH_LONG).show();
	  }
	}
