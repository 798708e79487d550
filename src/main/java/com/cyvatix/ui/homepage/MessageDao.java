/*
 * Stores and reads chat messages in the "message" table of the database that RobotChatDbHelper
 * opens, with each call getting its own database handle from the helper.
 */
package com.cyvatix.ui.homepage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.RobotChatDbHelper;
import unnamed.RobotChatMessage;

public class MessageDao
{

    private RobotChatDbHelper helper;

    public MessageDao(Context context)
    {
        helper = new RobotChatDbHelper(context);
    }

    //插入数据
    public int insertMessage(RobotChatMessage message)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // listen is stored as 1 or 0.
        db.execSQL("insert into message(content,type,ref,openid,time,isfail,duration,other,listen) values(?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        message.getContent(),
                        message.getType(),
                        message.getRef(),
                        message.getOpenId(),
                        message.getTime(),
                        message.getFailStatus(),
                        message.getDuration(),
                        message.getOther(),
                        message.isListen() ? 1 : 0
                });
        // LAST_INSERT_ROWID applies to this connection, so it has to run right after the insert;
        // the row id is narrowed to int.
        Cursor cursor = db.rawQuery("select LAST_INSERT_ROWID()", null);
        cursor.moveToFirst();
        int mid = cursor.getInt(0);
        cursor.close();
        return mid;
    }

    //查询数据
    public Cursor queryMessages(Integer id, Integer limit)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Pages backward from id: for example id 50 and limit 20 return up to 20 rows below 50,
        // newest first. The caller must close the cursor.
        Cursor c = db.rawQuery("select * from message  where id<? ORDER BY id DESC limit ?", new String[]{id.toString(), limit.toString()});
        return c;
    }

    //清空数据
    public void deleteAllMessages()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.delete("message", null, null);
    }

    //删除单条数据
    public void deleteMessage(int id)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // An id with no row deletes nothing.
        db.delete("message", "id=?", new String[]{id + ""});
    }

    //设置失败状态
    public void updateFailStatus(int id, int isFail)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isfail", isFail);
        // Changes only the isfail column of the row with this id.
        db.update("message", values, "id=?", new String[]{id + ""});
    }
}
