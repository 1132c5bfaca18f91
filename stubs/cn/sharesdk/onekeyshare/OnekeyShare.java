/*
 * Stand-in for the share service's one-key share: show() hands the share to Android's ACTION_SEND
 * (subject = title, text = text and url, the image url and the image data as extras, the platform
 * name as "platform") and reports to the callback: onComplete once it started, onError when no app
 * takes it.
 */
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private String text = "";
    private String url = "";
    private String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
    }

    public void setTitleUrl(String titleUrl) {
        intent.putExtra("titleUrl", titleUrl);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        intent.putExtra("imageUrl", imageUrl);
    }

    public void setImageData(Bitmap imageData) {
        intent.putExtra("imageData", imageData).setType("image/*");
    }

    public void setPlatform(String platform) {
        this.platform = platform;
        intent.putExtra("platform", platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        intent.putExtra(Intent.EXTRA_TEXT, (text + " " + url).trim());
        Platform target = new Platform(platform);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onError(target, Platform.ACTION_SHARE, e);
            return;
        }
        callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
