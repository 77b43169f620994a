/*
 * Runs one Robolectric test over the channel table on the application's shared helper: saving
 * through ChannelManage, then listing, viewing, updating, deleting and clearing through
 * ChannelDao.
 */
package com.talnovio.familytreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.talnovio.familytreasure.base.MyApplication;
import com.talnovio.familytreasure.dao.ChannelDao;
import com.talnovio.familytreasure.dao.SQLHelper;
import com.talnovio.familytreasure.entity.ChannelItem;
import com.talnovio.familytreasure.entity.ChannelManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest {
    private final SQLHelper helper = MyApplication.getApp().getSQLHelper();

    @After
    public void closeDatabase() {
        // Closes the database the helper opened during the test.
        helper.close();
    }

    @Test
    public void tabsAreSavedThenListedViewedUpdatedDeletedAndCleared() {
        ChannelManage manage = ChannelManage.getManage(helper);
        // The orderId and selected passed to the constructors are overwritten: these two become
        // selected 1 with orderIds 0 and 1, and the other item becomes selected 0.
        manage.saveUserChannel(Arrays.asList(new ChannelItem(1, "王大爷", 5, 0), new ChannelItem(2, "李奶奶", 5, 0)));
        manage.saveOtherChannel(Collections.singletonList(new ChannelItem(8, "新增", 5, 1)));
        ChannelDao dao = new ChannelDao(helper);
        String[] selected = {"1"};
        assertEquals(2, dao.listCache("selected = ?", selected).size());
        // Values come back as strings, so orderId 1 is compared as "1".
        assertEquals("1", dao.viewCache("name = ?", new String[]{"李奶奶"}).get("orderId"));
        assertEquals("0", dao.viewCache("name = ?", new String[]{"新增"}).get("selected"));

        ContentValues values = new ContentValues();
        values.put(SQLHelper.SELECTED, 0);
        assertTrue(dao.updateCache(values, "name = ?", new String[]{"王大爷"}));
        assertEquals(1, dao.listCache("selected = ?", selected).size());
        assertTrue(dao.deleteCache("name = ?", new String[]{"李奶奶"}));
        // Deleting an already-deleted name affects no rows and returns false.
        assertFalse(dao.deleteCache("name = ?", new String[]{"李奶奶"}));
        // With no selected rows left, viewCache gives an empty map, not null.
        assertTrue(dao.viewCache("selected = ?", selected).isEmpty());

        dao.clearFeedTable();
        assertTrue(dao.listCache(null, null).isEmpty());
    }
}
