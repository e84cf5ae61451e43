/*
 * Comment screen for the article held in the static article field. It builds a header with the
 * article's summary, image and a progress bar, starts a CommentListLoader for the article link,
 * and shows the delivered comments through CommentAdapter. The send button, text watcher and
 * dialog button are handled by small helper classes that reach back into this activity's
 * package-private fields. Editing works through the static editedComment and commentEdited fields,
 * which onResume checks before redrawing the list. If article is null, the screen shows a toast
 * and closes at once.
 */
package ke.co.capitalfm.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import ke.co.capitalfm.AppUtils;
import ke.co.capitalfm.Headline;
import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends SherlockFragmentActivity implements  LoaderManager.LoaderCallbacks<List<Comment>>
{
	/**
	 * Input to this screen, read by onCreate and onCreateLoader, so it has to be set before the
	 * activity starts; being static, it is shared by every instance.
	 */
	public static Headline article;

	ListView commentsList;
	private Context context;
	EditText commentInput;
	AQuery imageLoader;
	ImageButton sendButton;
	MyApplication app;
	/**
	 * Target width of the header image. It is static, so a value read from resources in one
	 * onCreate stays for later instances.
	 */
	private static int imageWidth = 300;
	int imageHeight;
	CommentAdapter adapter;
	private TextView summaryView;
	private ImageView articleImage;
	private RoundedImageView profileImage;
	/**
	 * Created in the constructor and passed to the adapter, so it exists before onCreate, and rows
	 * added to it show after notifyDataSetChanged.
	 */
	ArrayList<Comment> comments;
	private ActionBar actionBar;
	private boolean hasComments;
	/**
	 * Set true by SendEditedCommentTask after a successful edit and cleared again in onResume.
	 */
	public static boolean commentEdited = false;
	/**
	 * Must be set before EditCommentActivity starts. That activity and SendEditedCommentTask change its
	 * message, and onResume clears it once commentEdited is seen.
	 */
	public static Comment editedComment;
	private ProgressBar progressBar;
	AesCipher cipher;
	private static boolean isLoading = false;
	
	AlertDialog errorDialog;
	public static boolean listReady = true;
	
	/**
	 * Trimmed input text, stored by CommentsSendListener just before it starts SendNewCommentTask.
	 */
	String commentText;
	public CommentsActivity(){
		this.comments= new ArrayList<Comment>();
	}
	
	public void onCreate(Bundle savedInstance){
	
		super.onCreate(savedInstance);
		this.setContentView(R.layout.user_comments);
		
		imageLoader = new AQuery(this);
		
		app = (MyApplication) this.getApplication();
		context = this;
		cipher = new AesCipher();
		actionBar = this.getSupportActionBar();
		if(article != null){
			// Enable the Up button
			actionBar.setHomeButtonEnabled(true);	
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			// Both sizes come from integer resources and replace the defaults.
			imageWidth = getResources().getInteger(R.integer.down_sample_image_width_news_slider);
			imageHeight = getResources().getInteger(R.integer.down_sample_image_height_news_slider);
			
			sendButton = (ImageButton)findViewById(R.id.send_link);
			// android:enabled in a layout is read by TextView alone, so the button starts disabled here.
			sendButton.setEnabled(false);
			commentInput = (EditText)findViewById(R.id.comment_edit_text);
			profileImage = (RoundedImageView)findViewById(R.id.profilePic);
			commentsList = (ListView)findViewById(R.id.list_comments);
			// The adapter receives this activity twice, as owner and as Context, plus the comments
			// list it draws.
			adapter = new CommentAdapter(this, this, this.comments);
			profileImage.setVisibility(View.GONE);
			// The bitmap is loaded only when the application already has a user, at
			// comment_user_image_width in both dimensions; the view itself stays hidden.
			if(app.getUserProfile() != null){
				profileImage.setImageBitmap(AppUtils.loadBitmapLogged(app.getUserProfile().getImagePath(),getResources().getInteger(R.integer.comment_user_image_width),getResources().getInteger(R.integer.comment_user_image_width)));
			}
			actionBar.setTitle("Comments");
			actionBar.setDisplayShowTitleEnabled(true);
			
			// Built once here with a single OK button; CommentsDismissListener closes it through
			// the errorDialog field.
			errorDialog = new AlertDialog.Builder(this.context).create();
			errorDialog.setTitle("Error");
		    errorDialog.setMessage("There was an error while saving comment. Please try again");
		    errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CommentsDismissListener(this));
			
			
			sendButton.setOnClickListener(new CommentsSendListener(this));
			// Must run before the next steps. It assigns progressBar, which is used right below,
			// and adds the header, which has to happen before setAdapter on older Android
			// versions.
			populateHeader();
			
			attachTextWatcher();
			
			progressBar.setVisibility(View.VISIBLE);
				// restartLoader with id 1 drops any earlier loader of that id and starts a new
				// fetch; the results arrive in onLoadFinished.
				getSupportLoaderManager().restartLoader(1, null, this);
			
			
			try{
				commentsList.setAdapter(adapter);
				// The list's adapter count includes the header, so while the loader is still
				// running the count is 1 and position 0, the header, is selected. Any exception in
				// this block is swallowed.
				commentsList.setSelection(commentsList.getAdapter().getCount() - 1);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}catch(Exception e){
			
			}
			
			
		}else{
			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
	
	/**
	 * Inflates the header without a parent, fills in the summary, and keeps the progress bar for
	 * showComments. The article image is loaded through AQuery with memory and file caching;
	 * AQuery.GONE hides the image view if loading fails.
	 */
	private void populateHeader(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.user_comments_header, null, false);
		
		summaryView = (TextView)headerView.findViewById(R.id.summary);
		summaryView.setText(article.getSummary());
		
		articleImage = (ImageView)headerView.findViewById(R.id.article_image);
		
		progressBar = (ProgressBar)headerView.findViewById(R.id.comments_progress);
		
		imageLoader.id(articleImage).image(article.getImageUrl(), true, true, imageWidth, AQuery.GONE, null, AQuery.FADE_IN);
		this.commentsList.addHeaderView(headerView);
		
	
	}

	private void attachTextWatcher(){
		commentInput.addTextChangedListener(new CommentsTextWatcher(this));		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// In list navigation mode, the first entry is selected again each time the screen resumes.
		if ((actionBar != null) && (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST))
		{
			actionBar.setSelectedNavigationItem(0);
		}
		
		// When the application has no user, the user is loaded from the provider in the
		// background.
		if(app.getUserProfile() == null){
			new LoadUserProfileTask(this).execute();
		}	
		
		// After a successful edit, redraws the rows from the current list, then clears both
		// statics so the redraw happens once per edit.
		if(CommentsActivity.commentEdited && CommentsActivity.editedComment != null){
			adapter.notifyDataSetChanged();
			CommentsActivity.editedComment = null;
			CommentsActivity.commentEdited = false;
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public android.support.v4.content.Loader<List<Comment>> onCreateLoader(int arg0, Bundle arg1) {
		// Before onResume has loaded the user, the comments are asked for without a username.
		return new CommentListLoader(this,app.getUserProfile() == null ? null : app.getUserProfile().getUsername(), CommentsActivity.article.getLink());
	}

	@Override
	public void onLoadFinished(Loader<List<Comment>> arg0, List<Comment> result) {
		showComments(arg0, result);
	}

	/**
	 * Each delivered comment is inserted at index 0, so the delivered order is reversed and placed
	 * ahead of anything already in the list: [A, B, C] becomes [C, B, A]. The title counts only
	 * this delivery, e.g. 3 results give "3 Comments". An empty result leaves the screen open,
	 * with a toast and the title "No Comments".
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
		        actionBar.setTitle(new StringBuilder().append(result.size()).append(" Comments").toString());
		     }else{
		    	 Toast.makeText(this, "No comments", Toast.LENGTH_LONG).show();
		    	 actionBar.setTitle("No Comments");
		     }
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<List<Comment>> arg0) {
	}
	/**
	 * Reads the fields keyed "1" to "6" as id, user id, user name, image URL, message and date; a
	 * missing or mistyped key throws JSONException. The date is passed through
	 * AppUtils.relativeTimeFromDate before it is stored.
	 */
	final Comment parseComment(JSONObject row) throws JSONException{
		String imgUrl = row.getString("4");	
		return new Comment(row.getLong("1"),row.getLong("2"),row.getString("3"),imgUrl,row.getString("5"),AppUtils.relativeTimeFromDate(row.getString("6")));
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home (Up) item closes this screen; any other item is passed to the superclass, and
		// its result is returned.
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
