/*
 * Keeps one user row in the SQLite table "user". The write methods copy chosen fields from
 * UserDetailsHolder, or from given values, into that row, and the read methods return them. Each
 * call opens the database and closes the helper before returning, so no connection stays open
 * between calls. Because write tries an update before an insert, the first write of any kind
 * creates the row with id 1, and each later write changes only the columns it puts.
 */
package com.evrilor.me.capp.pkg_59923611.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;

/**
 * Local store of the registered user: a single row, written from the values that
 * UserDetailsHolder holds.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "userManager";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_USER = "user";
	private static final String ROW_ID = "id";
	/** The columns getData returns, in this order. */
	private static final String[] DATA_COLUMNS = { "msisdn", "token", "tokenExpiry", "name",
			"dob", "gender", "userStep", "groupName", "country" };
	/**
	 * status sits outside DATA_COLUMNS because it is an integer defaulting to 0, and getData does
	 * not return it.
	 */
	private static final String STATUS = "status";

	private final Context context;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds: id INTEGER PRIMARY KEY, then the nine data columns as TEXT, then status INTEGER
		// DEFAULT 0.
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_USER + " (" + ROW_ID
				+ " INTEGER PRIMARY KEY");
		for (String column : DATA_COLUMNS)
			sql.append(", ").append(column).append(" TEXT");
		sql.append(", ").append(STATUS).append(" INTEGER DEFAULT 0)");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the stored user, and the new table starts empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		onCreate(db);
	}

	/** The stored user's nine values, each null when nothing is stored. */
	public String[] getData() {
		String[] data = new String[DATA_COLUMNS.length];
		// The query has no selection, so it reads every row and only the first is used.
		Cursor cursor = getReadableDatabase().query(TABLE_USER, DATA_COLUMNS, null, null, null,
				null, null);
		try {
			if (cursor.moveToFirst())
				for (int i = 0; i < data.length; i++)
					data[i] = cursor.getString(i);
		} finally {
			cursor.close();
			// Closing the helper after each read means the next call opens the database again.
			close();
		}
		return data;
	}

	public String getMsisdn() {
		return getData()[0];
	}

	/** 1 once the user is verified, 0 otherwise. */
	public int getUserVerificationStatus() {
		Cursor cursor = getReadableDatabase().query(TABLE_USER, new String[] { STATUS }, null,
				null, null, null, null);
		try {
			// With no row yet, the status reads as 0, the same as unverified.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			close();
		}
	}

	public void insertMSISDN() {
		UserDetailsHolder user = UserDetailsHolder.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("msisdn", user.getMsisdn());
		values.put("country", user.getCountry());
		values.put("groupName", user.getGroupName());
		values.put("userStep", user.getUserStep());
		// A null from any of these getters is stored as NULL over the stored value.
		write(values);
	}

	public void updateTokenUserStep() {
		UserDetailsHolder user = UserDetailsHolder.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("token", user.getToken());
		values.put("tokenExpiry", user.getTokenExpiry());
		values.put("userStep", user.getUserStep());
		write(values);
	}

	public void updateData() {
		UserDetailsHolder user = UserDetailsHolder.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("token", user.getToken());
		values.put("tokenExpiry", user.getTokenExpiry());
		values.put("name", user.getName());
		values.put("dob", user.getDOB());
		values.put("gender", user.getGender());
		values.put("groupName", user.getGroupName());
		values.put("msisdn", user.getMsisdn());
		values.put("userStep", user.getUserStep());
		write(values);
	}

	public void updateStatus() {
		ContentValues values = new ContentValues();
		values.put(STATUS, UserDetailsHolder.getInstance(context).getVerificationStatus(context));
		write(values);
	}

	public void updateToken(String token, String expiry) {
		ContentValues values = new ContentValues();
		values.put("token", token);
		values.put("tokenExpiry", expiry);
		write(values);
	}

	/** Updates the single user row, creating it first when there is none. */
	private void write(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// An update with no where clause changes every row, and it returns 0 only when the table
		// is empty; the row is then inserted with id 1. For example, the first insertMSISDN
		// inserts the row, and a later updateToken changes only token and tokenExpiry.
		if (db.update(TABLE_USER, values, null, null) == 0) {
			values.put(ROW_ID, 1);
			db.insert(TABLE_USER, null, values);
		}
		close();
	}
}
