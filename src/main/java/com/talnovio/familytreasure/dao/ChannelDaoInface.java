/*
 * Declares the cache store for channel data: queries that return rows as string maps (all matches
 * or just one), adding a ChannelItem, updating with ContentValues, deleting, and emptying the
 * table. Each condition comes as a where string plus a separate value array.
 */
package com.talnovio.familytreasure.dao;

import android.content.ContentValues;

import com.talnovio.familytreasure.entity.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	/** 查询符合条件的所有记录 **/
	public List<Map<String, String>> listCache(String where, String[] whereValue);

	/** 查询符合条件的一条记录 **/
	public Map<String, String> viewCache(String where, String[] whereValue);

	/** 添加的方法 **/
	public boolean addCache(ChannelItem feed);

	/** 更新的方法 **/
	public boolean updateCache(ContentValues args, String where,
			String[] whereValue);

	/** 删除的方法 **/
	public boolean deleteCache(String where, String[] whereValue);
	
	/** 清空表 **/
	public void clearFeedTable();
}
