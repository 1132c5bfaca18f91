/*
 * Robolectric tests of the web pages, their script bridge and the push receiver. The AgentWeb stub
 * puts a plain WebView as child 0 of web_container, so loaded URLs, settings, script calls and the
 * bridge are read from that WebView's shadow. Push handling is driven by broadcasts sent to the
 * application.
 */
package com.belroto.qkl.qklflutter.web;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belroto.qkl.qklflutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebAndPushTest {

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(toList());
    }

    @Test
    public void detailPageLoadsItsUrlAndRecordsItsPage() {
        Intent intent = new Intent().putExtra("url", "http://d").putExtra("detailType", "公告");
        ActivityController<WebDetailActivity> page = Robolectric.buildActivity(WebDetailActivity.class, intent).setup();
        assertEquals("http://d", shadowOf(webView(page.get())).getLastLoadedUrl());
        // Destroying the page ends its analytics record, and the page name is the detailType
        // extra.
        page.destroy();
        // Without extras the page still loads and logs under a fallback name, which is the second
        // pair below.
        Robolectric.buildActivity(WebDetailActivity.class).setup().destroy();
        assertEquals(asList("onPageStart 公告", "onPageEnd 公告", "onPageStart 通知详情", "onPageEnd 通知详情"),
                logs("JAnalyticsInterface"));
    }

    @Test
    public void localBrowserLoadsTargetOrDefaultAndHandlesItsTitle() {
        Intent intent = new Intent().putExtra("target_url", "http://t").putExtra("showTitle", false);
        SimpleBrowser page = Robolectric.buildActivity(SimpleBrowser.class, intent).setup().get();
        assertEquals("http://t", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.simple_title).getVisibility());

        // With no extras it falls back to a fixed portal address, and the back button in the title
        // bar finishes the page.
        page = Robolectric.setupActivity(SimpleBrowser.class);
        assertEquals("http://portal.example/wap/", shadowOf(webView(page)).getLastLoadedUrl());
        page.findViewById(R.id.simple_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeAsThePageCallsIt() {
        SimpleBrowser page = Robolectric.setupActivity(SimpleBrowser.class);
        WebView web = webView(page);
        WebSettings settings = web.getSettings();
        // These four settings come from AppWebSetting, which the AgentWeb stub applies when it
        // builds the view.
        assertEquals(asList(true, true, true, true), asList(settings.getJavaScriptEnabled(),
                settings.getLoadWithOverviewMode(), settings.getUseWideViewPort(), settings.getBuiltInZoomControls()));
        // This is the object that AbsWebActivity registers under AndroidShare, fetched the way a
        // page script would reach it.
        AndroidShare bridge = (AndroidShare) shadowOf(web).getJavascriptInterface("AndroidShare");

        bridge.shareWechatFriends("msg", "http://s", "http://i");
        Intent send = shadowOf(page).getNextStartedActivity();
        // Without a title argument the Wechat friends share uses a fixed subject, and the share
        // stub joins text and link.
        assertEquals(asList("示例课堂", "msg http://s", "http://i", "Wechat"), asList(send.getStringExtra(Intent.EXTRA_SUBJECT),
                send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra("imageUrl"), send.getStringExtra("platform")));
        // After each share the page is told which platform was used, in the form method('param')
        // that the AgentWeb stub's quickCallJs builds.
        assertEquals("noticeJS('Wechat')", shadowOf(web).getLastEvaluatedJavascript());
        bridge.shareWechatMoments("T", "msg", "http://s", "http://i");
        assertEquals("T", shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("noticeJS('WechatMoments')", shadowOf(web).getLastEvaluatedJavascript());

        assertTrue(bridge.setKeyValue("token", "abc"));
        assertEquals(asList("abc", ""), asList(bridge.getValue("token"), bridge.getValue("none")));

        // jumpAndroid hands the link to whatever handles ACTION_VIEW, and openLocalBrowser opens
        // SimpleBrowser with the extras it reads.
        bridge.jumpAndroid("http://j");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_VIEW, "http://j"), asList(view.getAction(), view.getDataString()));
        bridge.openLocalBrowser("http://o", false);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(asList(SimpleBrowser.class.getName(), "http://o", false), asList(browser.getComponent().getClassName(),
                browser.getStringExtra("target_url"), browser.getBooleanExtra("showTitle", true)));

        // finish sets RESULT_OK before closing, so whoever started the page for a result gets an
        // OK.
        bridge.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a broadcast shaped like one from the push service, with the action under
     * cn.jpush.android.intent and the JSON payload in the EXTRA extra.
     */
    private static Intent push(String action, String extras) {
        return new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.EXTRA", extras);
    }

    @Test
    public void pushOpenedStartsTheDetailPageOnItsTargetUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Only an opened notification with valid JSON should start anything. Bad JSON starts
        // nothing, and a received notification or a custom message is only logged.
        app.sendBroadcast(push("NOTIFICATION_OPENED", "{\"target_url\":\"http://p\"}"));
        app.sendBroadcast(push("NOTIFICATION_OPENED", "not json"));
        app.sendBroadcast(push("NOTIFICATION_RECEIVED", "{\"target_url\":\"http://r\"}"));
        app.sendBroadcast(push("MESSAGE_RECEIVED", "{\"target_url\":\"http://m\"}"));
        // Broadcasts are delivered on the main looper, so nothing arrives until it idles.
        shadowOf(app.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The flags are exactly FLAG_ACTIVITY_NEW_TASK, which is needed because the start comes
        // from the application context rather than an activity.
        assertEquals(asList(WebDetailActivity.class.getName(), "http://p", Intent.FLAG_ACTIVITY_NEW_TASK),
                asList(opened.getComponent().getClassName(), opened.getStringExtra("url"), opened.getFlags()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(logs("MyReceiver").containsAll(asList("用户点击打开了通知", "接受到推送下来的通知", "接受到推送下来的自定义消息")));
    }
}
