/*
 * Stand-in for the analytics service's SDK (not served by any registry): it logs page start and
 * end under the tag "JAnalyticsInterface" instead of reporting them.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {

    public static final String TAG = "JAnalyticsInterface";

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }
}
