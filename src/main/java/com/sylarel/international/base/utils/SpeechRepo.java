/*
 * Stores speech records in speech_table through DBHelper. Each method opens the database, runs one
 * insert, delete, update or query, and closes it again, so no connection is held between calls.
 * getSpeechList returns the newest rows first, ordered by descending _id.
 */
package com.sylarel.international.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylarel.international.model.response.Speech;

import java.util.ArrayList;
import java.util.List;

public class SpeechRepo {
    private DBHelper dbHelper;
    /**
     * Upper bound on rows returned by getSpeechList; with 30, a table of 45 rows yields the 30
     * rows with the largest ids.
     */
    private int maxCount = 30;
    private int maxSaveCount = 50;

    public SpeechRepo(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 增加一个数据，并且返回自增后的id
     */
    public int insert(Speech speech) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("src_lang", speech.getSrcLang());
        values.put("dst_lang", speech.getDstLang());
        values.put("type", speech.getType());

        // 使用 long 来接收将不会数字溢出
        long id = database.insert("speech_table", null, values);

        // insert gives the new row id, or -1 if the insert failed; the database is closed before
        // that id is narrowed to int and returned.
        database.close();

        // 强转，这样就是一个 int 啦~
        return (int) id;
    }

    /**
     * 根据指定 id 删除记录
     */
    public void delete(int id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Deletes by primary key; an id with no matching row deletes nothing.
        database.delete("speech_table", "_id=?", new String[]{String.valueOf(id)});
        database.close();
    }

    /**
     * 更新数据内容
     */
    public void update(Speech speech) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("src_lang", speech.getSrcLang());
        values.put("dst_lang", speech.getDstLang());
        values.put("type", speech.getType());
        // Rows are matched by speech.getId(), so the Speech must carry an id returned by insert or
        // read from getSpeechList.
        database.update("speech_table", values, "_id=?", new String[]{String.valueOf
                (speech.getId())});
        database.close();
    }


    /**
     * 获得最新的 maxCount 条数据
     */
    public List<Speech> getSpeechList() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // maxCount is an int field, so it is appended directly as the LIMIT value rather than
        // passed as a bound argument.
        String sql = "SELECT * FROM speech_table ORDER BY _id DESC LIMIT " + maxCount;

        List<Speech> list = new ArrayList<>();

        Cursor c = database.rawQuery(sql, null);
        // 游标移到第一条记录准备获取数据
        if (c.moveToFirst()) {
            do {
                Speech speech = new Speech();
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                speech.setId(c.getInt(c.getColumnIndex("_id")));
                speech.setSrcLang(c.getString(c.getColumnIndex("src_lang")));
                speech.setDstLang(c.getString(c.getColumnIndex("dst_lang")));
                speech.setType(c.getInt(c.getColumnIndex("type")));
                list.add(speech);
            } while (c.moveToNext());
        }

        // 最后一定要关闭流
        c.close();
        database.close();

        // An empty table gives an empty list, because moveToFirst returns false and the loop never
        // runs.
        return list;
    }

    public void deleteMoreThan50Data() {
        String sql = "SELECT * FROM speech_table ORDER BY _id DESC LIMIT " + maxSaveCount + ",1";
    }
}
