package ke.co.capitalfm;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Async Task that saves each of the given articles through the fragment
 * */
public class ArticleAddTask extends AsyncTask<String, Void, Boolean> {
	
	final HeadlinesFragment fragment;

	List<Headline> articles=new ArrayList<Headline>();

	/**
	 * The raw List is stored as given. Any element that is not a Headline throws
	 * ClassCastException in the loop.
	 */
	public ArticleAddTask(HeadlinesFragment fragment,List articles) {
		this.fragment=fragment;
		this.articles=articles;
	}
	
	protected Boolean doInBackground(String... data) {
		// Articles are saved one at a time on the background thread.
		for (Headline article : articles) {
			fragment.saveArticle(article);
		}
		return null;
	}
}
