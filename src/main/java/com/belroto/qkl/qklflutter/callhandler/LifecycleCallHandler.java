/*
 * Forwards Flutter page-start and page-end events to JAnalytics page tracking and uses the
 * pageName argument as the page label. Page views measured in Flutter are thus reported through
 * the native analytics SDK.
 */
package com.belroto.qkl.qklflutter.callhandler;

import android.app.Activity;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LifecycleCallHandler implements MethodChannel.MethodCallHandler {

    private Activity mContext;

    public LifecycleCallHandler(Activity context) {
        this.mContext = context;
    }
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Neither case replies through result, and any other method name is ignored.
        switch (methodCall.method) {
            case "pageStart":
                String startName = methodCall.argument("pageName");
                JAnalyticsInterface.onPageStart(mContext, startName);
                break;
            case "pageEnd":
                String endName = methodCall.argument("pageName");
                JAnalyticsInterface.onPageEnd(mContext, endName);
                break;
        }
    }
}
