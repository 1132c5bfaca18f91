/*
 * Resolves the launcher through the package manager rather than naming a class, so the output
 * follows whatever activity the manifest declares. Each visible view prints on one line, indented
 * two spaces per level, with its resource name, text or image source.
 */
package com.belroto.qkl.qklflutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The README's start example: launches the app's launcher activity as Android would and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs work that the activity posted to the main thread during setup before the tree is
        // read.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or off-screen view returns before its children are visited, so they are skipped
        // too.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // App resource ids carry 0x7f in the top byte; for example, 0x7f0a0012 >>> 24 is 0x7f.
        // Framework ids and View.NO_ID (-1, which gives 0xff) are left unnamed.
        if (view.getId() >>> 24 == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable not created from a resource reports no positive id and prints as loaded.
            line += " image=" + (res > 0 ? view.getResources().getResourceEntryName(res) : "loaded");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
