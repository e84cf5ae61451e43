/*
 * A value holder: the four strings are set once in the constructor and only read back through
 * getters, so an item never changes after it is made.
 */
package ke.co.capitalfm.video;

/**
 * A video to play: its address, title, thumbnail address and date.
 */
public class VideoItem {
	private String videoUrl, title, imageUrl, date;

	public VideoItem(String videoUrl, String title, String imageUrl, String date) {
		this.videoUrl = videoUrl;
		this.title = title;
		this.imageUrl = imageUrl;
		this.date = date;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDate() {
		return date;
	}
}
