/*
 * Opens social_chat.db at schema version 2 and creates or migrates the chat_message table that
 * ChatMessageDao reads and writes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SocialChatDbHelper extends SQLiteOpenHelper {

    public SocialChatDbHelper(Context context) {
        super(context, "social_chat.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userid, opuserid, opnick, opheadshow, type and time are NOT NULL, so an insert with any
        // of them null fails.
        db.execSQL("CREATE TABLE chat_message (" +
                "id integer primary key autoincrement, " +
                "userid integer(11) not null, " +
                "opuserid integer(11) not null, " +
                "opnick varchar(255) not null, " +
                "opheadshow varchar(32) not null, " +
                "content varchar(256), " +
                "ref varchar(32), " +
                "type integer not null, " +
                "time integer(11) not null, " +
                "isfail integer, " +
                "duration integer, " +
                "status integer)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled. It adds status with DEFAULT 0, so old rows get 0
        // instead of NULL and are not dropped by queryMessages' status<>2 filter.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("ALTER TABLE chat_message ADD status integer DEFAULT 0");
        }
    }
}
