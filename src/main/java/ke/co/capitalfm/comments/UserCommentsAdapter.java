/*
 * Draws each Comment of a list shared with UserCommentsActivity as one row with author, message,
 * relative date and avatar. A row is inflated only when no recycled view is given, and a
 * CommentViewHolder kept in the row's tag holds its views for reuse. The fonts, image loader and
 * avatar size all come from the activity, so its onCreate must have run first.
 */
package ke.co.capitalfm.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ke.co.capitalfm.R;

class UserCommentsAdapter extends BaseAdapter {
	
	final UserCommentsActivity activity;
	private List<Comment> comments = new ArrayList<Comment>();
	private Context context;
	
	/**
	 * Keeps the caller's list itself, not a copy, so changes the activity makes show after
	 * notifyDataSetChanged.
	 */
	public UserCommentsAdapter(UserCommentsActivity activity, Context context, List comments){
		this.activity = activity;
		this.context = context;
		this.comments = comments;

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
		// The id is the position, so an item's id changes when comments are inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(context);
		View row = convertView ;
		Comment data = comments.get(position);
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a new holder.
        if(row==null) {
       
        	row=inflater.inflate(R.layout.user_comment_layout, parent, false);
            CommentViewHolder holder = new CommentViewHolder(activity);
            holder.holderView = (LinearLayout)row.findViewById(R.id.comment_holder);
            holder.messageView = (TextView)row.findViewById(R.id.comment_message);
            holder.dateView = (TextView)row.findViewById(R.id.comment_date);
            holder.userView = (TextView)row.findViewById(R.id.comment_user);
            holder.avatarView = (ImageView)row.findViewById(R.id.user_image);
            row.setTag(holder);
        }
        else 
            
        {
          CommentViewHolder holder = (CommentViewHolder)row.getTag();
          row = convertView;
        }
        CommentViewHolder holder = (CommentViewHolder)row.getTag();

        holder.messageView.setTypeface(activity.robotoLight);
        holder.dateView.setTypeface(activity.robotoLight);
        holder.userView.setTypeface(activity.robotoRegular);

        // getImageUrl must not return null here. An empty URL clears the avatar a recycled row
        // showed.
        if(!data.getImageUrl().equals("")){
            // Loads the avatar with memory and file caching, at activity.imageHeight as target
            // width, fading in.
            activity.imageLoader.id(holder.avatarView).image(data.getImageUrl(), true, true, activity.imageHeight, 0, null, AQuery.FADE_IN);
        }else{
            activity.imageLoader.id(holder.avatarView).image(0);
        }
        holder.userView.setText(data.getUserName());
        holder.messageView.setText(data.getMessage());
        // getDate formats the stored date again on every bind.
        holder.dateView.setText(data.getDate());
        
        row.setTag(holder);
        return row;
	}

}
