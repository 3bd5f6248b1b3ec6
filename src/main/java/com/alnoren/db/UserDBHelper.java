/*
 * Stores the signed-in user's profile as a single row in a local SQLite table, reached through one
 * process-wide helper. Saving replaces any row, reading maps the first row back to a UserInfo or
 * returns null when the table is empty, and logging out empties it; screens treat null as signed
 * out. The methods are synchronized so these steps do not interleave.
 */
package com.alnoren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnoren.AlnorenApplication;
import com.alnoren.model.UserInfo;

public class UserDBHelper extends SQLiteOpenHelper {

	private static final String TABLE = "user_info";
	private static UserDBHelper instance;
	private static Context context;

	private UserDBHelper(Context context) {
		super(context, "alnoren.db", null, 1);
	}

	public static synchronized UserDBHelper getInstance() {
		// Rebuilds the helper whenever the application object differs from the one it was built
		// with.
		if (instance == null || context != AlnorenApplication.getInstance()) {
			context = AlnorenApplication.getInstance();
			instance = new UserDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order must match the index-based reads in getUserInfo.
		db.execSQL("CREATE TABLE " + TABLE + " (MemberId TEXT, UserName TEXT, Name TEXT, CardNo TEXT, Balances INTEGER, Integration INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades discard stored data rather than migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public synchronized void saveUserInfo(UserInfo userInfo) {
		ContentValues values = new ContentValues();
		values.put("MemberId", userInfo.getMemberId());
		values.put("UserName", userInfo.getUserName());
		values.put("Name", userInfo.getName());
		values.put("CardNo", userInfo.getCardNo());
		values.put("Balances", userInfo.getBalances());
		values.put("Integration", userInfo.getIntegration());
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first keeps one row, so getUserInfo's first row is the latest save.
		db.delete(TABLE, null, null);
		db.insert(TABLE, null, values);
	}

	public synchronized UserInfo getUserInfo() {
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			UserInfo userInfo = new UserInfo();
			userInfo.setMemberId(cursor.getString(0));
			userInfo.setUserName(cursor.getString(1));
			userInfo.setName(cursor.getString(2));
			userInfo.setCardNo(cursor.getString(3));
			userInfo.setBalances(cursor.getInt(4));
			userInfo.setIntegration(cursor.getInt(5));
			return userInfo;
		} finally {
			cursor.close();
		}
	}

	public synchronized void logoutUserInfo() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
