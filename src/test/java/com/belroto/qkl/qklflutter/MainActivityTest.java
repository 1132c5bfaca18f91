package com.belroto.qkl.qklflutter;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belroto.qkl.qklflutter.web.WebDetailActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Calls method on channel as the Flutter side would; the answer lands in answers. */
    private void call(String channel, String method, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        activity.getFlutterView().invokeMethod(channel, new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add("success:" + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error:" + errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void asksForPermissionsAndPassesTheAnswerOn() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(asked, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, asked,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(true, logs("qklflutter").containsAll(asList("有权限", "没权限")));
    }

    @Test
    public void shareMethodsHandTheirPartsToTheShareAndAnswerSuccess() {
        String[] all = {"title", "T", "text", "X", "url", "http://u", "image", "http://i.png"};
        call(MainActivity.SHARE_CHANNEL_NAME, "appShare", "title", "T", "text", "X", "url", "http://u",
                "image", "http://i.png", "target", "Wechat");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_SEND, "T", "X http://u", "http://i.png", "Wechat"), asList(send.getAction(),
                send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra("imageUrl"), send.getStringExtra("platform")));

        call(MainActivity.SHARE_CHANNEL_NAME, "shareImage", all);
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals(asList(null, "", "http://i.png"), asList(send.getStringExtra(Intent.EXTRA_SUBJECT),
                send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra("imageUrl")));
        call(MainActivity.SHARE_CHANNEL_NAME, "shareImgText", all);
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals(asList("T", "X", "http://i.png"), asList(send.getStringExtra(Intent.EXTRA_SUBJECT),
                send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra("imageUrl")));
        call(MainActivity.SHARE_CHANNEL_NAME, "shareImgTextUrl", all);
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals(asList("T", "X http://u", "http://i.png"), asList(send.getStringExtra(Intent.EXTRA_SUBJECT),
                send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra("imageUrl")));
        assertEquals(asList("success:success", "success:success", "success:success", "success:success"), answers);
    }

    @Test
    public void autoBuildImgSharesTheDrawnImageLayout() {
        call(MainActivity.SHARE_CHANNEL_NAME, "appShare", "title", "标题", "text", "正文", "createTime", "2026-12-17");
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getParcelableExtra("imageData"));

        call(MainActivity.SHARE_CHANNEL_NAME, "appShare", "title", "标题", "text", "正文", "createTime", "2026-12-17",
                "autoBuildImg", "true");
        Bitmap image = shadowOf(activity).getNextStartedActivity().getParcelableExtra("imageData");
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        assertEquals("the layout's white background is drawn", Color.WHITE, image.getPixel(0, 0));
        assertEquals(asList("success:success", "success:success"), answers);
    }

    @Test
    public void otherAnswers() {
        call(MainActivity.SHARE_CHANNEL_NAME, "nope");
        call(MainActivity.WEB_DETAIL_NAME, "nope");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call(MainActivity.SHARE_CHANNEL_NAME, "appShare", "text", "X");
        assertEquals(asList("notImplemented", "notImplemented", "error:ShareError"), answers);
    }

    @Test
    public void showHtmlDetailOpensThePageAndAnswersOnceWhenItFinishes() {
        call(MainActivity.WEB_DETAIL_NAME, "showHTMLDetail", "url", "http://d", "detailType", "公告");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(asList("http://d", "公告"),
                asList(started.intent.getStringExtra("url"), started.intent.getStringExtra("detailType")));
        assertEquals(0, answers.size());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals(asList("success:success,webActivity finished"), answers);
    }

    @Test
    public void pageStartAndEndReachAnalytics() {
        call(MainActivity.LIFECYCLE_NAME, "pageStart", "pageName", "home");
        call(MainActivity.LIFECYCLE_NAME, "pageEnd", "pageName", "home");
        assertEquals(asList("onPageStart home", "onPageEnd home"), logs("JAnalyticsInterface"));
    }
}
