package ke.co.capitalfm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.renlelix.loader.CategoryLoader;
import com.renlelix.loader.NewsByCategoryLoader;
import com.renlelix.provider.NewsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Our main news fragment. Presents a single category's articles to the user. 
 */

public class HeadlinesFragment extends Fragment implements LoaderManager.LoaderCallbacks {
	/**
	 * The secondary loader always runs first and the primary loader only after it has delivered.
	 * onCreateLoader tells them apart by id alone.
	 */
	private int categoryPosition, primaryLoaderId = 1, secondaryLoaderId = 2;
	private boolean primaryLoaded = false;
	private MyApplication app;
	private HeadlinesPagerAdapter pagerAdapter;
	private TextView categoryNameView;
	protected ViewPager viewPager;
	protected ProgressBar progressBar;
	private AQuery helper; //image helper
	private NavItem category;
	//loaded feed items
	protected ArrayList<Headline> items = new ArrayList<Headline>();
	private Typeface lightTypeface,mediumTypeface;
	int fragmentPosition;
	/**
	 * Static, so every instance shares it. Each onCreate rewrites it from the same integer
	 * resource.
	 */
	private static int downSampleWidth;//bitmap down sampling width
	/**
	 * Only a starting value. onCreate replaces it with the page_width string resource parsed as a
	 * float, and a value that does not parse throws there.
	 */
	static float pageWidth = 0.45f;

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Unchecked cast. Both loaders built in onCreateLoader deliver a list of Headline.
		handleLoadResult(loader, (List) data);
	}

	public static HeadlinesFragment newInstance(int pos, int fragmentPosition) {
		HeadlinesFragment frag = new HeadlinesFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("CATEGORYPOSITION", pos);
		bundle.putInt("FRAGMENTPOSITION", fragmentPosition);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//we need the category position here
		categoryPosition = getArguments().getInt("CATEGORYPOSITION");
		fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");
		//fetch down sample width from resources
		downSampleWidth = getResources().getInteger(
				R.integer.down_sample_image_width_news_slider);
		//get the page width from resources
		pageWidth = Float.parseFloat(getResources().getString(R.string.page_width));
		
		//open up our typefaces
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		//start our image helper
		helper = new AQuery(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.news, container, false);
		viewPager = (ViewPager) root.findViewById(R.id.viewpager_news);
		categoryNameView = (TextView) root.findViewById(R.id.category_name);
		progressBar = (ProgressBar) root.findViewById(R.id.progress_news);
		if (MainActivity.backgroundTheme == 2) {
			categoryNameView.setTextColor(getActivity().getResources().getColor(R.color.category_title_lighter_theme));
			root.findViewById(R.id.category_separator).setVisibility(View.GONE);
		} else if (MainActivity.backgroundTheme == 3) {
			categoryNameView.setTextColor(getActivity().getResources().getColor(R.color.category_title_sepia_theme));
			root.findViewById(R.id.category_separator).setVisibility(View.GONE);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		//initialize our viewpager pagerAdapter
		pagerAdapter = new HeadlinesPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		categoryNameView.setTypeface(mediumTypeface);
		//make sure application object is initialized before we proceed
		if (app != null && app.getCategories() != null) {
			//we can't go about with null categories or object
			category = app.getCategories().get(categoryPosition);
			//assign category title to the text view
			categoryNameView.setText(category.getTitle());
			//start loading secondary loader. Primary loader will load after secondary completes
			setProgressVisible(true);
			// Only the secondary loader is started here. handleLoadResult starts the primary one
			// after the secondary delivers.
			getLoaderManager().initLoader(secondaryLoaderId, null, this);
		} else {
			//categories aren't loaded. let's start the loading activity first			
			Intent i = new Intent(getActivity(), LoadingActivity.class);
			// NO_HISTORY keeps LoadingActivity off the back stack once the user leaves it.
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);			
		}
	}
		
	/**
	 * A failure here, such as progressBar still being null, is swallowed and leaves the visibility
	 * unchanged.
	 */
	private void setProgressVisible(boolean isVisible) {
		try {
			if (isVisible)
				progressBar.setVisibility(View.VISIBLE);
			else
				progressBar.setVisibility(View.GONE);
		} catch (Exception e) {	}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Loader<List<Headline>> onCreateLoader(int id, Bundle args) {
		// Any id other than the secondary one gets a CategoryLoader, so the primary id does too.
		return id == secondaryLoaderId ? new NewsByCategoryLoader(getActivity(), category) : new CategoryLoader(getActivity(), category);
	}

	public void handleLoadResult(Loader<List<Headline>> loader, List<Headline> data) {		
		//loading finished, hide the progressbar
		setProgressVisible(false);
		// Primary results go to the front and are saved. Secondary results go to the end. An empty
		// primary result leaves primaryLoaded false, so the next secondary delivery starts the
		// primary loader again.
		if (loader.getId() == primaryLoaderId) {
			//we got results and previous loader finished. Lets proceed with adding these results
			if (data.size() > 0) {
				// Each article is inserted at index 0, which reverses the batch. Data [A, B, C]
				// becomes [C, B, A, ...older items].
				prependItems(data);
				primaryLoaded = true;
				// Articles are stored only when the primary load returned something.
				saveItems(data);
			}
		} else {
			//alright lets take these initial results instead
			if (data.size() > 0) {
				appendItems(data);
			}
			//it appears primary loader hasn't completed loading
			if (!primaryLoaded) {
				setProgressVisible(true);
				// restartLoader discards any earlier primary load so this run fetches fresh data.
				getLoaderManager().restartLoader(primaryLoaderId, null, this);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		//clear out our items and reset pagerAdapter
		try {
			items.clear();
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {	}
	}

	public void appendItems(List<Headline> data) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Headline article =  data.get(i);
				// Duplicates are detected through Headline.equals and skipped, so repeated loads
				// do not grow the list with copies.
				if (!items.contains(article))
					items.add(article);
			}
		}
		// The adapter is notified even for null data so it always re-reads items.
		pagerAdapter.notifyDataSetChanged();
	}
	
	public void prependItems(List<Headline> data) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Headline article =  data.get(i);
				if (!items.contains(article))
					items.add(0,article);
			}
		}
		pagerAdapter.notifyDataSetChanged();
	}

	private void saveItems(List<Headline> data) {
		new ArticleAddTask(this, data).execute();
	}

	/**
	 * Inserts only when no row with status 1, the article's category id and the same link exists.
	 * The stored categoryID comes from this fragment's category. Any failure is swallowed and
	 * nothing is stored.
	 */
	public void saveArticle(Headline article) {
		try {
			ContentResolver cr = getActivity().getContentResolver();
			String selection = "status=1 and categoryID="
					+ article.getCategoryId() + " and link = ?";
			String[] selectionArgs = new String[] { article.getLink() };

			// query news
			Cursor c = cr.query(NewsProvider.CONTENT_URI, null, selection,
					selectionArgs, null);

			// if the article cursor is empty, let's insert. Otherwise skip
			if (c.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put("eventID", Long.valueOf(article.getId()));
				values.put("categoryID", Integer.valueOf(category.getId()));
				values.put("title", article.getTitle());
				values.put("summary", article.getSummary());
				values.put("date", article.getDate());
				values.put("description", article.getDescription());
				values.put("link", article.getLink());
				values.put("rssSource", article.getSource());
				values.put("imageName", article.getImageUrl());
				values.put("categoryName", article.getSectionName());
				values.put("dateSaved", article.getDateSaved());
				cr.insert(NewsProvider.CONTENT_URI, values);
			}
			// close open cursor
			c.close();
		} catch (Exception e) {	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (app == null)
			app = (MyApplication) getActivity().getApplication();
	}
	
	/**
	 * Reloads the fragment's data
	 */
	public void reload() {
		//re-initialize the primary loader
		setProgressVisible(true);
		// Only the primary loader is rerun. New articles are prepended and existing ones are kept.
		getLoaderManager().restartLoader(primaryLoaderId, null, this);
	}
	
	/**
	 * Returns the loaded articles
	 */
	public ArrayList<Headline> getItems() {
		return this.items;
	}
	
	/**
	 * Returns our image helper
	 */
	public AQuery getHelper() {
		return this.helper;
	}
	
	/**
	 * Returns the down sample width for loaded bitmaps
	 */
	public int getDownSampleWidth() {
		return HeadlinesFragment.downSampleWidth;
	}
	
}
