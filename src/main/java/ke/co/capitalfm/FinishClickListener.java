/*
 * Handles a dialog button by finishing the activity that hosts the given SearchResultsFragment,
 * which closes the search screen.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final SearchResultsFragment host;
    FinishClickListener(SearchResultsFragment host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        host.getActivity().finish();
    }
}
