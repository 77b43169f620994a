/*
 * Starts the target activity, then finishes the caller so back does not return there.
 */
package com.talnovio.familytreasure.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

    /**
     * 打开另一个界面并关闭当前界面
     */
    public static void goActivityAndFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
