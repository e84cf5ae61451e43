/*
 * Plays the current favorite article's video. It builds a VideoItem from the video URL, title,
 * image URL and relative date into the player's static currentVideo, clears returnToMain, then
 * starts the player. The static fields must be set before the start because the intent carries no
 * extras.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

import ke.co.capitalfm.video.VideoItem;
import ke.co.capitalfm.video.YoutubePlayerViewActivity;

class VideoPlayListener implements View.OnClickListener {
	final FavoriteFullEventActivity activity;

	VideoPlayListener(FavoriteFullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// currentArticle and its getVideoUrl() must be non-null, or this throws. getVideoUrl() is trimmed before use.
		YoutubePlayerViewActivity.currentVideo = new VideoItem(FavoriteFullEventActivity.currentArticle.getVideoUrl().trim(), FavoriteFullEventActivity.currentArticle.getTitle(), FavoriteFullEventActivity.currentArticle.getImageUrl(), FavoriteFullEventActivity.currentArticle.getRelativeDate());
		YoutubePlayerViewActivity.returnToMain = false;
		// The intent starts from the activity itself, so no new-task flag is needed.
		Intent intent = new Intent(activity, YoutubePlayerViewActivity.class);
		activity.startActivity(intent);
	}
}
