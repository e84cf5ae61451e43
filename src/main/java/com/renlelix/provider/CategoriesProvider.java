/*
 * Exposes the categories table through TableProvider, at CONTENT_URI for the whole table and
 * CONTENT_URI/<_id> for one row.
 */
package com.renlelix.provider;

import android.net.Uri;

/**
 * News categories. Columns in order: _id, categoryID, sectionID, categoryName, type, categoryOrder,
 * status.
 */
public class CategoriesProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.renlelix.provider.categories/categories");

	public CategoriesProvider() {
		super("categories", CONTENT_URI);
	}
}
