/*
 * Loads the address from the intent's "url" extra and records a page view in analytics. The page
 * name comes from the "detailType" extra, or a fixed default when it is empty. The view starts
 * when getUrl runs and ends in onDestroy.
 */
package com.belroto.qkl.qklflutter.web;

import android.content.Intent;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 此页面继承AbsWebActivity，用于加载显示url页面，如推送点击后打开的链接。
 */

public class WebDetailActivity extends AbsWebActivity {
    private String pageName;

    @Override
    public String getUrl() {
        Intent intent = this.getIntent();
        String targetUrl = intent.getStringExtra("url");
        // Kept in a field so that onDestroy ends the same page name that getUrl started.
        pageName = intent.getStringExtra("detailType");
        if (TextUtils.isEmpty(pageName))
            pageName = "通知详情";
        JAnalyticsInterface.onPageStart(this, pageName);
        // Returned without a check, so a missing "url" extra yields null.
        return targetUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this, pageName);
    }

}
