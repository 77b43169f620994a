/*
 * Saves lists of channel items into the channel table. Each list is numbered from 0 and tagged as
 * either user or other channels. One shared instance wraps a ChannelDao over the given helper.
 */
package com.talnovio.familytreasure.entity;

import com.talnovio.familytreasure.dao.ChannelDao;
import com.talnovio.familytreasure.dao.SQLHelper;

import java.util.List;

/**
 * 标签管理
 */
public class ChannelManage {
    private static ChannelManage channelManage;
    private SQLHelper dbHelper;
    private ChannelDao channelDao;

    private ChannelManage(SQLHelper dbHelper) {
        this.dbHelper = dbHelper;
        channelDao = new ChannelDao(dbHelper);
    }

    public static ChannelManage getManage(SQLHelper dbHelper) {
        // The helpers are compared by reference, so a different helper object replaces the cached
        // manager.
        if (channelManage == null || channelManage.dbHelper != dbHelper) {
            channelManage = new ChannelManage(dbHelper);
        }
        return channelManage;
    }

    /**
     * 保存用户标签
     */
    public void saveUserChannel(List<ChannelItem> userList) {
        save(userList, 1);
    }

    /**
     * 保存其他标签
     */
    public void saveOtherChannel(List<ChannelItem> otherList) {
        save(otherList, 0);
    }

    private void save(List<ChannelItem> list, int selected) {
        // Rows are appended without clearing, so saving the same list twice doubles its rows; the
        // items passed in are themselves modified.
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            item.setOrderId(i);
            item.setSelected(selected);
            channelDao.addCache(item);
        }
    }
}
