/*
 * Application that records itself in a static field when it is created and builds one SQLHelper
 * for the whole app the first time it is asked.
 */
package com.talnovio.familytreasure.base;

import android.app.Application;

import com.talnovio.familytreasure.dao.SQLHelper;

public class MyApplication extends Application {
    private static MyApplication mApp;
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getApp() {
        return mApp;
    }

    /**
     * 应用唯一的数据库帮助类
     */
    public SQLHelper getSQLHelper() {
        // Built on the first request, then reused for later calls.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }
}
