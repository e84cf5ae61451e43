/*
 * Shows a list of videos filled by a VideoListLoader and plays one by sending an ACTION_VIEW
 * intent for its address. Other screens set two static fields before starting this one:
 * currentVideo, played on first creation, and returnToMain, which decides where back goes. The
 * adapter starts empty and is refilled each time the loader delivers.
 */
package ke.co.capitalfm.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.renlelix.loader.VideoListLoader;

import java.util.ArrayList;
import java.util.List;

import ke.co.capitalfm.AppUtils;
import ke.co.capitalfm.MainActivity;
import ke.co.capitalfm.R;

/**
 * Plays currentVideo, when one is given, and lists the server's videos; a chosen one is played.
 * Playing hands the video's address to the system's player. Up and back go to MainActivity when
 * returnToMain is set, else back to the article.
 */
public class YoutubePlayerViewActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<List<VideoItem>> {
	/**
	 * Static, so it outlives the activity; play overwrites it with each chosen video.
	 */
	public static VideoItem currentVideo;
	public static boolean returnToMain;

	private ArrayAdapter<VideoItem> adapter;
	private AQuery imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Videos");
		imageLoader = new AQuery(this);
		// Backed by a new empty list, which onLoadFinished fills.
		adapter = new ArrayAdapter<VideoItem>(this, R.layout.video_item, new ArrayList<VideoItem>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when one is given; video_item supplies the title, date
				// and thumbnail views.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.video_item, parent, false);
				VideoItem video = getItem(position);
				((TextView) row.findViewById(R.id.video_title)).setText(video.getTitle());
				((TextView) row.findViewById(R.id.video_date)).setText(AppUtils.relativeTimeFromDate(video.getDate()));
				// The date is shown relative to now through AppUtils; the thumbnail is cached in
				// memory and on file, loaded with target width 0 so it is not downsampled, with no
				// fallback picture, and fades in.
				imageLoader.id((ImageView) row.findViewById(R.id.video_thumbnail)).image(video.getImageUrl(), true, true, 0, 0, null, AQuery.FADE_IN);
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.video_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(adapter.getItem(position));
			}
		});
		// Only on a fresh start: after recreation savedInstanceState is non-null, so the video is
		// not sent to the player again.
		if (savedInstanceState == null && currentVideo != null)
			play(currentVideo);
		// initLoader reuses loader 0 if it already exists, so a recreated activity does not fetch
		// again.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void play(VideoItem video) {
		currentVideo = video;
		// The title changes from Videos to the chosen video's title.
		getSupportActionBar().setTitle(video.getTitle());
		// Another activity plays the address, and this screen stays beneath it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoUrl())));
	}

	@Override
	public Loader<List<VideoItem>> onCreateLoader(int id, Bundle args) {
		return new VideoListLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<List<VideoItem>> loader, List<VideoItem> videos) {
		// Clearing and then adding replaces the whole list with the loader's result.
		adapter.clear();
		for (VideoItem video : videos)
			adapter.add(video);
	}

	@Override
	public void onLoaderReset(Loader<List<VideoItem>> loader) {
		// The loader's data is no longer valid, so no row may keep showing it.
		adapter.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up does exactly what back does.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (returnToMain) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and closes the activities above
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Finished on both paths, so this screen never stays on the back stack.
		finish();
	}
}
