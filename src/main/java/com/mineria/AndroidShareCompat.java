/*
 * Object whose @JavascriptInterface methods page JavaScript in a WebView can call to close the
 * hosting activity, open a URL in an external app or open a URL in a native browser activity. The
 * context given to the constructor is used for every start, and onDestroy releases it.
 */
package com.mineria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class AndroidShareCompat {
    public static final String TAG = "AndroidShareCompat";
    private Context mContext;

    public AndroidShareCompat(Context context) {
        this.mContext = context;
    }

    /**
     * 分享接口
     *
     */
    private void share(String title, String msg, String shareUrl, String imageUrl, String target) {
    }

    @JavascriptInterface
    public void shareWechatFriends(String title, String msg, String shareUrl, String imageUrl) {

    }

    @JavascriptInterface
    public void shareWechatMoments(String title, String msg, String shareUrl, String imageUrl) {

    }

    @JavascriptInterface
    public void shareWechatFriends(String msg, String shareUrl, String imageUrl) {

    }

    @JavascriptInterface
    public void shareWechatMoments(String msg, String shareUrl, String imageUrl) {

    }

    @JavascriptInterface
    public String getValue(String key) {
        return "";
    }

    @JavascriptInterface
    public boolean setKeyValue(String key, String value) {
        return false;
    }

    @JavascriptInterface
    public void finish() {
        // Only an Activity context can be closed; it reports RESULT_OK before finishing, and with
        // any other context the call does nothing.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @JavascriptInterface
    public void jumpAndroid(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW with the browsable category lets any app that handles the URL open it;
        // NEW_TASK is required when the context is not an Activity.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void openLocalBrowser(String url, boolean showTitle) {
        try {
            Log.d(TAG, "openLocalBrowser: 执行本地方法");
            // The activity class is loaded by name at run time; if it is absent, the exception is
            // only printed and nothing opens.
            Class mClass = Class.forName("com.belroto.qkl.qklflutter.web.SimpleBrowser");
            Intent intent = new Intent(mContext, mClass);
            intent.putExtra("target_url", url);
            intent.putExtra("showTitle", showTitle);
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the context reference; afterwards finish does nothing, and the methods that start
     * activities must not be called.
     */
    public void onDestroy() {
        mContext = null;
    }
}
