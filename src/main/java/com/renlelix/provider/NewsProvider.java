/*
 * Exposes the news table through TableProvider, at CONTENT_URI for the whole table and
 * CONTENT_URI/<_id> for one row.
 */
package com.renlelix.provider;

import android.net.Uri;

/**
 * Fetched articles. Columns in order: _id, eventID, categoryID, title, summary, date, description, link,
 * rssSource, imageName, categoryName, dateSaved, status (1 unless given).
 */
public class NewsProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.renlelix.provider.news/news");

	public NewsProvider() {
		super("news", CONTENT_URI);
	}
}
