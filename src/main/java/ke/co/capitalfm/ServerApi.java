/*
 * Every exchange with the server is a static method over three helpers on top of request: getArray
 * reads GET lists, postObject reads POST answers, and postStatus keeps only STATUS. Only
 * registerGcmSender lets IOException and JSONException reach its caller. Non-object rows are
 * skipped and missing fields take optInt or optString defaults, so a malformed row gives 0 or
 * empty text instead of an error.
 */
package ke.co.capitalfm;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.renlelix.crypto.AesCipher;
import com.renlelix.profile.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ke.co.capitalfm.comments.Comment;
import ke.co.capitalfm.video.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the news server. Addresses are read from ApiUrls on every call. Lists come back empty
 * and codes come back 0 when the server cannot be reached or answers something unreadable. Hex
 * AES values (usernames, the old password) are decrypted before they are sent.
 */
public class ServerApi {

	/**
	 * Used for both connecting and reading, so one call can wait up to 15 s for each stage.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * All categories the server offers. Each category's image address is put into the editor as
	 * PS_CATEGORY_IMAGE_URL_<id>; the caller commits it.
	 */
	public static ArrayList<NavItem> fetchCategories(SharedPreferences.Editor editor) {
		ArrayList<NavItem> categories = new ArrayList<NavItem>();
		JSONArray rows = getArray(ApiUrls.URL_FETCH_CATEGORIES);
		// Entries that are not objects are skipped, so the result can be shorter than the server's
		// array.
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) {
				continue;
			}
			int id = row.optInt("categoryID");
			// sectionID defaults to NEWS_SECTION and type to MODE_SINGLE when missing; the icon,
			// the priority and the 0 argument are the same for every category.
			NavItem category = new NavItem(id, row.optInt("sectionID", NavItem.NEWS_SECTION),
					row.optString("categoryName"), row.optInt("type", NavItem.MODE_SINGLE),
					row.optInt("categoryOrder"), 0, R.drawable.ic_launcher, NavItem.PRIORITY_MEDIUM);
			category.setChecked(row.optInt("status"));
			// Written even when imageUrl is missing, and then the value is an empty string.
			editor.putString("PS_CATEGORY_IMAGE_URL_" + id, row.optString("imageUrl"));
			categories.add(category);
		}
		return categories;
	}

	/**
	 * Tells the server the app was opened. Returns the server's code, 1 when logged.
	 */
	public static int logAppUse() {
		return postStatus(ApiUrls.URL_LOG_APP_USE, "platform", "android", "sdk",
				String.valueOf(Build.VERSION.SDK_INT));
	}

	/**
	 * The category's articles newer than category.getTime() (the newest stored eventID), oldest
	 * first.
	 */
	public static List<Headline> fetchArticles(NavItem category) {
		List<Headline> articles = new ArrayList<Headline>();
		// Both values go in the query string because getArray always sends GET.
		JSONArray rows = getArray(ApiUrls.URL_FETCH_ARTICLES, "categoryID", String.valueOf(category.getId()),
				"since", String.valueOf(category.getTime()));
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) {
				continue;
			}
			// The same date fills both date slots of the Headline.
			String date = row.optString("date");
			// Slot 6 takes the summary and slot 8 the picture, as the loaders fill them.
			Headline article = new Headline(row.optLong("eventID"), category.getId(),
					row.optString("categoryName", category.getTitle()), row.optString("title"), date,
					row.optString("summary"), row.optString("description"), row.optString("imageName"),
					row.optString("link"), date, row.optString("rssSource"));
			article.setVideoUrl(row.optString("videoUrl"));
			articles.add(article);
		}
		return articles;
	}

	/**
	 * The jobs of one department; "LATEST" (or null) means all departments. Oldest first.
	 */
	public static List<Headline> fetchJobs(String query) {
		List<Headline> jobs = new ArrayList<Headline>();
		// A null query is sent as LATEST, the same as asking for all departments.
		JSONArray rows = getArray(ApiUrls.URL_FETCH_JOBS, "category", query == null ? "LATEST" : query);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) {
				continue;
			}
			String date = row.optString("date");
			String department = row.optString("category");
			String company = row.optString("company");
			// Every job gets JOBS_CATEGORY_ID; the department takes the category-name slot and the
			// company the source slot, with empty summary and image.
			Headline job = new Headline(row.optLong("jobID"), NavItem.JOBS_CATEGORY_ID, department,
					row.optString("title"), date, "", row.optString("description"), "",
					row.optString("link"), date, company);
			job.setJobDetails(department, company, row.optString("location"));
			jobs.add(job);
		}
		return jobs;
	}

	/**
	 * The videos the server lists, newest first.
	 */
	public static List<VideoItem> fetchYoutubeVideos() {
		List<VideoItem> videos = new ArrayList<VideoItem>();
		JSONArray rows = getArray(ApiUrls.URL_FETCH_VIDEOS);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null) {
				videos.add(new VideoItem(row.optString("videoUrl"), row.optString("title"),
						row.optString("imageUrl"), row.optString("date")));
			}
		}
		return videos;
	}

	/**
	 * The comments on the article at articleLink, oldest first. user is the asking user (hex AES)
	 * or a plain name.
	 */
	public static List<Comment> fetchComments(AesCipher cipher, String user, String articleLink) {
		List<Comment> comments = new ArrayList<Comment>();
		JSONArray rows = getArray(ApiUrls.URL_FETCH_COMMENTS, "username", plain(cipher, user), "link",
				articleLink);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null) {
				// Fields come from keys "1" to "6" in that order; a missing key gives 0 or empty
				// text.
				comments.add(new Comment(row.optLong("1"), row.optLong("2"), row.optString("3"),
						row.optString("4"), row.optString("5"), row.optString("6")));
			}
		}
		return comments;
	}

	/**
	 * Creates a comment on the article with id articleId (action "CREATE"), or replaces the text
	 * of comment commentId (action "EDIT"). Returns the server's answer, STATUS 1 on success, or
	 * null when there is none.
	 */
	public static JSONObject postComment(AesCipher cipher, String username, long articleId, String text,
			String action, long commentId) {
		// commentID is sent for every action, including CREATE.
		return postObject(ApiUrls.URL_SAVE_COMMENT, "action", action, "username", plain(cipher, username),
				"articleID", String.valueOf(articleId), "comment", text, "commentID", String.valueOf(commentId));
	}

	/**
	 * Registers the device's push id. Returns the server's code, 1 when registered.
	 */
	public static int registerGcmSender(String email, String regId) throws IOException, JSONException {
		// Unlike the other calls, network and parse failures throw here, and a missing STATUS
		// throws JSONException from getInt.
		return new JSONObject(request("POST", ApiUrls.URL_REGISTER_GCM, "email", email, "regId", regId).trim())
				.getInt("STATUS");
	}

	/**
	 * current is the hex AES of the old password, or the username while the account still has the
	 * password made at sign-up. Returns 1, 31 for a wrong current password or 30 for an unknown
	 * user.
	 */
	public static int changePassword(String userId, String current, String newPassword, AesCipher cipher) {
		// newPassword is sent as given; only the username and the current value pass through
		// plain.
		return postStatus(ApiUrls.URL_CHANGE_PASSWORD, "username", plain(cipher, userId), "current",
				plain(cipher, current), "password", newPassword);
	}

	/**
	 * Saves the profile of the user known as savedUsername, then its picture if it has one. Returns
	 * 1, 21 when the username or 22 when the email belongs to someone else, or 30 for an unknown
	 * user.
	 */
	public static int updateProfile(UserProfile profile, String savedUsername, AesCipher cipher) {
		// Decrypted once and reused for the picture upload, so both requests name the same user.
		String username = plain(cipher, profile.getUsername());
		int result = postStatus(ApiUrls.URL_CHANGE_PROFILE, "savedUsername", plain(cipher, savedUsername),
				"username", username, "email", profile.getEmail(), "name", profile.getName());
		// The picture is sent only after the profile save returns 1. Its code then replaces the
		// first one, so a failed upload returns 0 or its own code even though the profile was
		// saved.
		if (result == 1 && profile.getProfileImage() != null) {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			// JPEG at quality 90, then Base64 with NO_WRAP so no line breaks enter the form value.
			profile.getProfileImage().compress(Bitmap.CompressFormat.JPEG, 90, image);
			result = postStatus(ApiUrls.URL_CHANGE_PROFILE_IMAGE, "username", username, "image",
					Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
		}
		return result;
	}

	/**
	 * Asks the server to mail a new password. Returns 1, or 30 when no user has that name or email.
	 */
	public static int recoverPassword(String usernameOrEmail, AesCipher cipher) {
		return postStatus(ApiUrls.URL_RESET_PASSWORD, "username", plain(cipher, usernameOrEmail));
	}

	/**
	 * Returns the server's answer: STATUS 1 with userId, username, email, name and imageUrl; 30 for
	 * an unknown user, 31 for a wrong password. null when there is no answer.
	 */
	public static JSONObject signIn(String usernameOrEmail, String password) {
		return postObject(ApiUrls.URL_SIGNIN, "username", usernameOrEmail, "password", password);
	}

	/**
	 * Returns the server's answer: STATUS 1 with the new account, including the password the server
	 * made for it; 21 when the username, 22 when the email is taken. null when there is no answer.
	 */
	public static JSONObject signUp(String username, String email) {
		return postObject(ApiUrls.URL_SIGNUP, "username", username, "email", email);
	}

	/**
	 * The plain text of a hex AES value. Any other value, or one that cannot be decrypted, is
	 * returned as is.
	 */
	private static String plain(AesCipher cipher, String value) {
		// Only lowercase hex whose length is a multiple of 32 counts as encrypted, so 32 or 64
		// characters make whole 16-byte AES blocks. Values such as "abc" or uppercase hex pass
		// through unchanged.
		if (cipher == null || value == null || value.length() == 0 || value.length() % 32 != 0
				|| !value.matches("[0-9a-f]+")) {
			return value;
		}
		try {
			// trim removes leading and trailing characters up to the space character, which
			// includes NUL bytes, from the decrypted text.
			return new String(cipher.decrypt(value)).trim();
		} catch (Exception e) {
			return value;
		}
	}

	private static JSONArray getArray(String address, String... params) {
		try {
			// trim lets a body with surrounding whitespace still parse; any failure, including an
			// object where an array was expected, becomes an empty array.
			return new JSONArray(request("GET", address, params).trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private static JSONObject postObject(String address, String... params) {
		try {
			// Any failure, or a body that is not a JSON object, gives null.
			return new JSONObject(request("POST", address, params).trim());
		} catch (Exception e) {
			return null;
		}
	}

	private static int postStatus(String address, String... params) {
		JSONObject answer = postObject(address, params);
		// A missing answer gives 0, and so does an answer without STATUS, through optInt.
		return answer == null ? 0 : answer.optInt("STATUS");
	}

	/**
	 * Sends name/value pairs, in the address for GET and form-encoded in the body for POST, and
	 * returns the answer's body.
	 */
	private static String request(String method, String address, String... params) throws IOException {
		StringBuilder query = new StringBuilder();
		// Pairs are read two at a time, so a trailing unpaired name is dropped: ("a", "1", "b")
		// gives "a=1". A null value is sent as empty.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		boolean post = "POST".equals(method);
		// POST, and GET without parameters, use the bare address; a GET with category LATEST
		// becomes address?category=LATEST.
		URL url = new URL(post || query.length() == 0 ? address : address + "?" + query);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (post) {
				byte[] body = query.toString().getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Sets Content-Length from the encoded body, so the connection streams the body
				// instead of buffering it.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// getInputStream throws IOException for an HTTP error status, which the helpers turn
			// into an empty list, null or 0.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				answer.write(buffer, 0, read);
			}
			in.close();
			// Decoded only after all bytes are collected, so a multi-byte character split across
			// two reads still decodes correctly.
			return answer.toString("UTF-8");
		} finally {
			// Runs even when writing or reading throws, so the connection is always released.
			connection.disconnect();
		}
	}
}
