/*
 * Binds a list of Comment objects to rows of user_comment_layout for CommentsActivity, loading
 * each avatar through the activity's shared AQuery loader at its imageHeight. Rows are recycled,
 * so every bind resets the picture and the click listener as well as the text.
 */
package ke.co.capitalfm.comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import ke.co.capitalfm.R;

/**
 * Comment rows of CommentsActivity, as UserCommentsAdapter is UserCommentsActivity's. A tap on one
 * of the signed-in user's own comments opens it in EditCommentActivity.
 */
class CommentAdapter extends BaseAdapter {

	final CommentsActivity activity;
	/**
	 * The list is held, not copied, so the activity's changes show after notifyDataSetChanged.
	 */
	private List<Comment> comments;
	private Context context;
	private Typeface robotoLight, robotoRegular;

	public CommentAdapter(CommentsActivity activity, Context context, List<Comment> comments) {
		this.activity = activity;
		this.context = context;
		this.comments = comments;
		// Fonts are loaded once per adapter, not once per row.
		robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
		robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with a comment when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(context).inflate(R.layout.user_comment_layout, parent, false);
		final Comment data = comments.get(position);
		TextView messageView = (TextView) row.findViewById(R.id.comment_message);
		TextView dateView = (TextView) row.findViewById(R.id.comment_date);
		TextView userView = (TextView) row.findViewById(R.id.comment_user);
		messageView.setTypeface(robotoLight);
		dateView.setTypeface(robotoLight);
		userView.setTypeface(robotoRegular);
		if (!data.getImageUrl().equals("")) {
			activity.imageLoader.id((ImageView) row.findViewById(R.id.user_image))
					.image(data.getImageUrl(), true, true, activity.imageHeight, 0, null, AQuery.FADE_IN);
		} else {
			// image(0) clears the view, so a recycled row never keeps the previous comment's
			// avatar.
			activity.imageLoader.id((ImageView) row.findViewById(R.id.user_image)).image(0);
		}
		userView.setText(data.getUserName());
		messageView.setText(data.getMessage());
		dateView.setText(data.getDate());

		// The author is matched to the signed-in user by name with case ignored; with no profile
		// loaded no row counts as own.
		boolean own = activity.app.getUserProfile() != null
				&& data.getUserName().equalsIgnoreCase(activity.app.getUserProfile().getDisplayName());
		// A null listener on other rows removes one that a recycled own row may still carry.
		row.setOnClickListener(own ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment and the article id are handed over through static fields rather than
				// intent extras.
				CommentsActivity.editedComment = data;
				EditCommentActivity.articleId = CommentsActivity.article.getId();
				activity.startActivity(new Intent(activity, EditCommentActivity.class));
			}
		} : null);
		return row;
	}
}
