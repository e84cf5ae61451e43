/*
 * Exposes the users table through TableProvider, at CONTENT_URI for the whole table and
 * CONTENT_URI/<_id> for one row.
 */
package com.renlelix.provider;

import android.net.Uri;

/**
 * The signed-in user. Columns in order: _id, username (hex AES), email, name, date, password,
 * profileImageFile.
 */
public class UsersProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.renlelix.provider.users/users");

	public UsersProvider() {
		super("users", CONTENT_URI);
	}
}
