/*
 * SQLite helper for the speech.db file. The file holds one table, speech_table, with an
 * autoincrement id, source and destination language texts and an integer type; SpeechRepo opens it
 * for every read and write.
 */
package com.sylarel.international.base.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "speech.db";
    /**
     * Raising this number makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 这个 SQL 语句最后的分号是可选的
        db.execSQL("CREATE TABLE speech_table(_id INTEGER PRIMARY KEY " +
                "AUTOINCREMENT ,src_lang TEXT, dst_lang TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so all saved rows are lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS speech_table");
        onCreate(sqLiteDatabase);
    }
}
