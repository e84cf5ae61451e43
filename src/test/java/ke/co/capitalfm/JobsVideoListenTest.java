/*
 * Exercises three drawer features of the main screen under Robolectric: the jobs list with its
 * department spinner and expandable cards, videos opened from an article or from the drawer, and
 * live radio through ListenLiveService. Screens that load remotely are awaited with waitFor
 * conditions, while started activities and services are replayed from the intents Robolectric
 * recorded. The radio tests give ShadowMediaPlayer a preparation delay for STREAM and advance the
 * main looper past it or short of it, collecting the service's local broadcasts through listen.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ke.co.capitalfm.video.YoutubePlayerViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class JobsVideoListenTest extends AppTest {
	/**
	 * ShadowMediaPlayer applies the MediaInfo registered for this data source only when the
	 * service sets exactly this URL.
	 */
	static final String STREAM = "rtsp://stream.example/radioflash/radioflash";

	@Test
	public void jobsListTheChosenDepartmentInCardsThatExpandOpenAndShare() {
		MainActivity main = launch();
		// Drawer position 4 opens the jobs screen, which switches the action bar to list
		// navigation with a spinner of ten departments.
		main.drawerList.performItemClick(null, 4, 4);
		assertEquals(4, main.app.getSelectedIndex());
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, main.getSupportActionBar().getNavigationMode());
		Spinner spinner = find(main.getWindow().getDecorView(), Spinner.class);
		assertEquals(10, spinner.getCount());
		assertEquals("Latest Jobs", spinner.getItemAtPosition(0));
		assertEquals("INSURANCE", spinner.getItemAtPosition(9));
		// The first spinner entry shows the LATEST department, whose list holds nine jobs.
		assertEquals(9, jobsShown(main, "LATEST").getCount());

		// Position 3 maps to SALES, as departmentName(3) does; jobsShown waits for the fragment
		// built for that department rather than reading the previous one.
		spinner.setSelection(3);
		ListView list = jobsShown(main, "SALES");
		assertEquals(2, list.getCount());
		View card = list.getChildAt(0);
		assertEquals("Regional Sales Lead", text(card, R.id.headline_title));
		assertEquals("SALES", text(card, R.id.category));
		assertEquals("Sample Telecoms", text(card, R.id.company));
		assertEquals("Kisumu", text(card, R.id.location));
		assertEquals("2024-05-03 09:45:00", text(card, R.id.date));
		assertTrue(text(card, R.id.description).startsWith("Sample Telecoms is hiring a regional sales lead in Kisumu."));
		View more = card.findViewById(R.id.more_layout);
		ImageView expand = (ImageView) card.findViewById(R.id.card_expand);
		card.performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(R.drawable.collapse, shadowOf(expand.getDrawable()).getCreatedFromResId());
		expand.performClick();
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(R.drawable.expand, shadowOf(expand.getDrawable()).getCreatedFromResId());

		card.findViewById(R.id.readmore_link).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://jobs.example/regional-sales-lead", open.getDataString());
		card.findViewById(R.id.share_link).performClick();
		// The started activity carries the share intent inside EXTRA_INTENT, as a chooser does, so
		// the text is read from the inner intent.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Regional Sales Lead - http://jobs.example/regional-sales-lead"));

		// The last position, INSURANCE, has no jobs: the list comes out empty and a toast reports
		// it.
		spinner.setSelection(9);
		assertEquals(0, jobsShown(main, "INSURANCE").getCount());
		assertEquals("No jobs found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void departmentNamesFollowTheSpinnerPositionsAndAnyOtherIsLatest() {
		// Eleven names for indexes 0 to 10: 0 to 9 are the spinner positions in order, and 10, one
		// past the last, maps back to LATEST.
		String[] names = { "LATEST", "ADMIN", "MANAGEMENT", "SALES", "FINANCE", "IT", "ENGINEERING", "TOURISM", "LEGAL", "INSURANCE", "LATEST" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], DepartmentNames.departmentName(i));
	}

	@Test
	public void anArticleVideoPlaysAndUpReturnsToTheArticle() {
		MainActivity main = launch();
		((ViewPager) main.findViewById(R.id.news_pager)).setCurrentItem(2);
		final HeadlinesFragment sports = main.app.getFragments().get(2);
		// Waits until some loaded headline has a non-empty video URL and the fragment has a view,
		// so the scan below is sure to stop inside the list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Headline item : sports.getItems())
					if (item.getVideoUrl() != null && !item.getVideoUrl().equals(""))
						return sports.getView() != null;
				return false;
			}
		});
		// p is the first headline with a video; the child fragment at the same index holds its
		// view, whose first child opens the article.
		int p = 0;
		while (sports.getItems().get(p).getVideoUrl() == null || sports.getItems().get(p).getVideoUrl().equals(""))
			p++;
		final Headline headline = sports.getItems().get(p);
		((ViewGroup) sports.getChildFragmentManager().getFragments().get(p).getView()).getChildAt(0).performClick();
		final FullEventActivity article = Robolectric.buildActivity(FullEventActivity.class, nextStarted(main)).setup().get();
		final View[] page = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Pages of the article slider are tagged categoryId_id, so headline 7 of category
				// 3 would be tagged 3_7; the page may appear only after the slider fills, hence
				// the wait.
				page[0] = article.findViewById(R.id.news_slider).findViewWithTag(headline.getCategoryId() + "_" + headline.getId());
				return page[0] != null;
			}
		});
		assertEquals(View.VISIBLE, page[0].findViewById(R.id.play_video).getVisibility());
		page[0].findViewById(R.id.play_video).performClick();

		Intent intent = nextStarted(article);
		assertEquals(YoutubePlayerViewActivity.class.getName(), intent.getComponent().getClassName());
		// Opened from an article, the player must not return to main and must hold the clicked
		// headline as currentVideo.
		assertFalse(YoutubePlayerViewActivity.returnToMain);
		assertEquals(headline.getVideoUrl(), YoutubePlayerViewActivity.currentVideo.getVideoUrl());
		YoutubePlayerViewActivity player = Robolectric.buildActivity(YoutubePlayerViewActivity.class, intent).setup().get();
		// Set up with a current video, the player at once starts a view of that URL.
		assertEquals(headline.getVideoUrl(), shadowOf(player).getNextStartedActivity().getDataString());
		shadowOf(player).clickMenuItem(android.R.id.home);
		assertTrue(player.isFinishing());
		// Up only finishes the player; unlike the drawer case below, it starts no main screen.
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void exampleVideoListsTheServersVideosPlaysOneAndBackReturnsToMain() {
		MainActivity main = launch();
		main.drawerList.performItemClick(null, 1, 1);
		Intent intent = nextStarted(main);
		// From the drawer the flags are the opposite: return to main and no current video, so
		// setup starts nothing and the video list is shown instead.
		assertTrue(YoutubePlayerViewActivity.returnToMain);
		assertNull(YoutubePlayerViewActivity.currentVideo);
		final YoutubePlayerViewActivity player = Robolectric.buildActivity(YoutubePlayerViewActivity.class, intent).setup().get();
		assertNull(shadowOf(player).getNextStartedActivity());
		final ListView list = (ListView) player.findViewById(R.id.video_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 3 && ((ImageView) list.getChildAt(0).findViewById(R.id.video_thumbnail)).getDrawable() != null;
			}
		});
		assertEquals("Morning news in five minutes", text(list.getChildAt(0), R.id.video_title));
		// The expected date is computed from the server's timestamp by the same method, so the
		// check does not depend on the clock.
		assertEquals(AppUtils.relativeTimeFromDate("2024-05-05 07:00:00"), text(list.getChildAt(0), R.id.video_date));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://www.youtube.com/watch?v=Xq3cupFinal1", play.getDataString());

		player.onBackPressed();
		Intent back = shadowOf(player).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// With returnToMain set, back starts MainActivity with CLEAR_TOP and finishes the player.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(player.isFinishing());
	}

	@Test
	public void listenLivePlaysShowsStopStopsAndTheNotificationReopensMain() {
		// the stream prepares in a second, then the player's position moves
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 1000));
		ActivityController<MainActivity> controller = launchController();
		MainActivity main = controller.get();
		final List<String> broadcasts = listen(main);
		// Drawer position 0 starts ListenLiveService with the start-play extra; startedService
		// replays that intent.
		main.drawerList.performItemClick(null, 0, 0);
		ServiceController<ListenLiveService> service = startedService(main);
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertNotNull(notification);
		// The stream is still preparing, so the stop button stays hidden until playback is
		// reported.
		assertEquals(View.GONE, main.findViewById(R.id.listen_stop).getVisibility());

		// Three seconds pass the one-second preparation delay, so the service broadcasts
		// PLAYBACK_STARTED and the screen swaps play for stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(broadcasts.contains("PLAYBACK_STARTED"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.listen_stop).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.listen_play).getVisibility());

		main.findViewById(R.id.listen_stop).performClick();
		assertEquals(ListenLiveService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
		// Robolectric does not destroy a service on stopService, so the test destroys it, then
		// idles the looper so the queued local broadcast reaches the receivers.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcasts.contains("PLAYBACK_STOPPED"));
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertEquals(View.VISIBLE, main.findViewById(R.id.listen_play).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.listen_stop).getVisibility());

		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
		// Delivered as a new intent to the running main screen, the notification's intent shows
		// the stop button again.
		controller.newIntent(reopen);
		assertEquals(View.VISIBLE, main.findViewById(R.id.listen_stop).getVisibility());
	}

	@Test
	public void aSecondStartWhilePlayingReportsPlaybackAtOnce() {
		// the stream takes a minute to prepare, so the player reports no progress meanwhile
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 60000));
		MainActivity main = launch();
		main.findViewById(R.id.listen_play).performClick();
		ServiceController<ListenLiveService> service = startedService(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, main.findViewById(R.id.listen_stop).getVisibility());

		main.findViewById(R.id.listen_play).performClick();
		// The second start command, with startId 2, must make the service report playback while
		// preparation is still pending; the idle only delivers that report.
		service.withIntent(shadowOf(main.getApplication()).getNextStartedService()).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.listen_stop).getVisibility());
	}

	@Test
	public void thePlaybackReceiverActsOnPlaybackStartedOnly() {
		MainActivity main = launch();
		PlaybackReceiver receiver = new PlaybackReceiver(main);
		// PLAYBACK_STOPPED leaves the stop button hidden; only PLAYBACK_STARTED shows it.
		receiver.onReceive(main, new Intent("PLAYBACK_STOPPED"));
		assertEquals(View.GONE, main.findViewById(R.id.listen_stop).getVisibility());
		receiver.onReceive(main, new Intent("PLAYBACK_STARTED"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.listen_stop).getVisibility());
	}

	static ServiceController<ListenLiveService> startedService(MainActivity main) {
		// Consumes the next recorded service start, so each call pairs with one start the app
		// made; create and then startCommand with startId 1 run it as the service's first start.
		Intent start = shadowOf(main.getApplication()).getNextStartedService();
		assertTrue(start.getBooleanExtra(ListenLiveService.startPlayExtra, false));
		return Robolectric.buildService(ListenLiveService.class, start).create().startCommand(0, 1);
	}

	static List<String> listen(Context context) {
		final List<String> actions = new ArrayList<String>();
		IntentFilter filter = new IntentFilter("PLAYBACK_STARTED");
		filter.addAction("PLAYBACK_STOPPED");
		// Records each action in arrival order; the list fills only while the main looper runs,
		// because LocalBroadcastManager delivers from a handler on it.
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				actions.add(intent.getAction());
			}
		}, filter);
		return actions;
	}

	/** Waits until the jobs of the department are shown, and returns their list. */
	static ListView jobsShown(final MainActivity main, final String department) {
		final ListView[] list = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JobsFragment jobs = (JobsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
				// The fragment in content_frame may still be the one of the previous department,
				// so its JOBCATEGORY argument must match before its list is used.
				if (jobs == null || jobs.getView() == null || !department.equals(jobs.getArguments().getString("JOBCATEGORY")))
					return false;
				list[0] = jobs.getListView();
				// Visible and either empty or laid out, so callers can call getChildAt(0) whenever
				// the count is above zero.
				return list[0].getVisibility() == View.VISIBLE && (list[0].getCount() == 0 || list[0].getChildCount() > 0);
			}
		});
		return list[0];
	}

	static <T> T find(View view, Class<T> type) {
		// Depth-first with the root checked first: returns the first view of the type in
		// pre-order, or null when none matches; views that are not groups skip the loop through
		// the instanceof check.
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}
}
