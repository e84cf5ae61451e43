/*
 * Loads the video list from the server on the loader's worker thread and caches it, so a returning
 * screen gets the last result at once. Every result, fresh or cached, passes through setVideos.
 * After a reset it discards the result; otherwise it stores it and hands it to the callbacks only
 * while the loader is started. onStartLoading reuses the cache and fetches again only when content
 * changed or nothing is cached. onReset cancels work and clears the cache.
 */
package com.renlelix.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

import ke.co.capitalfm.ServerApi;
import ke.co.capitalfm.video.VideoItem;

public class VideoListLoader extends AsyncTaskLoader<List<VideoItem>> {

	private List<VideoItem> videos;

	public VideoListLoader(Context context) {
		super(context);
	}

	/**
	 * Loads video items
	 */
	public List<VideoItem> loadVideos() {
		return ServerApi.fetchYoutubeVideos();
	}

	@Override
	public void deliverResult(List<VideoItem> videos) {
		// Routing through setVideos instead of straight to the superclass keeps the cache in step
		// with what was delivered.
		setVideos(videos);
	}

	/**
	 * Stores the loaded videos and delivers them if the loader is started.
	 */
	public void setVideos(List<VideoItem> videos) {
		// Do not care anymore -> let's return
		if (isReset() && videos != null) {
			// After a reset the result is neither stored nor delivered.
			releaseVideos(videos);
		} else {
			// Holding a reference to the old data so it can be cleaned up
			List<VideoItem> oldList = this.videos;
			this.videos = videos;

			// While stopped the result is only cached; onStartLoading delivers it later.
			if (isStarted()) {
				// If the Loader is started, immediately deliver its results
				super.deliverResult(videos);
			}

			// Close old data set if not the same list
			if (oldList != null && (oldList != videos)) {
				releaseVideos(oldList);
			}
		}
	}

	/**
	 * Starts an asynchronous load of the video list. When the result is
	 * ready the callbacks will be called on the UI thread. If a previous load
	 * has been completed and is still valid the result may be passed to the
	 * callbacks immediately.
	 * 
	 * Must be called from the UI thread
	 */
	@Override
	protected void onStartLoading() {
		if (videos != null) {
			// Redelivers the cached list so a returning screen shows data before any reload.
			setVideos(videos);
		}

		if (takeContentChanged()) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		} else if (videos == null) {
			// We have no data
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Called if the task was canceled before it could load data in the
	 * background.
	 */
	@Override
	public void onCanceled(List<VideoItem> vids) {
		// Delegates to cancelVideos, which runs the superclass cancel handling and then the
		// release.
		cancelVideos(vids);
	}

	/**
	 * Must be called from the UI thread, triggered by a call to reset() (e.g.
	 * from the LoaderManager). Stops the loader and releases the current
	 * video list.
	 */
	@Override
	protected void onReset() {
		// Ensure the loader is stopped
		onStopLoading();

		if (videos != null) {
			releaseVideos(videos);
			// Clearing the cache makes the next onStartLoading fetch again.
			videos = null;
		}
	}

	/**
	 * This is where the bulk of our work is done. This function is called in a
	 * background thread and should generate a new set of data to be delivered.
	 */
	@Override
	public List<VideoItem> loadInBackground() {
		// Runs off the UI thread; whatever fetchYoutubeVideos returns, including null, goes to
		// deliverResult.
		return loadVideos();
	}

	/**
	 * Releases the resources used by the specified video items.
	 */
	private void releaseVideos(List<VideoItem> viditems) {
		// video items hold no resources to release
	}

	/**
	 * Called from onCanceled() to release the canceled result.
	 */
	public void cancelVideos(List<VideoItem> videoItems) {
		super.onCanceled(videoItems);

		// At this point we can release the resources associated with 'list'
		// if needed.
		releaseVideos(videoItems);
	}

	@Override
	public void forceLoad() {
		super.forceLoad();
	}

}
