/*
 * Keeps the app's persistent data in one SQLite database with three tables: per-package on/off
 * switches, saved notification texts, and dated events with start and end times. Each public
 * method opens the database through the helper and then writes to or queries one table. Read
 * methods copy each cursor row into a NotificationListClass, CustomeListClass or EventListClass
 * object and add it to a raw List. The Check methods only test whether matching rows exist, so
 * callers can check before inserting or updating. The db field and the per-row holder fields are
 * shared instance state that every call overwrites.
 */
package com.syviza.tools.voice.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * File name of the database; the version number passed in the constructor decides when
	 * onUpgrade runs.
	 */
	private static final String Database_name = "spokennotification.db";
	private static final String Table_name = "Notification";
	private static final String SaveTable = "SaveTable";
	private static final String EventTable = "EventTable";

	/**
	 * Columns of the switch table, where each row pairs a package name with a text flag;
	 * getpkgonList treats only the exact text 'on' as enabled.
	 */
	String KEY_ROW_ID = "ID";
	String KEY_PACKAGE = "pkg";
	String KEY_OnOff = "OnOff";

	String CREATE_TABLE = "create table " + Table_name + " ("
			+ KEY_ROW_ID + " integer primary key autoincrement, "
			+ KEY_PACKAGE + " TEXT, " + KEY_OnOff + " TEXT" + ");";

	/**
	 * Columns of the saved-notification table; date and time are stored as plain TEXT, so any
	 * comparison on them is a string comparison.
	 */
	String KEY_ROW_ID_SAV = "ID";
	String KEY_package_name_SAV = "package_name";
	String KEY_Notitfication_Title_SAV = "Notitfication_Title";
	String KEY_Notification_Text_SAV = "Notification_Text";
	String KEY_Notification_Date_SAV = "Notification_Date";
	String KEY_Notification_Time_SAV = "Notification_Time";

	/**
	 * Time is declared before date here; reads look columns up by name, so the declared order does
	 * not affect them.
	 */
	String CREATE_TABLE_SAV = "create table " + SaveTable + " ("
			+ KEY_ROW_ID_SAV + " integer primary key autoincrement, "
			+ KEY_package_name_SAV + " TEXT, " + KEY_Notitfication_Title_SAV
			+ " TEXT, " + KEY_Notification_Text_SAV + " TEXT, "
			+ KEY_Notification_Time_SAV + " TEXT, "
			+ KEY_Notification_Date_SAV + " TEXT" + ");";

	/**
	 * These strings are the stored column names, so changing one makes queries miss columns in
	 * databases already created unless the version is raised.
	 */
	String KEY_ROW_ID_EVENT = "ID";
	String KEY_NAME_EVENT = "Event_Name";
	String KEY_START_TIME_EVENT = "Start_Ttime";
	String KEY_END_TIME_EVENT = "End_Time";
	String KEY_DATE_EVENT = "Date";
	String KEY_ONOFF_EVENT = "onoff";

	String CREATE_TABLE_EVENT = "create table " + EventTable + " ("
			+ KEY_ROW_ID_EVENT + " integer primary key autoincrement, "
			+ KEY_NAME_EVENT + " TEXT, " + KEY_START_TIME_EVENT + " TEXT, "
			+ KEY_END_TIME_EVENT + " TEXT, " + KEY_ONOFF_EVENT + " TEXT, "
			+ KEY_DATE_EVENT + " TEXT" + ");";

	/**
	 * Each read reassigns these for every row, so after a read they point at the last object added
	 * to the returned list.
	 */
	CustomeListClass customelistclass, getCustomelistclass, pkgonlistclass;
	NotificationListClass notificationlistclass;
	NotificationListClass notificationlistclass_pkg;
	EventListClass eventlistclass;

	/**
	 * Every method sets this from getWritableDatabase or getReadableDatabase, and nothing here
	 * closes it; SQLiteOpenHelper hands back its cached open instance on repeated calls.
	 */
	private SQLiteDatabase db;

	public DBHelper(Context context) {

		// Version 2: a device holding a lower version runs onUpgrade on first open.
		super(context, Database_name, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the database file does not exist yet, and creates all three tables in one
		// pass.
		db.execSQL(CREATE_TABLE);
		db.execSQL(CREATE_TABLE_SAV);
		db.execSQL(CREATE_TABLE_EVENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// An upgrade discards every stored switch, saved notification and event, then rebuilds the
		// empty schema through onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + Table_name);
		db.execSQL("DROP TABLE IF EXISTS " + SaveTable);
		db.execSQL("DROP TABLE IF EXISTS " + EventTable);
		onCreate(db);
	}

	/**
	 * Inserts a new switch row without checking for an existing row for the package. It returns
	 * the new row ID cast to int, or -1 when the insert fails.
	 */
	public int addDataItem(String pkg, String onoff) {

		int insertId = 0;
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_PACKAGE, pkg);
		values.put(KEY_OnOff, onoff);

		db = getWritableDatabase();
		insertId = (int) db.insert(Table_name, null, values);
		return insertId;
	}

	/**
	 * Appends a saved notification; the table has no unique constraint, so callers use
	 * CheckWordExist beforehand to avoid duplicates.
	 */
	public int addDataItem_Sav(String pkgname, String title, String text,
			String date, String time) {

		int insertId = 0;
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_package_name_SAV, pkgname);
		values.put(KEY_Notitfication_Title_SAV, title);
		values.put(KEY_Notification_Text_SAV, text);
		values.put(KEY_Notification_Date_SAV, date);
		values.put(KEY_Notification_Time_SAV, time);

		db = getWritableDatabase();
		insertId = (int) db.insert(SaveTable, null, values);
		return insertId;
	}

	/**
	 * Adds an event and discards the insert result, so callers get neither a row ID nor a failure
	 * signal.
	 */
	public void addDataItem_EVENT(String name, String starttime,
			String endtime, String date, String onoff) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME_EVENT, name);
		values.put(KEY_START_TIME_EVENT, starttime);
		values.put(KEY_END_TIME_EVENT, endtime);
		values.put(KEY_DATE_EVENT, date);
		values.put(KEY_ONOFF_EVENT, onoff);
		db.insert(EventTable, null, values);

	}

	/**
	 * Rewrites every column of the event whose ID equals row_id_Event, with the int spliced into
	 * the WHERE clause as a number; an unknown ID updates nothing.
	 */
	public void UpdateDATAItem_EVENT(int row_id_Event, String name, String starttime,
			String endtime, String date, String onoff) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME_EVENT, name);
		values.put(KEY_START_TIME_EVENT, starttime);
		values.put(KEY_END_TIME_EVENT, endtime);
		values.put(KEY_DATE_EVENT, date);
		values.put(KEY_ONOFF_EVENT, onoff);
		db.update(EventTable, values, KEY_ROW_ID_EVENT + "=" + row_id_Event, null);
	}

	/**
	 * Matches rows by package name, sets OnOff and writes the package value back unchanged. If no
	 * row exists for the package, nothing is inserted, so addDataItem must have run first.
	 */
	public void UpdateDATAItem(String pkgname, String onoff) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_PACKAGE, pkgname);
		values.put(KEY_OnOff, onoff);
		db.update(Table_name, values, KEY_PACKAGE + "=?",
				new String[] { String.valueOf(pkgname) });
	}

	/**
	 * Deletes only from the event table, matching by ID.
	 */
	public void DeleteDataItem(int row_id_Event) {
		db = getWritableDatabase();
		db.delete(EventTable, KEY_ROW_ID_EVENT + "=" + row_id_Event, null);
	}

	/**
	 * Empties only the switch table; saved notifications and events stay.
	 */
	public void deleteAllData() {

		db = getWritableDatabase();
		db.execSQL("delete from " + Table_name);
	}

	// get all saved notifications of one package
	public List getAllList(String pkg) {
		// The query has no ORDER BY, so callers should not rely on the order of the returned
		// notifications.
		List list = new ArrayList();

		// select query
		String sql = "SELECT * FROM " + SaveTable + " WHERE "
				+ KEY_package_name_SAV + "=?";
		db = getReadableDatabase();
		// String.valueOf on a null String yields the text "null", so a null package searches for
		// that literal instead of failing.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pkg) });
		if (cursor != null) {
			// An empty result only logs, and the method still returns an empty list, never null.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notificationlistclass = new NotificationListClass();
						notificationlistclass.row_id = String
								.valueOf(cursor.getInt(cursor
										.getColumnIndex(KEY_ROW_ID_SAV)));
						notificationlistclass.pkg = cursor.getString(cursor
								.getColumnIndex(KEY_package_name_SAV));
						notificationlistclass.Title = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notitfication_Title_SAV));
						notificationlistclass.Text = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notification_Text_SAV));
						notificationlistclass.Date = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notification_Date_SAV));
						notificationlistclass.Time = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notification_Time_SAV));
						list.add(notificationlistclass);

					} while (cursor.moveToNext());
				}
			} else {
				// empty records
				Log.e("Cursor ::", "Cursor null...");
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns one entry per distinct package. With SELECT * and GROUP BY, SQLite fills the
	 * non-grouped columns (ID, title, text, date, time) from one arbitrary row of each group, so
	 * those values are only a sample and not the latest notification.
	 */
	public List getnotipkgList() {

		List list = new ArrayList();

		// select query
		String sql = "SELECT * FROM " + SaveTable + " GROUP BY "
				+ KEY_package_name_SAV;
		db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notificationlistclass_pkg = new NotificationListClass();
						notificationlistclass_pkg.row_id = String
								.valueOf(cursor.getInt(cursor
										.getColumnIndex(KEY_ROW_ID_SAV)));
						notificationlistclass_pkg.pkg = cursor.getString(cursor
								.getColumnIndex(KEY_package_name_SAV));
						notificationlistclass_pkg.Title = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notitfication_Title_SAV));
						notificationlistclass_pkg.Text = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notification_Text_SAV));
						notificationlistclass_pkg.Date = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notification_Date_SAV));
						notificationlistclass_pkg.Time = cursor
								.getString(cursor
										.getColumnIndex(KEY_Notification_Time_SAV));
						list.add(notificationlistclass_pkg);

					} while (cursor.moveToNext());
				}
			} else {
				// empty records
				Log.e("Cursor ::", "Cursor null...");
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Reads every event, whether on or off; the integer ID is converted to a String for the
	 * holder.
	 */
	public List getEventList() {
		List list = new ArrayList();

		// select query
		String sql = "SELECT * FROM " + EventTable;

		db = getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						eventlistclass = new EventListClass();
						eventlistclass.row_id_Event = String.valueOf(cursor
								.getInt(cursor
										.getColumnIndex(KEY_ROW_ID_EVENT)));
						eventlistclass.Event_name = cursor.getString(cursor
								.getColumnIndex(KEY_NAME_EVENT));
						eventlistclass.Start_time_Event = cursor
								.getString(cursor
										.getColumnIndex(KEY_START_TIME_EVENT));
						eventlistclass.End_time_Event = cursor
								.getString(cursor
										.getColumnIndex(KEY_END_TIME_EVENT));
						eventlistclass.Date_Event = cursor.getString(cursor
								.getColumnIndex(KEY_DATE_EVENT));
						eventlistclass.onoff = cursor.getString(cursor
								.getColumnIndex(KEY_ONOFF_EVENT));

						list.add(eventlistclass);

					} while (cursor.moveToNext());
				}
			} else {
				// empty records
				Log.e("Cursor ::", "Cursor null...");
			}
			cursor.close();
		}
		return list;

	}

	/**
	 * Lists every switch row; a package inserted twice through addDataItem appears twice.
	 */
	public List getAllpkgonoff() {

		List list = new ArrayList();

		// select query
		String sql = "SELECT * FROM " + Table_name;

		db = getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						customelistclass = new CustomeListClass();
						customelistclass.row_id = String.valueOf(cursor
								.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
						customelistclass.pkg = cursor.getString(cursor
								.getColumnIndex(KEY_PACKAGE));
						customelistclass.OnOff = cursor.getString(cursor
								.getColumnIndex(KEY_OnOff));

						list.add(customelistclass);

					} while (cursor.moveToNext());
				}
			} else {
				// empty records
				Log.e("Cursor ::", "Cursor null...");
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Works like getAllpkgonoff but is restricted to one package name; an empty list means the
	 * package has no switch row.
	 */
	public List getAppdata(String pkgname) {

		List list = new ArrayList();

		// select query
		db = getReadableDatabase();
		String sql = "SELECT * FROM " + Table_name + " WHERE " + KEY_PACKAGE
				+ "=?";

		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(pkgname) });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						getCustomelistclass = new CustomeListClass();
						getCustomelistclass.row_id = String.valueOf(cursor
								.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
						getCustomelistclass.pkg = cursor.getString(cursor
								.getColumnIndex(KEY_PACKAGE));
						getCustomelistclass.OnOff = cursor.getString(cursor
								.getColumnIndex(KEY_OnOff));

						list.add(getCustomelistclass);

					} while (cursor.moveToNext());
				}
			} else {
				// empty records
				Log.e("Cursor ::", "Cursor null...");
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Only switch rows of the package whose OnOff is 'on'.
	 */
	public List getpkgonList(String packagename) {

		List list = new ArrayList();

		// The literal 'on' is compared with SQLite's default case-sensitive text comparison, so a
		// row holding 'On' is not returned; a non-empty list means the package is enabled.
		db = getReadableDatabase();
		// select query
		String sql = "SELECT * FROM " + Table_name + " WHERE " + KEY_PACKAGE
				+ "=?" + " AND " + KEY_OnOff + "= 'on'";

		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(packagename) });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						pkgonlistclass = new CustomeListClass();
						pkgonlistclass.row_id = String.valueOf(cursor
								.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
						pkgonlistclass.pkg = cursor.getString(cursor
								.getColumnIndex(KEY_PACKAGE));
						pkgonlistclass.OnOff = cursor.getString(cursor
								.getColumnIndex(KEY_OnOff));

						list.add(pkgonlistclass);

					} while (cursor.moveToNext());
				}
			} else {
				// empty records
				Log.e("Cursor ::", "Cursor null...");
			}
			cursor.close();
		}
		return list;

	}

	// CHECKING FOR EXISTING DATA
	public boolean CheckExist(String pkg, String onoff) {
		// Returns true when at least one row has both this package and this flag; for example,
		// CheckExist(p, "on") is false for a package whose only row says "off".
		boolean exist = false;
		db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + Table_name + " WHERE "
				+ KEY_PACKAGE + "=?" + " AND " + KEY_OnOff + "=?",
				new String[] { String.valueOf(pkg), String.valueOf(onoff) });

		if (cursor != null) {
			if (cursor.getCount() == 0) {
				exist = false;
			} else {
				exist = true;
			}
			cursor.close();
		}
		return exist;
	}

	// CHECKING FOR EXISTING DATA
	public boolean CheckWordExist(String pkgname, String title, String text,
			String date) {
		// Tests for duplicates on package, title, text and date only; time is left out, so the
		// same notification arriving later on the same day counts as already saved.
		boolean exist = false;
		db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + SaveTable + " WHERE "
				+ KEY_package_name_SAV + "=?" + " AND "
				+ KEY_Notitfication_Title_SAV + "=?" + " AND "
				+ KEY_Notification_Text_SAV + "=?" + " AND "
				+ KEY_Notification_Date_SAV + "=?",
				new String[] { String.valueOf(pkgname), String.valueOf(title),
						String.valueOf(text), String.valueOf(date) });

		if (cursor != null) {
			if (cursor.getCount() == 0) {
				exist = false;
			} else {
				exist = true;
			}
			cursor.close();
		}
		return exist;
	}

	// true when an enabled event on the given date spans the given time
	public boolean CheckSilentExist(String Date, String Time) {

		boolean exist = false;
		db = getReadableDatabase();
		// When an argument is null it becomes the literal text "null", which then matches no
		// stored date.
		String time = String.valueOf(Time);
		String date = String.valueOf(Date);

		// Times are compared as TEXT, so events and the queried time must use one zero-padded
		// format such as "HH:mm", and an event must end later on its own date. With start "08:00"
		// and end "10:00", "09:15" gives true. "08:00" gives false because both bounds are strict.
		// The date must equal the stored text exactly.
		Cursor cursor = db.rawQuery("SELECT * FROM " + EventTable + " WHERE "
				+ KEY_ONOFF_EVENT + "=" + " 'on' AND " + KEY_DATE_EVENT + "=?"
				+ " AND " + KEY_START_TIME_EVENT + "<?" + " AND "
				+ KEY_END_TIME_EVENT + ">?",
				new String[] { date, time, time });

		// Any matching enabled event makes the result true; the number of matches is not used.
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				exist = false;
			} else {
				exist = true;
			}
			cursor.close();
		}
		return exist;

	}

}
