/*
 * Turns a detached view into a snapshot whose height is whatever its content needs at full screen
 * width. Callers get null instead of a bitmap when the view measures to zero in either direction.
 */
package com.belroto.qkl.qklflutter.callhandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** 把未显示的 View 按屏幕宽度测量、布局后画成 Bitmap */
public class BitGenerater {

    public static Bitmap measure(Context context, View view) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws on a zero width or height, so an empty layout returns null
        // before that call.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
