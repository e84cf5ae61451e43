/*
 * Comment screen for the static article. Like CommentsActivity, it builds a header with summary,
 * image and progress bar and loads comments with CommentListLoader. Unlike it, this screen queries
 * with a fixed username, draws rows through UserCommentsAdapter, adds a footer that opens the
 * article link, and closes itself when no comments arrive. Two font assets are loaded into static
 * fields in onCreate, before the header and the adapter's rows use them. If article is null, the
 * screen shows a toast and finishes.
 */
package ke.co.capitalfm.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;
import com.renlelix.loader.CommentListLoader;
import com.renlelix.views.RoundedImageView;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ke.co.capitalfm.Headline;
import ke.co.capitalfm.R;

public class UserCommentsActivity extends SherlockFragmentActivity implements  LoaderManager.LoaderCallbacks<List<Comment>>
{
	/**
	 * Must be set before the activity starts; onCreate, onCreateLoader and OpenLinkListener all
	 * read it.
	 */
	public static Headline article;
	private ListView commentsList;
	Context context;
	private EditText commentInput;
	AQuery imageLoader;
	ImageButton sendButton;
	
	private UserCommentsAdapter adapter;
	/**
	 * Static target width of the header image, replaced from resources in onCreate.
	 */
	private static int imageWidth = 300;
	/**
	 * The default is replaced from resources in onCreate; UserCommentsAdapter uses this value as
	 * the target width of each avatar.
	 */
	int imageHeight = 80;
	private TextView summaryView;
	private ImageView articleImage;
	private RoundedImageView profileImage;
	/**
	 * Shared by reference with the adapter, so comments added in showComments appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Comment> comments  = new ArrayList<Comment>();
	private ActionBar actionBar;
	private boolean hasComments = false;
	public static boolean needsRefresh = true;
	private ProgressBar progressBar;
	AesCipher cipher;
	private static boolean isLoading = false;
	/**
	 * Static and set in onCreate; populateHeader and UserCommentsAdapter read them, so they stay
	 * null until an onCreate with a non-null article has run.
	 */
	static Typeface robotoRegular;
	static Typeface robotoLight;
	
	AlertDialog errorDialog;
	public UserCommentsActivity(){
		
	}
	
	public void onCreate(Bundle savedInstance){
	
		super.onCreate(savedInstance);
		this.setContentView(R.layout.user_comments);
		
		imageLoader = new AQuery(this);
		
		context = this;
		cipher = new AesCipher();
		actionBar = this.getSupportActionBar();
		if(article != null){
			// Enable the Up button
			actionBar.setHomeButtonEnabled(true);	
			
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Loaded before populateHeader, which sets the summary's typeface from robotoRegular.
			robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
			robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");	
			imageWidth = getResources().getInteger(R.integer.down_sample_image_width_news_slider);
			imageHeight = getResources().getInteger(R.integer.down_sample_image_height_news_slider);
			
			sendButton = (ImageButton)findViewById(R.id.send_link);
			commentInput = (EditText)findViewById(R.id.comment_edit_text);
			profileImage = (RoundedImageView)findViewById(R.id.profilePic);
			commentsList = (ListView)findViewById(R.id.list_comments);
			adapter = new UserCommentsAdapter(this, this, comments);
			profileImage.setVisibility(View.GONE);
			
			actionBar.setTitle("Comments");
			actionBar.setDisplayShowTitleEnabled(true);
			
			errorDialog = new AlertDialog.Builder(this.context).create();
			errorDialog.setTitle("Error");
		    errorDialog.setMessage("There was an error while saving comment. Please try again");
		    errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new UserCommentsDismissListener(this));
			
			
			populateHeader();
			
			attachTextWatcher();
			
			progressBar.setVisibility(View.VISIBLE);
			// Starts or restarts loader 1; its comments arrive through onLoadFinished.
			getSupportLoaderManager().restartLoader(1, null, this);
			
			try{
				commentsList.setAdapter(adapter);
				// At this point the count covers only the header, so position 0 is selected;
				// exceptions in this block are swallowed.
				commentsList.setSelection(commentsList.getAdapter().getCount() - 1);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}catch(Exception e){
			
			}
			// A click on the footer opens the article link through OpenLinkListener.
			addFooter();

			
			
		}else{
			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
	
	/**
	 * Builds the same header as CommentsActivity, plus the regular typeface on the summary. It
	 * also assigns progressBar, which onCreate shows right after this call.
	 */
	private void populateHeader(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		View headerView = inflater.inflate(R.layout.user_comments_header, null, false);
		
		summaryView = (TextView)headerView.findViewById(R.id.summary);
		summaryView.setTypeface(robotoRegular);
		summaryView.setText(article.getSummary());
		
		articleImage = (ImageView)headerView.findViewById(R.id.article_image);
		
		progressBar = (ProgressBar)headerView.findViewById(R.id.comments_progress);
		
		imageLoader.id(articleImage).image(article.getImageUrl(), true, true, imageWidth, AQuery.GONE, null, AQuery.FADE_IN);
		this.commentsList.addHeaderView(headerView);
		
	}
	private void addFooter(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		View footerView = inflater.inflate(R.layout.user_comments_footer, null, false);
		footerView.setOnClickListener(new OpenLinkListener(this));
		this.commentsList.addFooterView(footerView);
	}

	private void attachTextWatcher(){
		commentInput.addTextChangedListener(new UserCommentsTextWatcher(this));
		
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if ((actionBar != null) && (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST))
		{
			actionBar.setSelectedNavigationItem(0);
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public android.support.v4.content.Loader<List<Comment>> onCreateLoader(int arg0, Bundle arg1) {
		// Comments are requested with a fixed username and the article link, independent of any
		// signed-in profile.
		return new CommentListLoader(this,"newsdrift", UserCommentsActivity.article.getLink());
	}

	@Override
	public void onLoadFinished(Loader<List<Comment>> arg0, List<Comment> result) {
		showComments(arg0, result);
	}

	/**
	 * Inserting each comment at index 0 reverses the delivered order, e.g. [A, B] shows as [B, A].
	 * The title is singular for one result ("1 Comment") and plural otherwise, e.g. 4 results give
	 * "4 Comments". An empty result shows a toast and closes the screen.
	 */
	public void showComments(Loader<List<Comment>> arg0, List<Comment> result) {
		progressBar.setVisibility(View.GONE);
			if(result.size() > 0){
				this.hasComments = false;
		        for (Comment comment : result) 
		        {
		        	this.comments.add(0,comment);
					
				}
		        adapter.notifyDataSetChanged();
		        if(result.size() == 1)
		        	actionBar.setTitle("1 Comment");
		        else 
		        	actionBar.setTitle(new StringBuilder().append(result.size()).append(" Comments").toString());
		     }else{
		    	 Toast.makeText(this, "No comments", Toast.LENGTH_LONG).show();
		    	 this.finish();
		     }
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<List<Comment>> arg0) {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up closes the screen; other items go to the superclass.
		boolean returnVal = true;
		
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
			default:
				returnVal = super.onOptionsItemSelected(item);
			
		}
		return returnVal;
	}

	
}
