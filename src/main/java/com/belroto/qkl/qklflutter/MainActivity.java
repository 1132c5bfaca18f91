/*
 * Hosts the Flutter UI and wires three named method channels to native handlers for sharing, web
 * detail pages and page-view analytics, then asks for phone-state and storage permissions. Only
 * the web handler is kept in a field, because results from activities it starts arrive here in
 * onActivityResult. They are passed back to it so it can answer the waiting Flutter call.
 * Permission results go through EasyPermissions, which reports back through the granted and denied
 * callbacks; both callbacks only log.
 */
package com.belroto.qkl.qklflutter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belroto.qkl.qklflutter.callhandler.LifecycleCallHandler;
import com.belroto.qkl.qklflutter.callhandler.ShareCallHandler;
import com.belroto.qkl.qklflutter.callhandler.WebCallHandler;
import com.belroto.qkl.qklflutter.utils.LogUtils;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends FlutterActivity implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_PERMISSION_CODE = 100;
    /**
     * These channel names must match the ones used on the Dart side, or calls never reach the
     * handlers.
     */
    public static final String SHARE_CHANNEL_NAME = "com.belroto.qkl.share";
    public static final String WEB_DETAIL_NAME = "com.belroto.qkl.checkDetail";
    public static final String LIFECYCLE_NAME = "com.belroto.qkl.lifecycle";

    /** web相关功能处理类 */
    private WebCallHandler mWebCallHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);

        //分享功能
        MethodChannel mChannel = new MethodChannel(getFlutterView(), SHARE_CHANNEL_NAME);
        mChannel.setMethodCallHandler(new ShareCallHandler(this));

        //check for web页的处理
        MethodChannel mWebChannel = new MethodChannel(getFlutterView(), WEB_DETAIL_NAME);
        mWebChannel.setMethodCallHandler(mWebCallHandler = new WebCallHandler(this));

        //生命周期相关的统计
        MethodChannel mLifecycleChannel = new MethodChannel(getFlutterView(), LIFECYCLE_NAME);
        mLifecycleChannel.setMethodCallHandler(new LifecycleCallHandler(this));

        //权限判断
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE,
                permissions())
                .setRationale("APP运行需要部分权限，否则可能无法使用部分功能！")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .build());
    }

    private String[] permissions() {
        return new String[]{android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(requestCode + "   " + resultCode + "   " + data);
        // Forwarding every result lets WebCallHandler match the request code to the Flutter call
        // that opened the page; it ignores codes it does not know.
        mWebCallHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        LogUtils.d("有权限");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        LogUtils.d("没权限");
    }
}
