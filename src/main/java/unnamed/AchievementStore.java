/*
 * Stores achievements in the ach.db table and reads them back. Inserts go through the writable
 * database, and lookups return raw cursors over the same helper. hasAchievement builds on
 * getAchievement and closes its own cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 成就数据存储类
 */
public class AchievementStore {
	
	private AchievementDbHelper dbHelper;
	
	public AchievementStore(Context context) {
		dbHelper = new AchievementDbHelper(context);
	}
	
	public int insertAchievement(String achItem, String title, String desc, int badge) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		try {
			// A second insert with an existing achItem breaks the UNIQUE constraint, throws
			// SQLException, and makes this method return -1.
			db.execSQL("insert into ach_info(achitem, title, desc, badge) values(?, ?, ?, ?)", new Object[]{achItem, title, desc, badge});
		} catch (SQLException e) {
			Log.d("TEST", "insert sql exception:" + e.toString());
			return -1;
		}
		
		// LAST_INSERT_ROWID is read on the same database connection, so it gives the id of the row
		// inserted just above.
		Cursor cursor = db.rawQuery("select LAST_INSERT_ROWID()", null);
		cursor.moveToFirst();
		int rowId = cursor.getInt(0);
		cursor.close();
		return rowId;
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getAllAchievements() {	
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.rawQuery("select * from ach_info", null);
	}
	
	public Cursor getAchievement(String achItem) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.rawQuery("select * from ach_info where achitem=?", new String[]{achItem});
	}
	
	public boolean hasAchievement(String achItem) {
		Cursor cursor = getAchievement(achItem);
		boolean found = cursor.getCount() != 0;
		cursor.close();
		return found;
	}
}
