/*
 * Shows the jobs for the category given at creation. newInstance stores the category in the
 * arguments, and onCreate reads it back along with the typefaces and an image width.
 * onActivityCreated then builds the adapter over the items list, styles the list view and starts
 * loader 1. The loader callbacks prepend the loaded headlines and swap the spinner for the list,
 * or show a "No jobs found" toast when the result is empty. setLoading is the one place that
 * switches between the spinner and the list.
 */
package ke.co.capitalfm;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renlelix.loader.CategoryLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Job list for one category. It is loaded through CategoryLoader and shown with JobsAdapter.
 */
public class JobsFragment extends ListFragment implements
  LoaderManager.LoaderCallbacks {

  /**
   * The id is passed to initLoader and checked in onJobsLoaded, so results from any other loader
   * are ignored.
   */
  private int loaderId = 1;

  private JobsAdapter adapter;
  private boolean loaded = false;

  private MyApplication app;

  private Typeface mediumTypeface;

  private int imageWidth;
  private NavItem loadSection;
  private String category;
  private Typeface lightTypeface;

    protected ArrayList<Headline> items = new ArrayList<Headline>();

  /**
   * Keeping the category in the arguments, not in a constructor, lets the framework restore it
   * when it recreates the fragment.
   */
  public static JobsFragment newInstance(String category) {
    JobsFragment fragment = new JobsFragment();
    Bundle args = new Bundle();
    args.putString("JOBCATEGORY", category);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imageWidth = getResources().getInteger(
      R.integer.down_sample_image_width_news_slider);

    lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),
      "fonts/Roboto-Light.ttf");
    mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(),
      "fonts/Roboto-Medium.ttf");

    // getArguments is null for a fragment built without newInstance, and this line would then
    // throw.
    category = getArguments().getString("JOBCATEGORY");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.event_list,
      container, false);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    app = (MyApplication) getActivity().getApplication();

    // This section is what CategoryLoader receives, and its priority also selects the row layout
    // below.
    loadSection  = new NavItem(NavItem.JOBS_CATEGORY_ID,
        NavItem.NEWS_SECTION, "Jobs",
        NavItem.MODE_SINGLE, 0, 0, 0, 0);
    
    int headlineLayout = MainActivity.headlineLayoutId;
    // The section priority changes the layout only when the app-wide layout is layout 1: medium
    // gives layout 2, high gives layout 3, and anything else keeps layout 1. Any other app-wide
    // layout is used as it is.
    if(headlineLayout == R.layout.headline_layout_1){
        if(loadSection.getPriority() == NavItem.PRIORITY_MEDIUM){
            headlineLayout = R.layout.headline_layout_2;
        } else if(loadSection.getPriority() == NavItem.PRIORITY_HIGH){
            headlineLayout = R.layout.headline_layout_3;
        } else {
            headlineLayout = R.layout.headline_layout_1;
        }
    }

    adapter = new JobsAdapter(getActivity(), app,
        headlineLayout, items);
      getListView().setScrollingCacheEnabled(false);
    setListAdapter(adapter);
    // The fragment starts in the loading state, with the list hidden and the progress bar shown,
    // until a result arrives.
    setLoading(false);
    getListView().setDivider(
      getResources().getDrawable(android.R.color.transparent));
    getListView().setDividerHeight(
      getResources().getInteger(R.integer.events_list_view_divider));
    getListView()
      .setPadding(
        0,
        getResources().getDimensionPixelSize(
          R.dimen.top_margin_smaller), 0, 0);

      // initLoader reuses an existing loader with this id across configuration changes and
      // redelivers its last result instead of starting a new load.
      getLoaderManager().initLoader(loaderId, null, this);

  }

  /**
   * The flag means loading has finished: true shows the list and hides the bar, and false does the
   * reverse. Any exception, such as getView returning null when no view exists, is caught and
   * ignored, so the call does nothing.
   */
  private void setLoading(boolean loaded) {
    try {
      ProgressBar progressBar = (ProgressBar) getView().findViewById(
              R.id.progressBar);
      if (loaded) {
        getListView().setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
      } else {
        getListView().setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
    }

  }

  @Override
  public Loader<List<Headline>> onCreateLoader(int arg0, Bundle arg1) {
    return new CategoryLoader(getActivity(), loadSection, category);
  }

  /**
   * A non-empty result is prepended to the adapter, the list is shown and loaded is set. An empty
   * result still shows the list, now empty, and adds the toast.
   */
  public void onJobsLoaded(Loader<List<Headline>> arg0,
                         List<Headline> items) {
	  if (arg0.getId() == loaderId) {
		    if (items.size() > 0) {
              adapter.prependItems(items);
		      // Both branches call setLoading(true), so whether the fragment is resumed does not
		      // change the outcome.
		      if (isResumed()) {
                  setLoading(true);
		      } else {
                  setLoading(true);
		      }
		      loaded = true;
		    } else {
		    	setLoading(true);
		    	Toast.makeText(getActivity(), "No jobs found", Toast.LENGTH_LONG).show();
		    }
		  }
 
  }

  @Override
  public void onLoaderReset(Loader arg0) {
	    // When the loader's data is discarded, the adapter receives null rather than an empty
	    // list.
	    adapter.addItems(null);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Fetches the application again if onResume runs while app is still unset.
    if (app == null) {
      app = (MyApplication) getActivity().getApplication();
    }

  }

/**
 * Because the raw LoaderCallbacks type delivers untyped arguments, both are cast to the headline
 * types and forwarded. A loader that produced anything else would fail here with
 * ClassCastException.
 */
@Override
public void onLoadFinished(Loader arg0, Object arg1) {
	onJobsLoaded((Loader<List<Headline>>)arg0, (List<Headline>)arg1);
}

}
