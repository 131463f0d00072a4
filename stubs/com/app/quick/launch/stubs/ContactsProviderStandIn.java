/*
 * Stand-in for the device's contacts provider (ContactsContract), which does not exist under
 * Robolectric. Runs and tests register it for the "com.android.contacts" authority and insert
 * contacts and their numbers; it answers Contacts.CONTENT_URI and Phone.CONTENT_URI queries from
 * an in-memory database, with the projection, selection, arguments and sort order given.
 * HAS_PHONE_NUMBER is worked out from the stored numbers.
 */
package com.app.quick.launch.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsProviderStandIn extends ContentProvider {

	static final int CONTACTS = 1, PHONES = 2;
	final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		matcher.addURI("com.android.contacts", "contacts", CONTACTS);
		matcher.addURI("com.android.contacts", "data/phones", PHONES);
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (" + Contacts._ID + " INTEGER PRIMARY KEY, "
				+ Contacts.DISPLAY_NAME + " TEXT, " + Contacts.PHOTO_THUMBNAIL_URI + " TEXT)");
		db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY, "
				+ Phone.CONTACT_ID + " INTEGER, " + Phone.NUMBER + " TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT *, EXISTS (SELECT 1 FROM phones WHERE "
				+ Phone.CONTACT_ID + " = raw_contacts." + Contacts._ID + ") AS "
				+ Contacts.HAS_PHONE_NUMBER + " FROM raw_contacts");
		return true;
	}

	String table(Uri uri, String view) {
		switch (matcher.match(uri)) {
		case CONTACTS:
			return view;
		case PHONES:
			return "phones";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(table(uri, "contacts"), projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserting at Contacts.CONTENT_URI adds a contact row here, while the real contacts
		// provider rejects direct contact inserts and builds contacts from raw contacts.
		return ContentUris.withAppendedId(uri, db.insert(table(uri, "raw_contacts"), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, where the real provider gives the MIME type of a contacts or
		// phone URI.
		return null;
	}
}
