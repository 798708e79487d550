/*
 * Creates the SQLite database ach.db at schema version 1 with one table of achievements, where
 * each achitem value may appear only once.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AchievementDbHelper extends SQLiteOpenHelper {

	public AchievementDbHelper(Context context) {
		super(context, "ach.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ach_info(id integer primary key autoincrement, achitem varchar(255) not null, title varchar(255) not null, desc varchar(255) not null, badge integer not null, UNIQUE (achitem))");
	}

	/**
	 * Empty, so raising the version number keeps the existing table and data as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
