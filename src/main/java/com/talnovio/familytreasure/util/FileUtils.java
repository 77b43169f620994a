/*
 * Persists one object per private file name with Java serialization and reads it back, turning
 * failures into false or null instead of exceptions.
 */
package com.talnovio.familytreasure.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /**
     * 将对象序列化存入应用私有文件
     */
    public static boolean saveObject(Context context, String name, Object object) {
        // MODE_PRIVATE replaces any earlier file of that name; an object that is not Serializable
        // makes writeObject throw, which gives false.
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从应用私有文件读出对象，没有时返回null
     */
    public static Object getObject(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return in.readObject();
        } catch (Exception e) {
            // A missing file and an unreadable one both give null.
            return null;
        }
    }
}
