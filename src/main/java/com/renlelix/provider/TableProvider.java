/*
 * Maps content-provider calls for one table onto SQLiteDatabase calls. Subclasses supply the table
 * and CONTENT_URI, and onCreate takes the shared AppDatabase. where and whereArgs add an _id
 * filter when the URI names a row. Writes notify observers of the URI they touched, and query
 * cursors watch their own URI, so open lists query again after a change.
 */
package com.renlelix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A provider over one table of AppDatabase. CONTENT_URI/# addresses a single row by _id. Selections
 * and sort orders are passed to SQLite as given, so a sort order may carry a LIMIT.
 */
abstract class TableProvider extends ContentProvider {

	private final String table;
	private final Uri contentUri;
	/**
	 * Set in onCreate, which the system runs before the other provider calls.
	 */
	private AppDatabase database;

	TableProvider(String table, Uri contentUri) {
		this.table = table;
		this.contentUri = contentUri;
	}

	@Override
	public boolean onCreate() {
		database = AppDatabase.getInstance(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// For example, .../users/3 gives vnd.android.cursor.item/vnd.renlelix.users, and .../users
		// gives the dir form.
		return (isRow(uri) ? "vnd.android.cursor.item/vnd.renlelix." : "vnd.android.cursor.dir/vnd.renlelix.") + table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = db.query(table, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null,
				sortOrder);
		// Cursors watching the table URI also receive notifications for the row URIs below it,
		// such as the one insert sends.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Returns CONTENT_URI/<rowId>, or null when the row could not be inserted.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = database.getWritableDatabase().insert(table, null, values);
		// SQLiteDatabase.insert returns -1 on failure.
		if (rowId < 0) {
			return null;
		}
		Uri rowUri = ContentUris.withAppendedId(contentUri, rowId);
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	/**
	 * A null selection deletes every row and still returns the number deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String where = where(uri, selection);
		// SQLite reports 0 rows deleted for a null where clause, so "1" is used to match every row
		// and still get a real count.
		int count = database.getWritableDatabase().delete(table, where == null ? "1" : where,
				whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.getWritableDatabase().update(table, values, where(uri, selection),
				whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private boolean isRow(Uri uri) {
		return uri.getPathSegments().size() > 1;
	}

	/**
	 * For a row address, "_id=?" joined with the caller's selection.
	 */
	private String where(Uri uri, String selection) {
		if (!isRow(uri)) {
			return selection;
		}
		// For example, selection "a=? OR b=?" on .../users/3 becomes "_id=? AND (a=? OR b=?)". The
		// parentheses keep the OR from getting round the id test.
		return selection == null || selection.length() == 0 ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	/**
	 * For a row address, the row id followed by the caller's arguments.
	 */
	private String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (!isRow(uri)) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		// The id goes first to fill the leading _id=? placeholder. For example, .../users/3 with
		// args ["x"] gives ["3", "x"].
		args[0] = uri.getLastPathSegment();
		for (int i = 0; i < count; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}
}
