/*
 * Opens the comments for one headline when the comments link is tapped. It stores the headline
 * statically on both comment activities before choosing which one to launch.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

import ke.co.capitalfm.comments.CommentsActivity;
import ke.co.capitalfm.comments.UserCommentsActivity;

class CommentsLinkClickListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	
	CommentsLinkClickListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		UserCommentsActivity.article = article;
		CommentsActivity.article = article;
		// With a user profile the launch goes to CommentsActivity, and otherwise to
		// UserCommentsActivity. The start uses the static FullEventActivity context, not the
		// fragment.
		Intent i = new Intent(FullEventActivity.appContext,
				((MyApplication) fragment.getActivity().getApplication()).getUserProfile() != null ? CommentsActivity.class : UserCommentsActivity.class);
		FullEventActivity.appContext.startActivity(i);

	}

}
