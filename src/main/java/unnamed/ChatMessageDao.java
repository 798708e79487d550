/*
 * Stores and queries social chat messages in the chat_message table of the SocialChatDbHelper
 * database. Each method opens the helper's database itself, so calls can come in any order, and
 * the helper creates or upgrades the schema on first open. Inserts write status 0 and
 * updateStatusByUser writes 2. queryMessages skips status 2 rows, but hasDuplicateMessage still
 * counts them. The caller owns the Cursor returned by queryMessages and must close it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChatMessageDao {
    private SocialChatDbHelper dbHelper;

    public ChatMessageDao(Context context) {
        this.dbHelper = new SocialChatDbHelper(context);
    }

    /**
     * Binds the values by position, so the order of args must match the column list in the SQL.
     * Returns the new row's id by asking SQLite for LAST_INSERT_ROWID() on the same connection
     * straight after the insert.
     */
    public int insertMessage(SocialChatMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Object[] args = new Object[]{
                message.getUserId(),        //userId
                message.getOpUserId(),      //opUserId
                message.getOpNick(),        //opNick
                message.getOpHeadShow(),    //opHeadShow
                message.getContent(),       //content
                message.getRef(),           //ref
                message.getType(),          //type
                message.getTime(),          //time
                message.getFailStatus(),    //isFail
                message.getDuration(),      //duration
                0                           //status
        };
        db.execSQL("insert into chat_message(userid, opuserid, opnick, opheadshow, content, ref, type, time, isfail, duration, status) values(?,?,?,?,?,?,?,?,?,?,?)", args);

        Cursor cursor = db.rawQuery("select LAST_INSERT_ROWID()", null);
        cursor.moveToFirst();
        // id is an integer primary key, so it is the rowid that LAST_INSERT_ROWID reports.
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Pages backwards through one user's conversation. It returns rows at or before time where the
     * user is sender or receiver, leaving out the row with the given id and any row with status 2,
     * newest first, with at most pageSize rows. Example: time=1000, id=57, pageSize=20 returns up
     * to 20 rows with time<=1000, never row 57. Every argument is turned into text with toString,
     * so a null argument throws NullPointerException.
     */
    public Cursor queryMessages(Integer userId, Long time, Integer id, Integer pageSize) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The bound values are text; the integer columns apply numeric affinity to them, so the
        // comparisons are numeric.
        Cursor cursor = db.rawQuery("select * from chat_message where time<=? and (userid=? or opuserid=?) and id<>? and status<>? ORDER BY time DESC limit ?", new String[]{
                time.toString(), userId.toString(), userId.toString(), id.toString(), String.valueOf(2), pageSize.toString()
        });
        return cursor;
    }

    public void deleteAllMessages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete("chat_message", null, null);
    }

    public void deleteMessage(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("chat_message", "id=?", new String[]{id + ""});
    }

    /**
     * Writes messageStatus into isfail for one id; an unknown id changes nothing and reports
     * nothing.
     */
    public void updateFailStatus(int msgId, int messageStatus) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isfail", messageStatus);
        db.update("chat_message", values, "id=?", new String[]{msgId + ""});
    }

    /**
     * Returns true only when a row with this id existed and was updated.
     */
    public boolean updateMessageTime(int id, Long time) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", time);
        int rows = db.update("chat_message", values, "id=?", new String[]{String.valueOf(id)});
        return rows != 0;
    }

    /**
     * Hides every message sent to or from the user by setting status 2; returns true if at least
     * one row changed.
     */
    public boolean updateStatusByUser(String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", 2);
        int rows = db.update("chat_message", values, "userid=? or opuserid=?", new String[]{userId, userId});
        return rows != 0;
    }

    /**
     * A message counts as a duplicate when the same user already has one whose time lies within 5
     * units either side. The match is on content for types 1 and 4 and on ref for all other types.
     * The type is unboxed, so a null type throws.
     */
    public boolean hasDuplicateMessage(String userId, Long time, Integer type, String content, String ref) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // types 1 and 4 are matched by content, all others by ref
        boolean matchByContent = type == 1 || type == 4;
        // Example: time=100 checks the inclusive range 95..105.
        Long maxTime = time + 5;
        Long minTime = time - 5;
        Cursor cursor = null;
        if (matchByContent) {
            cursor = db.rawQuery("select * from chat_message where userid=? and content=? and time<=? and time>=?", new String[]{
                    userId, content, String.valueOf(maxTime), String.valueOf(minTime)
            });
        } else {
            cursor = db.rawQuery("select * from chat_message where userid=? and ref=? and time<=? and time>=?", new String[]{
                    userId, ref, String.valueOf(maxTime), String.valueOf(minTime)
            });
        }
        // Any matching row at all counts as a duplicate.
        boolean found = cursor.getCount() != 0;
        cursor.close();
        return found;
    }
}
