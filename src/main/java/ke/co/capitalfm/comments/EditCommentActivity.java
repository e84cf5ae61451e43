/*
 * Screen for editing one comment. It fills a text box from CommentsActivity.editedComment, and its
 * custom action-bar done button sends the trimmed text through EditCommentClickListener,
 * sendComment and SendEditedCommentTask. The cancel menu item closes the screen without sending.
 * Both the comment and articleId arrive through static fields, so they have to be set before the
 * activity starts.
 */
package ke.co.capitalfm.comments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelix.crypto.AesCipher;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import ke.co.capitalfm.MyApplication;
import ke.co.capitalfm.R;

public class EditCommentActivity extends SherlockFragmentActivity {

	public EditCommentActivity() {
	}
	/**
	 * Filled from editedComment's message in onCreate; EditCommentClickListener reads and trims
	 * its text.
	 */
	EditText messageInput;
	/**
	 * Static, so all instances share it. sendComment refuses to send while it is 0, and
	 * SendEditedCommentTask also passes it to ServerApi.postComment.
	 */
	public static long articleId =  0;
	/**
	 * Trimmed text, set by EditCommentClickListener before sendComment runs.
	 */
	String commentText;
	private ActionBar actionBar;
	private ImageView doneButton;
	AesCipher cipher;
	MyApplication app;
	private TextView titleView;
	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		
		this.setContentView(R.layout.edit_comment);
		
		app = (MyApplication)this.getApplication();
		
		cipher = new AesCipher();
		
		// The standard title and home icon are hidden, and a custom view with its own title and
		// done button fills the action bar.
		actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// Enable the Up button
		actionBar.setHomeButtonEnabled(true);		
		actionBar.setDisplayShowHomeEnabled(false);
		
		actionBar.setLogo(R.drawable.action_done);
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.custom_view_action_bar_edit, null);
        // The custom view fills the bar's width and height, with its content centered vertically
        // and aligned left.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
				
        actionBar.setCustomView(customView,layout);
        
		doneButton = (ImageView)customView.findViewById(R.id.done_editing_link);
		
		titleView = (TextView)customView.findViewById(R.id.actionbar_title);
		titleView.setText("Edit Comment");
		// Done runs EditCommentClickListener, which rejects empty input before it calls
		// sendComment.
		doneButton.setOnClickListener(new EditCommentClickListener(this));
		
		messageInput = (EditText)findViewById(R.id.edit_message);
		
		// A null message leaves the box empty; a null editedComment throws on this line.
		if(CommentsActivity.editedComment.getMessage() != null)
			messageInput.setText(CommentsActivity.editedComment.getMessage());
	
	}
	/**
	 * Sends an "EDIT" request only when both the edited comment's id and the static articleId are
	 * nonzero. Otherwise it shows an error and the screen stays open.
	 */
	final void sendComment(){
	
		if(CommentsActivity.editedComment.getId() != 0 && articleId != 0){
			new SendEditedCommentTask(this, "EDIT",CommentsActivity.editedComment.getId()).execute();	
		}else{
			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The inflated menu supplies the cancel item handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater mi = getSupportMenuInflater();
		mi.inflate(R.menu.edit_comment_menu, menu);	
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnVal = true;
		
		switch(item.getItemId())
		{
			// Cancel closes the screen without sending, and leaves editedComment and commentEdited
			// as they are.
			case R.id.action_cancel:
				finish();
				break;
			
			default:
				returnVal = super.onOptionsItemSelected(item);
			
		}
		return returnVal;
	}
}
