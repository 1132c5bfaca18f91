/*
 * Thin wrappers over android.util.Log, where the one-argument forms log under the fixed tag
 * qklflutter.
 */
package com.belroto.qkl.qklflutter.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "qklflutter";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
