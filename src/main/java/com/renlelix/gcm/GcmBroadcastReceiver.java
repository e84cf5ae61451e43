/*
 * Handles incoming cloud messages. Category messages add or remove a row in the categories
 * provider and then post a notification that opens the settings screen. All other messages are
 * stored as alerts in shared preferences and, depending on the notifications preference and the
 * message type, also shown as a notification that opens the alerts screen. onReceive stores the
 * context in a field before dispatching, and the notification helpers read that field, so they
 * must only run after it is set. Alerts are kept as one JSON list under a single preference key,
 * trimmed to the recent entries.
 */
package com.renlelix.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.renlelix.provider.CategoriesProvider;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import ke.co.capitalfm.AlertEvent;
import ke.co.capitalfm.AlertsActivity;
import ke.co.capitalfm.AppUtils;
import ke.co.capitalfm.NavItem;
import ke.co.capitalfm.R;
import ke.co.capitalfm.SettingsActivity;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager;
	/**
	 * Set at the start of each onReceive; showCategoryNotification and the alert intent use this
	 * field rather than the method parameter.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		this.context = context;

		// Message type of the received GCM intent
		String messageType = gcm.getMessageType(intent);

		// Send-error and deleted-messages notices carry no payload to act on, so only ordinary
		// messages reach the branches below.
		if ("send_error".equals(messageType)) {
			// send errors are ignored
		} else if ("deleted_messages".equals(messageType)) {
			// deleted messages are ignored
		} else {

			try {

				// A missing type extra throws here, and the outer catch then drops the whole
				// message without any log.
				String msgtype = intent.getStringExtra("type").trim();

				// Commands are matched case-insensitively, so cat_add and CAT_ADD behave alike.
				if (msgtype.equalsIgnoreCase("CAT_ADD")) {

					// A missing or non-numeric id throws NumberFormatException and ends processing
					// through the catch below, before anything is written.
					int catID = Integer.parseInt(intent.getStringExtra("CATEGORY_ID"));
					int catSectionID = Integer.parseInt(intent.getStringExtra("CATEGORY_SECTION_ID"));
					String catName = intent.getStringExtra("CATEGORY_NAME");
					String catImgUrl = intent.getStringExtra("CATEGORY_IMAGE_URL");
					String notiTitle = intent.getStringExtra("TITLE");
					String notiMsg = intent.getStringExtra("MESSAGE");

					// addCategory returns false both for an id that already exists and for a
					// failure, so no notification is posted in either case.
					if (addCategory(this.context, catID, catSectionID, catName, catImgUrl)) {
						// send notification
						showCategoryNotification(msgtype, catID, catSectionID, catName, catImgUrl, notiTitle, notiMsg);

					} else {
						Log.e("ERROR", "ERROR>>>>>>>>>>>>>>>>>>>>>error adding>");
					}

					// remove category and send notification

				} else if (msgtype.equalsIgnoreCase("CAT_REMOVE")) {

					int catID = Integer.parseInt(intent.getStringExtra("CATEGORY_ID"));
					int catSectionID = Integer.parseInt(intent.getStringExtra("CATEGORY_SECTION_ID"));
					String catName = intent.getStringExtra("CATEGORY_NAME");
					String catImgUrl = intent.getStringExtra("CATEGORY_IMAGE_URL");
					String notiTitle = intent.getStringExtra("TITLE");
					String notiMsg = intent.getStringExtra("MESSAGE");

					// A notification is posted only when a matching row existed and the delete did
					// not throw.
					if (removeCategory(this.context, catID)) {
						// send notification
						showCategoryNotification(msgtype, catID, catSectionID, catName, catImgUrl, notiTitle, notiMsg);
					}

				} else {

					// Alert messages use lowercase extra keys, unlike the uppercase keys of
					// category messages.
					String msgtitle = intent.getStringExtra("title");
					String msgbody = intent.getStringExtra("message");
					String msgurl = intent.getStringExtra("url");

					SharedPreferences prefs = this.context.getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);

					// The preference defaults to on, so a device that never changed the setting
					// shows every alert. Example: with it off, type individual still notifies,
					// while any other type is only saved.
					if (prefs.getBoolean("PS_NOTIFICATIONS_ON", true)) {
						// save alerts anyway
						showAlertNotification(this.context, msgtitle, msgbody, msgurl);

					} else {
						if (msgtype.equalsIgnoreCase("individual")) {
							showAlertNotification(this.context, msgtitle, msgbody, msgurl);
						} else {
							// save the alert without a notification
							saveAlert(this.context, msgtitle, msgbody, msgurl, AppUtils.currentTimestamp());
							Log.i(">>>>>>", "Notifications turned off");
						}
					}

				}

			} catch (Exception e) {
			}

		}

		// Reached on every path, including swallowed exceptions, so the broadcast always reports
		// success.
		setResultCode(Activity.RESULT_OK);
	}

	/**
	 * Saves the alert before building the notification, so the alert is kept even if posting the
	 * notification later throws; a tap opens AlertsActivity with the breaking-news extra.
	 */
	private void showAlertNotification(Context context, String title, String text, String url) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(this.context, AlertsActivity.class);
		notificationIntent.putExtra("C_SHOW_BREAKING_NEWS", true);

		// save the alert
		saveAlert(context, title, text, url, AppUtils.currentTimestamp());

		// This ensures that navigating backward from the
		// Activity
		// leads out of your application to the Home screen.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so its extras are
		// replaced by those of the latest alert.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notification).setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(text)))
				.setContentText(text);

		mBuilder.setContentIntent(contentIntent);

		mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
		mBuilder.setAutoCancel(true);
		// Id 1 is shared with category notifications, so each new notification replaces whichever
		// one is showing.
		notificationManager.notify(1, mBuilder.build());
	}

	/**
	 * Posts a notification that opens SettingsActivity with the category details as extras, so
	 * that screen can tell what was added or removed.
	 */
	private void showCategoryNotification(String msgType, int catID, int catSectionID, String catName, String catImageUrl,
			String notiTitle, String notiMsg) {

		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(this.context, SettingsActivity.class);

		// store category data in the intent
		notificationIntent.putExtra("NEWSDRIFT_NOTIFICATIONTYPE", msgType);
		notificationIntent.putExtra("NEWSDRIFT_TITLE", notiTitle);
		notificationIntent.putExtra("NEWSDRIFT_CATEGORY_NAME", catName);
		notificationIntent.putExtra("NEWSDRIFT_CATEGORY_ID", catID);
		notificationIntent.putExtra("NEWSDRIFT_SECTION_ID", catSectionID);
		notificationIntent.putExtra("NEWSDRIFT_IMAGE_URL", catImageUrl);

		// This ensures that navigating backward from the Activity
		// leads out of your application to the Home screen.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The title is fixed; notiTitle becomes the collapsed text and notiMsg the expanded text.
		// No sound, light or vibration defaults are set here, unlike alerts.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context)
				.setSmallIcon(R.drawable.notification).setContentTitle("CapitalFM")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(notiMsg)).setContentText(notiTitle);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		notificationManager.notify(1, mBuilder.build());
	}

	/**
	 * Returns true only when a matching row existed and was deleted; false when none existed or
	 * the query or delete threw.
	 */
	public boolean removeCategory(Context context, int catID) {
		boolean returnValue = true;
		try {

			ContentResolver resolver = context.getContentResolver();

			if (hasCategory(resolver, catID) == true) {

				// Matches every row with this categoryID, not only the first.
				String where = "categoryID=" + catID;

				resolver.delete(CategoriesProvider.CONTENT_URI, where, null);
				returnValue = true;
			} else {

				// category does not exist
				Log.e("ERROR", "ERROR>>>>>>>>>>>>>>>>>>>>>>category does not exist");
				returnValue = false;

			}

		} catch (Exception e) {
			Log.e("ERROR", "ERROR>>>>>>>>>>>>>>>>>>>>>>" + e);
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Stores the image URL preference, then inserts a new category at the end of its section.
	 * Returns false when the id already exists or any step throws.
	 */
	public boolean addCategory(Context context, int catID, int catSectionID, String catName, String catImgUrl) {
		boolean returnValue = true;
		try {

			SharedPreferences prefs = context.getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Written before the existence check, so the image URL of an existing category is
			// still overwritten.
			editor.putString("PS_CATEGORY_IMAGE_URL_" + catID, catImgUrl);
			editor.commit(); // commit changes

			ContentResolver resolver = context.getContentResolver();

			if (hasCategory(resolver, catID) == true) {

				// category already exists
				Log.e("ERROR", "ERROR>>>>>>>>>>>>>>>>>>>>>>exists already");
				returnValue = false;
			} else {

				// Example: existing orders 1, 3 and 2 in the section give a maximum of 3, so the
				// new category gets order 4; an empty section gives order 1.
				int order = findMaxCategoryOrder(resolver, catSectionID) + 1;

				NavItem categoryItem = new NavItem(catID, catSectionID, catName, NavItem.MODE_SINGLE, order, 0,
						R.drawable.rss_icon, NavItem.PRIORITY_MEDIUM);

				// Only these columns are written; type receives the item's icon resource id.
				ContentValues values = new ContentValues();
				values.put("categoryID", categoryItem.getId());
				values.put("sectionID", categoryItem.getSectionId());
				values.put("categoryName", categoryItem.getTitle());
				values.put("type", categoryItem.getIconRes());
				values.put("categoryOrder", categoryItem.getCategoryOrder());
				values.put("status", categoryItem.isChecked());

				resolver.insert(CategoriesProvider.CONTENT_URI, values);

				returnValue = true;
			}

		} catch (Exception e) {
			Log.e("ERROR", "ERROR>>>>>>>>>>>>>>>>>>>>>>" + e);
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Returns whether any row has this categoryID, closing the cursor on both paths.
	 */
	private boolean hasCategory(ContentResolver resolver, int catId) {
		String where = "categoryID=" + catId;
		Cursor cursor = resolver.query(CategoriesProvider.CONTENT_URI, null, where, null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Scans every category of the section and returns the largest categoryOrder, or 0 when the
	 * section has none.
	 */
	private int findMaxCategoryOrder(ContentResolver resolver, int catSectionId) {

		int maxOrder = 0;

		String where = "sectionID=" + catSectionId;
		Cursor cursor = resolver.query(CategoriesProvider.CONTENT_URI, null, where, null, null);

		if (cursor.moveToFirst()) {
			do {
				// Column 5 is read as text and parsed, so a non-numeric value throws and
				// addCategory's catch turns it into false.
				int catOrder = Integer.parseInt(cursor.getString(5).trim());
				if (catOrder > maxOrder) {
					maxOrder = catOrder;
				}

			} while (cursor.moveToNext());
		}
		cursor.close();

		return maxOrder;
	}

	/**
	 * Reads the stored list, keeps at most the last 40 old entries without duplicates, appends the
	 * new alert if it is not already present and writes the list back, so at most 41 entries are
	 * stored.
	 */
	private void saveAlert(Context context, String title, String text, String url, String timeStamp) {

		SharedPreferences prefs = context.getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		AlertEvent alertevent = new AlertEvent(title, text, url, timeStamp);

		ArrayList<AlertEvent> alertsList = new ArrayList<AlertEvent>();

		// The empty default makes the first save start from an empty list.
		String jsonStringOld = prefs.getString("PS_ALERT_EVENTS_JSON", "");

		try {

			if (!jsonStringOld.trim().equals("")) {

				Gson gsonOld = new Gson();
				Type alertListType = new AlertListTypeToken(this).getType();

				// If parsing throws, the list stays empty, so the rewrite below keeps only the new
				// alert.
				alertsList = gsonOld.fromJson(jsonStringOld, alertListType);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// keep only the last 40 alerts
		int rollBackpoint = 0;
		if (alertsList.size() > 40) {
			// Example: 45 stored alerts give 5, so indices 5 to 44, the newest 40, are kept.
			rollBackpoint = alertsList.size() - 40;
		}

		ArrayList<AlertEvent> alertsListRollBack = new ArrayList<AlertEvent>();
		for (int i = rollBackpoint; i < alertsList.size(); i++) {

			// contains relies on AlertEvent equality; among equal entries only the first keeps its
			// position.
			if (!alertsListRollBack.contains(alertsList.get(i))) {
				alertsListRollBack.add(alertsList.get(i));
			}

		}

		if (!alertsListRollBack.contains(alertevent)) {
			alertsListRollBack.add(alertevent);
		}

		Gson gson = new Gson();
		String jsonString = gson.toJson(alertsListRollBack);
		editor.putString("PS_ALERT_EVENTS_JSON", jsonString);

		// commit writes synchronously, so the list is persisted before onReceive returns.
		editor.commit(); // commit changes
	}

}
