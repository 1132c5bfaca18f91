/*
 * Opens WebDetailActivity for the Flutter "showHTMLDetail" call and answers that call only when
 * the activity returns. Each call takes a new request code from a counter. Its result is kept in a
 * map under that code until MainActivity forwards the matching onActivityResult.
 */
package com.belroto.qkl.qklflutter.callhandler;

import android.app.Activity;
import android.content.Intent;

import com.belroto.qkl.qklflutter.web.WebDetailActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** flutter 端跳转到WebDetailActivity的处理类 */
public class WebCallHandler implements MethodChannel.MethodCallHandler {

    public static final String url = "url";
    public static final String detailType = "detailType";
    public static final String apiStringWithID = "apiStringWithID";
    public static final String apiString = "apiString";
    public static final String token = "token";
    public static final String ID = "ID";
    private Activity mContext;
    /** 请求码 */
    private int requestCode = 0;
    /** 请求对应的结果回调 */
    private Map<Integer, MethodChannel.Result> mResultMap = new HashMap<>();

    public WebCallHandler(Activity context) {
        this.mContext = context;
    }
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "showHTMLDetail":
                startDetailActivity(methodCall, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
    private void startDetailActivity(MethodCall methodCall, MethodChannel.Result result) {
        String apiStringWithID = methodCall.argument("apiStringWithID");
        String apiString = methodCall.argument("apiString");
        String ID = methodCall.argument("ID");
        String token = methodCall.argument("token");
        String url = methodCall.argument("url");
        String detailType = methodCall.argument("detailType");
        // Codes start at 1 and grow with each call, so the first call uses 1 and the second uses
        // 2, and open pages keep separate results; only url and detailType go into the intent.
        requestCode++;
        this.mResultMap.put(requestCode, result);
        Intent intent = new Intent(mContext, WebDetailActivity.class);
        intent.putExtra(WebCallHandler.url, url);
        intent.putExtra(WebCallHandler.detailType, detailType);
        mContext.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the counter field. A code not in the map, such as one from another
        // activity, is ignored, and resultCode and data do not change the reply.
        if (mResultMap.containsKey(requestCode)) {
            mResultMap.get(requestCode).success("success,webActivity finished");
            mResultMap.remove(requestCode);
        }
    }
}
