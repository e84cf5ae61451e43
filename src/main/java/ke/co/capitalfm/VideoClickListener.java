/*
 * Plays a headline's video. On click it builds a VideoItem from the trimmed video URL, title,
 * image URL and date, and hands it to YoutubePlayerViewActivity through static fields. It then
 * starts that activity from the fragment.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

import ke.co.capitalfm.video.VideoItem;
import ke.co.capitalfm.video.YoutubePlayerViewActivity;

class VideoClickListener implements View.OnClickListener {
	final NewsSlideFragment fragment;
	private final Headline article;
	
	VideoClickListener(NewsSlideFragment fragment,Headline article){
		this.fragment=fragment;
		this.article=article;
	}

	@Override
	public void onClick(View v) {
		// Trimming removes stray whitespace around the URL. A null URL would throw here, but
		// NewsSlideFragment shows the play button only when the URL is non-empty.
		VideoItem videoItem=new VideoItem(article.getVideoUrl().trim(), 
				article.getTitle(), 
				article.getImageUrl(), article.getDate());
		YoutubePlayerViewActivity.currentVideo=videoItem;
		YoutubePlayerViewActivity.returnToMain=false;
		Intent i = new Intent(fragment.getActivity(),
				YoutubePlayerViewActivity.class);
		fragment.startActivity(i);

	}

}
