/*
 * Receives share requests over a Flutter method channel and turns each into a OnekeyShare share
 * dialog. The four method names decide which arguments are read, from image only up to the full
 * set used by appShare. All routes end in share, which sets only non-empty fields, can render
 * title, date and text into an image, and can fix the target platform. The listener answers the
 * Flutter result with success, a ShareError or a ShareCancel; unknown methods are answered as not
 * implemented.
 */
package com.belroto.qkl.qklflutter.callhandler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belroto.qkl.qklflutter.R;
import com.belroto.qkl.qklflutter.utils.LogUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShareCallHandler implements MethodChannel.MethodCallHandler {
    public static final String TAG = "ShareCallHandler";

    /** 单纯分享图片接口 */
    public static final String ONLY_IMAGE = "shareImage";
    /** 分享文字和图片URL */
    public static final String IMAGE_TEXT = "shareImgText";
    /** 分享文字和图片URL */
    public static final String IMAGE_TEXT_URL = "shareImgTextUrl";
    /** 平台通用分享 */
    public static final String APP_SHARE = "appShare";

    /**
     * These constants serve both as the argument keys read from the method call and as the keys of
     * the map built by getArgs.
     */
    public static final String title = "title";
    public static final String text = "text";
    public static final String url = "url";
    public static final String image = "image";
    public static final String target = "target";
    public static final String autoBuildImg = "autoBuildImg";
    public static final String createTime = "createTime";

    /**
     * The activity is used both to show the share dialog and to inflate the layout for the
     * generated image.
     */
    private Activity mContext;



    public ShareCallHandler(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case ONLY_IMAGE:
                shareImage(methodCall, result);
                break;
            case IMAGE_TEXT:
                shareImgText(methodCall, result);
                break;
            case IMAGE_TEXT_URL:
                shareImgTextAndUrl(methodCall, result);
                break;
            case APP_SHARE:
                normalAppShare(methodCall, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Only this route passes target, autoBuildImg and createTime, so only appShare can pick a
     * platform or build an image.
     */
    private void normalAppShare(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, String> params = getArgs(methodCall);
        share(params.get(title), params.get(text), params.get(url), params.get(image), params.get(target),
                params.get(autoBuildImg), params.get(createTime), result);
    }

    private void shareImgTextAndUrl(MethodCall methodCall, MethodChannel.Result result) {
        share(methodCall.argument(title), methodCall.argument(text),
                methodCall.argument(url), methodCall.argument(image), null, null, null, result);
    }

    private void shareImgText(MethodCall methodCall, MethodChannel.Result result) {
        share(methodCall.argument(title), methodCall.argument(text), null,
                methodCall.argument(image), null, null, null, result);
    }

    /**
     * Every field except the image is null, so share sets just the image URL.
     */
    private void shareImage(MethodCall methodCall, MethodChannel.Result result) {
        share(null, null, null, methodCall.argument(image), null, null, null, result);
    }

    /**
     * Absent arguments come back as null and are stored as null values, so the map always holds
     * all seven keys; the loop only logs each pair.
     */
    public Map<String, String> getArgs(MethodCall call) {
        Map<String, String> params = new HashMap<>();
        params.put(image, call.argument(image));
        params.put(text, call.argument(text));
        params.put(url, call.argument(url));
        params.put(title, call.argument(title));
        params.put(autoBuildImg, call.argument(autoBuildImg));
        params.put(target, call.argument(target));
        params.put(createTime, call.argument(createTime));
        Set<String> keys = params.keySet();
        for (String key: keys) {
            LogUtils.d(key + ":" + params.get(key));
        }
        return params;
    }



    /**
     * OnekeyShare分享
     *
     */
    private void share(String title, String text, String url, String image, String target, String autoBuildImg,
                        String createTime, final MethodChannel.Result result) {
        new WechatMoments();
        OnekeyShare oks = new OnekeyShare();

        LogUtils.d("image:" + image);
        if (!TextUtils.isEmpty(image)) {
            oks.setImageUrl(image);
        }
        LogUtils.d("url:" + url);
        // The same URL serves as both the link and the title link of the share.
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url);
            oks.setTitleUrl(url);
        }
        LogUtils.d("text:" + text);
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text);
        }
        LogUtils.d("title:" + title);
        if (!TextUtils.isEmpty(title)) {
            oks.setTitle(title);
        }

        // Only the string "true" in any letter case builds an image; "TRUE" does, while null or
        // "1" does not. The bitmap is set as image data in addition to any image URL set above.
        if ("true".equalsIgnoreCase(autoBuildImg)) {
            Bitmap bitmap = createBitmap(title, createTime, text);
            if (bitmap != null) {
                oks.setImageData(bitmap);
            } else {
                LogUtils.d("bitmap 为null");
            }
        }

        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                result.success("success");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                result.error("ShareError", platform.getName() + throwable.toString(), null);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                result.error("ShareCancel", platform.getName() + ":user canceled", null);
            }
        };
        oks.setCallback(listener);
        // setPlatform is called only for a non-empty target, so an empty or missing target leaves
        // the platform choice to OnekeyShare.
        if (!TextUtils.isEmpty(target)) {
            oks.setPlatform(target);
        }
        oks.show(mContext);
    }

    /**
     * 创建图文混合的bitmap
     */
    private Bitmap createBitmap(String title, String createTime, String text) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_layout, null);
        TextView titleTv = view.findViewById(R.id.share_img_title);
        TextView createTimeTv = view.findViewById(R.id.share_img_date);
        TextView textTv = view.findViewById(R.id.share_img_text);
        titleTv.setText(title);
        createTimeTv.setText(createTime);
        textTv.setText(text);
        return BitGenerater.measure(mContext, view);
    }

}
