/*
 * Exposes the savednews table through TableProvider, at CONTENT_URI for the whole table and
 * CONTENT_URI/<_id> for one row.
 */
package com.renlelix.provider;

import android.net.Uri;

/**
 * Articles the user saved. Columns in order: _id, categoryID, title, summary, date, description, link,
 * rssSource, categoryName, status (1 unless given), dateSaved, imageName.
 */
public class SavedNewsProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.renlelix.provider.savednews/savednews");

	public SavedNewsProvider() {
		super("savednews", CONTENT_URI);
	}
}
