/*
 * Keeps a table of saved devices in a SQLite file under FileValues.PROJECT_PATH, one row per
 * device keyed by deviceName. The Context constructor opens or creates the file and the table.
 * insert and update write full or partial rows built by the MakeContentValues overloads. The query
 * helpers scan every row in Java and match column 0 (deviceName) or column 12 (uid). An older file
 * with a smaller table can be opened separately and deleted.
 */
package common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import common.file.FileValues;

import java.util.ArrayList;

public class SqlHelper {
	private static final String tableName = "EyeDevice";

	/**
	 * Column names used as ContentValues keys; they must match the create-table statement.
	 */
	public static final String RECORD_NAME = "deviceName";
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "passWord";
	public static final String IPADDRESS = "deviceIP";
	public static final String PORT = "devicePort";
	public static final String TOTAL_COUNT = "chanTotal";

	public static final String ALARM_OPEN = "alarmOpen";
	public static final String ALARM_COUNT = "alarmCount";
	public static final String DEVICEID = "deviceInfo";
	public static final String VERIFICATION = "veri";
	public static final String VERSION = "version";
	public static final String AUTOID = "autoid";
	public static final String GOOUID = "uid";
	public static final String SERVERINDEX = "serverIndex";
	
	public static final String LOCKEABLE = "lockable";
	public static final String LOCKINTERVALTIME = "lockintervaltime";
	public static final String OWSP_STEAMTYPE = "owspstreamtype";

	private SQLiteDatabase db;

	public SqlHelper(Context context) {
		// 数据库文件路径
		String SQLite_path = FileValues.PROJECT_PATH
				+ "/sydefen_database20141204.db";
		// Opens the file, creating it if absent. The create-table that follows does nothing once
		// the table exists, so adding columns to it would not change an existing table.
		db = SQLiteDatabase.openOrCreateDatabase(SQLite_path, null);
		String sql = "create table if not exists "
				+ tableName
				+ "(deviceName nvarchar(20) primary key,deviceIP nvarchar(20)"
				+ ",devicePort integer,userName nvarchar(20),passWord nvarchar(20),chanTotal integer,alarmOpen integer,alarmCount integer,deviceInfo nvarchar(20),veri integer,version integer"
				+ ",autoid nvarchar(20),uid nvarchar(20),serverIndex nvarchar(20),lockable integer,lockintervaltime integer,owspstreamtype integer)";
		db.execSQL(sql);
	}

	/**
	 * Leaves db null, so only openOldDatabase, removeOldDatabase and close work on such an
	 * instance; the other methods dereference db.
	 */
	public SqlHelper() {
	}

	/**
	 * Returns its own connection to the older file, not the db field. If opening fails, the
	 * exception is printed and null is returned. That table lacks lockable, lockintervaltime and
	 * owspstreamtype.
	 */
	public SQLiteDatabase openOldDatabase() {
		SQLiteDatabase db = null;
		String oldDBPath2 = FileValues.PROJECT_PATH
				+ "/sydefen_database20140328.db";
		try {
			db = SQLiteDatabase.openDatabase(oldDBPath2, null,
					SQLiteDatabase.OPEN_READWRITE);
			String sql = "create table if not exists "
					+ tableName
					+ "(deviceName nvarchar(20) primary key,deviceIP nvarchar(20)"
					+ ",devicePort integer,userName nvarchar(20),passWord nvarchar(20),chanTotal integer,alarmOpen integer,alarmCount integer,deviceInfo nvarchar(20),veri integer,version integer"
					+ ",autoid nvarchar(20),uid nvarchar(20),serverIndex nvarchar(20))";
			if (db != null) {
				db.execSQL(sql);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return db;
	}
	
	public void removeOldDatabase(Context context) {
		String oldDBPath2 = FileValues.PROJECT_PATH
				+ "/sydefen_database20140328.db";
		context.deleteDatabase(oldDBPath2);
	}

	@Override
	protected void finalize() throws Throwable {
		// Covers instances that are never closed explicitly; close tolerates a null or already
		// closed connection.
		close();
		super.finalize();
	}

	/**
	 * Fills all sixteen columns, so an update with these values overwrites every field, deviceName
	 * included.
	 */
	private ContentValues MakeContentValues(String recordname, String username,
			String passwrold, String ipadress, int port, int total_count,
			int alarm_open, int alarm_count, String deviceId, int verification,
			int version, String gooUID, String serverIndex, int lockable, int lockintervaltime, int owspstreamtype) {
		ContentValues values = new ContentValues();
		values.put(RECORD_NAME, recordname);
		values.put(USERNAME, username);
		values.put(PASSWORD, passwrold);
		values.put(IPADDRESS, ipadress);
		values.put(PORT, port);
		values.put(TOTAL_COUNT, total_count);
		values.put(ALARM_OPEN, alarm_open);
		values.put(ALARM_COUNT, alarm_count);
		values.put(DEVICEID, deviceId);
		values.put(VERIFICATION, verification);
		values.put(VERSION, version);
		values.put(GOOUID, gooUID);
		values.put(SERVERINDEX, serverIndex);
		values.put(LOCKEABLE, lockable);
		values.put(LOCKINTERVALTIME, lockintervaltime);
		values.put(OWSP_STEAMTYPE, owspstreamtype);
		return values;
	}

	public void insert(String recordname, String username, String passwrold,String ipadress, int port, int total_count, int alarm_open, 
			            int alarm_count, String deviceId, 
			            int veri, int version,
			            String gooUID, String serverIndex, int lockable, int lockintervaltime, int owspstreamtype) {
		ContentValues values = MakeContentValues(recordname,username,passwrold,ipadress,port,total_count,alarm_open,alarm_count,deviceId,veri,version,gooUID,serverIndex, lockable, lockintervaltime, owspstreamtype);
		// The insert result is ignored. Because deviceName is the primary key, a duplicate name
		// leaves the table unchanged and raises no exception.
		db.insert(tableName, null, values);
	}
	
	public void update(String whereClause, String recordname,
			String username, String passwrold, String ipadress, int port,
			int total_count, int alarm_open, int alarm_count,
			String deviceId, int veri, int version,
			String gooUID, String serverIndex, int lockable, int lockintervaltime, int owspstreamtype) {
		ContentValues values = MakeContentValues(recordname,username,passwrold,ipadress,port,total_count,alarm_open,alarm_count,deviceId,veri,version,gooUID,serverIndex, lockable, lockintervaltime, owspstreamtype);
		// whereClause is used as raw SQL with no bound arguments, so it must be complete and
		// quoted, such as deviceName='cam1'.
		db.update(tableName, values, whereClause, null);
	}
	
	public void update2(String whereClause, String recordname,
			String username, String passwrold, String ipadress, int port,int total_count) {
		// Writes only the six basic columns; the others keep their stored values.
		ContentValues values = MakeContentValues(recordname,username,passwrold,ipadress,port,total_count);
		db.update(tableName, values, whereClause, null);
	}
	

	private ContentValues MakeContentValues(String recordname, String username,
			String passwrold, String ipadress, int port, int total_count) {
		ContentValues values = new ContentValues();
		values.put(RECORD_NAME, recordname);
		values.put(USERNAME, username);
		values.put(PASSWORD, passwrold);
		values.put(IPADDRESS, ipadress);
		values.put(PORT, port);
		values.put(TOTAL_COUNT, total_count);

		return values;
	}

	public void insert2(String recordname, String username, String passwrold,
			String ipadress, int port, int total_count) {
		ContentValues values = MakeContentValues(recordname, username,
				passwrold, ipadress, port, total_count);
		// Columns left out of the six-field map are stored as NULL.
		db.insert(tableName, null, values);
	}
	
	

	public void delete(String selection) {
		// selection is a raw where clause; null deletes every row.
		db.delete(tableName, selection, null);
	}

	/**
	 * Reads the whole table and compares column 0, deviceName, with selection in Java. The cursor
	 * is closed on both exits.
	 */
	public boolean query(String selection) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0).equals(selection)) {
					cursor.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return false;

	}
	
	public boolean queryByUID(String uid) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				// Index 12 is uid in the constructor's column order. Calling equals on the
				// argument means a null column simply fails to match, while a null uid throws.
				if (uid.equals(cursor.getString(12))) {
					cursor.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return false;

	}
	
	public String queryRecordNameByUID(String uid) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				if (uid.equals(cursor.getString(12))) {
					// Returns the deviceName of the first row whose uid matches, or null when none
					// matches.
					String name = cursor.getString(0);
					cursor.close();
					return name;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return null;

	}

	/**
	 * Counts rows in the order the unsorted query returns them and gives the position of the first
	 * deviceName match. It also returns 0 when nothing matches, the same as a match on the first
	 * row.
	 */
	public int queryIndex(String selection) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);
		int i = 0;
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0).equals(selection)) {
					cursor.close();
					return i;
				}
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return 0;

	}

	/**
	 * Runs the where clause as given and hands the open cursor to the caller, who must close it.
	 */
	public Cursor getCurosr(String selection) {
		return db.query(tableName, null, selection, null, null, null,
				null, null);
	}

	/**
	 * Collects every deviceName; an empty table gives null rather than an empty array.
	 */
	public String[] getList() {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);
		int i = 0;
		if (cursor.moveToFirst()) {
			ArrayList<String> array = new ArrayList<String>();
			do {
				array.add(cursor.getString(0));
				i++;
			} while (cursor.moveToNext());
			if(i==0) return null;
			String[] result = new String[i];
			for (int j = 0; j < i; j++) {
				result[j] = array.get(j);
			}
			cursor.close();
			return result;
		}
		cursor.close();
		return null;

	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Gives the callback the same cursor, moved to each row in turn. The callback should only read
	 * the current row, because the loop moves the cursor afterwards and closes it at the end.
	 */
	public void iterate(IterateCallBack callBack) {
		if (callBack == null) {
			return;
		}

		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				callBack.onIterate(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	public interface IterateCallBack {
		void onIterate(Cursor cursor);
	}
}
