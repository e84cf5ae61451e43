package ke.co.capitalfm;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renlelix.provider.SavedNewsProvider;
import com.renlelix.scroll.ScrollSpeedTracker;
import com.androidquery.AQuery;

/**
 * Lists saved articles from SavedNewsProvider through a CursorLoader, highest _id first, and shows
 * an empty-state view when the query returns no rows.
 */
public class  SavedFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>{
    
	/**
	 * Set in onActivityCreated so DeleteArticleTask can reach the fragment. It holds only the most
	 * recent instance and is null before the first onActivityCreated.
	 */
	static SavedFragment instance;
	private ScrollSpeedTracker scrollListener;
	  public static boolean loading=false;
	  public static boolean visible=false;

  
	private ProgressBar progressBar;
	
	AQuery imageLoader;
    int imageWidth = 300;
    int imageHeight = 300;
   
    
	Typeface lightTypeface;
	private Typeface boldTypeface;

	private RelativeLayout emptyView;
	

	
	// Columns retrieved from the saved news provider
    private static final String[] PROJECTION = new String[] {
    	 "_id",
         "categoryID",
         "title",     
         "summary",
         "date",
         "description",
         "link",	
         "rssSource",
         "imageName",
         "categoryName",
         "status",
         "dateSaved"
        
    };
    

	//constructor
	public static SavedFragment newInstance(int sectionNumber) {
		SavedFragment fragment = new SavedFragment();
	
		return fragment;
	}

	public SavedFragment() {
		// empty constructor
	} 
	
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        showCursor(loader, cursor);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Typefaces need the activity's assets, so they are built here rather than in the
    	// constructor.
    	boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
    	 lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
      }
  
       

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView;
		rootView = (ViewGroup) inflater.inflate(R.layout.saved,container, false);
       
          emptyView =  (RelativeLayout) rootView.findViewById(R.id.no_saved_articles);
        
          progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
     
          
         
		return rootView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	
		// From this point on, DeleteArticleTask can call deleteArticle and reloadCursor.
		instance = this;
       
		imageLoader = new AQuery(getActivity());

        // Replaces the 300 x 300 defaults with sizes from integer resources.
        imageWidth = getActivity().getResources().getInteger(R.integer.down_sample_headline_image_width);
		imageHeight = getActivity().getResources().getInteger(R.integer.down_sample_headline_image_width);
		
     
		scrollListener = new ScrollSpeedTracker();
		
		// The spinner stays visible until showCursor hides it on the first load.
		progressBar.setVisibility(View.VISIBLE);
		getListView().setOnScrollListener(scrollListener);

		// Must run after onCreateView, because showCursor uses progressBar and emptyView.
		setupAdapter();
	
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	 
    	
	}

	//hook up Cursor to Adapter
	private void setupAdapter(){
		
		//list of columns passed into the cursor adapter
		String[] from = new String[] {"title", "date", "description", "dateSaved", "rssSource", "imageName"};
		//views to be set with the data received from the above columns
		int[] to = new int[] { R.id.headline_title, R.id.date, R.id.description, R.id.date_saved, R.id.rss_source, R.id.headline_image };

		//create adapter
		adapter = new SavedArticlesAdapter(getActivity(), 
				R.layout.database_event_layout, 
				null, 
				from,
				to,
				0);
		adapter.setViewBinder(new HeadlineViewBinder(this));
		//bind adapter to list view
		setListAdapter(adapter);
			
		loaderCallbacks = this; 
		
		
	
		 // Initializes the CursorLoader.
        getLoaderManager().initLoader(1, null, loaderCallbacks);
	}
		
	
	 /**
     * This method is triggered by onLoadFinished() when the Loader has completed its query.
     */
    public void showCursor(Loader<Cursor> cursorLoader, Cursor cursor) 
    {	
    	
    	//hide progress bar
		progressBar.setVisibility(View.GONE);
		
		 // Based on the loader ID, we can decide which cursor to bind
        switch (cursorLoader.getId()) {
        case 1:
            adapter.swapCursor(cursor);
            break;
        }
        
        
        // The empty-state view is shown when the query returns no rows, and hidden otherwise.
        if(cursor.getCount()==0){
        	emptyView.setVisibility(View.VISIBLE);
        	
       }else{
        	emptyView.setVisibility(View.GONE);
       }
       
       
       
        
     }
    
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
	private SavedArticlesAdapter adapter;
	
    /**
     * This method performs the actual query, passed to a Loader
     * This returns a new CursorLoader. A CursorLoader is a specific type of Loader that queries
     * the ContentResolver on a background thread.
     */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // A null selection returns every saved row, ordered by _id descending.
        return new CursorLoader(
                getActivity(),  
                SavedNewsProvider.CONTENT_URI, //fetch articles from database
                PROJECTION,                
                null, //no specific criteria
                null, 
                "_id DESC"); 
	}

	
    /**
     * This method is triggered by the Loader to let us know when we no longer have access to the Cursor after this Loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor so nothing reads it after the reset.
        adapter.swapCursor(null);
    }


    /**
     * Deletes the single row at CONTENT_URI/<id>. Returns the number of rows removed, which is 0
     * when none matched.
     */
    int deleteArticle(long id){
    	
    	// builds the uri of a single article and deletes it
        return getActivity().getContentResolver().delete(
        		SavedNewsProvider.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(),  
                 null,                    // no selection
                 null);        
    }
    
    //method to load the image async when view is being constructed 
   public void loadImage(long id, String url, ImageView imageView){
		// Each call starts a new task, so binding the same view again starts another load.
		new SavedListImageLoadTask(this, id,url, imageView).execute();
			
	}

	//restarts the loader so that a new cursor is presented to the adapter
	final void reloadCursor() {
			// restartLoader discards the current query and runs a new one; onLoadFinished then
			// swaps in the fresh cursor.
			getLoaderManager().restartLoader(1, null, loaderCallbacks);
	 }

  


}
