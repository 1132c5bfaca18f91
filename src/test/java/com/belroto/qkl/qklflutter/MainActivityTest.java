/*
 * Robolectric tests of MainActivity's native side. Each test calls the share, web detail and
 * lifecycle method channels through the FlutterView as the Dart side would. It then checks the
 * answers collected in answers and what the activity started or logged. Shares are read from the
 * ACTION_SEND intent built by the OnekeyShare stub, and analytics from the log lines of the
 * JAnalyticsInterface stub.
 */
package com.belroto.qkl.qklflutter;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.belroto.qkl.qklflutter.MainActivity.LIFECYCLE_NAME;
import static com.belroto.qkl.qklflutter.MainActivity.SHARE_CHANNEL_NAME;
import static com.belroto.qkl.qklflutter.MainActivity.WEB_DETAIL_NAME;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // Each test gets a fresh activity, and the permission request checked below is made during
        // this setup.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Calls method on channel as the Flutter side would; the answer lands in answers. */
    private void call(String channel, String method, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        // The Result turns each outcome into one string, so tests compare the whole sequence of
        // answers at once.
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

    /** Subject, text, image url and platform of the share that was started last. */
    private List<String> shared() {
        // getNextStartedActivity removes the intent it returns, so each share is read once, and a
        // missing share fails with a NullPointerException.
        Intent send = shadowOf(activity).getNextStartedActivity();
        return asList(send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra("imageUrl"), send.getStringExtra("platform"));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(toList());
    }

    @Test
    public void asksForPermissionsAndPassesTheAnswerOn() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(asked, request.requestedPermissions);

        // Granting the first permission and denying the rest must log both the granted and the
        // denied message under the qklflutter tag.
        activity.onRequestPermissionsResult(request.requestCode, asked,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(logs("qklflutter").containsAll(asList("有权限", "没权限")));
    }

    @Test
    public void shareMethodsHandTheirPartsToTheShareAndAnswerSuccess() {
        String[] all = {"title", "T", "text", "X", "url", "http://u", "image", "http://i.png", "target", "Wechat"};
        call(SHARE_CHANNEL_NAME, "appShare", all);
        // Only appShare passes target on as the platform.
        assertEquals(asList("T", "X http://u", "http://i.png", "Wechat"), shared());
        call(SHARE_CHANNEL_NAME, "shareImage", all);
        assertEquals(asList(null, "", "http://i.png", null), shared());
        call(SHARE_CHANNEL_NAME, "shareImgText", all);
        assertEquals(asList("T", "X", "http://i.png", null), shared());
        call(SHARE_CHANNEL_NAME, "shareImgTextUrl", all);
        assertEquals(asList("T", "X http://u", "http://i.png", null), shared());
        assertEquals(asList("success:success", "success:success", "success:success", "success:success"), answers);
    }

    @Test
    public void autoBuildImgSharesTheDrawnImageLayout() {
        call(SHARE_CHANNEL_NAME, "appShare", "title", "标题", "text", "正文", "createTime", "2026-12-17");
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getParcelableExtra("imageData"));

        // Passing the string "true" for autoBuildImg makes the share attach a drawn bitmap, while
        // the plain call above attaches none.
        call(SHARE_CHANNEL_NAME, "appShare", "title", "标题", "text", "正文", "createTime", "2026-12-17",
                "autoBuildImg", "true");
        Bitmap image = shadowOf(activity).getNextStartedActivity().getParcelableExtra("imageData");
        // The bitmap has full screen width, which matches how BitGenerater measures a detached
        // view.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        assertEquals("the layout's white background is drawn", Color.WHITE, image.getPixel(0, 0));
    }

    @Test
    public void otherAnswers() {
        call(SHARE_CHANNEL_NAME, "nope");
        call(WEB_DETAIL_NAME, "nope");
        // With this on, starting an activity that no app resolves throws
        // ActivityNotFoundException. The share stub turns that into onError, and the channel
        // answers with the ShareError code.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call(SHARE_CHANNEL_NAME, "appShare", "text", "X");
        assertEquals(asList("notImplemented", "notImplemented", "error:ShareError"), answers);
    }

    @Test
    public void showHtmlDetailOpensThePageAndAnswersOnceWhenItFinishes() {
        call(WEB_DETAIL_NAME, "showHTMLDetail", "url", "http://d", "detailType", "公告");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(asList(WebDetailActivity.class.getName(), "http://d", "公告"),
                asList(started.intent.getComponent().getClassName(), started.intent.getStringExtra("url"),
                        started.intent.getStringExtra("detailType")));
        // No answer is sent while the detail page is still open.
        assertEquals(0, answers.size());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The result is delivered twice, once by the shadow and once directly, and only one answer
        // may follow.
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals(asList("success:success,webActivity finished"), answers);
    }

    @Test
    public void pageStartAndEndReachAnalytics() {
        call(LIFECYCLE_NAME, "pageStart", "pageName", "home");
        call(LIFECYCLE_NAME, "pageEnd", "pageName", "home");
        // Lifecycle calls reach the analytics stub, which logs them under its own tag.
        assertEquals(asList("onPageStart home", "onPageEnd home"), logs("JAnalyticsInterface"));
    }
}
