/*
 * Robolectric tests of the launch screen. A first launch shows a three-page guide whose last page
 * alone offers a skip into MainActivity. Later launches fetch a banner over HTTP and count down,
 * or open MainActivity at once when the reply is empty, unusable or missing. HTTP is steered to a
 * MockWebServer through the JVM's proxy properties.
 */
package com.belroto.qkl.qklflutter;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroto.qkl.qklflutter.utils.SPUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Test
    public void firstLaunchShowsThreePagesAndSkipOnTheThirdOpensMain() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = activity.findViewById(R.id.guide_vp);
        Map<Integer, View> skipByImage = new HashMap<>();
        // The pager keeps one page on each side by default, so position 0 yields pages 0 and 1 and
        // position 2 yields pages 1 and 2. Between them all three pages are seen, and keying by
        // drawable resource makes child order irrelevant.
        for (int position : new int[]{0, 2}) {
            pager.setCurrentItem(position, false);
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                ImageView image = page.findViewById(R.id.guide_im);
                skipByImage.put(shadowOf(image.getDrawable()).getCreatedFromResId(), page.findViewById(R.id.guide_skip));
            }
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, skipByImage.get(R.drawable.default1).getVisibility());
        assertEquals(View.GONE, skipByImage.get(R.drawable.default2).getVisibility());
        View skip = skipByImage.get(R.drawable.default3);
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default true comes back as false, so the skip stored showGuide as false.
        assertEquals(false, SPUtils.get(activity, "showGuide", true));
    }

    @After
    public void clearProxyAndServer() throws Exception {
        // Clearing the proxy properties stops them leaking into later tests that run in the same
        // JVM.
        server.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A later launch whose HTTP goes through a proxy on this machine's port. */
    private static GuideActivity launchAfterGuide(int proxyPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        // Marks the guide as already seen, which is the state the first test shows a skip leaving
        // behind.
        SPUtils.put(RuntimeEnvironment.getApplication(), "showGuide", false);
        return Robolectric.setupActivity(GuideActivity.class);
    }

    /** Runs the main looper until done, as answers arrive from okhttp's threads; 5 s at most. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s cap. Running out is not a failure here; the caller's
        // next assertion is.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void laterLaunchShowsTheBannerCountsDownThenOpensMain() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"list\":[{\"image\":\"http://img.example/1.png\"}]}}"));
        // The second reply answers the image request that is checked below, with a 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        GuideActivity activity = launchAfterGuide(server.getPort());
        RecordedRequest request = server.takeRequest(5, SECONDS);
        assertEquals("POST", request.getMethod());
        // Through a proxy the request line carries the absolute URL, so the real host name is
        // visible here.
        assertTrue(request.getRequestLine(), request.getRequestLine().contains("api.example/t/banner?"));

        final TextView skip = activity.findViewById(R.id.splash_skip);
        idleUntil(() -> skip.length() > 0);
        // Either 5s or 4s is accepted, which leaves room for one tick before the text is read.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[45]s"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the looper clock by 5 s runs the countdown down, after which MainActivity must
        // have been started.
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertEquals("Glide fetches the banner image", "GET http://img.example/1.png HTTP/1.1",
                server.takeRequest(5, SECONDS).getRequestLine());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithAnEmptyOrUnusableBannerReplyOpensMainAtOnce() throws Exception {
        server.start();
        // An empty body, a body that is not JSON and an empty list must each skip the countdown,
        // and one reply is queued per launch.
        for (String body : new String[]{"", "not json", "{\"data\":{\"list\":[]}}"}) {
            server.enqueue(new MockResponse().setBody(body));
            GuideActivity activity = launchAfterGuide(server.getPort());
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(body, MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void laterLaunchWithoutNetworkOpensMainAtOnce() throws Exception {
        // Binding port 0 picks a free port, and closing it leaves a proxy port that refuses
        // connections, so every request fails as it would with no network.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        GuideActivity activity = launchAfterGuide(closed.getLocalPort());
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
