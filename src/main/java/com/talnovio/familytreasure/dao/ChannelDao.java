/*
 * Reads and writes rows of the channel table through the helper's database, and turns every
 * queried row into a map from column name to string value. Listing and single-row lookups share
 * one private query that differs only in its row limit. Each write reports success from the row id
 * or the affected-row count that SQLite returns.
 */
package com.talnovio.familytreasure.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnovio.familytreasure.entity.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {
    private SQLHelper helper;

    public ChannelDao(SQLHelper helper) {
        this.helper = helper;
    }

    @Override
    public List<Map<String, String>> listCache(String where, String[] whereValue) {
        return query(where, whereValue, null);
    }

    @Override
    public Map<String, String> viewCache(String where, String[] whereValue) {
        // Limit 1 fetches only the first matching row; with no match an empty map is returned
        // rather than null, so a later get gives null instead of throwing.
        List<Map<String, String>> list = query(where, whereValue, "1");
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    @Override
    public boolean addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(SQLHelper.ID, item.getId());
        values.put(SQLHelper.NAME, item.getName());
        values.put(SQLHelper.ORDERID, item.getOrderId());
        values.put(SQLHelper.SELECTED, item.getSelected());
        // insert returns -1 on failure, which becomes false; the table has no unique key, so a
        // repeated id is stored as another row.
        return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
    }

    @Override
    public boolean updateCache(ContentValues args, String where, String[] whereValue) {
        // True only when at least one row changed; zero matches gives false.
        return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, args, where, whereValue) > 0;
    }

    @Override
    public boolean deleteCache(String where, String[] whereValue) {
        return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, where, whereValue) > 0;
    }

    @Override
    public void clearFeedTable() {
        // A null where clause deletes every row.
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }

    private List<Map<String, String>> query(String where, String[] whereValue, String limit) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Null columns selects all columns; whereValue binds to the ? placeholders in where, e.g.
        // "selected = ?" with {"1"}, and a null limit returns every match.
        Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, where, whereValue,
                null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString reads INTEGER columns as text, so a selected value of 1 comes back
                    // as "1".
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
