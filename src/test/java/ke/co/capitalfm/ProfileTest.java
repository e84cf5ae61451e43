/*
 * Tests the account screens reached from the PROFILE drawer group against ServerApi and the users
 * provider: signing up, signing in, auto and changed passwords, profile edits with a picked
 * picture, password reset and sign-out. Each test drives screens through their recorded intents
 * with open, fills dialog forms with form and type, and waits for dialogs by title with
 * dialogTitled. Results are checked in three places that must agree: the first users row read by
 * storedUser, the app's in-memory profile, and a fresh ServerApi.signIn.
 */
package ke.co.capitalfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelix.crypto.AesCipher;
import com.renlelix.profile.ChangeAutoPasswordActivity;
import com.renlelix.profile.ChangePasswordActivity;
import com.renlelix.profile.ChangeProfileActivity;
import com.renlelix.profile.ForgotPasswordActivity;
import com.renlelix.profile.PersonalizeActivity;
import com.renlelix.provider.UsersProvider;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {
	/**
	 * The positive button, which confirms each dialog form.
	 */
	static final int OK = AlertDialog.BUTTON_POSITIVE;

	@Test
	public void profileGroupOpensPersonalizeOrTheSignedInProfileWithNameAndPicture() throws Exception {
		ActivityController<MainActivity> first = launchController();
		MainActivity main = first.get();
		// With no stored user the group opens PersonalizeActivity.
		profileGroup(main, PersonalizeActivity.class);
		// a user stored by an earlier session, with a picture
		AppUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "me.png");
		ContentValues row = new ContentValues();
		// The username column holds the encrypted hex form, the same form the drawer below
		// decrypts back to jane.
		row.put("username", hex("jane"));
		row.put("email", "jane@mail.test");
		row.put("password", "pw");
		row.put("profileImageFile", "me.png");
		main.getContentResolver().insert(UsersProvider.CONTENT_URI, row);
		// The stored row is read by a new main screen, so the first is ended and another launched.
		first.pause().stop().destroy();
		main = launch();
		// Group 8 is the PROFILE entry; its title must show the decrypted name and its picture
		// must be visible with a drawable.
		View group = main.drawerList.getExpandableListAdapter().getGroupView(8, false, null, main.drawerList);
		assertEquals("jane", ((TextView) group.findViewById(R.id.drawer_parent_title)).getText().toString());
		ImageView picture = (ImageView) group.findViewById(R.id.drawer_parent_image_profile);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertNotNull(picture.getDrawable());
		profileGroup(main, ChangeProfileActivity.class);
	}

	@Test
	public void signUpStoresTheUserThenTheNewPasswordGoesOnToTheProfile() throws Exception {
		MainActivity main = launch();
		String name = signUp(main);
		// Columns used here: 1 the encrypted username, 2 the email, 5 the generated password,
		// which the server must accept.
		String[] user = storedUser(main);
		assertEquals(hex(name), user[1]);
		assertEquals(name + "@mail.test", user[2]);
		assertEquals(name, main.app.getUserProfile().getDisplayName());
		assertEquals(1, ServerApi.signIn(name, user[5]).getInt("STATUS"));

		// signUp leaves ChangeAutoPasswordActivity as the started screen but does not build it, so
		// the test builds it here.
		ChangeAutoPasswordActivity auto = Robolectric.buildActivity(ChangeAutoPasswordActivity.class).setup().get();
		type(auto, R.id.change_auto_password, "secret1");
		type(auto, R.id.change_auto_password_repeat, "secret1");
		auto.findViewById(R.id.change_auto_pass_button).performClick();
		press(dialogTitled("Success"), OK);
		// OK on Success moves on to ChangeProfileActivity, and only then are the stored row and
		// the server checked.
		open(auto, ChangeProfileActivity.class);
		assertEquals("secret1", storedUser(main)[5]);
		assertEquals(1, ServerApi.signIn(name, "secret1").getInt("STATUS"));
	}

	@Test
	public void passwordsShorterThanFourOrNotRepeatedAreRefused() {
		signUp(launch());
		ChangeAutoPasswordActivity auto = Robolectric.buildActivity(ChangeAutoPasswordActivity.class).setup().get();
		// abc has three characters and is refused for length; abcd has four, passes that check and
		// is refused only because the repeat still holds abc.
		type(auto, R.id.change_auto_password, "abc");
		type(auto, R.id.change_auto_password_repeat, "abc");
		auto.findViewById(R.id.change_auto_pass_button).performClick();
		assertEquals("Password must be more than 4 characters", ShadowToast.getTextOfLatestToast());
		type(auto, R.id.change_auto_password, "abcd");
		auto.findViewById(R.id.change_auto_pass_button).performClick();
		assertEquals("Passwords do not match ", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts another screen.
		assertNull(shadowOf(auto).getNextStartedActivity());
	}

	@Test
	public void signInTakesTheAccountsPasswordAndRefusesAWrongOne() throws Exception {
		String name = "in" + System.nanoTime();
		// The server creates the account and answers with its generated password, which the app
		// has not seen.
		String password = ServerApi.signUp(name, name + "@mail.test").getString("password");
		MainActivity main = launch();
		PersonalizeActivity personalize = profileGroup(main, PersonalizeActivity.class);
		press(form(personalize, R.id.signin_link, name, "wrong"), OK);
		dialogTitled("Wrong password");
		assertNull(storedUser(main));
		assertNull(main.app.getUserProfile());

		// Signing in by email works too, and the stored username is still the account name, not
		// the email typed.
		press(form(personalize, R.id.signin_link, name + "@mail.test", password), OK);
		open(personalize, ChangeProfileActivity.class);
		assertEquals(hex(name), storedUser(main)[1]);
		assertEquals(password, storedUser(main)[5]);
		assertEquals(name, main.app.getUserProfile().getDisplayName());
	}

	@Test
	public void refusedSignUpOrSignInSaysWhyAndStoresNothing() throws Exception {
		String taken = "taken" + System.nanoTime();
		ServerApi.signUp(taken, taken + "@mail.test");
		MainActivity main = launch();
		PersonalizeActivity personalize = profileGroup(main, PersonalizeActivity.class);
		// Three refusals in turn: a taken username, a taken email with a new name, and an unknown
		// user; none may leave a row or a profile.
		press(form(personalize, R.id.signup_link, taken, "other@mail.test"), OK);
		dialogTitled("Username already taken");
		press(form(personalize, R.id.signup_link, "new" + System.nanoTime(), taken + "@mail.test"), OK);
		dialogTitled("Email already taken");
		press(form(personalize, R.id.signin_link, "nobody" + System.nanoTime(), "pw"), OK);
		dialogTitled("Incorrect username/ email");
		assertNull(storedUser(main));
		assertNull(main.app.getUserProfile());
	}

	@Test
	public void changeProfileSavesUsernameEmailNameAndPicture() throws Exception {
		MainActivity main = launch();
		String renamed = "re" + signUp(main);
		String password = storedUser(main)[5];
		ChangeProfileActivity profile = profileGroup(main, ChangeProfileActivity.class);
		type(profile, R.id.change_profile_username, renamed);
		type(profile, R.id.change_profile_email, renamed + "@mail.test");
		type(profile, R.id.change_profile_name, "Renamed");
		ImageView picture = (ImageView) profile.findViewById(R.id.profilePic);
		Object placeholder = picture.getDrawable();
		picture.performClick();
		// The picture click starts a picker for a result; the test answers it with the file URI of
		// a local image.
		Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
		Uri image = Uri.fromFile(new File("stubs/newsserver/images/a1.png").getAbsoluteFile());
		shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		// Compared by reference: the image view must hold a different drawable object than before
		// the pick.
		waitFor(() -> picture.getDrawable() != placeholder);
		profile.findViewById(R.id.change_profile_button).performClick();
		press(dialogTitled("Success"), OK);
		assertTrue(profile.isFinishing());

		String[] user = storedUser(main);
		assertEquals(hex(renamed), user[1]);
		assertEquals(renamed + "@mail.test", user[2]);
		assertEquals("Renamed", user[3]);
		// Editing the profile leaves the password column as it was.
		assertEquals(password, user[5]);
		assertEquals(renamed, main.app.getUserProfile().getDisplayName());
		JSONObject account = ServerApi.signIn(renamed, password);
		assertEquals(renamed + "@mail.test", account.getString("email"));
		assertEquals("Renamed", account.getString("name"));
		// The server account now has the new email and name, and a non-empty imageUrl after the
		// pick.
		assertTrue(account.getString("imageUrl").length() > 0);

		// saved again without picking a picture, the stored one stays
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		profileGroup(main, ChangeProfileActivity.class).findViewById(R.id.change_profile_button).performClick();
		press(dialogTitled("Success"), OK);
		// user[6] was read after the first save, so this compares the two saves.
		assertEquals(user[6], storedUser(main)[6]);
	}

	@Test
	public void passwordAndProfileScreensOpenedBeforeTheUserIsLoadedLoadAndUseIt() throws Exception {
		MainActivity main = launch();
		String name = signUp(main);
		// tasks run as they start, so each screen's user is loaded by the end of its onResume
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setUser(null) before each screen, so each must find its user while the app holds none.
		main.app.setUser(null);
		ChangeAutoPasswordActivity auto = Robolectric.buildActivity(ChangeAutoPasswordActivity.class).setup().get();
		type(auto, R.id.change_auto_password, "secret1");
		type(auto, R.id.change_auto_password_repeat, "secret1");
		auto.findViewById(R.id.change_auto_pass_button).performClick();
		press(dialogTitled("Success"), OK);

		main.app.setUser(null);
		// Set up only: the profile screen must get through onResume with no user held.
		Robolectric.buildActivity(ChangeProfileActivity.class).setup();
		main.app.setUser(null);
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// secret1 is the password the auto screen saved above.
		type(change, R.id.change_password_current, "secret1");
		type(change, R.id.change_password_new, "newpass");
		type(change, R.id.change_password_repeat, "newpass");
		change.findViewById(R.id.change_password_button).performClick();
		press(dialogTitled("Success"), OK);
		assertEquals(1, ServerApi.signIn(name, "newpass").getInt("STATUS"));
	}

	@Test
	public void aUsernameOrEmailOfAnotherAccountIsRefused() throws Exception {
		String other = "other" + System.nanoTime();
		ServerApi.signUp(other, other + "@mail.test");
		MainActivity main = launch();
		String name = signUp(main);
		ChangeProfileActivity profile = profileGroup(main, ChangeProfileActivity.class);
		type(profile, R.id.change_profile_username, other);
		profile.findViewById(R.id.change_profile_button).performClick();
		press(dialogTitled("Username already taken"), OK);
		// The refused field's holder is marked with the validation_failed background.
		assertEquals(R.drawable.validation_failed_background, shadowOf(profile.findViewById(R.id.change_profile_username_holder).getBackground()).getCreatedFromResId());
		// The username is put back so that only the email is refused in the second attempt.
		type(profile, R.id.change_profile_username, name);
		type(profile, R.id.change_profile_email, other + "@mail.test");
		profile.findViewById(R.id.change_profile_button).performClick();
		dialogTitled("Email already taken");
		assertEquals(R.drawable.validation_failed_background, shadowOf(profile.findViewById(R.id.change_profile_email_holder).getBackground()).getCreatedFromResId());
		// Both refusals leave the stored row as the sign-up wrote it.
		assertEquals(hex(name), storedUser(main)[1]);
		assertEquals(name + "@mail.test", storedUser(main)[2]);
	}

	@Test
	public void changePasswordNeedsTheRightCurrentPassword() throws Exception {
		MainActivity main = launch();
		String name = signUp(main);
		String password = storedUser(main)[5];
		ChangeProfileActivity profile = profileGroup(main, ChangeProfileActivity.class);
		profile.findViewById(R.id.change_password_link).performClick();
		ChangePasswordActivity change = open(profile, ChangePasswordActivity.class);
		type(change, R.id.change_password_current, "wrong");
		type(change, R.id.change_password_new, "newpass");
		type(change, R.id.change_password_repeat, "newpass");
		change.findViewById(R.id.change_password_button).performClick();
		press(dialogTitled("Wrong password"), OK);
		// A refused change keeps the old password in the stored row.
		assertEquals(password, storedUser(main)[5]);

		// Only the current password changes; the new and repeat fields still hold newpass.
		type(change, R.id.change_password_current, password);
		change.findViewById(R.id.change_password_button).performClick();
		press(dialogTitled("Success"), OK);
		assertTrue(change.isFinishing());
		assertEquals("newpass", storedUser(main)[5]);
		assertEquals(1, ServerApi.signIn(name, "newpass").getInt("STATUS"));
	}

	@Test
	public void forgotPasswordFromSignInAnswersForKnownAndUnknownUsers() {
		String name = "lost" + System.nanoTime();
		ServerApi.signUp(name, name + "@mail.test");
		PersonalizeActivity personalize = profileGroup(launch(), PersonalizeActivity.class);
		// The sign-in dialog's neutral button opens ForgotPasswordActivity, so its fields may stay
		// empty.
		press(form(personalize, R.id.signin_link, "", ""), AlertDialog.BUTTON_NEUTRAL);
		ForgotPasswordActivity forgot = open(personalize, ForgotPasswordActivity.class);
		type(forgot, R.id.reset_password_username, "nobody" + System.nanoTime());
		forgot.findViewById(R.id.reset_password_button).performClick();
		press(dialogTitled("Incorrect username/ email"), OK);
		// An unknown name keeps the screen open for another try; a known one finishes it after
		// Success.
		assertFalse(forgot.isFinishing());
		type(forgot, R.id.reset_password_username, name);
		forgot.findViewById(R.id.reset_password_button).performClick();
		press(dialogTitled("Success"), OK);
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void signOutEmptiesTheUsersAndTheProfileGroupOpensPersonalizeAgain() {
		MainActivity main = launch();
		signUp(main);
		ChangeProfileActivity profile = profileGroup(main, ChangeProfileActivity.class);
		shadowOf(profile).clickMenuItem(R.id.action_signout);
		press(dialogTitled("Sign out"), OK);
		// The profile screen finishes once sign-out completes, after which both the provider and
		// the in-memory user are empty.
		waitFor(() -> profile.isFinishing());
		assertNull(storedUser(main));
		assertNull(main.app.getUserProfile());
		profileGroup(main, PersonalizeActivity.class);
	}

	/** Clicks the PROFILE drawer group and opens the screen it starts, which must be cls. */
	static <T extends Activity> T profileGroup(MainActivity main, Class<T> cls) {
		// Position 8 is the PROFILE group; it starts PersonalizeActivity without a user and
		// ChangeProfileActivity with one.
		main.drawerList.performItemClick(null, 8, 8);
		return open(main, cls);
	}

	/** Opens the next screen the activity starts, which must be cls. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Consumes the next recorded start, so calls must follow the order the screens were
		// started in; setup runs create, start and resume.
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Signs up a new user through the PROFILE group and returns the username. */
	static String signUp(MainActivity main) {
		// System.nanoTime keeps repeated sign-ups from reusing a name.
		String name = "u" + System.nanoTime();
		PersonalizeActivity personalize = profileGroup(main, PersonalizeActivity.class);
		press(form(personalize, R.id.signup_link, name, name + "@mail.test"), OK);
		// The started ChangeAutoPasswordActivity intent is consumed here and never built, so
		// callers that need that screen build it themselves.
		assertEquals(ChangeAutoPasswordActivity.class.getName(), nextStarted(personalize).getComponent().getClassName());
		return name;
	}

	/** Clicks a link of PersonalizeActivity and fills the two fields of the dialog it shows. */
	static AlertDialog form(PersonalizeActivity personalize, int link, String first, String second) {
		personalize.findViewById(link).performClick();
		// The link shows an AlertDialog whose custom view has the two EditTexts as children 0 and
		// 1.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(first);
		((EditText) fields.getChildAt(1)).setText(second);
		return dialog;
	}

	/** Clicks a dialog button and lets the dialog's handler run it. */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static AlertDialog dialogTitled(String title) {
		// String.valueOf turns a missing title into null text instead of throwing, so the wait
		// simply goes on until a dialog with this title is the latest.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Columns 0-6 of the first users row, or null when there is none. */
	static String[] storedUser(Activity activity) {
		// A null projection returns all columns; only the first row is read, and callers index it
		// by column position.
		Cursor cursor = activity.getContentResolver().query(UsersProvider.CONTENT_URI, null, null, null, null);
		String[] row = null;
		if (cursor.moveToFirst()) {
			row = new String[7];
			for (int i = 0; i < 7; i++)
				row[i] = cursor.getString(i);
		}
		cursor.close();
		return row;
	}

	static String hex(String username) throws Exception {
		// Assertions comparing hex(name) with the stored column rely on the same username
		// encrypting to the same hex each time.
		return AesCipher.toHex(new AesCipher().encrypt(username));
	}
}
