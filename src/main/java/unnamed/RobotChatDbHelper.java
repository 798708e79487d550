/*
 * Opens robot_chat.db at schema version 5 and keeps its single message table in step with that
 * version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RobotChatDbHelper extends SQLiteOpenHelper {

    public RobotChatDbHelper(Context context) {
        super(context, "robot_chat.db", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database gets the full version 5 table, including the listen column.
        db.execSQL("CREATE TABLE message (" +
                "id integer primary key autoincrement, " +
                "content varchar(256), " +
                "ref varchar(32), " +
                "type integer, " +
                "openid varchar(64), " +
                "time varchar(32), " +
                "isfail integer, " +
                "other varchar(256), " +
                "duration integer, " +
                "listen integer)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 4 drop and recreate the table, losing stored messages. Version 4 only
        // gains the listen column, and every existing row is set to 1. Any other older version is
        // left as it is.
        if (oldVersion < 4){
            db.execSQL("DROP TABLE IF EXISTS message");
            onCreate(db);
        }else if (oldVersion == 4){
            db.execSQL("ALTER TABLE message ADD listen integer");
            db.execSQL("UPDATE message SET listen = 1");
        }
    }
}
