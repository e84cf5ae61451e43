/*
 * Shows search results as a list of headlines. The search text comes in through the fragment
 * arguments, and a SearchLoader started in onActivityCreated fetches matching headlines.
 * deliverResults then adds them to an adapter built over the results list. An empty result opens a
 * dialog whose OK button finishes the activity. Tapping a row passes the chosen headline and the
 * adapter's items to FullEventActivity through its static fields before starting it.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlelix.loader.SearchLoader;
import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks{
    /**
     * The id stays fixed, so initLoader reconnects to a loader that already exists under this id
     * instead of starting a new search.
     */
    private int loaderId = 1;
    private MyApplication app;
    private HeadlineAdapter adapter;
    protected ArrayList<Headline> results = new ArrayList<Headline>();
    private String searchCriteria;

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The raw LoaderCallbacks types are cast here because the loader made in onCreateLoader
        // yields a list of headlines.
        deliverResults((Loader<List<Headline>>)loader, (List<Headline>)o);
    }

    public static SearchResultsFragment newInstance(String searchCriteria) {
        SearchResultsFragment f = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("SEARCHCRITERIA", searchCriteria);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the fragment to have been built with newInstance, which stores the value
        // under this same key.
        searchCriteria = getArguments().getString("SEARCHCRITERIA");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = ((MyApplication) getActivity().getApplication());

        adapter = new HeadlineAdapter(getActivity(), app, R.layout.headline_layout_search, results);
        setListAdapter(adapter);

        // The list stays hidden behind the progress indicator until deliverResults shows it.
        setListShown(false);
        getListView().setDivider(getResources().getDrawable(R.color.list_divider_saved));
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.line_separator_saved));
        getListView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.top_margin_smaller), getResources().getDimensionPixelSize(R.dimen.left_margin), 0);
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        ((ViewGroup.MarginLayoutParams) getListView().getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.left_margin_list), getResources().getDimensionPixelSize(R.dimen.top_margin_medium), 0, 0);

        // The loader starts only after the adapter exists, since deliverResults writes into it.
        getLoaderManager().initLoader(loaderId, null, this);
    }
    @Override
    public void onStart() {
        super.onStart();

        // When in two-pane layout, set the listview to highlight the selected list item
        if (getFragmentManager().findFragmentById(R.id.article_fragment) != null) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // This assumes that position indexes the results list in the same order as the adapter's
        // rows.
        FullEventActivity.currentEvent = results.get(position);
        FullEventActivity.quickEvents = adapter.getItems();
        MyApplication.setCurrentTab(position);
        Intent i = new Intent(getActivity(), FullEventActivity.class);
        startActivity(i);
    }

    @Override
    public Loader<List<Headline>> onCreateLoader(int i, Bundle args) {
        return new SearchLoader(getActivity(), searchCriteria);
    }

    public void deliverResults(Loader<List<Headline>> listLoader, List<Headline> listHeadlines) {
        adapter.addItems(listHeadlines);
        //dismiss loading if necessary
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
        // The check runs after the new items are added, so the dialog appears only when the
        // adapter holds no headlines.
        if(adapter.isEmpty()){
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("No Results");
            alertDialog.setMessage("No results found for\n\"" + searchCriteria + "\"");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new FinishClickListener(SearchResultsFragment.this));
            alertDialog.show();
        }
    }

    /**
     * Called when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // On reset, null is passed to the adapter in place of a headline list.
        adapter.addItems(null);
    }
}
