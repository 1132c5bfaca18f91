/*
 * Exposes methods to JavaScript running in a WebView for sharing to WeChat friends or moments,
 * storing and reading key-value strings, closing the hosting activity, and opening links either in
 * an external app or in SimpleBrowser. Sharing builds a OnekeyShare request aimed at one platform,
 * and when a share completes it calls the page's noticeJS function through the AgentWeb set by
 * setAgentWeb, so setAgentWeb must be called before any share can finish. onDestroy clears the
 * context, so calls that show the share UI or start activities must happen before it.
 */
package com.belroto.qkl.qklflutter.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.just.agentweb.AgentWeb;
import com.belroto.qkl.qklflutter.MyApplication;
import com.belroto.qkl.qklflutter.utils.LogUtils;
import com.belroto.qkl.qklflutter.utils.SPUtils;

import java.util.HashMap;

/**
 * 供h5调用，方法由h5指定，在Android中定义
 */
public class AndroidShare {

    private Context mContext;
    private AgentWeb mAgentWeb;

    public AndroidShare(Context context) {
        this.mContext = context;
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    /**
     * JavaScript picks an overload by argument count; the three-argument forms fill in a fixed
     * title and share the same way as the four-argument forms.
     */
    @JavascriptInterface
    public void shareWechatFriends(String msg, String shareUrl, String imgUrl) {
        share("示例课堂", msg, shareUrl, imgUrl, Wechat.NAME);
    }

    @JavascriptInterface
    public void shareWechatFriends(String title, String msg, String shareUrl, String imgUrl) {
        share(title, msg, shareUrl, imgUrl, Wechat.NAME);
    }

    @JavascriptInterface
    public void shareWechatMoments(String msg, String shareUrl, String imgUrl) {
        share("示例课堂", msg, shareUrl, imgUrl, WechatMoments.NAME);
    }

    @JavascriptInterface
    public void shareWechatMoments(String title, String msg, String shareUrl, String imgUrl) {
        share(title, msg, shareUrl, imgUrl, WechatMoments.NAME);
    }

    /**
     * Each field is set only when non-empty, so an empty or null value from the page leaves that
     * field unset on the share request.
     */
    private void share(String title, String msg, String shareUrl, String imgUrl, String shareTo) {
        OnekeyShare oks = new OnekeyShare();
        if (!TextUtils.isEmpty(imgUrl))
            oks.setImageUrl(imgUrl);
        if (!TextUtils.isEmpty(shareUrl))
            oks.setUrl(shareUrl);
        if (!TextUtils.isEmpty(msg))
            oks.setText(msg);
        if (!TextUtils.isEmpty(title))
            oks.setTitle(title);
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Tells the page which platform the share went to by passing the platform name to
                // its noticeJS function.
                mAgentWeb.getJsAccessEntrace().quickCallJs("noticeJS", platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels are only logged; the page receives no callback for them.
                LogUtils.e(platform.getName() + "  " + i);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("onCancel:" + platform.getName() + "  == " + " " + i);
            }
        };
        oks.setCallback(listener);
        oks.setPlatform(shareTo);
        oks.show(mContext);
    }

    @JavascriptInterface
    public boolean setKeyValue(String key, String value) {
        // The save result is returned to JavaScript so the page can see a failed write.
        boolean b=SPUtils.put(MyApplication.getInstance(), key, value);
        if (!b)
            LogUtils.e("save failed");
        return b;
    }

    @JavascriptInterface
    public String getValue(String key) {
        String value = null;
        try {
            // If the stored value is not a String, the cast fails, the exception is caught, and
            // the method returns an empty string.
            value = (String) SPUtils.get(MyApplication.getInstance(), key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a missing key and a null value come back as an empty string, so the page never
        // receives null.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @JavascriptInterface
    public void finish() {
        // Does nothing unless this object was built with an Activity; otherwise it reports
        // RESULT_OK to the activity that started it, then closes.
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
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // The new-task flag lets the view intent start even when mContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void openLocalBrowser(String targetUrl, boolean showTitle) {
        // showTitle is always passed, so SimpleBrowser's own default of true applies only when it
        // is started from elsewhere.
        Intent intent = new Intent(mContext, SimpleBrowser.class);
        intent.putExtra(SimpleBrowser.TARGET_URL, targetUrl);
        intent.putExtra(SimpleBrowser.SHOW_TITLE, showTitle);
        mContext.startActivity(intent);
    }

    public void onDestroy() {
        this.mContext = null;
    }
}
