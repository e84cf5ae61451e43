/*
 * Pushes breaking alerts through PushTest, opens the alerts screen from the drawer and checks the
 * rows, the link and share buttons, and that the notification opens the same list. The pushes
 * store the alerts, so the second test, which pushes none, sees an empty list.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlertsTest extends AppTest {
	/**
	 * The list belongs to the AlertEventsFragment in alerts_fragment_holder.
	 */
	static ListView rows(AlertsActivity alerts) {
		return ((AlertEventsFragment) alerts.getSupportFragmentManager().findFragmentById(R.id.alerts_fragment_holder))
				.getListView();
	}

	@Test
	public void alertsGroupListsTheStoredAlertsWithLinkAndShare() {
		MainActivity main = launch();
		PushTest.push("type", "breaking", "title", "Storm", "message", "Heavy <b>rain</b>", "url", "http://news.example/storm");
		PushTest.push("type", "breaking", "title", "Calm", "message", "Sun", "url", "");
		// Drawer position 5 starts AlertsActivity; the started intent is then built into the
		// activity.
		main.drawerList.performItemClick(null, 5, 5);
		AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ListView list = rows(alerts);
		assertEquals(2, list.getCount());
		// The newer alert comes first: Calm, pushed second, is row 0.
		View calm = list.getChildAt(0), storm = list.getChildAt(1);
		// Titles are shown in upper case.
		assertEquals("CALM", text(calm, R.id.title));
		// An empty url hides the link control.
		assertEquals(View.GONE, calm.findViewById(R.id.url).getVisibility());
		assertEquals("STORM", text(storm, R.id.title));
		// The summary shows the message with its tags removed, while the share text keeps them.
		assertEquals("Heavy rain", text(storm, R.id.summary));
		assertTrue(text(storm, R.id.date).length() > 0);

		storm.findViewById(R.id.url).performClick();
		Intent browser = shadowOf(alerts).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.example/storm", browser.getDataString());
		storm.findViewById(R.id.share_image).performClick();
		// The started intent is a chooser, and the text to share is in the intent held in its
		// EXTRA_INTENT.
		Intent share = shadowOf(alerts).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Heavy <b>rain</b> - http://news.example/storm via @ExampleStation App",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// the breaking news notification opens the same list
		assertEquals("Calm", shadowOf(shadowOf(PushTest.manager()).getNotification(1)).getContentTitle().toString());
		// PushTest.tap gives the notification's intent; built and set up, it lists both alerts
		// again.
		assertEquals(2, rows(Robolectric.buildActivity(AlertsActivity.class, PushTest.tap()).setup().get()).getCount());
	}

	@Test
	public void noStoredAlertsShowsAnEmptyList() {
		MainActivity main = launch();
		main.drawerList.performItemClick(null, 5, 5);
		AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals(0, rows(alerts).getCount());
	}
}
