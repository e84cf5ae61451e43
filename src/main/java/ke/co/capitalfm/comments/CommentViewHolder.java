/*
 * Caches one comment row's text views, avatar and container so UserCommentsAdapter can refill a
 * recycled row without looking them up again.
 */
package ke.co.capitalfm.comments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder{
	final UserCommentsActivity activity;
	TextView messageView;
	TextView dateView;
	TextView userView;
	ImageView avatarView;
	LinearLayout holderView;
	CommentViewHolder(UserCommentsActivity activity) {
			this.activity = activity;
		}
}
