/*
 * When clicked, opens comments for the favorite article on screen. currentArticle is handed to
 * both comment activities through static fields. CommentsActivity starts when the app has a user
 * profile, and UserCommentsActivity starts otherwise.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

import ke.co.capitalfm.comments.CommentsActivity;
import ke.co.capitalfm.comments.UserCommentsActivity;

class UserCommentsListener implements View.OnClickListener {
	final FavoriteFullEventActivity activity;

	UserCommentsListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Both fields are set before the choice is made, so whichever activity starts finds the
		// article.
		UserCommentsActivity.article = FavoriteFullEventActivity.currentArticle;
		CommentsActivity.article = FavoriteFullEventActivity.currentArticle;
		Intent intent = new Intent(FavoriteFullEventActivity.context, activity.app.getUserProfile() != null ? CommentsActivity.class : UserCommentsActivity.class);
		FavoriteFullEventActivity.context.startActivity(intent);
		
	}
}
