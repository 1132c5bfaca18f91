/*
 * Handles push-service broadcasts by comparing the intent action with fixed action strings.
 * Registration and custom-message broadcasts are only logged, a received notification has its
 * title, alert text and extra data logged, and an opened notification has its extra JSON read for
 * a target_url that opens in WebDetailActivity. Any other action is logged as unhandled. The
 * NotificationManager is looked up on the first broadcast and kept in a field for later broadcasts
 * to this instance.
 */
package com.belroto.qkl.qklflutter.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belroto.qkl.qklflutter.utils.LogUtils;
import com.belroto.qkl.qklflutter.web.WebDetailActivity;

import org.json.JSONObject;

/**
 * Custom receiver for JPush broadcasts
 */
public class CusJPReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up only once per receiver instance; later broadcasts reuse the stored manager.
        if (null == nm) {
            nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");
        
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            LogUtils.d(TAG, "JPush用户注册成功");
            
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.d(TAG, "接受到推送下来的自定义消息");
            
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
            
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            LogUtils.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接受通知
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        LogUtils.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        LogUtils.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        LogUtils.d(TAG, "extras : " + extras);
    }

    /**
     * Opens the page named by target_url in the notification's extra JSON; for example, an extra
     * of {"target_url":"page"} starts WebDetailActivity with "page" under the "url" key.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String target_url;
        // Any failure to parse the extra string is caught and logged, and the method returns
        // without opening anything.
        try {
            JSONObject jsonObject = new JSONObject(extras);
            target_url = jsonObject.optString("target_url");
        } catch (Exception e) {
            LogUtils.d("Unexpected: extras is not a valid json");
            return;
        }
        // optString yields an empty string when target_url is absent, so a notification without it
        // opens nothing.
        if (!TextUtils.isEmpty(target_url)) {
            Intent intent = new Intent(context, WebDetailActivity.class);
            // A broadcast receiver's context is not an activity, so the new-task flag is needed to
            // start one from here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", target_url);
            context.startActivity(intent);
        }
    }
}
