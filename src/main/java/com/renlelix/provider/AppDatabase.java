/*
 * Opens renlelix.db and, on first open, creates the categories, users, news and savednews tables.
 * getInstance keeps one helper per application context for all providers.
 */
package com.renlelix.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database behind the four providers. Readers take columns by position, so the column
 * order of each table must not change.
 */
class AppDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "renlelix.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The shared helper, written and read only inside the synchronized getInstance.
	 */
	private static AppDatabase instance;

	/**
	 * The application context this helper was built for, compared by identity in getInstance.
	 */
	private final Context context;

	private AppDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Shared by all providers of the application. Another application object (a new one per test
	 * on the JVM) gets its own.
	 */
	static synchronized AppDatabase getInstance(Context context) {
		// Using the application context lets providers share the helper without holding a
		// shorter-lived context.
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new AppDatabase(application);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryID INTEGER, "
				+ "sectionID INTEGER, categoryName TEXT, type INTEGER, categoryOrder INTEGER, status INTEGER)");
		db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, email TEXT, "
				+ "name TEXT, date TEXT, password TEXT, profileImageFile TEXT)");
		db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventID INTEGER, categoryID INTEGER, "
				+ "title TEXT, summary TEXT, date TEXT, description TEXT, link TEXT, rssSource TEXT, imageName TEXT, "
				+ "categoryName TEXT, dateSaved TEXT, status INTEGER NOT NULL DEFAULT 1)");
		db.execSQL("CREATE TABLE savednews (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryID INTEGER, title TEXT, "
				+ "summary TEXT, date TEXT, description TEXT, link TEXT, rssSource TEXT, categoryName TEXT, "
				+ "status INTEGER NOT NULL DEFAULT 1, dateSaved TEXT, imageName TEXT)");
	}

	/**
	 * Version 1 has no upgrade steps, so onUpgrade does nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
