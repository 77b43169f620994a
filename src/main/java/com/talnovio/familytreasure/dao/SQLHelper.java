/*
 * Opens database.db at version 1 and creates the channel table when the file is new; ChannelDao
 * reads and writes that table through the column names declared here.
 */
package com.talnovio.familytreasure.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的数据库：channel表存放被关爱人的标签
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "database.db";
    public static final int VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns have no primary key or unique constraint, so duplicate ids are allowed; IF
        // NOT EXISTS keeps a repeated create from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (" + ID + " INTEGER, " + NAME + " TEXT, "
                + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有一个版本，无需升级
    }
}
