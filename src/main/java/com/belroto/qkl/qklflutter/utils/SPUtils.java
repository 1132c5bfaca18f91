/*
 * Stores and reads single values in the private preferences file share_data. It picks the boolean
 * or the string accessor from the runtime type of the value or of the default.
 */
package com.belroto.qkl.qklflutter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences 存取，按默认值的类型读写 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    public static boolean put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Anything that is not a Boolean must be a String or null, because an Integer, for
            // example, fails this cast.
            editor.putString(key, (String) object);
        }
        return editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
