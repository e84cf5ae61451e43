/*
 * Drives the comment screens end to end against the replacement server. Helpers sign a user in by
 * inserting a users row, post comments straight through ServerApi, open an article's comments from
 * the first headline or from a saved article, wait for the list to load, and lay the list out so
 * rows can be found by message. The tests check titles, rows, pictures, posting, refused posts and
 * editing, reading results both on screen and from the server.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renlelix.crypto.AesCipher;
import com.renlelix.provider.SavedNewsProvider;
import com.renlelix.provider.UsersProvider;

import java.util.List;

import ke.co.capitalfm.comments.Comment;
import ke.co.capitalfm.comments.CommentsActivity;
import ke.co.capitalfm.comments.EditCommentActivity;
import ke.co.capitalfm.comments.UserCommentsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends AppTest {
	/**
	 * The headline openComments last found on screen; tests post comments to its id and compare
	 * against its summary and link.
	 */
	static Headline shown;

	/** Signs in as LoadingActivity finds a user: a users row whose username is the hex AES name. */
	static void signIn(String name) throws Exception {
		ContentValues values = new ContentValues();
		// The stored username is the hex AES text of the name, so the display name is read back by
		// decrypting it.
		values.put("username", AesCipher.toHex(new AesCipher().encrypt(name)));
		values.put("email", name + "@example.com");
		values.put("name", name);
		values.put("profileImageFile", "");
		// Must run before launch, so the app finds the user when it starts.
		RuntimeEnvironment.getApplication().getContentResolver().insert(UsersProvider.CONTENT_URI, values);
	}

	static long post(String user, long articleId, String text) throws Exception {
		// Posts straight to the server with action CREATE and comment id 0, bypassing the screens,
		// so the comments exist before a screen loads them.
		JSONObject answer = ServerApi.postComment(new AesCipher(), user, articleId, text, "CREATE", 0);
		assertEquals(1, answer.getInt("STATUS"));
		// The server's id for the new comment, used later to find it again.
		return answer.getLong("commentID");
	}

	/** Opens the first headline and taps the comment control with the given id on its page. */
	static Intent openComments(int control) {
		MainActivity main = launch();
		final HeadlinesFragment news = main.app.getFragments().get(0);
		// The pager fills asynchronously, so its first page must exist before it can be clicked.
		waitFor(() -> news.viewPager.getChildCount() > 0);
		((ViewGroup) news.viewPager.getChildAt(0)).getChildAt(0).performClick();
		// The click starts FullEventActivity, and its intent is built into a real activity here.
		FullEventActivity article = Robolectric.buildActivity(FullEventActivity.class, nextStarted(main)).setup().get();
		// Idling lets the article pager create its pages.
		shadowOf(Looper.getMainLooper()).idle();
		// Read from the shared list at the pager's current index, which is the page on screen.
		shown = FullEventActivity.quickEvents.get(FullEventActivity.newsSlider.getCurrentItem());
		// Pages are tagged categoryId_id, so category 316 and id 1009 give 316_1009; the control
		// is looked up inside that page.
		FullEventActivity.newsSlider.findViewWithTag(shown.getCategoryId() + "_" + shown.getId()).findViewById(control).performClick();
		// The comments screen the control started, not yet created.
		return shadowOf(article).getNextStartedActivity();
	}

	/** Builds the comments screen the intent names and waits for its comments. */
	static <T extends SherlockFragmentActivity> ActivityController<T> loaded(Class<T> screen, Intent intent) {
		// Fails early if the control opened a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		final ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Done when the progress view is gone or when the screen has closed itself, as it does
		// when there are no comments.
		waitFor(() -> controller.get().isFinishing()
				|| controller.get().findViewById(R.id.comments_progress).getVisibility() == View.GONE);
		return controller;
	}

	static ListView list(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_comments);
		// A list that has never been laid out has no child rows; measuring it and laying it out
		// 4000 px tall creates the visible rows, so getChildAt can find them.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The row showing the given text, or null. */
	static View row(Activity screen, String text) {
		ListView list = list(screen);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView message = (TextView) list.getChildAt(i).findViewById(R.id.comment_message);
			// Rows without a comment_message view, which are not comments, are skipped by the null
			// check.
			if (message != null && message.getText().toString().equals(text))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void articleCommentsShowSummaryCommentsAndLink() throws Exception {
		Intent intent = openComments(R.id.comments_link);
		post("alice", shown.getId(), "Good news for drivers");
		post("bob", shown.getId(), "About time");
		UserCommentsActivity screen = loaded(UserCommentsActivity.class, intent).get();
		// This list holds two rows that are not comments, so they are taken off the count; 5 rows
		// give a title of 3 Comments.
		int count = list(screen).getAdapter().getCount() - 2;
		// At least the two posted here, since the server may already hold other comments on this
		// article.
		assertTrue(count >= 2);
		assertEquals(count + " Comments", screen.getSupportActionBar().getTitle());
		assertEquals(shown.getSummary(), text(screen.getWindow().getDecorView(), R.id.summary));
		View bob = row(screen, "About time");
		assertEquals("bob", text(bob, R.id.comment_user));
		// bound again as a recycled row that showed someone's picture, it shows none, as bob has none
		ImageView avatar = (ImageView) bob.findViewById(R.id.user_image);
		// Puts a 4x4 bitmap on the avatar, as an earlier comment's picture would be.
		avatar.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Binds bob's comment again into the same view, as the list does when it recycles a row.
		list(screen).getAdapter().getView(list(screen).getPositionForView(bob), bob, list(screen));
		// Clearing leaves a BitmapDrawable with no bitmap, so the earlier picture is gone.
		assertNull(((BitmapDrawable) avatar.getDrawable()).getBitmap());
		// Dates are shown relative to now; on failure the message shows the actual text.
		assertTrue(text(bob, R.id.comment_date), text(bob, R.id.comment_date).contains("ago"));
		assertEquals("alice", text(row(screen, "Good news for drivers"), R.id.comment_user));

		ListView list = list(screen);
		// The last row is the article's link row, and tapping it opens the link with ACTION_VIEW.
		list.getChildAt(list.getChildCount() - 1).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(shown.getLink(), opened.getDataString());
	}

	@Test
	public void savedArticleCommentsCloseWhenNoneAndShowOneWithPicture() throws Exception {
		ContentValues values = new ContentValues();
		// A saved article row written straight into the saved news store, so the saved list has
		// something to open.
		values.put("categoryID", 316);
		values.put("title", "New water project opens in the north");
		values.put("summary", "Water for the north");
		values.put("date", "2024-05-04 08:00:00");
		values.put("description", "<p>Water</p>");
		values.put("link", "http://news.example/2024/05/04/water-project-north");
		// a picture address no other screen asks for
		values.put("imageName", ApiUrls.URL_FETCH_COMMENTS.replaceFirst("(//[^/]+).*", "$1/images/a8.png?saved"));
		values.put("dateSaved", "May 4, 2024");
		RuntimeEnvironment.getApplication().getContentResolver().insert(SavedNewsProvider.CONTENT_URI, values);
		MainActivity main = launch();
		// Drawer position 3 shows the saved list in content_frame.
		main.drawerList.performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		final SavedFragment saved = (SavedFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		waitFor(() -> saved.getListView().getChildCount() > 0);
		// Opens the first saved article; nextStarted then waits for the FavoriteFullEventActivity
		// intent.
		saved.getListView().getChildAt(0).findViewById(R.id.content_holder).performClick();
		FavoriteFullEventActivity article = Robolectric.buildActivity(FavoriteFullEventActivity.class, nextStarted(main)).setup().get();

		// No comment exists for this article yet, so the comments screen closes itself with a No
		// comments toast.
		article.findViewById(R.id.comment_img).performClick();
		assertTrue(loaded(UserCommentsActivity.class, shadowOf(article).getNextStartedActivity()).get().isFinishing());
		assertEquals("No comments", ShadowToast.getTextOfLatestToast());

		// 1009 is the id the server gives this saved article's link, so the comment appears the
		// next time the comments are opened.
		post("dan", 1009, "Finally");
		article.findViewById(R.id.comments_link).performClick();
		UserCommentsActivity screen = loaded(UserCommentsActivity.class, shadowOf(article).getNextStartedActivity()).get();
		assertFalse(screen.isFinishing());
		// A single comment takes the singular title.
		assertEquals("1 Comment", screen.getSupportActionBar().getTitle());
		assertEquals("Water for the north", text(screen.getWindow().getDecorView(), R.id.summary));
		final ImageView picture = (ImageView) screen.findViewById(R.id.article_image);
		// The article picture loads asynchronously, so the test waits until it is set.
		waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void signedInUserPostsAComment() throws Exception {
		signIn("carol");
		CommentsActivity screen = loaded(CommentsActivity.class, openComments(R.id.comment_img)).get();
		View send = screen.findViewById(R.id.send_link);
		// Sending stays disabled until the field changes.
		assertFalse(send.isEnabled());
		TextView input = (TextView) screen.findViewById(R.id.comment_edit_text);
		input.setText("Well done, council");
		// Any text change enables it.
		assertTrue(send.isEnabled());
		send.performClick();
		// After a successful send the list is cleared and reloaded, and the new row appears once
		// the reload finishes.
		waitFor(() -> row(screen, "Well done, council") != null);
		assertEquals("carol", text(row(screen, "Well done, council"), R.id.comment_user));
		// The input is emptied on success.
		assertEquals("", input.getText().toString());
		// Here the list holds one row besides the comments, so the title counts every row but one.
		assertEquals((list(screen).getAdapter().getCount() - 1) + " Comments", screen.getSupportActionBar().getTitle());
	}

	@Test
	public void commentsOpenedBeforeTheUserIsLoadedShowTheComments() throws Exception {
		signIn("hana");
		Intent intent = openComments(R.id.comments_link);
		post("ivan", shown.getId(), "Seen it");
		((MyApplication) RuntimeEnvironment.getApplication()).setUser(null);
		// Built after the user was cleared in the application, so the screen runs with no profile;
		// the own-comment check must cope with that and still list the rows.
		CommentsActivity screen = loaded(CommentsActivity.class, intent).get();
		assertEquals("ivan", text(row(screen, "Seen it"), R.id.comment_user));
	}

	@Test
	public void refusedPostShowsTheError() throws Exception {
		signIn("carol");
		CommentsActivity screen = loaded(CommentsActivity.class, openComments(R.id.comments_link)).get();
		((TextView) screen.findViewById(R.id.comment_edit_text)).setText("   ");
		// Text made only of spaces is sent and refused, which ends at the activity's error dialog.
		screen.findViewById(R.id.send_link).performClick();
		// The progress dialog stays the latest dialog until the reply arrives, and the error
		// dialog then replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("There was an error while saving comment. Please try again", shadowOf(error).getMessage().toString());
		// The positive button closes the error dialog once the looper runs.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(error.isShowing());
	}

	@Test
	public void ownCommentIsEditedOrLeftOnCancel() throws Exception {
		signIn("erin");
		Intent intent = openComments(R.id.comments_link);
		long mine = post("erin", shown.getId(), "Fist comment");
		post("frank", shown.getId(), "Not yours");
		ActivityController<CommentsActivity> controller = loaded(CommentsActivity.class, intent);
		CommentsActivity screen = controller.get();
		// Another user's row has no click listener, so nothing starts.
		row(screen, "Not yours").performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		row(screen, "Fist comment").performClick();
		EditCommentActivity cancelled = Robolectric.buildActivity(EditCommentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// Cancel finishes the edit screen without sending.
		shadowOf(cancelled).clickMenuItem(R.id.action_cancel);
		assertTrue(cancelled.isFinishing());

		row(screen, "Fist comment").performClick();
		// The comments screen is paused and stopped, as when the edit screen covers it, so its
		// later restart runs onResume.
		controller.pause().stop();
		final EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		TextView message = (TextView) edit.findViewById(R.id.edit_message);
		assertEquals("Fist comment", message.getText().toString());
		// The trailing space is not kept: both the list and the server show First comment.
		message.setText("First comment ");
		// The done link is in the action bar's custom view; clicking it sends the edit, and the
		// edit screen finishes on success.
		edit.getSupportActionBar().getCustomView().findViewById(R.id.done_editing_link).performClick();
		waitFor(() -> edit.isFinishing());
		// Row count before the comments screen comes back.
		int rows = list(screen).getCount();
		// Coming back runs onResume, which refreshes the list after the edit.
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The row count is unchanged: the edit replaced the message and added no row.
		assertEquals(rows, list(screen).getCount());
		assertEquals("erin", text(row(screen, "First comment"), R.id.comment_user));
		boolean edited = false;
		// Confirms on the server that the comment with the saved id carries the new text.
		for (Comment c : ServerApi.fetchComments(new AesCipher(), "erin", shown.getLink()))
			edited |= c.getId() == mine && c.getMessage().equals("First comment");
		assertTrue(edited);
	}

	@Test
	public void commentJsonKeysFillTheComment() throws Exception {
		// Posted to article 1002; the fetch below uses the link the server has for that id.
		long id = post("gina", 1002, "Steady is good");
		List<Comment> comments = ServerApi.fetchComments(new AesCipher(), "newsdrift", "http://news.example/2024/05/02/shilling-steady");
		// The newest comment is last in the returned list.
		Comment c = comments.get(comments.size() - 1);
		assertEquals(id, c.getId());
		assertEquals("gina", c.getUserName());
		// A poster without a picture gets an empty image address.
		assertEquals("", c.getImageUrl());
		assertEquals("Steady is good", c.getMessage());
		// Dates come back relative to now.
		assertTrue(c.getDate().contains("ago"));
	}
}
