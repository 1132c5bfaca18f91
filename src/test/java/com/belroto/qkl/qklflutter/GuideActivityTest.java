package com.belroto.qkl.qklflutter;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belroto.qkl.qklflutter.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstLaunchShowsThreePagesAndSkipOnTheThirdOpensMain() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = activity.findViewById(R.id.guide_vp);
        Map<Integer, View> skipByImage = new HashMap<>();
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
        assertEquals(false, SPUtils.get(activity, "showGuide", true));
    }
}
